/*
 * Carries the course-profile reply: a code, a message and one DataBean with the course
 * description, study plan, study requirements and exam plan, all as Strings that stay null if the
 * reply lacks them.
 */
package pelderix.module.courseprofile;

/**
 * 课程简介 {code, msg, data: {content, study_plan, study_require, exam_plan}}
 */
public class CourseProfileData {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String study_plan;
        private String study_require;
        private String exam_plan;

        public String getContent() {
            return content;
        }

        public String getStudy_plan() {
            return study_plan;
        }

        public String getStudy_require() {
            return study_require;
        }

        public String getExam_plan() {
            return exam_plan;
        }
    }
}
