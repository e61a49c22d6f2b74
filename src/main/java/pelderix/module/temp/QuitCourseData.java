package pelderix.module.temp;

/**
 * 退出课程(旧接口), 只作接口返回类型
 */
public class QuitCourseData {
}
