/*
 * Robolectric tests of 我的课程, joining a course from its profile, collecting a course, and opening
 * collected resources. Expected contents come from the server's state, such as course membership
 * and the collection tables, and are compared in order with what the lists show. mine() reuses one
 * MainuiAct kept in main and switches its pager to page 1 before clicking an entry. profile()
 * builds a fresh MainuiAct and opens the profile of 数据库原理 from the course centre.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.mimerio.basicres.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app_res2.ui.browse.ResWebkAct;
import pelderix.ui.main.MainuiAct;

/** My courses, joining a course from its profile, collecting it, and the collected resources. */
@RunWith(RobolectricTestRunner.class)
public class CourseMineTest extends MineBaseTest {
    /**
     * Created on the first mine() call unless profile() already set it. Later mine() calls reuse
     * it.
     */
    private MainuiAct main;

    /** Mine → the entry; the screen it opens. */
    private Activity mine(int entry, String screen) throws Exception {
        later();
        if (main == null) main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mainui_vp_course)).setCurrentItem(1);
        // Ids are used as they stand: my_info_my_collection leads to MineManager and
        // my_info_my_evaluate to MyCollectionAct.
        main.findViewById(entry).performClick();
        return open(screen);
    }

    /** Course centre → 数据库原理 (course 3, joined by nobody) → its profile. */
    private Activity profile() throws Exception {
        main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        RecyclerView courses = main.findViewById(R.id.recyclerView_main);
        idleUntil(() -> courses.getAdapter().getItemCount() > 0);
        tap(courses, rows(courses, R.id.tv_item_course_title).indexOf("数据库原理"));
        return open("pelderix.ui.CourseManager");
    }


    /**
     * Lists the names of the courses in which uid holds a class, in the server's course order. The
     * list assertions therefore also check that the UI keeps that order.
     */
    private List<String> myCourses(String uid) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> c : server.state().courses()) {
            if (server.state().memberClass(c.get("id"), uid) != null) names.add(c.get("name"));
        }
        return names;
    }

    @Test
    public void myCoursesListsTheJoinedCoursesAndOpensOne() throws Exception {
        signIn("101");
        Activity mine = mine(R.id.my_info_my_collection, "pelderix.ui.MineManager");
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == myCourses("101").size());
        assertEquals(myCourses("101"), rows(list, R.id.tv_item_course_title));
        tap(list, 0);
        Activity course = open("pelderix.ui.course.CourseAct");
        assertEquals(myCourses("101").get(0), text(course, R.id.tv_title));

        // a profile with no major gets the dialog instead
        server.state().user("101").put("major_id", "");
        signIn("101");
        tap(list, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("您没有完善个人信息,请先去完善个人信息!", message.getText().toString());
        // get, unlike peek, removes the intent it returns. The course opened earlier was already
        // taken by open, so null here means this tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void joinACourseInAClass() throws Exception {
        signIn("101");
        Activity profile = profile();
        TabLayout tabs = profile.findViewById(R.id.mainui_tabl_main);
        assertEquals("课程介绍", tabs.getTabAt(0).getText());
        assertEquals("课程资源", tabs.getTabAt(1).getText());
        Button join = profile.findViewById(R.id.btn_joincourse);
        idleUntil(() -> "本课程讲授数据库原理的基本概念与方法。".equals(text(profile, R.id.tv_des_content)));
        tabs.getTabAt(1).select();
        RecyclerView directory = profile.findViewById(R.id.recyclerView);
        idleUntil(() -> directory.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("第一章 数据库系统概述", "第二章 关系模型"), rows(directory, R.id.tv_directory_title));
        assertEquals("报名学习", join.getText().toString());

        join.performClick();
        Dialog classes = ShadowDialog.getLatestDialog();
        // Confirming with no class selected raises a toast, and no membership is created.
        classes.findViewById(R.id.class_select_ok).performClick();
        assertEquals("请选选择班级!", ShadowToast.getTextOfLatestToast());

        later();
        join.performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerview);
        rows(list);
        // Selects the second class in the dialog. The server then records class "32" for course
        // "3" and user 101.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.class_select_item_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.class_select_ok).performClick();
        Activity course = open("pelderix.ui.course.CourseAct");
        assertEquals("数据库原理", text(course, R.id.tv_title));
        assertEquals("32", server.state().memberClass("3", "101"));

        Activity mine = mine(R.id.my_info_my_collection, "pelderix.ui.MineManager");
        RecyclerView my = mine.findViewById(R.id.recyclerView);
        idleUntil(() -> my.getAdapter().getItemCount() == myCourses("101").size());
        assertTrue(rows(my, R.id.tv_item_course_title).contains("数据库原理"));
    }

    @Test
    public void collectACourseAndCancel() throws Exception {
        // No sign-in yet: collecting shows a toast and routes to the login screen via LoginManager
        // with LoginUserFM.
        Activity profile = profile();
        profile.findViewById(R.id.coure_mycollection).performClick();
        assertEquals("请登录后再收藏!", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("app_login.ui.LoginManager", login.getComponent().getClassName());
        assertEquals("/app_login/LoginUserFM", login.getStringExtra(Constants.key1));

        signIn("101");
        profile.findViewById(R.id.coure_mycollection).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Opens MyCollectionAct, whose first tab lists the collected courses, now just 数据库原理.
        Activity collection = mine(R.id.my_info_my_evaluate, "pelderix.ui.mycollection.MyCollectionAct");
        RecyclerView list = collection.findViewById(R.id.recyclerView_main);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("数据库原理"), rows(list, R.id.tv_item_course_title));

        // A second tap on the same button cancels the collection.
        profile.findViewById(R.id.coure_mycollection).performClick();
        idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity again = mine(R.id.my_info_my_evaluate, "pelderix.ui.mycollection.MyCollectionAct");
        ViewGroup status = again.findViewById(R.id.multipleStatusView_main);
        // The empty state is detected as the status view's last child being a TextView reading
        // "暂无数据".
        idleUntil(() -> status.getChildAt(status.getChildCount() - 1) instanceof TextView
                && "暂无数据".equals(((TextView) status.getChildAt(status.getChildCount() - 1)).getText().toString()));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerView_main)).getAdapter().getItemCount());
    }

    @Test
    public void collectedResourcesOpenTheirViewer() throws Exception {
        signIn("101");
        Activity collection = mine(R.id.my_info_my_evaluate, "pelderix.ui.mycollection.MyCollectionAct");
        ((TabLayout) collection.findViewById(R.id.mainui_tabl_main)).getTabAt(1).select();
        RecyclerView list = collection.findViewById(R.id.res_presview_content);
        // Builds the expected titles from the resource_collections rows in their order, each
        // matched by resource_id against the resources table.
        List<String> seeded = new ArrayList<>();
        for (JsonElement e : server.state().table("resource_collections")) {
            String id = e.getAsJsonObject().get("resource_id").getAsString();
            for (JsonElement r : server.state().table("resources")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(id)) {
                    seeded.add(r.getAsJsonObject().get("title").getAsString());
                }
            }
        }
        idleUntil(() -> list.getAdapter().getItemCount() == seeded.size());
        assertEquals(seeded, rows(list, R.id.res_name));
        tap(list, seeded.indexOf("第一章讲义"));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("app_res2.ui.browse.ResWebkAct", viewer.getComponent().getClassName());
        // The viewer receives the file's address on the server in key3.
        assertEquals(server.address() + "/files/chapter1.pdf", viewer.getStringExtra(Constants.key3));
        // in the page a video link opens there, the viewer staying on its own resource, and a file input gets its file
        ResWebkAct web = Robolectric.buildActivity(ResWebkAct.class, viewer).setup().get();
        WebView view = web.findViewById(R.id.wv_res_web);
        // False means the WebView loads the video link itself rather than the app opening another
        // screen, and fid still matches the key2 extra.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.address() + "/files/java_setup.mp4?vid=1101&is_resource=true"));
        assertEquals(viewer.getStringExtra(Constants.key2), field(web, "fid"));
        Uri picked = Uri.parse("content://files/notes.txt");
        // Choosing a file for the page's file input passes back exactly the picked Uri, as a
        // one-element array.
        assertArrayEquals(new Uri[]{picked}, chooseFile(web, picked));
    }
}
