/*
 * Robolectric tests that drive the course list into a course's teaching statistics screen and read
 * the two fragments hosted there. The teaching helper signs in as 101, routes to the course list,
 * taps the row's bar2_tv action and switches to the second tab before returning the activity. page
 * then picks out each fragment's root view by exact class. Rows come from the inherited rows
 * helper, so each expected entry is the title text and the info text joined by "|".
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelderix.ui.course.statistice.StatisticeActionFm;
import pelderix.ui.course.statistice.StatisticeWeightFm;

/** 我的课程 → a row's 课堂教学: the course's lessons and its grade weights, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseStatisticeTest extends MineBaseTest {

    /** 101's 我的课程 → the course's 课堂教学. */
    private Activity teaching(String course) throws Exception {
        signIn("101");
        MyARouter.callUI("/pelderix/MineManager", "/pelderix/MainCourseMineFM", RuntimeEnvironment.getApplication());
        RecyclerView mine = open("pelderix.ui.MineManager").findViewById(R.id.recyclerView);
        // The adapter fills asynchronously; waiting first keeps indexOf below from searching an
        // empty list, where it would yield -1.
        idleUntil(() -> mine.getAdapter().getItemCount() > 0);
        int row = rows(mine, R.id.tv_item_course_title).indexOf(course);
        mine.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bar2_tv).performClick();
        Activity act = open("pelderix.ui.course.CourseTeachingStatisticsAct");
        assertEquals("课堂教学", text(act, R.id.tv_title));
        ((TabLayout) act.findViewById(R.id.mainui_tabl_main)).getTabAt(1).select();
        return act;
    }

    private static View page(Activity act, Class<?> type) {
        for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            // Matches the exact runtime class, so a subclass of the requested fragment type is not
            // found. When nothing matches, the result is null and the caller's findViewById
            // throws.
            if (f.getClass() == type) return f.getView();
        }
        return null;
    }

    @Test
    public void lessonsAndWeights() throws Exception {
        Activity act = teaching("Java程序设计");
        RecyclerView lessons = page(act, StatisticeActionFm.class).findViewById(R.id.course_activity_list);
        RecyclerView weights = page(act, StatisticeWeightFm.class).findViewById(R.id.course_activity_list);
        // Both adapters load independently, so the wait covers both counts before rows reads them:
        // two lesson rows and four weight rows, as asserted next.
        idleUntil(() -> lessons.getAdapter().getItemCount() == 2 && weights.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("第1次课：Java概述|2024-03-04 08:00:00 ~ 2024-03-04 09:40:00",
                "第2次课：变量与类型|2024-03-11 08:00:00 ~ 2024-03-11 09:40:00"),
                rows(lessons, R.id.tv_item_title, R.id.tv_item_info));
        assertEquals(Arrays.asList("签到|权重: 10%", "测验|权重: 20%", "作业|权重: 30%", "考试|权重: 40%"),
                rows(weights, R.id.tv_item_title, R.id.tv_item_info));
    }

    @Test
    public void noWeightsShowsNoData() throws Exception {
        Activity act = teaching("Web前端开发");
        ViewGroup status = (ViewGroup) page(act, StatisticeWeightFm.class);
        // The empty state is recognised by the last child of the weight fragment's root being a
        // TextView reading 暂无数据. This wait is the test's only check.
        idleUntil(() -> status.getChildAt(status.getChildCount() - 1) instanceof TextView
                && "暂无数据".equals(((TextView) status.getChildAt(status.getChildCount() - 1)).getText().toString()));
    }
}
