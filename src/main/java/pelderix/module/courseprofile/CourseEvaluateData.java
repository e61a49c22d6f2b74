package pelderix.module.courseprofile;

import java.util.List;

/**
 * 课程评价列表 {code, msg, data: [..]}
 */
public class CourseEvaluateData {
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
