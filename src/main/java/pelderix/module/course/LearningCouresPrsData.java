package pelderix.module.course;

/**
 * 课程学习进度 {code, msg, data}
 */
public class LearningCouresPrsData {
    private String code;

    public String getCode() {
        return code;
    }
}
