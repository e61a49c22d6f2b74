/*
 * Holds the parsed reply of the password and SMS login requests: a status code, a message and a
 * nested DataBean with the session token and the profile fields the server sends back. Every
 * value, ids and type included, is kept as a string, so callers compare or parse it themselves.
 * There are no setters, so the values are only those read from the reply.
 */
package app_login.module;

/**
 * 登录返回: 用户信息和token
 */
public class LoginData {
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
     * Each getter returns the field exactly as received. A key that is missing from the reply
     * leaves its field null, and nothing here checks for that.
     */
    public static class DataBean {
        private String token;
        private String uid;
        private String username;
        private String id;
        private String pet_name;
        private String mobilephone;
        private String type;
        private String school_id;
        private String department_id;
        private String major_id;
        private String url_image;
        private String project_id;
        private String class_id;
        private String role_name;
        private String old_id;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getId() {
            return id;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getType() {
            return type;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public String getMajor_id() {
            return major_id;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getOld_id() {
            return old_id;
        }
    }
}
