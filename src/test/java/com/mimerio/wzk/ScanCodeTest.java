/*
 * Checks where each kind of scanned QR code leads. courseCentre builds the course centre with the
 * camera permission granted. scan taps the centre's scan button, picks a generated QR picture in
 * the scanner and waits for the scanner to close. next and open then check which screen the app
 * started and with what extras. Native graphics mode gives the test real bitmaps, so a generated
 * picture can be read back as a code. Codes that should open nothing are checked with toast, which
 * also asserts that no screen was started.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app_login.ui.LoginManager;
import app_media.ui.MediaAct;
import app_res2.ui.ResSearchScanAct;
import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWeb2Act;
import app_res2.ui.browse.SweepCodeWebAct;
import calvavan.ui.ZxingSecondResultAct;
import calvavan.zxings.TestScanActivity;
import pelderix.ui.CourseManager;
import pelderix.ui.main.MainuiAct;

/** Every kind of QR code, scanned from a picture through the course centre's scan button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest extends StandIn {
    /**
     * The course centre of the current test, set by courseCentre; scan taps its QR button.
     */
    private MainuiAct main;


    /** The course centre with the camera allowed; student 101 logged in or nobody. */
    private void courseCentre(boolean loggedIn) throws Exception {
        SPUtils.getInstance().put("seachhome_domain_name", server.address());
        if (loggedIn) {
            signIn("101");
        }
        BaseApp.getInstance().initARouter();
        // Granted up front so the scanner can open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        // Waits for the scan button to exist before any test taps it.
        idleUntil(() -> main.findViewById(R.id.main_qr) != null);
    }

    /** 扫一扫, 相册: a QR picture of the text; the scanner closes. */
    private void scan(String text) throws Exception {
        Thread.sleep(1000); // the button takes one tap a second
        main.findViewById(R.id.main_qr).performClick();
        TestScanActivity scan = open(TestScanActivity.class);
        scan.findViewById(R.id.sacn_image).performClick();
        // The album tap starts a picker; its intent is answered with RESULT_OK and the file URI of
        // a picture that encodes the text.
        Intent pick = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ScanPictureTest.qrPicture(text))));
        // The scanner finishing marks the end of decoding; the screen it started is read
        // afterwards through next.
        idleUntil(scan::isFinishing);
    }

    /** The next screen started, checked to be of that class. */
    private static Intent next(Class<?> type) throws Exception {
        // Waits with idleUntil and takes the intent off the queue, so each started screen can be
        // checked only once.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the screen from the intent the app actually sent, so any extras read from it are the
     * app's own.
     */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /**
     * Waits for the exact toast text, then asserts that no screen was started alongside it.
     */
    private static void toast(String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A server address code with a type and an id goes through the result screen: a known video
     * opens the media screen with its file and title, a known image opens the picture viewer, and
     * an unknown id ends with a toast.
     */
    @Test
    public void resourceCodeOpensItsViewer() throws Exception {
        courseCentre(false);
        scan(server.address() + "/home/qrcode?type=resourceType.video&id=1101");
        ZxingSecondResultAct result = open(ZxingSecondResultAct.class);
        Intent media = next(MediaAct.class);
        assertEquals(server.address() + "/files/java_setup.mp4", media.getStringExtra(Constants.key3));
        assertEquals("Java开发环境搭建", media.getStringExtra(Constants.key4));
        // The result screen closes itself once it has passed the resource on.
        assertTrue(result.isFinishing());

        scan(server.address() + "/home/qrcode?type=resourceType.image&id=1201");
        open(ZxingSecondResultAct.class);
        assertEquals(server.address() + "/files/class_diagram.png", next(ResPicturekAct.class).getStringExtra(Constants.key3));

        // 999999 is an id the server does not hold.
        scan(server.address() + "/home/qrcode?type=resourceType.video&id=999999");
        ZxingSecondResultAct unknown = open(ZxingSecondResultAct.class);
        toast("该资源不存在或已被删除");
        assertTrue(unknown.isFinishing());
    }

    /**
     * A signed-in student scanning a course code reaches the course profile by router path, with
     * the course name and id, and the scan leaves its ids in preferences.
     */
    @Test
    public void courseCodeOpensTheCourseProfile() throws Exception {
        courseCentre(true);
        scan(server.address() + "/home/qrcode?type=qrType.enterCourse&id=2");
        open(ZxingSecondResultAct.class);
        Intent profile = next(CourseManager.class);
        assertEquals("/pelderix/CourseProfileFM", profile.getStringExtra(Constants.key1));
        assertEquals("Web前端开发", profile.getStringExtra(Constants.bundle0));
        assertEquals("2", profile.getStringExtra(Constants.bundle1));
        // The stored values are compared as exact strings, so the course data on the server
        // decides them.
        assertEquals("isSweep", SPUtils.getInstance().getString("isSweep"));
        assertEquals("7002", SPUtils.getInstance().getString(Constants_Course.t_old_id));
        assertEquals("8002", SPUtils.getInstance().getString(Constants_Course.b_old_id));
        assertEquals("1", SPUtils.getInstance().getString(Constants_Course.project_id));
    }

    /**
     * JSON codes carry their own address: the image address reaches the picture viewer unchanged
     * and still relative, while a type with no viewer is refused.
     */
    @Test
    public void resourceJsonOpensTheViewerOfItsType() throws Exception {
        courseCentre(true);
        scan("{\"type\":\"scan_resource\",\"title\":\"diagram\",\"mime_type\":\"resourceType.image\","
                + "\"resource_url\":\"/files/class_diagram.png\"}");
        Intent picture = next(ResPicturekAct.class);
        assertEquals("/files/class_diagram.png", picture.getStringExtra(Constants.key3));
        assertEquals("diagram", picture.getStringExtra(Constants.key4));

        scan("{\"type\":\"scan_resource\",\"title\":\"examples\",\"mime_type\":\"resourceType.other\","
                + "\"resource_url\":\"/files/examples.zip\"}");
        toast("不支持该格式的资源预览");
    }

    /**
     * Codes that are not addresses: the class-joining text opens the web screen titled 注册 with the
     * raw text, plain text opens it titled 扫一扫, and x.mp4 is refused with a toast.
     */
    @Test
    public void classAndTextCodesOpenTheWebScreen() throws Exception {
        courseCentre(false);
        scan("type=joinClass&course_id=1&class_id=1111");
        ResWeb2Act register = open(SweepCodeWebAct.class);
        assertEquals("注册", ((Toolbar) register.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("type=joinClass&course_id=1&class_id=1111", register.getIntent().getStringExtra(Constants.key3));

        scan("hello");
        assertEquals("扫一扫", next(SweepCodeWebAct.class).getStringExtra(Constants.key4));

        scan("x.mp4");
        toast("不支持该格式的资源预览");
    }

    /**
     * A class entry address on the server's own host gets the student's uid and token appended
     * with an ampersand.
     */
    @Test
    public void classEntryAddressOnTheSchoolCarriesTheUser() throws Exception {
        courseCentre(true);
        String code = server.address() + "/index.php?r=class/enter&type=qrType.enterClass&class_id=1111";
        scan(code);
        assertEquals(code + "&uid=101&token=token101", next(SweepCodeWebAct.class).getStringExtra(Constants.key3));
    }

    /**
     * Old-style codes: a document opens its mobile_url in the web viewer with username and token
     * appended, and a video material opens the media screen with the file the server holds for fid
     * 1101 and the title taken from the code.
     */
    @Test
    public void oldCodesOpenThePageOrTheSchoolsFile() throws Exception {
        courseCentre(true);
        scan(server.address() + "/index.php?qrCodeType=1&type=document&title=notes&mobile_url="
                + server.address() + "/files/chapter1.pdf");
        assertEquals(server.address() + "/files/chapter1.pdf&username=13800000001&token=token101",
                next(ResWeb2Act.class).getStringExtra(Constants.key3));

        scan(server.address() + "/index.php?qrCodeType=1&type=video_material&title=setup&item_id=1001&resource=1&fid=1101");
        Intent media = next(MediaAct.class);
        assertEquals(server.address() + "/files/java_setup.mp4", media.getStringExtra(Constants.key3));
        assertEquals("setup", media.getStringExtra(Constants.key4));
    }

    /**
     * The same material code on a different host is refused with a toast.
     */
    @Test
    public void materialCodeOfAnotherSchoolIsRefused() throws Exception {
        courseCentre(true);
        scan("http://other.example/index.php?qrCodeType=1&type=video_material&title=setup&item_id=1001&resource=1&fid=1101");
        toast("此二维码所展示的资源不是本专业所有的！");
    }

    /**
     * A login code with no id starts no screen at all.
     */
    @Test
    public void pcLoginCodeWithoutIdOpensNothing() throws Exception {
        courseCentre(true);
        scan(server.address() + "/home/qrcode?type=qrType.login");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A resource code with no id opens the search screen, whose results must include HTML讲义, which
     * is not in the Java course's list, as well as 第一章讲义.
     */
    @Test
    public void codeWithoutIdSearchesAllResources() throws Exception {
        courseCentre(true);
        scan(server.address() + "/home/qrcode?type=resourceType.video");
        ResSearchScanAct search = open(ResSearchScanAct.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("讲义");
        search.findViewById(R.id.res_sranch_button).performClick();
        RecyclerView list = search.findViewById(R.id.res_search_content);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // measure(0, 0) is an unspecified measure; the explicit 480 by 2000 layout then creates
        // enough children to read the titles directly.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.res_name)).getText().toString());
        }
        // The found titles are the assertion message, so a failure shows what was listed.
        assertTrue(titles.toString(), titles.contains("第一章讲义") && titles.contains("HTML讲义"));
    }

    /**
     * Logged out, a course code sends the student to the login screen with a toast instead of
     * opening the course.
     */
    @Test
    public void loggedOutCourseCodeAsksToLogIn() throws Exception {
        courseCentre(false);
        scan(server.address() + "/home/qrcode?type=qrType.enterCourse&id=2");
        assertEquals("/app_login/LoginUserFM", next(LoginManager.class).getStringExtra(Constants.key1));
        assertEquals("请登录后再使用扫一扫功能!", ShadowToast.getTextOfLatestToast());
    }
}
