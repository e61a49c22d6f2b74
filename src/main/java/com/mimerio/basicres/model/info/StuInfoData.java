/*
 * Profile response: code, message and one DataBean carrying the user's profile fields, all
 * strings, exposed through getters only with no setters.
 */
package com.mimerio.basicres.model.info;

import java.io.Serializable;

/**
 * 个人资料 {code, msg, data}
 */
public class StuInfoData {
    private String code;
    private String msg;
    /**
     * Only DataBean is Serializable and the outer StuInfoData is not, so pass getData() rather
     * than the whole response when a Serializable is needed.
     */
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
     * Serializable, so the whole profile can be put in a Bundle or Intent extra; any field added
     * must also be Serializable or serialization fails at runtime.
     */
    public static class DataBean implements Serializable {
        private String username;
        private String pet_name;
        private String mobilephone;
        private String email;
        private String gender;
        private String url_image;
        private String role_name;
        private String company;
        /**
         * Ids come paired with names for school, department, major and project, and each id is a
         * string rather than a number.
         */
        private String school_id;
        private String school_name;
        private String department_id;
        private String department_name;
        private String major_id;
        private String major_name;
        private String student_no;
        /**
         * year and birthday are plain strings, so no date format is parsed or checked here.
         */
        private String year;
        private String project_id;
        private String project_name;
        /**
         * student_type is a raw string with no conversion here; Constants.studetType is the
         * mapping from a label to a server code.
         */
        private String student_type;
        private String birthday;
        private String province;
        private String city;

        public String getUsername() {
            return username;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getCompany() {
            return company;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getMajor_id() {
            return major_id;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getYear() {
            return year;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getStudent_type() {
            return student_type;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
