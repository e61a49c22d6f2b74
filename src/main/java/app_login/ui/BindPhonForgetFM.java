/*
 * Screen for changing the bound phone number, using a phone field, an SMS code and an on-screen
 * image captcha. The SMS button checks the phone format, the captcha and the network, then starts
 * a 60-second countdown and asks the presenter for an SMS. The next button repeats the phone and
 * captcha checks, requires the SMS code and calls presenter.buidPhon. Results come back through
 * showDate by status string, and through RxBus events that either close the activity or reset the
 * countdown. The static mAct is set in initBar and shared by every handler.
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.wzk.R;

@Route(path = "/app_login/BindPhonForgetFM")
public class BindPhonForgetFM extends BaseFragment implements ICommIView, View.OnClickListener {
    public static AppCompatActivity mAct;
    private LoginPresenter presenter;

    /**
     * Attaches an empty Bundle as arguments. CommAct creates this fragment this way rather than by
     * route.
     */
    public static BindPhonForgetFM newInstance() {

        Bundle args = new Bundle();

        BindPhonForgetFM fragment = new BindPhonForgetFM();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_forget1;
    }

    private EditText et_forget1_username;
    private EditText et_forget1_code;
    Button btn_getsms;
    private Toolbar toolbar;
    private Button btn_next;

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        initBar();
        multipleStatusView = view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        et_forget1_username = view.findViewById(R.id.et_forget1_username);
        et_forget1_code = view.findViewById(R.id.et_forget1_code);
        btn_getsms = view.findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);
        btn_next = view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_next.setText("确定");
        // The callback uses mAct and mTimer. mAct is already set because initBar runs first in
        // initView. A forget event closes the screen. A Register_Repeat event restores the button
        // label and cancels any running countdown, so the SMS button accepts taps again.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.forget)) {
                    mAct.finish();
                } else if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    btn_getsms.setText("获取验证码");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });
        // onClick reads et_graph_vaildate_code and codeUtils on every click without null checks,
        // so this setup must finish before any button can be pressed.
        graphVaildateImageInit();
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("修改绑定手机号");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    private String tel;
    private String code;
    private String user_id;

    @Override
    public void showDate(Object object, String... type) {
        // The button is made clickable again for every result. type must hold at least one
        // element, or type[0] throws. "404" toasts the returned object's text, "200" closes the
        // screen, and any other status only re-enables the button.
        btn_next.setClickable(true);
        if ("404".equals(type[0])) {
            Toast.makeText(mAct, object.toString() + "", Toast.LENGTH_SHORT).show();
        }
        if ("200".equals(type[0])) {
            mAct.finish();
        }
    }

    CountDownTimer mTimer;
    private String codeStr;

    private EditText et_graph_vaildate_code;
    private ImageView graphVaildateImg;
    private GraphValidateCode codeUtils;
    Bitmap bitmap;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        KeyboardUtils.hideSoftInput(mAct);
        // All three inputs are read before the id is checked, so both branches share the same
        // snapshot of tel, code and codeStr.
        tel = et_forget1_username.getText().toString();
        code = et_forget1_code.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mAct);
        if (id == R.id.btn_getsms) {
            // A true result from the inherited onMoreClick drops the click before any validation
            // runs.
            if (onMoreClick(btn_getsms)) {
                return;
            }
            String temp = btn_getsms.getText().toString();
            if (TextUtils.isEmpty(temp)) {
                return;
            }
            // A label containing 倒计时 is treated as a countdown still in progress, so repeated taps
            // are ignored until the label changes back.
            if (temp.contains("倒计时")) {
                return;
            }
            // The trimmed length must be 11, but startsWith checks the untrimmed text.
            // "13800138000" passes, while " 13800138000" fails because of the leading space, and a
            // 10-digit "1380013800" fails on length.
            if (!(11 == tel.toString().trim().length()
                    && tel.toString().startsWith("1"))) {
                Toast.makeText(mAct, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(mAct, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // This local variable shadows the field code, so within this branch code holds the
            // captcha answer, not the SMS code.
            String code = codeUtils.getCode();
            // Comparison ignores case, so typing "ab3d" matches a captcha of "AB3D".
            if (!codeStr.equalsIgnoreCase(code)) {
                Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            //如果没有网络连接
            if (!NetworkUtils.isNetworkConnected(mAct)) {
                Toast.makeText(mAct, "没有网络连接,请检查网络设置！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs for 60 000 ms with a tick every 1000 ms, 60 ticks in all, and drives
            // btn_getsms. It starts before the SMS request, and is cancelled by a Register_Repeat
            // event or by onDestroyView.
            mTimer = new MyCountDownTimer(1000 * 60, 1000,
                    btn_getsms);
            mTimer.start();
            presenter.getSMS(tel, LoginPresenter.GETSMSBY_CHANGEPHONENUMBER);
        } else if (id == R.id.btn_next) {
            // The captcha is checked again against the current image. Refreshing the image after
            // requesting an SMS therefore requires entering the new captcha before continuing.
            String graphVaildatecode = codeUtils.getCode();
            if (!(11 == tel.toString().trim().length()
                    && tel.toString().startsWith("1"))) {
                Toast.makeText(mAct, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            //这就是验证码的输入
            if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                return;
            } else if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                Toast.makeText(mAct, "请输入正确的图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(mAct, "请填写验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The debounce is consulted only after every field check passes, so an input error is
            // reported on each tap.
            if (onMoreClick(btn_next)) {
                return;
            }
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            // Sends the phone number and the SMS code. The outcome arrives in showDate or through
            // the RxBus callback set up in initView.
            presenter.buidPhon(tel, code);
        }
    }

    private void graphVaildateImageInit() {
        et_graph_vaildate_code = view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = view.findViewById(R.id.img_graph_validate_coed);
        codeUtils = GraphValidateCode.getInstance();
        // getInstance returns the shared generator. onClick compares input against
        // codeUtils.getCode() at click time, so the code checked is the generator's current one.
        bitmap = codeUtils.createBitmap(Color.GRAY);
        graphVaildateImg.setImageBitmap(bitmap);
        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image draws a new captcha, and any answer typed for the previous
                // image stops matching.
                bitmap = codeUtils
                        .createBitmap(Color.GRAY);
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime=System.currentTimeMillis();

    }

    @Override
    public void onStop() {
        super.onStop();
        endTime=System.currentTimeMillis();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view goes away, since the timer was built holding
        // btn_getsms.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as in the other screens: mAct is nulled only if no newer instance has
        // replaced it.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
