/*
 * Same list as CoursegoingFm, but asks the host CourseMainAct for activityStatus_over.
 */
package pelderix.ui.course;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 课程活动: 已结束
 */
@Route(path = "/pelderix/CourseOverFm")
public class CourseOverFm extends CoursegoingFm {

    @Override
    protected String status() {
        return ((CourseMainAct) getActivity()).activityStatus_over;
    }
}
