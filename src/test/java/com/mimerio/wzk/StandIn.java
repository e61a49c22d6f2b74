package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import server.SchoolServer;

/** Starts the server stand-in on a free port and points the app at it through wzk.server. */
public abstract class StandIn {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        ShadowLog.stream = System.out;
        // SPUtils keeps the first test's preferences in a static: start each test from none
        SPUtils.getInstance().clear();
        // so does ARouter: let BaseApp.initARouter() set it up again with this test's application
        for (String c : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(c).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        server = SchoolServer.start(0);
        System.setProperty("wzk.server", server.address());
    }

    @After
    public void stopServer() {
        System.clearProperty("wzk.server");
        server.stop();
    }

    /** The session the login screen leaves: a token the stand-in knows, and the user's fields. */
    protected Map<String, String> signIn(String uid) {
        Map<String, String> u = server.state().user(uid);
        u.put("token", "token" + uid);
        User.getInstance().setUser(uid, u.get("username"), u.get("id"), u.get("pet_name"), u.get("mobilephone"),
                u.get("type"), u.get("school_id"), u.get("department_id"), u.get("major_id"), u.get("token"),
                u.get("mobilephone"), "123456", u.get("url_image"), u.get("project_id"), u.get("class_id"),
                u.get("role_name"), u.get("old_id"));
        return u;
    }

    /** Runs the main looper until the condition holds (requests finish on background threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Like waitFor, letting delayed posts (the screens show lists after a delay) run too. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** GETs the address; asserts 200 and the content type, and returns the body. */
    protected static byte[] fetch(String address, String contentType) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals(contentType, c.getContentType());
        try (InputStream in = c.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** A file input on the screen's web page: picks the given file and returns what the page gets. */
    protected static Uri[] chooseFile(Activity page, Uri picked) {
        WebView view = page.findViewById(R.id.wv_res_web);
        Uri[][] got = {null};
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"text/plain"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("text/plain"); }
        });
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        return got[0];
    }

    /** A field of a screen that the test reads as the screen keeps it. */
    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
