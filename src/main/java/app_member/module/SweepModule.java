/*
 * Holds a response with a code, msg and ver string and a nested data record. ApiService's
 * SweepSignin call emits it. The nested DataBean carries the record's ids, sign time, image URL,
 * project and course id and join status. Every getter and setter is a plain pass-through with no
 * parsing or checks.
 */
package app_member.module;

import java.io.Serializable;

public class SweepModule implements Serializable {

    /**
     * Starts as null until set, so callers must check it before reading the nested fields.
     */
    private DataBean data;
    private String msg;
    private String ver;
    /**
     * Kept as a String rather than a number, so any test of the result code has to compare text.
     */
    private String code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A static nested class, so it can be created on its own without an enclosing SweepModule
     * instance.
     */
    public static class DataBean {

        /**
         * Each value is kept as text exactly as supplied; none is parsed into a number or a date
         * here.
         */
        private String sign_old_id;
        private String b_old_id;
        private String t_old_id;
        private String sign_time;
        private String froum_id;
        private String image_url;
        private String project_id;
        private String bcourseId;
        private String join_status;

        public String getJoin_status() {
            return join_status;
        }

        public void setJoin_status(String join_status) {
            this.join_status = join_status;
        }

        public String getSign_old_id() {
            return sign_old_id;
        }

        public void setSign_old_id(String sign_old_id) {
            this.sign_old_id = sign_old_id;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getB_old_id() {
            return b_old_id;
        }

        public void setB_old_id(String b_old_id) {
            this.b_old_id = b_old_id;
        }

        public String getT_old_id() {
            return t_old_id;
        }

        public void setT_old_id(String t_old_id) {
            this.t_old_id = t_old_id;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getFroum_id() {
            return froum_id;
        }

        public void setFroum_id(String froum_id) {
            this.froum_id = froum_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getBcourseId() {
            return bcourseId;
        }

        public void setBcourseId(String bcourseId) {
            this.bcourseId = bcourseId;
        }
    }
}
