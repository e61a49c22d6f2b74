/*
 * Response model for a course's activity list. It holds a code, a message and one DataBean per
 * activity with its id, name, type, begin time and end time.
 */
package pelderix.module.course;

import java.util.List;

/**
 * 课程活动列表 {code, msg, data: [..]}
 */
public class CourseActivityData {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        //quizType.task/quiz/exam/class(..), activityType.task
        private String type;
        /**
         * Begin and end times are kept as the server sent them. Nothing here parses or sorts them.
         */
        private String begin_time;
        private String end_time;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
