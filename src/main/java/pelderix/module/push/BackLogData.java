/*
 * Carries the home to-do reply: a code, a message and one DataBean with a count and a message
 * text.
 */
package pelderix.module.push;

/**
 * 首页待办 {code, msg, data: {number, message}}
 */
public class BackLogData {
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
        /**
         * Count kept as text; parse it before any arithmetic.
         */
        private String number;
        private String message;

        public String getNumber() {
            return number;
        }

        public String getMessage() {
            return message;
        }
    }
}
