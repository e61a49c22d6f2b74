package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app_res2.ui.ResBranchAct;
import pelderix.ui.course.CourseAct;
import pelderix.ui.main.MainuiAct;

/** The resource screens against the stand-in: student 101 opens a joined course's 资源 from the course centre. */
public abstract class ResBaseTest extends MineBaseTest {
    /** The main screen the course was opened from. */
    protected MainuiAct main;

    /** The player is one for the whole device: start each test with none playing. */
    @Before
    public void noPlayer() {
        GSYVideoPlayer.releaseAllVideos();
    }

    /** Course centre → the row of the named course (joined by 101) → CourseAct → 资源 → the resource list. */
    protected ResBranchAct courseResources(String courseName) throws Exception {
        signIn("101");
        SPUtils.getInstance().put("seachhome_domain_name", server.address());
        main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        RecyclerView courses = main.findViewById(R.id.recyclerView_main);
        idleUntil(() -> courses.getAdapter().getItemCount() > 0);
        List<String> titles = rows(courses, R.id.tv_item_course_title);
        courses.findViewHolderForAdapterPosition(titles.indexOf(courseName)).itemView.performClick();
        CourseAct course = (CourseAct) open(CourseAct.class.getName());
        course.findViewById(R.id.mian_coures_act_resources).performClick();
        open("app_res2.ResManager");
        ResBranchAct list = (ResBranchAct) open(ResBranchAct.class.getName());
        assertEquals(courseName, text(list, R.id.tv_title));
        return list;
    }

    /** The list once its first page is shown. */
    protected static RecyclerView listed(ResBranchAct list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.res_branch_content);
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /** Like open(), keeping the controller to take the screen through its lifecycle. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper with the clock moved on by that long (the player's position follows the clock). */
    protected static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

}
