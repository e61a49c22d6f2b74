/*
 * Carries the course-detail reply: a status code, a message and one DataBean of course fields, all
 * kept as Strings. Every field has only a getter, so a value absent from the parsed reply stays
 * null and callers must check before use. The content, study_plan, study_require and exam_plan
 * fields match those in CourseProfileData.DataBean, so one course's text can come from either
 * reply.
 */
package pelderix.module.courseinfo;

/**
 * 课程详情 {code, msg, data}
 */
public class CourseInfoData {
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

    /**
     * Flat bag of course text and links; nothing here parses or checks the values, so numbers or
     * URLs arrive exactly as sent.
     */
    public static class DataBean {
        private String name;
        private String school_name;
        private String major_name;
        private String pet_name;
        private String course_invitation;
        private String content;
        private String study_plan;
        private String study_require;
        private String exam_plan;
        private String QRcode;
        private String image_url;
        //"yesOrNo.yes" 已评价
        private String evaluation_status;

        public String getName() {
            return name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getCourse_invitation() {
            return course_invitation;
        }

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

        public String getQRcode() {
            return QRcode;
        }

        public String getImage_url() {
            return image_url;
        }

        /**
         * Compare with the string "yesOrNo.yes" using equals; a null or any other value means the
         * course is not marked as evaluated.
         */
        public String getEvaluation_status() {
            return evaluation_status;
        }
    }
}
