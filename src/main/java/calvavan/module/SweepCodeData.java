/*
 * Response model for a scanned code: a status code and message plus one flat data block whose
 * fields cover every scan case, such as sign-in, course and schedule ids, resource title, URL and
 * media type, and quiz fields. Which fields arrive depends on the case, so callers read only the
 * ones their case needs and must expect the rest to be null. Every value is a String, there are no
 * setters, and numbers such as ids are compared and passed as text.
 */
package calvavan.module;

/**
 * 扫码结果 {code, msg, data}: 签到、进课程、资源、考试各取所需字段
 */
public class SweepCodeData {
    /**
     * Kept as text, so status checks compare strings rather than numbers.
     */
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
        private String signId;
        private String course_id;
        /**
         * Callers branch on this value to pick which of the other fields to read.
         */
        private String type;
        private String course_name;
        private String schedule_id;
        private String uid;
        private String t_old_id;
        private String b_old_id;
        private String bcourseId;
        private String froum_id;
        private String image_url;
        private String project_id;
        //resourceType.video / audio / image
        private String mime_type;
        private String title;
        private String resource_url;
        private String quiz_old_id;
        private String quiz_type;

        public String getSignId() {
            return signId;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getType() {
            return type;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getSchedule_id() {
            return schedule_id;
        }

        public String getUid() {
            return uid;
        }

        public String getT_old_id() {
            return t_old_id;
        }

        public String getB_old_id() {
            return b_old_id;
        }

        public String getBcourseId() {
            return bcourseId;
        }

        public String getFroum_id() {
            return froum_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getMime_type() {
            return mime_type;
        }

        public String getTitle() {
            return title;
        }

        public String getResource_url() {
            return resource_url;
        }

        public String getQuiz_old_id() {
            return quiz_old_id;
        }

        public String getQuiz_type() {
            return quiz_type;
        }
    }
}
