/*
 * Holds one sign-in's details: an outer reply status plus a DataBean with the sign-in id, its
 * code, its method and its start and end times, all as strings.
 */
package app_member.module;

/**
 * 签到信息 {code, msg, data: {id, code, type, start_time, end_time}}
 */
public class SignInfoData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        //签到码
        private String code;
        //"signinType.common" 签到码, "signinType.code" 扫码, "signinType.position" 定位
        private String type;
        private String start_time;
        private String end_time;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
