/*
 * Robolectric tests of a joined course's home screen, reached by signing in as user 101, routing
 * to 我的课程 and tapping a course row by its title. The helpers build on each other: myCourses fills
 * the mine field and waits for the list, course taps a row and waits for the class label, and more
 * and details open popup items and the CourseManager screen from a course home. The tests cover
 * the activity grid and a quiz detail, the restriction on a finished course, the forum message,
 * course info with teachers and classes, evaluating, quitting, and the certificate. Because myList
 * and course read mine, each test calls myCourses before either of them.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pelderix.ui.course.CourseAct;
import pelderix.ui.course.CoursegoingFm;

/** A joined course's home, opened from 我的课程, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest extends MineBaseTest {
    /**
     * Set by myCourses. quitLeavesTheCourse reads it again after the course screens close, to see
     * the list refresh.
     */
    private Activity mine;

    /** 101 signed in; 我的课程 lists the joined courses. */
    private void myCourses() throws Exception {
        signIn("101");
        MyARouter.callUI("/pelderix/MineManager", "/pelderix/MainCourseMineFM", RuntimeEnvironment.getApplication());
        mine = open("pelderix.ui.MineManager");
        // The list loads asynchronously, so the helper waits until the adapter has at least one
        // row.
        idleUntil(() -> myList().getAdapter().getItemCount() > 0);
    }

    private RecyclerView myList() {
        return mine.findViewById(R.id.recyclerView);
    }

    /** Taps the course's row in 我的课程 and opens the course home. */
    private CourseAct course(String name) throws Exception {
        // indexOf gives -1 for a title that is not listed, and no view holder exists for -1, so
        // click then throws instead of opening anything.
        click(myList(), rows(myList(), R.id.tv_item_course_title).indexOf(name));
        CourseAct act = (CourseAct) open(CourseAct.class.getName());
        // The "所属班级:" prefix appears only once the course data has loaded, so callers can read the
        // label right away.
        idleUntil(() -> text(act, R.id.couresa_act_tv).startsWith("所属班级:"));
        return act;
    }

    private static void click(RecyclerView list, int position) {
        // The titles returned here are ignored. The call is made so the rows are laid out before a
        // holder is looked up by position.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }


    /** More → the popup item. */
    private static void more(CourseAct act, int item) throws Exception {
        // The menu's PopupWindow is read from the private field mPopupWindow via reflection,
        // because its content view is not reachable through the activity's view tree.
        act.findViewById(R.id.coures_main_more).performClick();
        ((PopupWindow) field(act, "mPopupWindow")).getContentView().findViewById(item).performClick();
    }

    /** More → 详情, loaded. */
    private Activity details(CourseAct act) throws Exception {
        more(act, R.id.coures_gonggao2);
        Activity info = open("pelderix.ui.CourseManager");
        // An empty title means the details are still loading.
        idleUntil(() -> !text(info, R.id.tv_courseinfo_title).isEmpty());
        return info;
    }

    /** Every text shown under the view, laid out. */
    private static List<String> texts(View v) {
        // A RecyclerView is laid out first so its children exist. The walk is depth-first, so a
        // TextView's own text comes before the texts of anything nested under it.
        if (v instanceof RecyclerView) rows((RecyclerView) v);
        List<String> found = new ArrayList<>();
        if (v instanceof TextView) found.add(((TextView) v).getText().toString());
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup runs
        // no iterations and contributes only its own text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    /**
     * Returns the same host so a call can wrap open(...) and the caller gets the loaded screen
     * back.
     */
    private static Activity list(Activity host, int item) throws Exception {
        idleUntil(() -> ((RecyclerView) host.findViewById(item)).getAdapter().getItemCount() > 0);
        return host;
    }

    @Test
    public void courseHomeActivitiesAndFinishedCourse() throws Exception {
        myCourses();
        CourseAct act = course("Java程序设计");
        assertEquals("所属班级:Java程序设计1班", text(act, R.id.couresa_act_tv));
        RecyclerView grid = act.findViewById(R.id.main_coures_recyclerView);
        // The grid must show seven tiles, and tile 1 must show its "new" badge, before the checks
        // below run. Tile 4 stays without a badge.
        idleUntil(() -> rows(grid).size() == 7
                && grid.getChildAt(1).findViewById(R.id.mian_menu_img_new).getVisibility() == View.VISIBLE);
        assertEquals("测验", text(grid.getChildAt(1), R.id.mian_menu_tv));
        assertEquals(View.GONE, grid.getChildAt(4).findViewById(R.id.mian_menu_img_new).getVisibility());
        assertEquals("0", SPUtils.getInstance().getString("coures_video_status"));

        // 测验 → 进行中 lists quiz 301; a tap opens its detail
        grid.getChildAt(1).findViewById(R.id.mian_menu_img).performClick();
        Activity quizzes = open("pelderix.ui.course.CourseMainNewAct");
        assertEquals("测验", quizzes.getIntent().getStringExtra("name"));
        // Keeps the last fragment whose class is exactly CoursegoingFm. If none is attached,
        // ongoing stays null and the next line throws.
        Fragment ongoing = null;
        for (Fragment f : ((FragmentActivity) quizzes).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == CoursegoingFm.class) ongoing = f;
        }
        RecyclerView activities = ongoing.getView().findViewById(R.id.course_activity_list);
        idleUntil(() -> activities.getAdapter().getItemCount() == 1);
        assertEquals("第一单元测验", rows(activities, R.id.tv_item_title).get(0));
        click(activities, 0);
        // Peek, unlike get, leaves the intent queued, so the open call below can still start
        // QuizManager from it.
        Intent quiz = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("/jalderex/QuizInfoFM", quiz.getStringExtra(Constants.key1));
        assertEquals("301", quiz.getStringExtra(Constants.bundle1));
        assertEquals("noPush", quiz.getStringExtra(Constants.bundle2));
        Activity info = open("jalderex.ui.QuizManager");
        idleUntil(() -> info.findViewById(R.id.tv_quizinfo_name) != null);
        assertEquals("第一单元测验", text(info, R.id.tv_quizinfo_name));

        // the finished course only lets the user browse resources
        later();
        CourseAct finished = course("软件工程导论");
        RecyclerView grid2 = finished.findViewById(R.id.main_coures_recyclerView);
        rows(grid2);
        grid2.getChildAt(0).findViewById(R.id.mian_menu_img).performClick();
        assertEquals("该课程已经结束，只能浏览资源!", ShadowToast.getTextOfLatestToast());
        // Null here shows that the tap on the finished course only showed the toast and started no
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void forumOffShowsTheStandInsMessage() throws Exception {
        // Camera and storage permissions are granted and an external directory is registered
        // before the forum tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        myCourses();
        CourseAct act = course("Web前端开发");
        act.findViewById(R.id.mian_coures_act_bbs).performClick();
        // The expected toast is the message the server returns for a course whose forum is off.
        idleUntil(() -> "该课程未开启讨论区".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsTeachersAndClasses() throws Exception {
        myCourses();
        Activity info = details(course("Java程序设计"));
        assertEquals("Java程序设计", text(info, R.id.tv_courseinfo_title));
        assertEquals("示例职业技术学院", text(info, R.id.tv_courseinfo_school));
        assertEquals("王老师", text(info, R.id.tv_courseinfo_teacher));
        assertEquals("YQ1001", text(info, R.id.tv_courseinfo_code));

        info.findViewById(R.id.flayout_courseinfo_team).performClick();
        Activity team = list(open("pelderix.ui.CourseManager"), R.id.recyclerView);
        List<String> shown = texts(team.findViewById(R.id.recyclerView));
        // Each heading carries its count, and because texts is depth-first, each heading is
        // followed by exactly that many names: 1 main teacher, then 2 assistant teachers.
        assertEquals(Arrays.asList("主讲教师(1)", "王老师", "辅讲教师(2)", "刘老师", "赵老师"), shown);

        later();
        info.findViewById(R.id.flayout_courseinfo_class).performClick();
        Activity classes = list(open("pelderix.ui.CourseManager"), R.id.recyclerView);
        assertEquals(Arrays.asList("Java程序设计1班", "Java程序设计2班"),
                rows(classes.findViewById(R.id.recyclerView), R.id.tv_item_title));
    }

    @Test
    public void evaluateOnceThenSeeTheEvaluations() throws Exception {
        myCourses();
        Activity info = details(course("Java程序设计"));
        info.findViewById(R.id.flayout_courseinfo_evaluate).performClick();
        Activity write = open("pelderix.ui.CourseManager");
        // Submitting with no content only raises a toast. The screen stays open, so the same
        // activity is filled in and submitted again.
        write.findViewById(R.id.btn_evaluate_submit).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) write.findViewById(R.id.rb_evaluate_score)).setRating(4);
        ((EditText) write.findViewById(R.id.et_evaluate_content)).setText("讲得很清楚");
        write.findViewById(R.id.btn_evaluate_submit).performClick();
        idleUntil(write::isFinishing);
        // A rating of 4 is stored in the server's course_evaluations table with score "4".
        JsonObject saved = server.state().table("course_evaluations").get(0).getAsJsonObject();
        assertEquals("4", saved.get("score").getAsString());

        later();
        // The details fragment's private evaluation_status turns to "yesOrNo.yes" once it reloads.
        // After that, the same tile opens the evaluations list rather than the writing screen.
        idleUntil(() -> "yesOrNo.yes".equals(field(fragment(info), "evaluation_status")));
        info.findViewById(R.id.flayout_courseinfo_evaluate).performClick();
        Activity all = list(open("pelderix.ui.CourseManager"), R.id.recyclerView);
        assertEquals("/pelderix/CourseEvaluateFM", all.getIntent().getStringExtra(Constants.key1));
        // Passing two ids makes rows join each row's two texts with "|", giving "name|content".
        assertEquals(Arrays.asList("张三|讲得很清楚"), rows(all.findViewById(R.id.recyclerView),
                R.id.tv_evaluate_name, R.id.tv_evaluate_content));
    }

    @Test
    public void quitLeavesTheCourse() throws Exception {
        myCourses();
        CourseAct act = course("Web前端开发");
        Activity info = details(act);
        info.findViewById(R.id.tv_courseinfo_out_tv).performClick();
        // Confirms the quit dialog. Both the details screen and the course home then finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        idleUntil(() -> info.isFinishing() && act.isFinishing());
        // The server must no longer record a class for course id "2" and the signed-in user.
        assertNull(server.state().memberClass("2", User.getInstance().getUid()));
        // 我的课程 refreshes without the course, leaving two rows.
        idleUntil(() -> !rows(myList(), R.id.tv_item_course_title).contains("Web前端开发")
                && myList().getAdapter().getItemCount() == 2);
    }

    @Test
    public void certificateOnlyForAFinishedCourse() throws Exception {
        myCourses();
        // The certificate item on a course that has not finished only shows a toast.
        more(course("Java程序设计"), R.id.coures_gonggao1);
        open("pelderix.ui.CourseManager");
        idleUntil(() -> "课程结束后才能获得证书".equals(ShadowToast.getTextOfLatestToast()));

        later();
        more(course("软件工程导论"), R.id.coures_gonggao1);
        Activity certificate = open("pelderix.ui.CourseManager");
        idleUntil(() -> certificate.findViewById(R.id.layout_certificate).getVisibility() == View.VISIBLE);
        // For a finished course, the certificate shows the name with the student number in
        // parentheses, and the credits.
        assertEquals("张三(2021001)", text(certificate, R.id.tv_certificate_name));
        assertEquals("获得学分:4", text(certificate, R.id.tv_certificate_credit));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Fragment fragment(Activity host) {
        // Takes the first attached fragment. Callers rely on the details screen hosting its info
        // fragment at index 0.
        return ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(0);
    }
}
