/*
 * Holds the parsed reply of the phone-number check used during password recovery: a status code, a
 * message and the user id found for that number.
 */
package app_login.module;

/**
 * 找回密码验证返回: 手机号对应的用户id
 */
public class ForgetData {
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
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
