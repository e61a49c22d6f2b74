package pelderix.module.temp;

/**
 * 专业学校列表, 只作接口返回类型
 */
public class MajorSchoolData {
}
