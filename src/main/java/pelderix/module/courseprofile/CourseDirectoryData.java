/*
 * Carries the course-catalogue reply as a flat list of entries; chapters and their items are
 * linked only through pid.
 */
package pelderix.module.courseprofile;

import java.util.List;

/**
 * 课程目录 {code, msg, data: [{pid ("0": 章), title}]}
 */
public class CourseDirectoryData {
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
        /**
         * Compare with "0" as a string to tell a chapter from an entry under one.
         */
        private String pid;
        private String title;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }
    }
}
