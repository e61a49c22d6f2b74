package pelderix.module.course;

/**
 * 学习进度列表 {code, msg, data}
 */
public class LearningPrsData {
    private String code;

    public String getCode() {
        return code;
    }
}
