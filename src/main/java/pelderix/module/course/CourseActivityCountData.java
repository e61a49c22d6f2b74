/*
 * Response model for how many activities of each kind a course has. It holds a code and one
 * DataBean with counts for tasks, the four quiz kinds (task, quiz, exam, class) and schedule
 * entries.
 */
package pelderix.module.course;

/**
 * 课程各类活动数量 {code, msg, data}
 */
public class CourseActivityCountData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each count is a string; parse it before checking for zero, since "0" is a non-empty
         * string.
         */
        private String task;
        private String quizTask;
        private String quizQuiz;
        private String quizExam;
        private String quizClass;
        private String schedule;

        public String getTask() {
            return task;
        }

        public String getQuizTask() {
            return quizTask;
        }

        public String getQuizQuiz() {
            return quizQuiz;
        }

        public String getQuizExam() {
            return quizExam;
        }

        public String getQuizClass() {
            return quizClass;
        }

        public String getSchedule() {
            return schedule;
        }
    }
}
