/*
 * Holds the member list of a course: a status code, a message and one DataBean per member with id,
 * display name and avatar url, all strings.
 */
package app_member.module;

import java.util.List;

/**
 * 课程成员列表 {code, msg, data: [成员]}
 */
public class StudentData {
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

    /**
     * CourseLeaguerFM shows pet_name and url_image in each row, and passes id to the member's
     * profile screen.
     */
    public static class DataBean {
        private String id;
        private String pet_name;
        private String url_image;

        public String getId() {
            return id;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getUrl_image() {
            return url_image;
        }
    }
}
