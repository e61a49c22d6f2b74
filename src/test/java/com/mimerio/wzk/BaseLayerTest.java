/*
 * Robolectric tests of shared base-layer behaviour, run against the server object inherited from
 * StandIn. They check that an operation log sent through BasePresenter reaches the server with its
 * fields mapped, that the new-version dialog behaves differently in forced and optional modes, and
 * that User.cleanInfo logs the user out while leaving exactly a fixed set of preference keys.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zendevik.UpdataDialogAct;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest extends StandIn {

    @Test
    public void operationLogReachesTheServer() throws Exception {
        // The positional arguments are checked by what arrives at the server: the second ("c1") as
        // courseid, the fourth ("11000020") as operation_code and the eighth ("5101") as userId.
        new BasePresenter<>(RuntimeEnvironment.getApplication())
                .MonitoringLog("b1", "c1", "o1", "11000020", "open", "p1", "12", "5101");
        // The log reaches the server asynchronously, so the test waits for exactly one recorded
        // entry before reading index 0.
        waitFor(() -> server.state().logs().size() == 1);
        Map<String, String> entry = server.state().logs().get(0);
        assertEquals("11000020", entry.get("operation_code"));
        assertEquals("c1", entry.get("courseid"));
        assertEquals("5101", entry.get("userId"));
    }

    /**
     * Builds the update dialog with version "2.0.1", its info text and the mode passed in key3.
     * setup() drives the activity through create, start and resume, so its views are populated
     * before the caller reads them.
     */
    private UpdataDialogAct dialog(String method) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdataDialogAct.class)
                .putExtra(Constants.key1, "2.0.1")
                .putExtra(Constants.key2, "新功能")
                .putExtra(Constants.key3, method);
        return Robolectric.buildActivity(UpdataDialogAct.class, intent).setup().get();
    }

    @Test
    public void newVersionDialog() {
        // Mode "1" is the forced update: the title gets a "V" prefix, the dismiss button is
        // hidden, and the update button launches an ACTION_VIEW intent for the app's store page.
        UpdataDialogAct forced = dialog("1");
        assertEquals("V2.0.1", ((TextView) forced.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("新功能", ((TextView) forced.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.btn_background_clean).getVisibility());
        forced.findViewById(R.id.btn_background_update).performClick();
        Intent store = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://sj.qq.com/appdetail/com.mimerio.wzk", store.getDataString());

        // Mode "0" is optional: the dismiss button is shown and tapping it finishes the dialog
        // activity.
        UpdataDialogAct optional = dialog("0");
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_background_clean).getVisibility());
        optional.findViewById(R.id.btn_background_clean).performClick();
        assertTrue(optional.isFinishing());
    }

    @Test
    public void sessionStoreKeepsOnlyTheListedKeys() {
        User user = User.getInstance();
        assertFalse(user.isLogin());
        // setUser takes seventeen positional strings. After this call isLogin turns true.
        user.setUser("101", "13800000001", "101", "张三", "13800000001", "userType.student", "1001",
                "11", "111", "tok", "13800000001", "123456", "", "1", "1111", "学生", "5101");
        assertTrue(user.isLogin());
        // Keys written here besides the user record must also survive cleanInfo when they appear
        // in the expected set below.
        SPUtils.getInstance().put("seachhome_domain_name", "http://127.0.0.1:1");
        SPUtils.getInstance().put("seachhome_id", "1");
        SPUtils.getInstance().put(Constants.push_token, "push");

        user.cleanInfo();

        assertFalse(user.isLogin());
        // The store must hold exactly these keys afterwards. Any other key left behind, or any
        // listed key missing, fails the assertion.
        assertEquals(new HashSet<>(Arrays.asList(Constants.push_token, Constants.device_id, "user",
                "aop_count", "aop_all_versions", "aop_current_version", "aop_current_time", "isYM",
                "seachhome_domain_name", "seachhome_domain_name_updata", "isFirstInApp", "seachhome_bbs_id",
                "seachhome_schoolname", "seachhome_school_id", "noctioncode", "SplashAct", "seachhome_webaddress")),
                SPUtils.getInstance().getAll().keySet());
        assertEquals("push", SPUtils.getInstance().getString(Constants.push_token));
        // The stored user record survives the logout, so getName still returns "13800000001" even
        // though isLogin is false.
        assertEquals("13800000001", user.getName());
        assertEquals("http://127.0.0.1:1", SPUtils.getInstance().getString("seachhome_domain_name"));
    }
}
