/*
 * Drives login by phone number and SMS code, gated by a locally drawn picture code and an
 * agreement checkbox. initView wires the links and buttons to onClick, draws the first picture
 * code, registers an RxBus listener and reports a page-view log. Requesting an SMS checks the
 * phone, the picture code and the network, then starts a 60-second countdown on the button and
 * asks the presenter to send the code. Logging in re-checks the same inputs plus the agreement and
 * the SMS code, then passes a device id cached in SharedPreferences to presenter.smslogin.
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.jpush.JPushUtil;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.wzk.R;

@Route(path = "/app_login/LoginSMSFM")
public class LoginSMSFM extends BaseFragment implements ICommIView, View.OnClickListener {

    Button btn_getsms;
    private EditText et_sms_phone, et_sms_code;
    private LoginPresenter presenter;
    /**
     * Static, so it outlives this instance. onDestroy nulls it only while it still refers to this
     * fragment's activity, which leaves one set by a later instance in place.
     */
    public static AppCompatActivity mAct;
    private ImageView back_iv;
    private TextView regist_xy_tv, tv_title, login_major_name;
    AppCompatCheckBox etTel;
    /**
     * Kept so that both the Register_Repeat listener and onDestroyView can cancel a running
     * countdown.
     */
    CountDownTimer mTimer;
    private LinearLayout login_brack;
    private Toolbar toolbar;
    private GraphValidateCode codeUtils;
    Bitmap bitmap;
    /**
     * Refreshed from the picture-code field on every click in onClick. callLogin uses this stored
     * value rather than reading the field again.
     */
    private String codeStr;
    private ImageView graphVaildateImg;
    private EditText et_graph_vaildate_code;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_smslogin;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {

        // Must precede every use of mAct below, such as the SpanText call and the click handlers,
        // since initBar is what assigns it.
        initBar();

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        view.findViewById(R.id.tv_userlogin).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        view.findViewById(R.id.tv_forget).setOnClickListener(this);
        view.findViewById(R.id.btn_sms_login).setOnClickListener(this);
        btn_getsms = view.findViewById(R.id.btn_sms_getsms);
        btn_getsms.setOnClickListener(this);
        et_sms_phone = view.findViewById(R.id.et_sms_phone);
        et_sms_code = view.findViewById(R.id.et_sms_code);
        regist_xy_tv = view.findViewById(R.id.regist_xy_tv);
        etTel = (AppCompatCheckBox) view.findViewById(com.taobao.sophix.R.id.checkbox);
        // Starts unchecked, so callLogin refuses to log in until the user ticks the agreement box.
        etTel.setChecked(false);
        SpanAgressUtls.getInstance().SpanText(regist_xy_tv, mAct);
        login_major_name = view.findViewById(R.id.login_major_name);

        // On a Register_Repeat event the button text is reset and the timer cancelled. The next
        // tap on the button can then pass the countdown check in onClick and request a new SMS.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    btn_getsms.setText("获取验证码");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });

        //初始化图形验证码图片
        graphVaildateImageInit();
        LoginSMSFMLogInfo();

        //机构名称
        String majorName = SPUtils.getInstance().getString("seachhome_schoolname");
        login_major_name.setText(majorName);

        login_major_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mAct);
                MyARouter.callUI("/app_my/SearchHomeListAct", mAct);
            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        tv_title = view.findViewById(R.id.tv_title);
        back_iv = view.findViewById(R.id.back_iv);

        tv_title.setText(getString(R.string.login_sms));
        login_brack = view.findViewById(R.id.login_brack);
        login_brack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    private void graphVaildateImageInit() {
        et_graph_vaildate_code = view.findViewById(R.id.et_graph_vaildate_code);

        //初始化验证码图片
        graphVaildateImg = (ImageView) view.findViewById(R.id.img_graph_validate_coed);
        //获取当前验证码实例
        codeUtils = GraphValidateCode.getInstance();
        //获取验证码图片
        bitmap = codeUtils.createBitmap();
        graphVaildateImg.setImageBitmap(bitmap);

        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = codeUtils.createBitmap();
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Expects at least one type argument. Only the "404" type is handled, by showing the
        // object's text as a toast; every other reply is ignored here.
        if ("404".equals(type[0])) {
            Toast.makeText(mAct, "" + object.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(mAct);
        String tel = et_sms_phone.getText().toString().trim();
        // Read before branching so that callLogin, which is reached from this method, sees the
        // current picture code.
        codeStr = et_graph_vaildate_code.getText().toString().trim();

        int id = v.getId();
        if (id == R.id.btn_sms_getsms) {
            // Checks run in order: phone, picture code, picture match, then network, and only the
            // first failure is reported. The match ignores case, so typing "ab3d" passes against
            // "AB3D".
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(mAct, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
            } else {
                String code = codeUtils.getCode();
                if (!codeStr.equalsIgnoreCase(code)) {
                    Toast.makeText(mAct, "请输入正确的图形验证码", Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtils.isNetworkConnected(mAct)) {
                    Toast.makeText(mAct, "没有网络连接,请检查网络设置！", Toast.LENGTH_SHORT).show();
                } else {

                    // 倒计时
                    String temp = btn_getsms.getText().toString();
                    // Skips both the timer and the SMS request when the button text is empty or
                    // contains the countdown marker. This is how a running countdown of 60000 ms
                    // with 1000 ms ticks blocks repeat requests.
                    if (!TextUtils.isEmpty(temp) && !temp.contains("倒计时")) {
                        mTimer = new MyCountDownTimer(60000, 1000, btn_getsms);
                        mTimer.start();
                        presenter.getSMS(tel, LoginPresenter.GETSMSBY_SINGIN);
                    }
                }
            }
        } else if (id == R.id.btn_sms_login) {
            if (!onMoreClick(null)) {
                callLogin(tel);
            }
        } else if (id == R.id.tv_userlogin) {
            finish();
        } else if (id == R.id.tv_register) {
            if (!onMoreClick(null)) {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/RegisterFM");
            }
        } else if (id == R.id.tv_forget) {
            if (!onMoreClick(null)) {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/Forget1FM");
            }
        }
    }

    /**
     * 跳转页面
     *
     * @param activity 路由路径
     */
    private void callUI(String activity) {
        ARouter.getInstance().build(activity).navigation();
    }

    private void callLogin(String tel) {
        // Checks run in order: agreement box, phone, picture code, picture match, then SMS code.
        // The picture code compared here is the one captured in onClick.
        if (!etTel.isChecked()) {
            Toast.makeText(mAct, "请阅读并同意，用户协议和隐私条款！", Toast.LENGTH_SHORT).show();
        } else {
            String code = et_sms_code.getText().toString().trim();

            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(mAct, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
            } else {
                String graphVaildatecode = codeUtils.getCode();

                if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                    Toast.makeText(mAct, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mAct, "请输入验证码!", Toast.LENGTH_SHORT).show();

                } else {

                    // The status view may be absent from the layout, so loading is shown only when
                    // it was found.
                    if (multipleStatusView != null) {
                        multipleStatusView.showLoading();
                    }
                    //设备ID，未缓存时从JPush获取并保存
                    String machineId = SPUtils.getInstance().getString(Constants.device_id);
                    // On the first login the id is fetched from JPush and cached. Later logins
                    // reuse the cached value, so the same id is sent until the preference is
                    // cleared.
                    if (TextUtils.isEmpty(machineId)) {
                        machineId = JPushUtil.getDeviceId(mAct);
                        SPUtils.getInstance().put(Constants.device_id, machineId);
                    }
                    presenter.smslogin(tel, code, machineId);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the school name so that a selection made on another screen is shown on return.
        String majorName = SPUtils.getInstance().getString("seachhome_schoolname");
        login_major_name.setText(majorName);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown, which was given btn_getsms, once the view it belongs to is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    // 上报验证码登录页的操作日志
    private void LoginSMSFMLogInfo() {
        // Same report shape as the other login screens, using this page's operation code. Only the
        // project id and the user's old id are filled in from stored state.
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "11000020";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

}
