/*
 * Holds a student's sign-in history: a status code, a message and one DataBean per sign-in of the
 * month. Each DataBean gives the sign-in method, when the sign-in started, and when the student
 * signed.
 */
package app_member.module;

import java.util.List;

/**
 * 签到记录 {code, msg, data: [本月签到]}
 */
public class SignHistoryInfoData {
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
        //"signinType.common" 签到码, "signinType.code" 扫码, "signinType.position" 定位
        private String type;
        private String start_time;
        //学员的签到时间, 未签到为空
        private String sign_time;

        public String getType() {
            return type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getSign_time() {
            return sign_time;
        }
    }
}
