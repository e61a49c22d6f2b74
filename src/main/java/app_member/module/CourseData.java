package app_member.module;

/**
 * 我的课程, 只作接口返回类型
 */
public class CourseData {
}
