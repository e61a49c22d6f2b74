/*
 * Robolectric tests of notification handling. consent accepts SplashAct's privacy dialog and
 * returns the service intent that follows. push hands JPushInterface.deliverNotification a JSON
 * extras string made of a type and an inner txt, and each test then checks which screen, toast or
 * popup results. The tests cover the route for each push type, the main screen's to-do popup
 * refreshing when a notification arrives, and AppService turning an RxBus event into a dialog
 * activity.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.AppService;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app_member.ui.LeaguerManager;
import app_member.ui.signin.StudentSigninFM;
import app_push.ui.CommDialogAct;
import app_push.ui.coursemessage.MainMsgNoticeFM;
import calvavan.zxings.TestScanActivity;
import jalderex.ui.QuizManager;
import pelderix.ui.MineManager;
import pelderix.ui.main.MainCourseFM;
import pelderix.ui.main.MainuiAct;

/** Notifications through the push stand-in, after the privacy consent on the first start. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest extends MineBaseTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** SplashAct's privacy dialog accepted (push set up, AppService started), on to the school picker. */
    private Intent consent() throws Exception {
        // The privacy dialog appears on the first SplashAct start, and accepting it finishes the
        // splash.
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_ok).performClick();
        idleUntil(splash::isFinishing);
        // The next screen after the splash is taken off the queue so that later checks see only
        // activities started by pushes; the service intent comes next.
        shadowOf(app()).getNextStartedActivity();
        return shadowOf(app()).getNextStartedService();
    }

    /** Delivers a notification with these extras: type and the inner JSON "txt". */
    private void push(String type, String txt) {
        JsonObject extras = new JsonObject();
        // txt is itself JSON text but is stored as a string property, so the receiver has to parse
        // it a second time.
        extras.addProperty("type", type);
        extras.addProperty("txt", txt);
        assertEquals(1, JPushInterface.deliverNotification(app(), "微知库", "新消息", extras.toString()));
    }

    private static Fragment shown(AppCompatActivity host) {
        // The hosts show their routed fragment in the comm container.
        return host.getSupportFragmentManager().findFragmentById(R.id.comm);
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        signIn("101");
        consent();

        push("sendPub.test", "{\"quizId\":\"301\",\"projectId\":\"1\",\"t_old_id\":\"7001\",\"b_old_id\":\"8001\","
                + "\"old_id\":\"3001\",\"type\":\"quizType.quiz\"}");
        QuizManager quiz = (QuizManager) open(QuizManager.class.getName());
        // The quiz push opens QuizManager with isPush in bundle2, and the screen then loads the
        // quiz by its pushed ids.
        assertEquals("isPush", quiz.getIntent().getStringExtra(Constants.bundle2));
        idleUntil(() -> "第一单元测验".equals(text(quiz, R.id.tv_quizinfo_name)));

        // the sign-in screen asks for the pushed sign-in, in the pushed project (not the student's own, 1)
        push("sendPub.signCode", "{\"course_id\":\"1\",\"projectId\":\"2\",\"t_old_id\":\"7001\",\"b_old_id\":\"8001\","
                + "\"sign_id\":\"601\"}");
        LeaguerManager sign = (LeaguerManager) open(LeaguerManager.class.getName());
        assertTrue(shown(sign) instanceof StudentSigninFM);
        idleUntil(() -> "开始时间:2024-03-18 08:00:00".equals(text(sign, R.id.signin_stat_time)));
        // The screen's log output is searched for the exact ids it requested.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("projectId 2 course_id 1 signId 601 user_id 101")));

        // camera not granted: a toast, nothing opens
        push("sendPub.QCsign", "{}");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast uses its own view, so its text is read from the android message TextView
        // inside that view.
        assertEquals("请在应用管理中打开“相机”访问权限！",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        push("sendPub.QCsign", "{}");
        // Once the camera is granted, the same push opens the scanner with isSigin set.
        assertTrue(open(TestScanActivity.class.getName()).getIntent().getBooleanExtra("isSigin", false));

        push("notice", "");
        // A plain notice type opens the inbox host on the notice fragment.
        assertTrue(shown((MineManager) open(MineManager.class.getName())) instanceof MainMsgNoticeFM);

        push("sendPub.notice", "");
        // sendPub.notice starts SplashAct instead of a list screen.
        assertEquals(SplashAct.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // no type: nothing opens
        assertEquals(1, JPushInterface.deliverNotification(app(), "微知库", "新消息", "{}"));
        // The condition is always true; it only lets queued work run before the test checks that
        // nothing was started.
        idleUntil(() -> true);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void arrivalRefreshesTheToDoPopup() throws Exception {
        signIn("101");
        consent();
        // Every existing inbox item is marked read first, so the popup starts hidden and only the
        // new item counts.
        for (JsonElement e : server.state().table("inbox")) e.getAsJsonObject().addProperty("is_read", "1");
        MainuiAct main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        MainCourseFM course = null;
        // Searches the main screen's fragments for the course centre; if there were several, the
        // last one would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainCourseFM) course = (MainCourseFM) f;
        }
        // Copied into an effectively final local so that the lambdas below can capture it.
        MainCourseFM centre = course;
        // backLogData being set marks the first to-do request as answered.
        idleUntil(() -> field(centre, "backLogData") != null);
        assertNull(field(centre, "mPopupWindow"));

        // the teacher publishes a notice: a new inbox item, then its notification arrives
        JsonObject item = new JsonObject();
        for (String[] kv : new String[][]{{"id", "990"}, {"uid", "101"}, {"type", "notice"}, {"action", "publish"},
                {"event_id", "803"}, {"course_id", "2"}, {"create_time", "2024-04-01 10:00:00"}, {"is_read", "0"}}) {
            item.addProperty(kv[0], kv[1]);
        }
        server.state().table("inbox").add(item);
        // The notification's extras are empty, so only its arrival makes the course centre reload
        // and find the new unread item.
        assertEquals(1, JPushInterface.deliverNotification(app(), "微知库", "课程公告", "{}"));
        idleUntil(() -> field(centre, "mPopupWindow") != null && ((PopupWindow) field(centre, "mPopupWindow")).isShowing());
        // One new unread item gives a count of 1 in the popup text.
        assertEquals("您有1条新的消息/待办，点击查看", ((TextView) field(centre, "pop_tv")).getText().toString());
    }

    @Test
    public void appServiceEventOpensDialog() throws Exception {
        Intent service = consent();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        // The service is started here by hand from the intent that consent returned.
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);

        // the service subscribes to the bus on an io thread: post until it listens
        waitFor(() -> {
            // Each poll checks for a started activity first and posts again only if there is none,
            // so posting stops once the service has reacted.
            if (shadowOf(app()).peekNextStartedActivity() != null) return true;
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "资料已更新"));
            return false;
        });
        CommDialogAct dialog = (CommDialogAct) open(CommDialogAct.class.getName());
        // The posted text is shown as the dialog's message.
        assertEquals("资料已更新", text(dialog, R.id.tv_dialog_message));
        // Tapping the dialog's outer layout closes it.
        dialog.findViewById(R.id.flayout_dialog).performClick();
        assertTrue(dialog.isFinishing());
    }
}
