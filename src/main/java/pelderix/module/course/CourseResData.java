package pelderix.module.course;

/**
 * 课程资源权重 {code, msg, data}
 */
public class CourseResData {
    private String code;

    public String getCode() {
        return code;
    }
}
