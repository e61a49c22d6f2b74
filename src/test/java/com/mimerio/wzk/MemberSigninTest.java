/*
 * Robolectric tests for class sign-in by number, by QR and by position, plus the monthly sign-in
 * history, all driven from a joined course's screens. signins reaches a course's sign-in list
 * through the course list, the course home and its sign-in button, reusing one course list
 * activity across calls within a test. tap reads a list's rows and optionally taps one. records
 * reads the server's signin_records table to show who was recorded for a sign-in id. Server rows
 * are edited in place between steps to switch a sign-in between ended and open.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app_member.ui.signin.LocationModeSourceActivity_Old;
import pelderix.ui.main.MainuiAct;

/** Class sign-in from a joined course's home (签到), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberSigninTest extends MineBaseTest {
    /**
     * Course list for 101, created on the first signins call of a test and reused by later ones.
     * JUnit builds a new instance per test, so each test starts with null here.
     */
    private Activity mine;

    /** 101 signed in: 我的课程 → the course → 签到, the host of the course's sign-in list. */
    private Activity signins(String course) throws Exception {
        if (mine == null) {
            signIn("101");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), pelderix.ui.MineManager.class);
            intent.putExtra(Constants.key1, "/pelderix/MainCourseMineFM");
            // Built directly from an explicit intent carrying the fragment route, rather than
            // through a routed launch.
            mine = Robolectric.buildActivity(pelderix.ui.MineManager.class, intent).setup().get();
        }
        RecyclerView courses = mine.findViewById(R.id.recyclerView);
        // Waits until the course's row is listed, which may take the server's answer.
        idleUntil(() -> rows(courses, R.id.tv_item_course_title).contains(course));
        // The emulated SystemClock is moved 2 s forward too, so any guard reading it also sees
        // more than a second since the last tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Thread.sleep(1100); // the list's double-tap guard reads the real clock
        courses.findViewHolderForAdapterPosition(rows(courses, R.id.tv_item_course_title).indexOf(course)).itemView.performClick();
        // Opens the course home, then taps its sign-in button, which launches the LeaguerManager
        // host of the sign-in list.
        open("pelderix.ui.course.CourseAct").findViewById(R.id.mian_coures_act_sign_in).performClick();
        return open("app_member.ui.LeaguerManager");
    }

    private static RecyclerView list(Activity host) {
        return host.findViewById(R.id.recyclerView);
    }

    /** The list's rows once shown, then a tap on the row. */
    private static List<String> tap(Activity host, int row, int... ids) throws Exception {
        idleUntil(() -> list(host).getAdapter().getItemCount() > 0);
        List<String> rows = rows(list(host), ids);
        // A negative row only reads the rows without tapping, as the history test does with -1.
        if (row >= 0) list(host).findViewHolderForAdapterPosition(row).itemView.performClick();
        return rows;
    }

    /** Who signed in to the sign-in, and when. */
    private List<String> records(String signId) {
        List<String> found = new ArrayList<>();
        for (JsonElement e : server.state().table("signin_records")) {
            JsonObject r = e.getAsJsonObject();
            // Matches sign_id as a string and returns uids in table order, so the list equality
            // checks below also reject duplicate records.
            if (r.get("sign_id").getAsString().equals(signId)) found.add(r.get("uid").getAsString());
        }
        return found;
    }

    private static void toast(String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInByCode() throws Exception {
        Activity host = signins("Java程序设计");
        // Rows are name and status; row 1, the open number sign-in, is tapped.
        assertEquals(Arrays.asList("扫码签到|进行中", "数字签到|进行中", "数字签到|已结束"),
                tap(host, 1, R.id.tv_sgin_name, R.id.tv_courseactivity_zb));
        Activity code = open("app_member.ui.LeaguerManager");
        idleUntil(() -> "开始时间:2024-03-18 08:00:00".equals(text(code, R.id.signin_stat_time)));
        assertEquals("结束时间:2030-12-31 23:59:59", text(code, R.id.signin_jz_time));

        EditText typed = code.findViewById(R.id.editHide);
        typed.setText("246");
        code.findViewById(R.id.sigin_button).performClick();
        // Three digits are refused on the screen itself, before any request: the toast is already
        // there without a wait.
        assertEquals("请输入签到数字", ShadowToast.getTextOfLatestToast());
        typed.setText("1357");
        code.findViewById(R.id.sigin_button).performClick();
        // A four-digit code that the server rejects; nothing is recorded.
        toast("签到码错误");
        assertEquals(0, records("601").size());

        typed.setText("2468");
        // The correct code, sent through the button's layout, which also submits and then closes
        // the screen.
        code.findViewById(R.id.sigin_button_layout).performClick();
        idleUntil(code::isFinishing);
        assertEquals(Arrays.asList("101"), records("601"));
    }

    @Test
    public void signInByQrThenEnterTheCourse() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Row 0, the QR sign-in, opens the scanner.
        tap(signins("Java程序设计"), 0);
        Activity scan = open("calvavan.zxings.TestScanActivity");
        // The second signins row is sign-in 602. Its end time is edited in place to a moment
        // already past, so the server refuses the sign-in.
        JsonObject sign = server.state().table("signins").get(1).getAsJsonObject();
        sign.addProperty("end_time", "2024-03-18 10:10:00");
        // The picture button launches a picker. Its result is fed back as a file URI to a
        // generated QR image of the sign-in URL with id 602.
        scan.findViewById(R.id.sacn_image).performClick();
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
                Uri.fromFile(ScanPictureTest.qrPicture(server.address() + "/home/qrcode?type=qrType.signin&t=1710727200&id=602"))));
        // The decoded URL opens the result screen, which then launches the sign-in result screen.
        open("calvavan.ui.ZxingSecondResultAct");
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity done = open("app_member.ui.signin.SweepCodeSingAct");
        // the sign-in has ended: 签到失败 and the retry row, the server's reason, nothing recorded
        idleUntil(() -> "签到失败".equals(text(done, R.id.seep_status)));
        assertEquals(View.VISIBLE, done.findViewById(R.id.sweep_lose_tv).getVisibility());
        toast("签到已结束");
        assertEquals(0, records("602").size());

        // Reopens the same sign-in by giving it a far end time; the retry reuses the same QR data.
        sign.addProperty("end_time", "2030-12-31 23:59:59");
        done.findViewById(R.id.sweep_lose_tv).performClick();
        idleUntil(() -> "签到成功".equals(text(done, R.id.seep_status)));
        assertEquals(Arrays.asList("101"), records("602"));
        // The success screen shows a date in yyyy-MM-dd form and a two-digit hour; only the format
        // is checked.
        assertTrue(text(done, R.id.sweep_yese_m_d).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(text(done, R.id.seep_tv_h).matches("\\d\\d"));

        // Entering the course launches the course home with course_id 1.
        done.findViewById(R.id.sweep_joincourse).performClick();
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("pelderix.ui.course.CourseAct", course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("course_id"));
    }

    @Test
    public void qrSigninLoggedOutAsksToLogIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // There is no signIn here, so the app has no session when the QR is scanned from the main
        // screen.
        MainuiAct main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        // The QR button is only present after setup completes, so the test waits for it.
        idleUntil(() -> main.findViewById(R.id.main_qr) != null);
        main.findViewById(R.id.main_qr).performClick();
        Activity scan = open("calvavan.zxings.TestScanActivity");
        scan.findViewById(R.id.sacn_image).performClick();
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
                Uri.fromFile(ScanPictureTest.qrPicture(server.address() + "/home/qrcode?type=qrType.signin&t=1710727200&id=602"))));
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Instead of signing in to 602, the app routes to password login.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("app_login.ui.LoginManager", login.getComponent().getClassName());
        assertEquals("/app_login/LoginUserFM", login.getStringExtra(Constants.key1));
        assertEquals(0, records("602").size());
    }

    @Test
    public void signInByPositionOnlyWithAFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS starts disabled, so the first attempt hits the GPS check.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity host = signins("Web前端开发");
        assertEquals(Arrays.asList("位置签到|进行中", "数字签到|已结束"), tap(host, 0, R.id.tv_sgin_name, R.id.tv_courseactivity_zb));
        LocationModeSourceActivity_Old position = (LocationModeSourceActivity_Old) open(LocationModeSourceActivity_Old.class.getName());
        // Clears earlier toasts so that the next assertion sees only this click's toast.
        ShadowToast.reset();
        position.findViewById(R.id.location_button).performClick();
        // The GPS check answers synchronously with this toast and sends nothing.
        assertEquals("系统检测到未开启GPS定位服务!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, records("603").size());

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2745);
        fix.setLongitude(120.1553);
        // A GPS position is delivered to the emulated LocationManager before the second tap.
        shadowOf(gps).simulateLocation(fix);
        position.findViewById(R.id.location_button).performClick();
        // The screen finishes once the server records position sign-in 603.
        idleUntil(position::isFinishing);
        assertEquals(Arrays.asList("101"), records("603"));
    }

    @Test
    public void positionWithoutFinePermissionAsksForIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(signins("Web前端开发"), 0);
        LocationModeSourceActivity_Old position = (LocationModeSourceActivity_Old) open(LocationModeSourceActivity_Old.class.getName());
        // Reset so that a null latest toast below means this click raised none.
        ShadowToast.reset();
        position.findViewById(R.id.location_button).performClick();
        // GPS is on: no "GPS off" toast, the precise-location permission is asked for
        assertNull(ShadowToast.getTextOfLatestToast());
        // Exactly one permission was requested, the fine location one.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(position).getLastRequestedPermission().requestedPermissions));
        assertEquals(0, records("603").size());
    }

    @Test
    public void historyOfThisMonth() throws Exception {
        // Inserts a record of 101 signing in to 601, so the history shows that row as signed.
        JsonObject signed = new JsonObject();
        signed.addProperty("sign_id", "601");
        signed.addProperty("uid", "101");
        signed.addProperty("sign_time", "2024-03-18 08:05:00");
        server.state().table("signin_records").add(signed);
        // Joins 101 with these ids so that 数据库原理 appears in the course list, letting the second
        // signins call find it.
        server.state().join("3", "101", "31");

        // The history button on the sign-in host opens another LeaguerManager.
        signins("Java程序设计").findViewById(R.id.res_branch_image).performClick();
        Activity history = open("app_member.ui.LeaguerManager");
        // Rows are name, time and status: the unsigned QR row shows its start time, and the signed
        // number row shows the inserted sign time.
        assertEquals(Arrays.asList("扫码签到|开始时间:2024-03-18 10:00:00|未签到", "数字签到|签到时间:2024-03-18 08:05:00|已签到"),
                tap(history, -1, R.id.tv_sgin_name, R.id.tv_sgin_time, R.id.tv_courseactivity_zb));

        // Reuses the course list built by the first call.
        signins("数据库原理").findViewById(R.id.res_branch_image).performClick();
        Activity none = open("app_member.ui.LeaguerManager");
        MultipleStatusView status = none.findViewById(R.id.multipleStatusView);
        // The status view's errorView field is only set once the empty state is shown, so the test
        // waits before reading its text.
        idleUntil(() -> field(status, "errorView") != null);
        assertEquals("暂无数据", ((TextView) field(status, "errorView")).getText().toString());
    }
}
