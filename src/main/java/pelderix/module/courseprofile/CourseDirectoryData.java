package pelderix.module.courseprofile;

/**
 * 课程目录 {code, msg, data}
 */
public class CourseDirectoryData {
    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
