/*
 * Holds the parsed reply of the registration request: a status code, a message and a nested
 * DataBean carrying the new user's id as a string.
 */
package app_login.module;

/**
 * 注册返回: 新用户id
 */
public class RegisterData {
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
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
