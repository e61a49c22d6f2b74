/*
 * Robolectric tests of the settings screen, a fragment hosted by MineManager and reached through
 * MyARouter. settings opens it, and confirm presses the accept button in the latest dialog. The
 * tests cover logging out, logging in while the settings are already open, the one-time change of
 * the user name, and the version check against the version set on the test server.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineSettingTest extends MineBaseTest {
    /**
     * The host's class name is kept as a string, and Class.forName turns it into a class where a
     * controller needs one.
     */
    private static final String MINE = "pelderix.ui.MineManager";

    /** The settings, opened as the Mine tab's setting entry does. */
    private Activity settings() throws Exception {
        // The second argument names the settings fragment that the MineManager host shows.
        MyARouter.callUI("/pelderix/MineManager", "/app_my/MineSettingFM", RuntimeEnvironment.getApplication(), "");
        return open(MINE);
    }

    private static void confirm() {
        // The confirm dialogs in these tests all use the btn_dialog_setting id for their accept
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
    }

    @Test
    public void logOut() throws Exception {
        Map<String, String> user = signIn("101");
        Activity settings = settings();

        settings.findViewById(R.id.btn_login_out).performClick();
        confirm();

        // The token in the user map turning null shows the logout request has run, and only then
        // is the local login flag checked.
        waitFor(() -> user.get("token") == null);
        assertFalse(User.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // After logout the login host is started with the user-login fragment route in key1.
        assertEquals("app_login.ui.LoginManager", login.getComponent().getClassName());
        assertEquals("/app_login/LoginUserFM", login.getStringExtra(Constants.key1));
    }

    @Test
    public void logInFromSettingsThenLogOut() throws Exception {
        MyARouter.callUI("/pelderix/MineManager", "/app_my/MineSettingFM", RuntimeEnvironment.getApplication(), "");
        // callUI starts its activity asynchronously, so the test waits for the intent and then
        // builds the activity from it with a controller that is kept for later lifecycle calls.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(MINE).asSubclass(Activity.class),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity settings = (Activity) c.get();
        // With no user signed in, the logout button is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_login_out).getVisibility());

        // logged in on the login screen, then back to the settings
        Map<String, String> user = signIn("101");
        // Pausing and resuming runs the screen's resume path again, and only after this does the
        // logout button show for the new login.
        c.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_login_out).getVisibility());
        settings.findViewById(R.id.btn_login_out).performClick();
        confirm();

        waitFor(() -> user.get("token") == null);
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void changeUserName() throws Exception {
        Map<String, String> user = signIn("101");
        settings().findViewById(R.id.setting_content_update_name).performClick();
        Activity rename = open(MINE);
        ((TextView) rename.findViewById(R.id.my_settimg_update_name)).setText("zhangsan01");
        ((TextView) rename.findViewById(R.id.my_settimg_update_phone)).setText("123456");
        // The new name and a phone value are typed straight into the fields, and the dialog that
        // follows still has to be confirmed.
        rename.findViewById(R.id.update_usern_button).performClick();
        confirm();

        waitFor(rename::isFinishing);
        assertEquals("zhangsan01", user.get("username"));
        // The new name is stored locally as well, in SPUtils under Constants_User.username.
        assertEquals("zhangsan01", SPUtils.getInstance().getString(Constants_User.username));
        // the name is changed once: the settings no longer offer it
        assertEquals(View.GONE, settings().findViewById(R.id.setting_content_update_name).getVisibility());
    }

    @Test
    public void versionCheck() throws Exception {
        Activity settings = settings();
        // With version 2 / 1.1 on the server, the tap starts the update dialog activity and passes
        // the name 1.1 in key1.
        server.state().setVersion("2", "1.1");
        settings.findViewById(R.id.version_clause_layout).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("zendevik.UpdataDialogAct", update.getComponent().getClassName());
        assertEquals("1.1", update.getStringExtra(Constants.key1));

        // With version 1 / 1.0 on the server, the same tap only shows the up-to-date toast.
        server.state().setVersion("1", "1.0");
        settings.findViewById(R.id.version_clause_layout).performClick();
        waitFor(() -> "已经是最新版本了!".equals(ShadowToast.getTextOfLatestToast()));
        // The second check starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
