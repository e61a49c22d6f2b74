package pelderix.module.course.classroom;

/**
 * 课表要求, 只作接口返回类型
 */
public class ClassRoomRequirementModule {
}
