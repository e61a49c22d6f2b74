/*
 * Response model for the user's class: a code plus a DataBean holding only the class name.
 */
package pelderix.module.course;

/**
 * 所属班级 {code, msg, data: {class_name}}
 */
public class CourseClassInfoData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String class_name;

        public String getClass_name() {
            return class_name;
        }
    }
}
