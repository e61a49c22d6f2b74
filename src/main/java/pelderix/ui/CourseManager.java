package pelderix.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import app_push.ui.MessageManager;

/**
 * 课程相关页面(课程简介、详情、教师团队、评价等)的宿主(MessageManager)
 */
@Route(path = "/pelderix/CourseManager")
public class CourseManager extends MessageManager {
}
