/*
 * First step of recovering a password by phone. The user enters a phone number, a picture captcha
 * drawn locally by GraphValidateCode, and an SMS code. The get-SMS button checks the number and
 * the captcha, starts a 60-second countdown on itself and asks the presenter for a recovery SMS.
 * The next button repeats those checks, requires the SMS code and calls presenter.inspectUser.
 * RxBus events either close the activity or reset the countdown, and showDate re-enables the next
 * button and shows "404" messages.
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.wzk.R;

/**
 * 手机获取验证码
 */
@Route(path = "/app_login/Forget1FM")
public class Forget1FM extends BaseFragment implements ICommIView, View.OnClickListener {

    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private LoginPresenter presenter;
    private EditText et_forget1_username;
    private EditText et_forget1_code;
    private Button btn_next;
    private String tel, code;
    Button btn_getsms;
    /**
     * Countdown that drives btn_getsms. A Register_Repeat event cancels it, and onDestroyView
     * cancels and releases it.
     */
    CountDownTimer mTimer;
    private GraphValidateCode codeUtils;
    private EditText et_graph_vaildate_code;
    private ImageView graphVaildateImg;
    /**
     * Trimmed captcha text typed by the user, reread on every click.
     */
    private String codeStr;
    Bitmap bitmap;
    private String user_id;


    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_forget1;
    }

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



        // Events are matched by name. Constants_Rxbus.forget closes the host activity.
        // Register_Repeat restores the button label and cancels the timer, which also lifts the
        // countdown guard in onClick because the label no longer holds the countdown word.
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

        graphVaildateImageInit();

    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.s_login_forget));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /**
     * onClick compares the typed captcha with codeUtils.getCode() at click time, so tapping the
     * image and drawing a new bitmap also matters for what is checked.
     */
    private void graphVaildateImageInit() {
        et_graph_vaildate_code = (EditText) view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = (ImageView) view.findViewById(R.id.img_graph_validate_coed);
        //获取验证码实例
        codeUtils = GraphValidateCode.getInstance();
        //设置验证码
        bitmap = codeUtils.createBitmap(Color.GRAY);
        //将验证码填充到图片框
        graphVaildateImg.setImageBitmap(bitmap);
        //设置监听,点击更换图片内容
        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            /**
             * 调用点击更换方法
             * @param v
             */
            @Override
            public void onClick(View v) {
                //刷新生成验证码
                bitmap = codeUtils.createBitmap(Color.GRAY);
                //将验证码设置进图片框
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Any result makes the next button clickable again. Only a "404" type also shows the
        // object's text as a toast, and type must hold at least one entry.
        btn_next.setClickable(true);
        if ("404".equals(type[0])) {
            Toast.makeText(mAct, object.toString() + "", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // All three inputs are read before branching, so both buttons work on the values current
        // at the moment of the click.
        KeyboardUtils.hideSoftInput(mAct);
        tel = et_forget1_username.getText().toString();
        code = et_forget1_code.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mAct);
        if (i == R.id.btn_getsms) {
            // The click is dropped whenever onMoreClick reports true for this button.
            if (onMoreClick(btn_getsms)) {
                return;
            }
            String temp = btn_getsms.getText().toString();
            // While a countdown runs, the label contains the countdown word and a resend is
            // refused; an empty label is refused too.
            if (TextUtils.isEmpty(temp) || temp.contains("倒计时")) {
                return;
            }

            // Phone rule: 11 characters after trimming and a leading 1 on the raw text.
            // "13812345678" passes, while " 13812345678" trims to 11 characters but fails the
            // prefix test.
            if (11 == tel.toString().trim().length() && tel.toString().startsWith("1")) {
                if (TextUtils.isEmpty(codeStr)) {
                    Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                } else {
                    String code = codeUtils.getCode();
                    // The captcha comparison ignores case, so "aB3d" matches "AB3D".
                    if (!codeStr.equalsIgnoreCase(code)) {
                        Toast.makeText(mAct, "请输入正确的图形验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!NetworkUtils.isNetworkConnected(mAct)) {
                            Toast.makeText(mAct, "没有网络连接,请检查网络设置！", Toast.LENGTH_SHORT).show();
                        } else {
                            // The timer starts before the request, running 60000 ms in 1000 ms
                            // steps and bound to btn_getsms.
                            mTimer = new MyCountDownTimer(60000L, 1000L, btn_getsms);
                            mTimer.start();
                            presenter.getSMS(tel, LoginPresenter.GETSMSBY_RECPRVERPASSWORD);
                        }
                    }
                }
            } else {
                Toast.makeText(mAct, "请填写正确手机号", Toast.LENGTH_SHORT).show();
            }

        } else if (i == R.id.btn_next) {
            // Same phone and captcha checks as the SMS branch, then a non-empty SMS code is
            // required. onMoreClick is consulted only after every check passes, and the loading
            // view is shown before inspectUser.
            String graphVaildatecode = codeUtils.getCode();
            if (11 == tel.toString().trim().length() && tel.toString().startsWith("1")) {
                if (TextUtils.isEmpty(codeStr)) {
                    Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                } else if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                    Toast.makeText(mAct, "请输入正确的图形验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mAct, "请填写验证码!", Toast.LENGTH_SHORT).show();
                } else {
                    if (onMoreClick(btn_next))
                        return;
                    if (multipleStatusView != null) {
                        multipleStatusView.showLoading();
                    }
                    presenter.inspectUser(tel, code);
                }
            } else {
                Toast.makeText(mAct, "请填写正确手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        // The countdown is stopped and released before the view goes, so it no longer runs against
        // btn_getsms after that.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, and only while it still matches this fragment's
        // activity.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroy();
    }
}
