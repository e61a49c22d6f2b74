/*
 * Robolectric tests of the assistant inbox, opened from the main screen's message button, and of a
 * course's notice list. unread asks the server's assistant home endpoint directly for a user's
 * unread count, which lets a test see items being marked read when the inbox is left. A test can
 * add rows to the server's inbox table before a screen opens. notices builds CourseAct from the
 * course's server record and follows its 更多 popup to the 公告 list hosted by MessageManager.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimerio.basicres.utils.Constants;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app_login.ui.LoginManager;
import app_member.ui.LeaguerManager;
import app_member.ui.signin.StudentSigninFM;
import app_push.ui.MessageManager;
import pelderix.ui.MineManager;
import pelderix.ui.course.CourseAct;
import pelderix.ui.main.MainuiAct;

/** The assistant inbox from the course centre, and a course's notices from its 更多 menu. */
@RunWith(RobolectricTestRunner.class)
public class PushInboxTest extends MineBaseTest {

    private int unread(String uid) throws Exception {
        // The URL is built by hand with the user's token, and the JSON reply, decoded as UTF-8,
        // holds the unread count in data.number.
        JsonObject r = new JsonParser().parse(new String(fetch(server.address() + "/index.php?r=app-student/assistan-shou-ye"
                + "&userId=" + uid + "&token=token" + uid, "application/json; charset=utf-8"), "UTF-8")).getAsJsonObject();
        return r.getAsJsonObject("data").get("number").getAsInt();
    }

    @Test
    public void messageButtonListsInboxAndLeavingMarksRead() throws Exception {
        signIn("101");
        MainuiAct main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        // When signed in, the message button starts MineManager; the intent is taken here and
        // built into the host so that its extras reach it.
        main.findViewById(R.id.main_jqr).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MineManager.class.getName(), intent.getComponent().getClassName());
        ActivityController<MineManager> host = Robolectric.buildActivity(MineManager.class, intent).setup();
        RecyclerView list = host.get().findViewById(R.id.recyclerView);
        // User 101 has five inbox rows in the server data.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // newest first: a notice, the sign-in, the quiz, a read notice, an ended sign-in
        assertEquals(Arrays.asList("课程公告|期中考试安排|", "您有1个签到活动", "您有1次测验已经可以答题\n可点击前往完成~",
                "课程公告|实验课调整|", "您有1个签到活动"), rows(list, R.id.push_title, R.id.new_msg_title, R.id.tv_coursemsg_title));
        // The header counts three new items out of the five, and the more-layout below it is
        // shown.
        assertEquals("3条新内容", text(host.get(), R.id.wd_count));
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.push_move_layout).getVisibility());

        // the sign-in row: its event is open, so the sign-in screen opens on it
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        LeaguerManager sign = (LeaguerManager) open(LeaguerManager.class.getName());
        // The pushed sign-in row passes course 1, sign-in 601 and the isPush marker as the three
        // bundle extras.
        assertEquals(Arrays.asList("1", "601", "isPush"), Arrays.asList(sign.getIntent().getStringExtra(Constants.bundle1),
                sign.getIntent().getStringExtra(Constants.bundle2), sign.getIntent().getStringExtra(Constants.bundle3)));
        assertTrue(sign.getSupportFragmentManager().findFragmentById(R.id.comm) instanceof StudentSigninFM);
        // the ended one opens nothing: the user is told why
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        idleUntil(() -> "签到已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        host.pause();
        // Pausing the host is what marks the items read, after which the server's unread count
        // drops to 0.
        waitFor(() -> unread("101") == 0);
    }

    @Test
    public void longPushWithEmptyFirstLinesIsCut() throws Exception {
        signIn("101");
        JsonObject item = new JsonObject();
        // Adds a push row whose content begins with two empty lines, newer than every existing
        // row.
        for (String[] kv : new String[][]{{"id", "990"}, {"uid", "101"}, {"type", "push"}, {"action", "publish"},
                {"title", "教师推送"}, {"content", "\n\n第三行\n第四行\n第五行"}, {"course_id", "1"},
                {"create_time", "2024-04-01 10:00:00"}, {"is_read", "0"}}) {
            item.addProperty(kv[0], kv[1]);
        }
        server.state().table("inbox").add(item);
        // The inbox host is opened straight on the notice fragment route instead of going through
        // the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineManager.class)
                .putExtra(Constants.key1, "/app_push/MainMsgNoticeFM");
        MineManager host = Robolectric.buildActivity(MineManager.class, intent).setup().get();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // The count is the five existing rows plus the added one.
        idleUntil(() -> list.getAdapter().getItemCount() == 6);
        // the newest row, cut after its two empty first lines: only "..." and the 展开 button
        assertEquals(Arrays.asList("教师推送|...|展开"), rows(list, R.id.push_title, R.id.new_msg_content, R.id.push_button_item).subList(0, 1));
    }

    @Test
    public void loggedOutMessageButtonOpensLogin() throws Exception {
        // No user is signed in here, so the message button leads to the login host with the
        // user-login fragment route.
        MainuiAct main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        main.findViewById(R.id.main_jqr).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginManager.class.getName(), intent.getComponent().getClassName());
        assertEquals("/app_login/LoginUserFM", intent.getStringExtra(Constants.key1));
    }

    /** CourseAct of the course → 更多 → 公告. */
    private MessageManager notices(String courseId) throws Exception {
        // The course record on the server supplies the extras CourseAct reads, and course_status
        // is left empty.
        Map<String, String> c = server.state().course(courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAct.class)
                .putExtra("course_name", c.get("name")).putExtra("course_id", courseId)
                .putExtra("course_image", c.get("image_url")).putExtra("course_froum", c.get("froum_id"))
                .putExtra("course_status", "").putExtra("bcourse_id", c.get("bcourseId"));
        CourseAct course = Robolectric.buildActivity(CourseAct.class, intent).setup().get();
        // The more button shows a PopupWindow held in the field mPopupWindow, and the notice entry
        // is found in its content view.
        course.findViewById(R.id.coures_main_more).performClick();
        ((PopupWindow) field(course, "mPopupWindow")).getContentView().findViewById(R.id.coures_gonggao).performClick();
        MessageManager host = (MessageManager) open(MessageManager.class.getName());
        // The toolbar title confirms that the notice list was opened.
        assertEquals("公告", ((Toolbar) host.findViewById(R.id.toolbar)).getTitle().toString());
        return host;
    }

    @Test
    public void courseNoticesListThatCourseOrShowNoData() throws Exception {
        signIn("101");
        MessageManager host = notices("1");
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Course 1 has two notices, newest first; each row shows the teacher, the title followed
        // by the body, and the time.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("王老师|期中考试安排\n期中考试定于第9周周一上午进行，请提前复习第1至4单元。|2024-03-20 09:00:00",
                "王老师|实验课调整\n本周四的实验课调整到周五下午，地点不变。|2024-03-12 14:30:00"),
                rows(list, R.id.evaluate_item_name, R.id.evaluate_item_content, R.id.evaluate_item_create_time));

        // none: the 404 reaches the user as the presenter's "暂无数据"
        Fragment none = notices("3").getSupportFragmentManager().findFragmentById(R.id.comm);
        // isRefresh turning false marks the fragment's request as finished, even though the
        // request failed.
        idleUntil(() -> !(Boolean) field(none, "isRefresh"));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // The failed load leaves the list empty, with only the toast to tell the user.
        assertEquals(0, ((RecyclerView) none.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
