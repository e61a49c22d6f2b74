/*
 * Carries the collection-status reply: a code, a message and one DataBean with the collection and
 * join flags.
 */
package pelderix.module.courseprofile;

/**
 * 收藏状态 {code, msg, data: {status, join_status}}
 */
public class CollectionStatusData {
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
     * Both flags are strings, not booleans; compare with equals, since null matches neither "true"
     * nor "false".
     */
    public static class DataBean {
        //"false" 未收藏
        private String status;
        //"true" 已加入课程
        private String join_status;

        public String getStatus() {
            return status;
        }

        public String getJoin_status() {
            return join_status;
        }
    }
}
