/*
 * Holds the parsed comment list for a resource: a status code, a message, the total count num as a
 * string, and one DataBean per comment. Each DataBean has the author's name and avatar, the text
 * and time, the like count, and whether the current user has liked it.
 */
package app_media.module;

import java.util.List;

/**
 * 资源评论列表 {code, msg, num(评论总数), data[]}
 */
public class CommentBean {
    private String code;
    private String msg;
    /**
     * num is a string, so a caller that needs a number has to parse it.
     */
    private String num;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pet_name;
        private String content;
        private String create_time;
        private String url_image;
        //点赞数
        private String praise;
        //我是否已点赞 yesOrNo.yes / yesOrNo.no
        private String status;

        public String getId() {
            return id;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getPraise() {
            return praise;
        }

        /**
         * praise and status are the only fields with setters, so a row's like count and like state
         * can be changed in place after parsing. All other fields stay as received.
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
