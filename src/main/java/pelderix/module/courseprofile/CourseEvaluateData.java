/*
 * Carries the course-evaluation reply: a code, a message and a list of evaluations with reviewer
 * name, score, text and creation time.
 */
package pelderix.module.courseprofile;

import java.util.List;

/**
 * 课程评价列表 {code, msg, data: [..]}
 */
public class CourseEvaluateData {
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
        private String pet_name;
        /**
         * Kept as a String; CourseEvaluateFM passes it to Float.parseFloat, so it must be a
         * numeric string such as "4" or "4.5".
         */
        private String score;
        private String content;
        private String create_time;

        public String getPet_name() {
            return pet_name;
        }

        public String getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
