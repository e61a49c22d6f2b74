/*
 * Holds the sign-in list of a course: a status code, a message and one DataBean per sign-in. Each
 * DataBean has its id, course id, type, start time and a status string that tells ongoing sign-ins
 * from finished ones.
 */
package app_member.module;

import java.util.List;

/**
 * 课程的签到列表 {code, msg, data: [签到]}
 */
public class SiginListData {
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
        private String id;
        private String course_id;
        private String type;
        private String start_time;
        //"signinType.ongoing" 进行中, "signinType.over" 已结束
        private String status;

        public String getId() {
            return id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getType() {
            return type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
