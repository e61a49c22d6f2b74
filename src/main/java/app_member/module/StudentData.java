package app_member.module;

/**
 * 课程成员, 只作接口返回类型
 */
public class StudentData {
}
