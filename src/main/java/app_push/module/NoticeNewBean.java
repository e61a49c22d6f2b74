/*
 * Holds an assistant-message response: code, msg, an unread count and a list of DataBean entries,
 * one per message. All values, including counts, scores and times, are kept as strings, so callers
 * parse them. Apart from setIs_read there are no setters or constructors, so the fields are filled
 * reflectively by whatever deserializes the payload.
 */
package app_push.module;

import java.util.List;

/**
 * 智能助教消息 {code, msg, no_read_count(未读数), data[]}
 */
public class NoticeNewBean {
    private String code;
    private String msg;
    /**
     * Unread total as the server sent it; it is a separate field from the list and is not
     * recomputed here when setIs_read changes an entry.
     */
    private String no_read_count;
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

    public String getNo_read_count() {
        return no_read_count;
    }

    /**
     * type and action tell what kind of event an entry is; fields a payload does not carry stay
     * null, so readers check them before use.
     */
    public static class DataBean {
        private String type;  // quizType.exam/quiz/task, sign, task, push, notice, schedule
        private String action;  // publish / mark / return
        private String create_time;  // yyyy-MM-dd HH:mm:ss
        private String course_name;
        private String title;
        private String begin_time;
        private String is_read;  // "0" 未读
        private String score;
        private String submit_time;
        private String return_reason;
        private String content;
        private String appraise_content;
        private String att;
        /**
         * Identifiers of the event, course, message and project; the *_old_id fields are a second
         * set of ids carried alongside them.
         */
        private String event_id;
        private String course_id;
        private String id;
        private String project_id;
        private String t_course_old_id;
        private String b_course_old_id;
        private String event_old_id;
        private String sign_type;  // signinType.common/code/position

        public String getType() {
            return type;
        }

        public String getAction() {
            return action;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getTitle() {
            return title;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getIs_read() {
            return is_read;
        }

        /**
         * The only setter in the class: it lets the client change an entry's read state locally,
         * and it does not touch no_read_count.
         */
        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getScore() {
            return score;
        }

        public String getSubmit_time() {
            return submit_time;
        }

        public String getReturn_reason() {
            return return_reason;
        }

        public String getContent() {
            return content;
        }

        public String getAppraise_content() {
            return appraise_content;
        }

        public String getAtt() {
            return att;
        }

        public String getEvent_id() {
            return event_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getId() {
            return id;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getT_course_old_id() {
            return t_course_old_id;
        }

        public String getB_course_old_id() {
            return b_course_old_id;
        }

        public String getEvent_old_id() {
            return event_old_id;
        }

        public String getSign_type() {
            return sign_type;
        }
    }
}
