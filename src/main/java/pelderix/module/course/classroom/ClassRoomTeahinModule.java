package pelderix.module.course.classroom;

/**
 * 课表列表, 只作接口返回类型
 */
public class ClassRoomTeahinModule {
}
