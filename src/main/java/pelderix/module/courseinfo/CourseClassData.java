/*
 * Holds the class-list reply: a code, a message and a list of classes, each with an id and a name.
 * Only getters exist, so any field the parsed reply lacks stays null.
 */
package pelderix.module.courseinfo;

import java.util.List;

/**
 * 课程班级列表 {code, msg, data: [..]}
 */
public class CourseClassData {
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
     * One class entry; CourseClassFM shows only its class_name in each row.
     */
    public static class DataBean {
        private String class_id;
        private String class_name;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
