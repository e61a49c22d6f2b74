/*
 * Scan-to-register screen: it reads a scanned payload from the launching intent, decrypts it to
 * get school, department, major and class ids, and then collects phone, SMS code, username,
 * password, name and student number from the form. Two buttons drive it through onClick: one
 * validates the phone and asks LoginPresenter for a registration SMS while a 60-second countdown
 * runs, and the other validates every field in order and submits them all with the scanned ids via
 * presenter.ScanRegister. Results come back through showDate, and an RxBus event can cut the
 * countdown short.
 */
package app_login.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.base.BaseUtils;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.wzk.R;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/app_login/ScanRegisterAct")
public class ScanRegisterAct extends BaseActivity implements
        ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Static reference set in initBar and cleared in onDestroy only when it still points at this
     * instance, so a newer instance's reference is not wiped by an older one being destroyed.
     */
    public static AppCompatActivity mAct;
    Toolbar toolbar;
    LoginPresenter presenter;

    private String phone;
    private String phone_code;
    private String username;
    private String passwrod;
    private String name;
    private String studnet_id;
    /**
     * Filled by showDate from the presenter's reply; starts as an empty string rather than null.
     */
    private String verify_code = "";

    private String scanMsg;
    private LinearLayout coures_sacn_layout;
    private TextView scan_register_school;
    private TextView scan_register_department;
    private TextView scan_register_major;
    private TextView scan_register_coure;
    private TextView scan_register_button;
    private Button scan_register_get_coed_button;
    private EditText scan_reginster_phone;
    private EditText scan_reginster_sm_code;
    private EditText scan_reginster_passwrod;
    private ToggleButton togglePwd;
    private EditText scan_register_username;
    private EditText scan_register_name;
    private EditText scan_register_student_id;
    /**
     * The four ids stay null unless String2Json parses the scanned payload, and they are passed to
     * ScanRegister as they are.
     */
    String school_id;
    String department_id;
    String major_id;
    String class_id;
    /**
     * Holds the countdown started by the SMS button; cancelled by the Register_Repeat event and in
     * onDestroy.
     */
    CountDownTimer mTimer;
    private String join;
    CommDialog dialog;
    AppCompatCheckBox etTel;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_zxing_register_layout;
    }

    @Override
    protected void presenterInit() {
        // Must run before findView, which hands the status view to this presenter.
        presenter = new LoginPresenter(this, this);
        presenter.init();
    }

    @SuppressLint("WrongViewCast")
    private void findView() {
        coures_sacn_layout = (LinearLayout) findViewById(R.id.coures_sacn_layout);
        scan_register_school = (TextView) findViewById(R.id.scan_register_school);
        scan_register_department = (TextView) findViewById(R.id.scan_register_department);
        scan_register_major = (TextView) findViewById(R.id.scan_register_major);
        scan_register_coure = (TextView) findViewById(R.id.scan_register_coure);
        scan_reginster_phone = (EditText) findViewById(R.id.scan_reginster_phone);
        scan_reginster_sm_code = (EditText) findViewById(R.id.scan_reginster_sm_code);
        scan_reginster_passwrod = (EditText) findViewById(R.id.scan_reginster_passwrod);
        scan_register_username = (EditText) findViewById(R.id.scan_register_username);
        scan_register_name = (EditText) findViewById(R.id.scan_register_name);
        scan_register_student_id = (EditText) findViewById(R.id.scan_register_student_id);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_login);
        // Lets the presenter switch the loading state of the same view that onClick shows loading
        // on.
        presenter.setMultipleStatusView(multipleStatusView);
        scan_register_get_coed_button = (Button) findViewById(R.id.scan_register_get_coed_button);
        scan_register_get_coed_button.setOnClickListener(this);
        scan_register_button = (TextView) findViewById(R.id.scan_register_button);
        scan_register_button.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initBar();
        // initBar runs first because it assigns mAct, which the following lines dereference to
        // read the intent.
        findView();
        scanMsg = mAct.getIntent().getStringExtra(Constants.bundle0);
        join = mAct.getIntent().getStringExtra("join");
        // Parses the payload before the form is used, so the ids are set (or left null) by the
        // time registration is submitted.
        String2Json(scanMsg);
        LogUtils.i("传过来的数据:" + scanMsg);
        togglePwd = (ToggleButton) findViewById(R.id.togglePwd);
        etTel = (AppCompatCheckBox) findViewById(com.taobao.sophix.R.id.checkbox);
        //start 服务协议//隐私协议
        String agreement = mAct.getString(R.string.agreement);
        SpannableString spannableString = new SpannableString(agreement);
        //设置文字的前景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00d2ff"));
        // Colours characters 3 to 16 of the agreement string; the indexes are fixed, so changing
        // the string resource can shift or break the highlighted range.
        spannableString.setSpan(foregroundColorSpan, 3, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        etTel.setText(spannableString);
        // Pre-checked, so the agreement check in onClick passes unless the user unticks it.
        etTel.setChecked(true);
        //end 服务协议//隐私协议
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    //事件处理
                    scan_register_get_coed_button.setText("重新获取");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    scan_reginster_passwrod.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    scan_reginster_passwrod.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }

        });
    }

    /**
     * Snapshots every input into fields on each click, so both the SMS and the register branches
     * validate the values as they are at the moment of the click.
     */
    private void getTexts() {
        phone = scan_reginster_phone.getText().toString();
        phone_code = scan_reginster_sm_code.getText().toString();
        username = scan_register_username.getText().toString();
        passwrod = scan_reginster_passwrod.getText().toString();
        name = scan_register_name.getText().toString();
        studnet_id = scan_register_student_id.getText().toString();
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar() {
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.scan_login_register));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }

        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // type[0] is read before any check, so an empty type array throws here.
        LogUtils.i("register showListView   type[0] =" + type[0]);
        // Re-enables the register button that onClick disabled before submitting, whatever the
        // reply type.
        scan_register_button.setClickable(true);
        if ("404".equals(type[0])) {
            ShowDialog(object.toString(), 0);
        } else if (type[0].equals(LoginPresenter.back1 + "")) {
            // For the back1 reply the first list element is kept as the verification code; the
            // object must be a non-empty List here.
            verify_code = ((List) object).get(0).toString();
        }
    }

    private void ShowDialog(String msg, int flag) {
        dialog = null;
        if (dialog == null) dialog = new CommDialog(mAct);
        dialog.putInfo(msg)
                .show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reads the inputs before branching, so even the SMS button refreshes all fields.
        getTexts();
        KeyboardUtils.hideSoftInput(mAct);
        if (id == R.id.scan_register_get_coed_button) {
            String temp = scan_register_get_coed_button.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(mAct, "手机号不能为空!", Toast.LENGTH_SHORT).show();
            } else if (!(11 == phone.toString().trim().length() && phone.toString().startsWith("1"))) {
                Toast.makeText(mAct, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtils.isNetworkConnected(mAct)) {
                Toast.makeText(mAct, "没有网络连接,请检查网络设置!", Toast.LENGTH_SHORT).show();
            } else {
                // A request is sent only when the button text is non-empty and lacks "倒计时", so a
                // button whose text contains it blocks a repeat SMS request.
                if (!TextUtils.isEmpty(temp) && !temp.contains("倒计时")) {
                    // 60000 ms total with a 1000 ms step gives sixty one-second ticks; the timer
                    // is given the button it belongs to.
                    mTimer = new MyCountDownTimer(60000, 1000, scan_register_get_coed_button);
                    mTimer.start();
                    presenter.getSMS(phone, LoginPresenter.GETSMSBY_REGISTER);
                }
            }
        } else if (id == R.id.scan_register_button) {
            if (onMoreClick(scan_register_button)) return;
            // Checks run in order and only the first failing one shows its toast, so each tap
            // reports one problem at a time.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(mAct, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (!(11 == phone.toString().trim().length() && phone.toString().startsWith("1"))) {
                Toast.makeText(mAct, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phone_code)) {
                Toast.makeText(mAct, "请填写验证码!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(username)) {
                Toast.makeText(mAct, "请填用户名!", Toast.LENGTH_SHORT).show();
            } else if (username.length() < 7) {
                Toast.makeText(mAct, "请输入正确格式的用户名!", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isLetterDigit(username)) {
                Toast.makeText(mAct, "请输入正确格式的用户名!", Toast.LENGTH_SHORT).show();
            } else if (passwrod.length() < 8 || passwrod.length() > 20) {
                Toast.makeText(mAct, "请填写8-20位密码!", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isSLetterDigit(passwrod)) {
                Toast.makeText(mAct, "请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(name)) {
                Toast.makeText(mAct, "请填姓名!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(studnet_id)) {
                Toast.makeText(mAct, "请输入学号!", Toast.LENGTH_SHORT).show();
            } else if (!etTel.isChecked()) {
                Toast.makeText(mAct, "同意服务协议才可注册!", Toast.LENGTH_SHORT).show();
            } else {
                if (multipleStatusView != null) multipleStatusView.showLoading();
                // Disabled until showDate runs, which blocks duplicate submissions while the
                // request is pending.
                scan_register_button.setClickable(false);
                presenter.ScanRegister(
                        school_id, department_id, major_id, class_id,
                        phone, username, passwrod, name, studnet_id,
                        phone_code);
            }
        }
    }

    private boolean isDeviceJurisDiction() {
        return false;
    }

    private void OpenDevice() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timestamps kept in inherited fields, one on each resume and one on each stop.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
        KeyboardUtils.hideSoftInput(mAct);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from writing to the button after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mAct == this) {
            mAct = null;
        }
    }

    private void MonitoringLog() {
        String uid = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        String project_id = SPUtils.getInstance().getString(Constants_User.my_project_id);
    }

    /**
     * Expects at least one comma. The second comma-separated field is decrypted with
     * BaseUtils.setDecrypt and parsed as JSON holding a "data" object. split[1] is read inside
     * the try, so input without a comma is ignored.
     */
    private void String2Json(String scanData) {
        if (!TextUtils.isEmpty(scanData)) {//存在数据
            String[] split = scanData.split(",");
            JSONObject data;
            try {
                String jsons = BaseUtils.setDecrypt(split[1]);
                data = new JSONObject(jsons).getJSONObject("data");
                // Keys are read one by one, so if a later key is missing the earlier ids keep
                // their new values and the rest stay null; e.g. no "major_id" leaves school_id and
                // department_id set but major_id and class_id null.
                school_id = data.getString("school_id");

                department_id = data.getString("department_id");

                major_id = data.getString("major_id");

                class_id = data.getString("class_id");

            } catch (Exception e) {
                // Any failure, including decryption or a missing "data" object, is only printed;
                // the screen still opens with the ids unset.
                e.printStackTrace();
            }
        }
    }
}
