/*
 * Robolectric tests of the department and major pickers opened from the profile. pick waits until
 * a picker's list shows a given name, taps that row and checks that the picker closes. The first
 * test takes user 103 from the main screen's collection list, through a dialog, to the profile; it
 * picks a department and a major, saves, signs in again and then opens the course. The second test
 * searches the majors for a name that has no match and backs out.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mimerio.basicres.weigst.arouter.MyARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app_my.ui.LeaguerStuInfoAct;
import app_my.ui.SchoolDepartmentAct;
import app_my.ui.SearchMajorAct;
import pelderix.ui.main.MainuiAct;

/** The profile's department and major pickers, which a student without a major needs to open a course. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePickerTest extends MineBaseTest {

    /** Waits for the picker's list and taps the row of that name; the picker closes. */
    private static void pick(Activity picker, String name) throws Exception {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The row is found by name, so the order of the list does not matter; rows is read again
        // after loading to get the index.
        idleUntil(() -> rows(list, R.id.tv_school_name).contains(name));
        tap(list, rows(list, R.id.tv_school_name).indexOf(name));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aStudentWithoutAMajorPicksOneAndOpensTheCourse() throws Exception {
        signIn("103");
        MainuiAct main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mainui_vp_course)).setCurrentItem(1);
        // Page 1 of the main pager holds the my-info views, including the collection entry tapped
        // here.
        main.findViewById(R.id.my_info_my_collection).performClick();
        RecyclerView courses = open("pelderix.ui.MineManager").findViewById(R.id.recyclerView);
        idleUntil(() -> courses.getAdapter().getItemCount() == 1);
        tap(courses, 0);
        // Tapping the only course brings up a dialog, and its confirm button leads to the profile.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        Activity profile = open(LeaguerStuInfoAct.class.getName());
        idleUntil(() -> "示例职业技术学院".equals(text(profile, R.id.stud_info_school)));

        profile.findViewById(R.id.llyout_me_department).performClick();
        pick(open(SchoolDepartmentAct.class.getName()), "经济管理系");
        idleUntil(() -> "经济管理系".equals(text(profile, R.id.stud_info_department)));
        profile.findViewById(R.id.llyout_me_major).performClick();
        pick(open(SearchMajorAct.class.getName()), "电子商务");
        idleUntil(() -> "电子商务".equals(text(profile, R.id.stud_info_major)));
        // Saving happens through the edit menu item, and the profile finishes once the save is
        // done.
        shadowOf(profile).clickMenuItem(R.id.menu_editmyinfo);
        waitFor(profile::isFinishing);

        // User 103 is signed in again before the still-built course list is tapped a second time,
        // and this time the tap opens the course screen with its title.
        signIn("103");
        tap(courses, 0);
        assertEquals("Web前端开发", text(open("pelderix.ui.course.CourseAct"), R.id.tv_title));
    }

    @Test
    public void aMajorSearchWithNoMatchShowsNoDataAndKeepsTheMajor() throws Exception {
        signIn("101");
        MyARouter.callUI("/app_my/LeaguerStuInfoAct", RuntimeEnvironment.getApplication(), "101", "101");
        Activity profile = open(LeaguerStuInfoAct.class.getName());
        idleUntil(() -> "软件技术".equals(text(profile, R.id.stud_info_major)));
        profile.findViewById(R.id.llyout_me_major).performClick();
        Activity majors = open(SearchMajorAct.class.getName());
        RecyclerView list = majors.findViewById(R.id.recyclerView);
        // User 101 already has 软件技术 as the major, and the unfiltered list shows two majors.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) majors.findViewById(R.id.et_search_home)).setText("临床医学");
        // The search runs when the text button is tapped, not while typing.
        majors.findViewById(R.id.tv_search_home).performClick();
        ViewGroup status = majors.findViewById(R.id.multipleStatusView);
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        // The status view's last child is the empty-result view, so its visibility and text are
        // checked.
        View shown = status.getChildAt(status.getChildCount() - 1);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("暂无数据", ((TextView) shown).getText().toString());
        // Backing out without picking anything leaves the profile's major unchanged.
        majors.onBackPressed();
        assertTrue(majors.isFinishing());
        assertEquals("软件技术", text(profile, R.id.stud_info_major));
    }
}
