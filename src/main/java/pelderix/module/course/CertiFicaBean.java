/*
 * Response model for a course credit certificate. It holds a code, a message and a DataBean with
 * pet_name, the student number, course name and cycle, school, credit and certificate number.
 * Every field is a string with only a getter.
 */
package pelderix.module.course;

/**
 * 学分证书 {code, msg, data}
 */
public class CertiFicaBean {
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
        private String pet_name;
        private String student_no;
        private String course_name;
        private String course_cycle;
        private String school_name;
        /**
         * Credit is text; parse it before adding certificates together, for example "2.5" and "3".
         */
        private String credit;
        private String certificate_no;

        public String getPet_name() {
            return pet_name;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_cycle() {
            return course_cycle;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getCredit() {
            return credit;
        }

        public String getCertificate_no() {
            return certificate_no;
        }
    }
}
