/*
 * Starts SplashAct under different preference states and follows the screens it leads to, checking
 * both the views and what reached the server. acceptAndPick covers a first run up to the school
 * picker. secondStart seeds the preferences that a finished first run leaves and goes straight to
 * the main screen. Each screen after the first is built by open from the intent its predecessor
 * started, after checking that the intent targets the expected class.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app_login.ui.LoginManager;
import app_my.ui.SearchHomeListAct;
import pelderix.ui.main.MainuiAct;
import server.SchoolServer;

/** The start as a user meets it: SplashAct, privacy consent, school picker, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandIn {


    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A mismatch fails here, showing both class names, before any activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** First run: SplashAct shows the privacy dialog; accepting leads to the school picker. */
    private SearchHomeListAct acceptAndPick() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // The privacy dialog is shown during setup, so at this point it is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_ok).performClick();
        // SplashAct finishing signals that it has started the next screen.
        idleUntil(splash::isFinishing);
        return open(SearchHomeListAct.class, shadowOf(splash).getNextStartedActivity());
    }

    private static RecyclerView list(Activity act) {
        return act.findViewById(R.id.recyclerView);
    }

    @Test
    public void firstRunAcceptOpensSchoolPicker() throws Exception {
        SearchHomeListAct picker = acceptAndPick();
        // Consent is stored as true under the key SplashAct.
        assertTrue(SPUtils.getInstance().getBoolean("SplashAct"));
        // the push stand-in's registration id reached the server
        idleUntil(() -> !server.state().pushTokens().isEmpty());
        // Push registrations are keyed by the device id the app stored, and the token sent must
        // equal the stored push token.
        Map<String, String> push = server.state().pushTokens().get(SPUtils.getInstance().getString(Constants.device_id));
        assertEquals(SPUtils.getInstance().getString(Constants.push_token), push.get("pushToken"));
        // The picker must list every school the server has.
        idleUntil(() -> list(picker).getAdapter().getItemCount() == server.state().schools().size());
    }

    @Test
    public void searchListsMatchesOrShowsEmptyState() throws Exception {
        SearchHomeListAct picker = acceptAndPick();
        EditText keyword = picker.findViewById(R.id.et_search_home);
        // This keyword matches exactly one school.
        keyword.setText("师范");
        picker.findViewById(R.id.tv_search_home).performClick();
        idleUntil(() -> list(picker).getAdapter().getItemCount() == 1);
        // measure and layout give the list its child views; without them getChildAt(0) returns
        // null. Each row is itself a TextView.
        list(picker).measure(0, 0);
        list(picker).layout(0, 0, 480, 800);
        assertEquals("示例师范学院", ((TextView) list(picker).getChildAt(0)).getText().toString());

        keyword.setText("没有这所学校");
        picker.findViewById(R.id.tv_search_home).performClick();
        idleUntil(() -> list(picker).getAdapter().getItemCount() == 0);
        ViewGroup status = picker.findViewById(R.id.multipleStatusView);
        // The empty state is taken to be the status view's last child.
        TextView empty = (TextView) status.getChildAt(status.getChildCount() - 1);
        assertEquals(picker.getString(R.string.main_school_empty), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The list is hidden while the empty state is shown.
        assertEquals(View.GONE, list(picker).getVisibility());
    }

    @Test
    public void pickSchoolOpensMainScreenWithBannerAndPagedCourses() throws Exception {
        SearchHomeListAct picker = acceptAndPick();
        idleUntil(() -> list(picker).getAdapter().getItemCount() > 0);
        list(picker).measure(0, 0);
        list(picker).layout(0, 0, 480, 800);
        list(picker).getChildAt(0).performClick();
        // Picking a school stores its domain, which here is the test server's address, together
        // with its name.
        assertEquals(server.address(), SPUtils.getInstance().getString("seachhome_domain_name"));
        assertEquals("示例职业技术学院", SPUtils.getInstance().getString("seachhome_schoolname"));
        assertTrue(SPUtils.getInstance().getBoolean("isFirstInApp"));

        MainuiAct main = open(MainuiAct.class, shadowOf(picker).getNextStartedActivity());
        ViewGroup banner = main.findViewById(R.id.scrolling_header_main);
        // The banner's first child holds one image view for each banner on the server.
        idleUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() == server.state().banners().size());
        assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0) instanceof ImageView);
        // field reads the banner's own list of image URLs, and the first image is fetched from the
        // server.
        byte[] png = fetch((String) ((List<?>) field(banner, "images")).get(0), "image/png");
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG.
        assertEquals(0x89, png[0] & 0xff);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        RecyclerView courses = main.findViewById(R.id.recyclerView_main);
        // The first page holds ten courses.
        idleUntil(() -> courses.getAdapter().getItemCount() == 10);
        ((RefreshLayout) main.findViewById(R.id.refreshLayout_main)).autoLoadMore();
        // The wait ends only if a single load-more brings in every remaining course.
        idleUntil(() -> courses.getAdapter().getItemCount() == server.state().courses().size());
    }

    @Test
    public void firstRunDeclineClosesTheApp() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the agreement link works before consent
        TextView message = dialog.findViewById(R.id.tv_privacy_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // The span starts the agreement screen from the application context, so the intent is read
        // from the application's shadow.
        Intent agreement = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertEquals(LoginManager.class.getName(), agreement.getComponent().getClassName());
        // key1 carries the route of the agreement page.
        assertEquals("/app_login/RegisterAgreementFM", agreement.getStringExtra(Constants.key1));

        dialog.findViewById(R.id.btn_privacy_cancel).performClick();
        // Declining finishes SplashAct without storing consent or sending a push token.
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("SplashAct"));
        assertTrue(server.state().pushTokens().isEmpty());
    }

    /** A later start: consent given and a school chosen earlier. */
    private MainuiAct secondStart() throws Exception {
        SPUtils.getInstance().put("SplashAct", true);
        SPUtils.getInstance().put("isFirstInApp", true);
        SPUtils.getInstance().put("seachhome_id", "1");
        SPUtils.getInstance().put("seachhome_domain_name", server.address());
        // This deliberately old school name must be replaced by the one from the server's
        // directory.
        SPUtils.getInstance().put("seachhome_schoolname", "旧校名");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // With consent already stored, no dialog is shown and SplashAct moves on by itself.
        idleUntil(splash::isFinishing);
        // getSchoolData refreshed the chosen school from the directory
        assertEquals("示例职业技术学院", SPUtils.getInstance().getString("seachhome_schoolname"));
        return open(MainuiAct.class, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondStartWithSchoolOpensMainScreen() throws Exception {
        MainuiAct main = secondStart();
        RecyclerView courses = main.findViewById(R.id.recyclerView_main);
        idleUntil(() -> courses.getAdapter().getItemCount() == 10);
    }

    @Test
    public void failedLoadMoreIsAskedAgainOnTheNextPullUp() throws Exception {
        MainuiAct main = secondStart();
        RecyclerView courses = main.findViewById(R.id.recyclerView_main);
        idleUntil(() -> courses.getAdapter().getItemCount() == 10);
        RefreshLayout refresh = main.findViewById(R.id.refreshLayout_main);
        // the school can't be reached while page 2 is asked for
        int port = server.port();
        // The toast count before the failure serves as the baseline.
        int toasts = ShadowToast.shownToastCount();
        server.stop();
        // With the server down, the load-more request fails and shows a toast.
        refresh.autoLoadMore();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The field is replaced so that stopServer stops the restarted server after the test.
        server = SchoolServer.start(port);
        // The second pull-up asks for the page again and must reach the full course list.
        refresh.autoLoadMore();
        idleUntil(() -> courses.getAdapter().getItemCount() == server.state().courses().size());
    }

    @Test
    public void mineTabShowsStudentNameFromProfile() throws Exception {
        // The server's record for user 101 gets the token and username that the app will send and
        // then show.
        Map<String, String> student = server.state().user("101");
        student.put("token", "t101");
        student.put("username", "zhangsan01");
        // The local user has an empty username, so the name shown on the Mine tab must come from
        // the server's profile.
        User.getInstance().setUser("101", "", "101", "", student.get("mobilephone"), "userType.student", "1001",
                "11", "111", "t101", student.get("mobilephone"), "", "", "1", "1111", "学生", "5101");
        MainuiAct main = secondStart();
        ((ViewPager) main.findViewById(R.id.mainui_vp_course)).setCurrentItem(1);
        TextView name = main.findViewById(R.id.my_info_username);
        idleUntil(() -> "zhangsan01".equals(name.getText().toString()));
    }
}
