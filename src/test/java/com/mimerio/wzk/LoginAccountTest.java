/*
 * Robolectric tests for the login module's account flows: password and SMS login, registration,
 * password recovery and change, phone rebinding, account deletion, PC login by QR, and
 * registration from a class QR. Each flow starts a LoginManager, CommAct or ScanRegisterAct
 * through ARouter routes. started then takes the intent the app launched, checks its class and its
 * Constants.key1 fragment route, and builds the activity from that intent. Steps fill TextViews,
 * click ids and fetch SMS codes from the server state by phone and business type. Each test then
 * waits on the User singleton or on the server tables for the outcome.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app_login.ui.CommAct;
import app_login.ui.LoginManager;
import app_login.ui.ScanRegisterAct;
import app_my.ui.MineSettingFM;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest extends StandIn {
    /**
     * Route of the login host; ARouterCallFM pairs it with a fragment route, which started later
     * finds in the intent's Constants.key1 extra.
     */
    private static final String MGR = "/app_login/LoginManager";

    @Before
    public void router() {
        // Runs before every test, so ARouter is initialised before any routing call the test
        // makes.
        BaseApp.getInstance().initARouter();
    }

    /** The activity the app started last, created and resumed. */
    private <T extends Activity> ActivityController<T> started(Class<T> type, String fm) throws Exception {
        // Launches are recorded rather than run. The wait lets an asynchronous navigation post its
        // intent before getNextStartedActivity consumes it, so each call takes one launch, in
        // order.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A null fm expects the intent to carry no Constants.key1 string, which is what the
        // ScanRegisterAct tests pass.
        assertEquals(fm, intent.getStringExtra(Constants.key1));
        // setup drives create, start and resume. The controller is returned so that a test can
        // cycle the lifecycle later, as registration does with pause and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private <T extends Activity> T open(Class<T> type, String fm) throws Exception {
        return started(type, fm).get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The screens drop a tap that comes within 1 s of the one before. */
    private static void tapLater() throws InterruptedException {
        // A real sleep on the wall clock rather than Robolectric's scheduler, so the screens' time
        // check sees a full second since the previous tap.
        Thread.sleep(1000);
    }

    private static void captcha(Activity a) {
        // Copies the current code held by the GraphValidateCode singleton, so the captcha check
        // passes without reading the image.
        type(a, R.id.et_graph_vaildate_code, GraphValidateCode.getInstance().getCode());
    }

    /** Waits for the SMS code the stand-in sent to phone for the business type. */
    private String sms(String phone, String type) throws Exception {
        // Key format as stored by the server state, for example
        // 13800000002/sendMsgBusinessType.singin for SMS login.
        String key = phone + "/sendMsgBusinessType." + type;
        waitFor(() -> server.state().smsCodes().containsKey(key));
        return server.state().smsCodes().get(key);
    }

    private LoginManager loginScreen() throws Exception {
        MyARouter.ARouterCallFM(MGR, "/app_login/LoginUserFM");
        return open(LoginManager.class, "/app_login/LoginUserFM");
    }

    private LoginManager login(String name, String pass) throws Exception {
        LoginManager a = loginScreen();
        type(a, R.id.et_user_name, name);
        type(a, R.id.et_user_pass, pass);
        click(a, R.id.btn_user_login);
        return a;
    }

    private void loginFails(String name, String pass, String msg) throws Exception {
        login(name, pass);
        // Failure is detected by the latest toast text, and the login state must still be false
        // afterwards.
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.getInstance().isLogin());
    }

    private static String md5(String pass) {
        // Lowercase hex MD5 of the plain password, the form the User singleton and the server's
        // password column are compared against below.
        return EncryptUtils.encryptMD5ToString(pass).toLowerCase();
    }

    @Test
    public void passwordLogin() throws Exception {
        // A wrong password first, on a fresh login screen, shows that a failed attempt leaves no
        // session before the correct password is tried.
        loginFails("13800000001", "654321", "密码错误");

        LoginManager a = login("13800000001", "123456");
        waitFor(() -> User.getInstance().isLogin());
        assertEquals("13800000001", User.getInstance().getName());
        assertEquals("张三", User.getInstance().getNickName());
        assertEquals(md5("123456"), User.getInstance().getPass());
        // A successful login finishes the login screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void smsLogin() throws Exception {
        click(loginScreen(), R.id.tv_sms_login);
        LoginManager a = open(LoginManager.class, "/app_login/LoginSMSFM");
        type(a, R.id.et_sms_phone, "13800000002");
        // A code that does not match the generated captcha. The screen rejects it with a toast
        // synchronously, so no wait is needed before the assertion.
        type(a, R.id.et_graph_vaildate_code, "0000");
        click(a, R.id.btn_sms_getsms);
        assertEquals("请输入正确的图形验证码", ShadowToast.getTextOfLatestToast());
        // no countdown: the request was never sent
        assertEquals(a.getString(R.string.login_get_sms), ((TextView) a.findViewById(R.id.btn_sms_getsms)).getText());

        // Now the real captcha, so the SMS request goes out and the code appears in the server
        // state under the singin type.
        captcha(a);
        click(a, R.id.btn_sms_getsms);
        type(a, R.id.et_sms_code, sms("13800000002", "singin"));
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.btn_sms_login);
        waitFor(() -> User.getInstance().isLogin());
        assertEquals("李四", User.getInstance().getNickName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerThenSetUserName() throws Exception {
        click(loginScreen(), R.id.tv_register);
        ActivityController<LoginManager> screen = started(LoginManager.class, "/app_login/RegisterFM");
        LoginManager a = screen.get();
        type(a, R.id.et_rigister_username, "13900000009");
        type(a, R.id.et_rigister_password, "Abc12345");
        captcha(a);
        click(a, R.id.btn_getsms);
        type(a, R.id.et_rigister_sms, sms("13900000009", "register"));
        // a union picked in /app_my/UnionFM, then back on this screen
        SPUtils.getInstance().put(Constants_Setting.union_id, "1");
        SPUtils.getInstance().put(Constants_Setting.union_name, "示例联盟");
        screen.pause().resume();
        assertEquals("示例联盟", ((TextView) a.findViewById(R.id.tv_union)).getText().toString());
        click(a, R.id.tv_student_type);
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_pop_items);
        // The last popup entry is the student type that is saved as studentType.other, checked on
        // the server record below.
        items.getChildAt(items.getChildCount() - 1).performClick();
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // The previous tap on this screen came less than a second ago, so without this wait the
        // register tap would be dropped.
        tapLater();
        click(a, R.id.btn_register);

        LoginManager name = open(LoginManager.class, "/app_login/AddUserNameFM");
        assertTrue(a.isFinishing());
        // The newest registered user is the last entry of the server's users list.
        Map<String, String> user = server.state().users().get(server.state().users().size() - 1);
        assertEquals("13900000009", user.get("mobilephone"));
        assertEquals("studentType.other", user.get("student_type"));
        type(name, R.id.et_add_username, "newuser01");
        click(name, R.id.btn_add_username);
        waitFor(name::isFinishing);

        // Logging in with the chosen user name shows that AddUserNameFM saved it for the same uid.
        login("newuser01", "Abc12345");
        waitFor(() -> User.getInstance().isLogin());
        assertEquals(user.get("uid"), User.getInstance().getUid());
    }

    @Test
    public void registeredPhoneGetsNoRegisterCode() throws Exception {
        click(loginScreen(), R.id.tv_register);
        LoginManager a = open(LoginManager.class, "/app_login/RegisterFM");
        type(a, R.id.et_rigister_username, "13800000001");
        type(a, R.id.et_rigister_password, "Abc12345");
        captcha(a);
        // Requests a register code for a phone that already has an account.
        click(a, R.id.btn_getsms);
        // the countdown stops so the user can correct the number
        waitFor(() -> "重新获取".equals(((TextView) a.findViewById(R.id.btn_getsms)).getText().toString()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // No code was issued for any phone at all.
        assertTrue(server.state().smsCodes().isEmpty());
    }

    @Test
    public void forgotPassword() throws Exception {
        click(loginScreen(), R.id.tv_forget);
        // Three-step recovery: verify by SMS, enter the new password twice, then reach a done
        // screen.
        LoginManager step1 = open(LoginManager.class, "/app_login/Forget1FM");
        type(step1, R.id.et_forget1_username, "13800000001");
        captcha(step1);
        click(step1, R.id.btn_getsms);
        type(step1, R.id.et_forget1_code, sms("13800000001", "recoverPassword"));
        tapLater();
        click(step1, R.id.btn_next);
        LoginManager step2 = open(LoginManager.class, "/app_login/Forget2FM");
        type(step2, R.id.et_forget2_pass1, "NewPass123");
        type(step2, R.id.et_forget2_pass2, "NewPass123");
        click(step2, R.id.btn_forget2_next);
        LoginManager done = open(LoginManager.class, "/app_login/Forget3FM");
        // Back on the done screen closes the whole flow
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // All three step screens must close, not just the last one.
        waitFor(() -> step1.isFinishing() && step2.isFinishing() && done.isFinishing());

        // The old password now fails and the new one works.
        loginFails("13800000001", "123456", "密码错误");
        login("13800000001", "NewPass123");
        waitFor(() -> User.getInstance().isLogin());
    }

    @Test
    public void changePassword() throws Exception {
        login("13800000001", "123456");
        waitFor(() -> User.getInstance().isLogin());
        MyARouter.ARouterCallFM(MGR, "/app_login/EditPasswordFM");
        LoginManager a = open(LoginManager.class, "/app_login/EditPasswordFM");
        type(a, R.id.edit_pass_Original, "123456");
        type(a, R.id.edit_pass_new1, "Changed123");
        type(a, R.id.edit_pass_new2, "Changed123");
        click(a, R.id.edit_pass_button);
        // The screen finishes once the server accepts the change.
        waitFor(a::isFinishing);
        // Account 101 is the one signed in as 13800000001, and the server keeps the lowercase MD5
        // of the new password.
        assertEquals(md5("Changed123"), server.state().user("101").get("password"));
    }

    @Test
    public void changeBoundPhone() throws Exception {
        login("13800000001", "123456");
        waitFor(() -> User.getInstance().isLogin());
        // from the settings screen
        CommAct a = Robolectric.buildActivity(CommAct.class, new Intent(RuntimeEnvironment.getApplication(), CommAct.class)
                .putExtra(Constants.key1, "/app_login/BindPhonForgetFM")).setup().get();
        // CommAct hosts the rebinding fragment directly from an explicit intent, so there is no
        // ARouter launch to consume.
        type(a, R.id.et_forget1_username, "13700000007");
        captcha(a);
        click(a, R.id.btn_getsms);
        type(a, R.id.et_forget1_code, sms("13700000007", "changePhonenumber"));
        tapLater();
        click(a, R.id.btn_next);
        waitFor(a::isFinishing);
        // The new number is written both to the local user preferences and to account 101 on the
        // server.
        assertEquals("13700000007", SPUtils.getInstance().getString(Constants_User.mobilephone));
        assertEquals("13700000007", server.state().user("101").get("mobilephone"));
    }

    @Test
    public void deleteAccount() throws Exception {
        login("13800000002", "abc123");
        waitFor(() -> User.getInstance().isLogin());
        // the settings screen it is opened from
        MineSettingFM.mAct = Robolectric.setupActivity(AppCompatActivity.class);
        MyARouter.ARouterCallFM(MGR, "/app_login/ForgetDeleteFM");
        LoginManager a = open(LoginManager.class, "/app_login/ForgetDeleteFM");
        // The phone field comes prefilled with the logged-in account's number.
        assertEquals("13800000002", ((TextView) a.findViewById(R.id.et_forget1_username)).getText().toString());
        captcha(a);
        click(a, R.id.btn_getsms);
        type(a, R.id.et_forget1_code, sms("13800000002", "delUser"));
        tapLater();
        click(a, R.id.btn_next);
        // Confirms the deletion dialog that appears after the code is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        waitFor(a::isFinishing);
        assertFalse(User.getInstance().isLogin());
        // Account 102, signed in as 13800000002, is gone from the server, and a new login reports
        // a missing account.
        assertNull(server.state().user("102"));
        loginFails("13800000002", "abc123", "账号不存在");
    }

    @Test
    public void pcLogin() throws Exception {
        login("13800000001", "123456");
        waitFor(() -> User.getInstance().isLogin());
        // what the scanner does with a PC login QR
        MyARouter.ARouterCallFM(Robolectric.setupActivity(Activity.class), MGR, "/app_login/LoginPCFM", "pc-token-1");
        LoginManager a = open(LoginManager.class, "/app_login/LoginPCFM");
        click(a, R.id.btn_loginqr_sign);
        waitFor(a::isFinishing);
        // The server records token pc-token-1 as confirmed by uid 101.
        assertEquals("101", server.state().pcLogins().get("pc-token-1"));
    }

    @Test
    public void registerFromClassQr() throws Exception {
        // Class QR payload: a JSON object whose data carries school, department, major and class
        // ids.
        String json = "{\"data\":{\"school_id\":\"1001\",\"department_id\":\"11\",\"major_id\":\"111\",\"class_id\":\"1111\"}}";
        Bundle scan = new Bundle();
        // The scan text is the joinClass tag, a comma, then the payload as Base64 of its UTF-8
        // bytes.
        scan.putString(Constants.bundle0, "joinClass," + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        MyARouter.StartARouter("/app_login/ScanRegisterAct", scan, RuntimeEnvironment.getApplication());
        // ScanRegisterAct is started without a fragment route, so the Constants.key1 extra must be
        // absent.
        ScanRegisterAct a = open(ScanRegisterAct.class, null);
        type(a, R.id.scan_reginster_phone, "13600000006");
        // This form has no captcha step; the code request goes straight to the server under the
        // register type.
        click(a, R.id.scan_register_get_coed_button);
        type(a, R.id.scan_reginster_sm_code, sms("13600000006", "register"));
        type(a, R.id.scan_reginster_passwrod, "Abc12345");
        type(a, R.id.scan_register_username, "scanuser01");
        type(a, R.id.scan_register_name, "王五");
        type(a, R.id.scan_register_student_id, "2023001");
        click(a, R.id.scan_register_button);

        // After registering, the app opens password login with the new phone filled in and closes
        // the scan form.
        LoginManager login = open(LoginManager.class, "/app_login/LoginUserFM");
        assertTrue(a.isFinishing());
        assertEquals("13600000006", ((TextView) login.findViewById(R.id.et_user_name)).getText().toString());
        Map<String, String> user = server.state().users().get(server.state().users().size() - 1);
        assertEquals("scanuser01", user.get("username"));
        // The class id from the decoded payload and the entered name are stored on the new user.
        assertEquals("1111", user.get("class_id"));
        assertEquals("王五", user.get("pet_name"));
    }

    @Test
    public void classQrWithoutCommaStillOpensTheForm() throws Exception {
        Bundle scan = new Bundle();
        // Only the tag, with no comma and no payload.
        scan.putString(Constants.bundle0, "joinClass");
        MyARouter.StartARouter("/app_login/ScanRegisterAct", scan, RuntimeEnvironment.getApplication());
        ScanRegisterAct a = open(ScanRegisterAct.class, null);
        // The form stays open instead of closing on the malformed scan text.
        assertFalse(a.isFinishing());
    }
}
