package pelderix.module.course;

/**
 * 学习达标检查 {code, msg, data}
 */
public class LearningData {
    private String code;

    public String getCode() {
        return code;
    }
}
