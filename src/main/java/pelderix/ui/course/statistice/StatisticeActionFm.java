/*
 * Reuses CoursegoingFm's list, presenter and type, but loads activities through
 * getStatisticeActivity for the host intent's "course_id". Rows do nothing when opened.
 */
package pelderix.ui.course.statistice;

import pelderix.ui.course.CoursegoingFm;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 课堂教学统计: 课程的活动 (CourseTeachingStatisticsAct 的 type 类型, 如 schedule 课程安排), 不分状态
 */
@Route(path = "/pelderix/StatisticeActionFm")
public class StatisticeActionFm extends CoursegoingFm {

    public static StatisticeActionFm newInstance() {
        return new StatisticeActionFm();
    }

    @Override
    protected void startLoad() {
        // There is no isLoad check, so each startLoad call fetches again. An empty string is
        // passed as the second argument.
        presenter.getStatisticeActivity(mAct.getIntent().getStringExtra("course_id"), "", type);
    }

    //统计页的行只作展示
    @Override
    protected void open(String activityId) {
    }
}
