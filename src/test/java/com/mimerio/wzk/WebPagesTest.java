/*
 * Robolectric tests that two screens load the expected address into their WebView. The forum test
 * calls signIn with 101, lets the splash screen store the chosen school's forum id, taps the Java
 * course on the main list and opens its forum. It then checks the URL against the test server and
 * checks that the served page echoes the course id. The about test switches the main pager and
 * taps the about entry. It then checks the toolbar title and a URL that carries the app version.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app_my.ui.ShowHTMLAct;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.CourseBBSWebkAct;
import pelderix.ui.main.MainuiAct;

/** The web pages: a course's forum and Mine's 关于产品. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends MineBaseTest {

    /**
     * Reads the URL last passed to the page's WebView through Robolectric's shadow, which records
     * the address without fetching it, so the tests see only what was requested.
     */
    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_res_web)).getLastLoadedUrl();
    }

    @Test
    public void courseForumOpensTheSchoolsForumPage() throws Exception {
        signIn("101");
        // a later start: the chosen school, forum_id with it, comes from the school directory
        SPUtils.getInstance().put("SplashAct", true);
        SPUtils.getInstance().put("isFirstInApp", true);
        SPUtils.getInstance().put("seachhome_id", "1");
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Finishing alone is not enough: the test also waits for seachhome_bbs_id to be non-empty,
        // so the school lookup has stored its value before the main screen opens.
        idleUntil(() -> splash.isFinishing() && !SPUtils.getInstance().getString("seachhome_bbs_id").isEmpty());
        MainuiAct main = (MainuiAct) open(MainuiAct.class.getName());
        RecyclerView courses = main.findViewById(R.id.recyclerView_main);
        // The course list fills asynchronously; before any row exists, indexOf below would return
        // -1 for the title.
        idleUntil(() -> courses.getAdapter().getItemCount() > 0);
        tap(courses, rows(courses, R.id.tv_item_course_title).indexOf("Java程序设计"));
        CourseAct course = (CourseAct) open(CourseAct.class.getName());

        // Granted and set up before the click, so the forum page opens with camera and storage
        // already allowed and an sdcard directory present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        course.findViewById(R.id.mian_coures_act_bbs).performClick();
        String url = loaded(open(CourseBBSWebkAct.class.getName()));
        // Only the prefix is checked, since more parameters follow the trailing ampersand; the
        // message argument shows the full URL when the check fails.
        assertTrue(url, url.startsWith(server.address() + "/forum/?tcourseId=1&myUserId=101&"));
        // Fetches the same URL from the test server as UTF-8 HTML and expects the page to carry
        // the course id back.
        assertTrue(new String(fetch(url, "text/html; charset=utf-8"), StandardCharsets.UTF_8).contains("tcourseId=1"));
    }

    @Test
    public void aboutOpensTheAboutPageWithTheAppVersion() throws Exception {
        // Unlike the forum test, this one has no sign-in or splash step, only the main screen.
        MainuiAct main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mainui_vp_course)).setCurrentItem(1);
        // Pager item 1 is the Mine page, which holds the about entry.
        main.findViewById(R.id.my_info_my_about).performClick();
        Activity about = open(ShowHTMLAct.class.getName());
        assertEquals("关于产品", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle());
        // 1.0: the manifest's versionName
        assertEquals("https://app.example/index.php/appweb/default/about?version=1.0", loaded(about));
    }
}
