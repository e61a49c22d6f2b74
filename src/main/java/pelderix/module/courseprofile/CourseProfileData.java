package pelderix.module.courseprofile;

/**
 * 课程简介 {code, msg, data}
 */
public class CourseProfileData {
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
    }
}
