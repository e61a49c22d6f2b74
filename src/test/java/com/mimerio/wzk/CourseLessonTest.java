/*
 * Robolectric tests of a joined course's 课堂教学 and 成员 tiles, and of a lesson opened from a schedule
 * push, run against the server from ResBaseTest. courseHome signs in as 101 and opens Java程序设计
 * from 我的课程. pushedLesson signs in, accepts the splash privacy dialog and delivers a "schedule"
 * push whose txt payload names a lesson, and the tests then check the lesson's resource list or
 * its empty state.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app_media.ui.ResMediaAct;
import app_my.ui.LeaguerStuInfoAct;
import pelderix.ui.course.ClassRoomTeachingAct;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.statistice.StatisticeActionFm;

/** A joined course's 课堂教学 and 成员, and a lesson's resources opened from its push, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseLessonTest extends ResBaseTest {

    /** 101's 我的课程 → the home of Java程序设计. */
    private CourseAct courseHome() throws Exception {
        signIn("101");
        MyARouter.callUI("/pelderix/MineManager", "/pelderix/MainCourseMineFM", RuntimeEnvironment.getApplication());
        RecyclerView mine = open("pelderix.ui.MineManager").findViewById(R.id.recyclerView);
        idleUntil(() -> mine.getAdapter().getItemCount() > 0);
        // Taps the row whose title is Java程序设计. Its position is looked up by text, so list order
        // does not matter.
        tap(mine, rows(mine, R.id.tv_item_course_title).indexOf("Java程序设计"));
        return (CourseAct) open(CourseAct.class.getName());
    }

    /** After the privacy consent, the lesson reminder push (type schedule) of lesson 501 or 502, preview resources. */
    private ClassRoomTeachingAct pushedLesson(String scheduleId) throws Exception {
        signIn("101");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_ok).performClick();
        idleUntil(splash::isFinishing);
        // Removes the activity the splash started from the queue, so the open call below picks up
        // the screen started by the push.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JsonObject extras = new JsonObject();
        extras.addProperty("type", "schedule");
        // txt is itself a JSON object serialized into a string property. scheduleId and old_id
        // both carry the lesson id, and type is studyType.preview.
        extras.addProperty("txt", "{\"scheduleId\":\"" + scheduleId + "\",\"projectId\":\"1\",\"t_old_id\":\"7001\","
                + "\"b_old_id\":\"8001\",\"old_id\":\"" + scheduleId + "\",\"tcourseId\":\"1\",\"type\":\"studyType.preview\"}");
        assertEquals(1, JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "微知库", "上课提醒",
                extras.toString()));
        ClassRoomTeachingAct lesson = (ClassRoomTeachingAct) open(ClassRoomTeachingAct.class.getName());
        assertEquals("课堂教学", text(lesson, R.id.tv_title));
        return lesson;
    }

    @Test
    public void teachingTileShowsTheLessons() throws Exception {
        courseHome().findViewById(R.id.mian_coures_act_classroom_teaching).performClick();
        Activity act = open("pelderix.ui.course.CourseTeachingStatisticsAct");
        assertEquals("课堂教学", text(act, R.id.tv_title));
        // The statistics screen may hold several fragments. The list is taken from the
        // StatisticeActionFm one.
        RecyclerView lessons = null;
        for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == StatisticeActionFm.class) lessons = f.getView().findViewById(R.id.course_activity_list);
        }
        // Copied into a local that is never reassigned, because the lambda below can capture only
        // effectively final locals.
        RecyclerView list = lessons;
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("第1次课：Java概述", "第2次课：变量与类型"), rows(list, R.id.tv_item_title));
    }

    @Test
    public void membersListedAndARowOpensTheProfileReadOnly() throws Exception {
        courseHome().findViewById(R.id.main_coures_act_cy).performClick();
        RecyclerView members = open("app_member.ui.LeaguerManager").findViewById(R.id.recyclerView);
        idleUntil(() -> members.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("张三", "李四"), rows(members, R.id.tv_team_name));

        // Row 1 is the second member. Their profile opens with bundle1 "102", isUpdateInfo false
        // and the name field disabled, which makes it read-only.
        tap(members, 1);
        Activity profile = open(LeaguerStuInfoAct.class.getName());
        assertEquals("102", profile.getIntent().getStringExtra(Constants.bundle1));
        assertFalse((Boolean) field(profile, "isUpdateInfo"));
        assertFalse(profile.findViewById(R.id.stud_info_name).isEnabled());
    }

    @Test
    public void pushedLessonListsItsResourcesAndARowOpensOne() throws Exception {
        ClassRoomTeachingAct lesson = pushedLesson("501");
        RecyclerView resources = lesson.findViewById(R.id.res_branch_content);
        idleUntil(() -> resources.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("第一章讲义", "Java开发环境搭建"), rows(resources, R.id.res_name));

        // The first resource opens ResMediaAct, whose countdown label must reach "倒计时19秒".
        tap(resources, 0);
        ResMediaAct pdf = start(ResMediaAct.class).get();
        assertEquals("第一章讲义", text(pdf, R.id.tv_title));
        TextView countdown = pdf.findViewById(R.id.res_act_media_ts);
        idleUntil(() -> "倒计时19秒".equals(countdown.getText().toString()));
    }

    @Test
    public void lessonWithoutResourcesShowsNoData() throws Exception {
        MultipleStatusView status = pushedLesson("502").findViewById(R.id.multipleStatusView);
        // The status view's private errorView is checked for null before the cast, because it
        // exists only once the empty state has been shown.
        idleUntil(() -> field(status, "errorView") != null
                && "暂无相关数据".equals(((TextView) field(status, "errorView")).getText().toString()));
    }
}
