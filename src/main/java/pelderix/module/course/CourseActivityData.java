package pelderix.module.course;

import java.util.List;

/**
 * 课程活动列表 {code, msg, data: [..]}
 */
public class CourseActivityData {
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
