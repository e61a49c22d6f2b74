package pelderix.ui.course;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 课程活动列表(作业/测验/考试/任务/即时答): CourseAct 的宫格项打开, 即 CourseMainAct
 */
@Route(path = "/pelderix/CourseMainNewAct")
public class CourseMainNewAct extends CourseMainAct {
}
