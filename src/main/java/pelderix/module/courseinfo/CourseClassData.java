package pelderix.module.courseinfo;

import java.util.List;

/**
 * 课程班级列表 {code, msg, data: [..]}
 */
public class CourseClassData {
    private String code;
    private String msg;
    private List<Object> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Object> getData() {
        return data;
    }
}
