/*
 * Account deletion screen: it shows the logged-in user's phone number, requires a graphic captcha
 * before an SMS code can be requested, and once all inputs pass asks for confirmation before
 * calling presenter.DeleteUser with the phone and SMS code. Every click re-reads the inputs into
 * tel, code and codeStr, which both button branches and the dialog callback use. A 60-second
 * countdown drives the SMS button and is cancelled on a Register_Repeat event or when the view is
 * destroyed. A forget event finishes the host activity, as in the recovery steps.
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
import android.widget.TextView;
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
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.wzk.R;

/**
 * 账号注销
 */
@Route(path = "/app_login/ForgetDeleteFM")
public class ForgetDeleteFM extends BaseFragment implements ICommIView, View.OnClickListener {

    public static AppCompatActivity mAct;
    private LoginPresenter presenter;
    private Toolbar toolbar;
    /**
     * Snapshots from the most recent onClick: the shown phone text, the SMS code and the trimmed
     * captcha input.
     */
    private String tel, code, codeStr;
    private EditText et_forget1_code;
    private EditText et_graph_vaildate_code;
    TextView et_forget1_username;
    QuitCourseDialog dialog;
    Button btn_getsms;
    private Button btn_next;
    /**
     * Created on each SMS request that passes every check; cancelled and cleared in onDestroyView.
     */
    CountDownTimer mTimer;
    /**
     * 图形验证码
     */
    private GraphValidateCode codeUtils;
    private ImageView graphVaildateImg;
    Bitmap bitmap;
    private String user_id;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_deletc_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        initBar();
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);
        // Handed to the presenter; the confirm callback also calls showLoading on it.
        presenter.setMultipleStatusView(multipleStatusView);
        /*手机号码*/
        et_forget1_username = (TextView) view.findViewById(R.id.et_forget1_username);
        /*验证码*/
        et_forget1_code = (EditText) view.findViewById(R.id.et_forget1_code);
        /*获取验证码*/
        btn_getsms = (Button) view.findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);
        String phon = User.getInstance().getPhon();
        // The phone comes from the current User, not typed input, so the phone checks in onClick
        // test this stored value.
        et_forget1_username.setText(phon);
        /*** 下一步*/
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_next.setText("确定");

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.forget)) {
                    mAct.finish();
                } else if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    // Register_Repeat resets the label and stops the countdown, so the label no
                    // longer holds the countdown text and the SMS branch accepts taps again.
                    btn_getsms.setText("获取验证码");
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            }
        });
        //图形验证码
        graphVaildateImageInit();
    }

    /**
     * 标题栏
     */
    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("账号注销");
        mAct.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /**
     * 图形验证码初始化
     */
    private void graphVaildateImageInit() {

        //图形验证码
        et_graph_vaildate_code = (EditText) view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = (ImageView) view.findViewById(R.id.img_graph_validate_coed);
        codeUtils = GraphValidateCode.getInstance();
        // Each createBitmap call makes a new image; tapping regenerates it, and onClick compares
        // input against codeUtils.getCode() at click time.
        bitmap = codeUtils.createBitmap(Color.GRAY);
        graphVaildateImg.setImageBitmap(bitmap);
        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = codeUtils.createBitmap(Color.GRAY);
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Every presenter callback makes the next button clickable again; only type "404" shows
        // the message, and type must hold at least one element or type[0] throws.
        btn_next.setClickable(true);
        if ("404".equals(type[0])) {
            Toast.makeText(mAct, "" + object.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        KeyboardUtils.hideSoftInput(mAct);
        // All three inputs are read before the id check, so the dialog callback later sees the
        // values from the latest click.
        tel = et_forget1_username.getText().toString();
        code = et_forget1_code.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mAct);
        if (id == R.id.btn_getsms) {/*获取验证码*/
            if (!onMoreClick(btn_getsms)) {
                String temp = btn_getsms.getText().toString();
                // An empty label, or one containing the countdown text, is taken as a running
                // countdown and the tap is ignored.
                if (TextUtils.isEmpty(temp) || temp.contains("倒计时")) {
                    // do nothing
                } else if (11 != tel.toString().trim().length() || !tel.toString().startsWith("1")) {
                    Toast.makeText(mAct, "手机号码错误", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(codeStr)) {
                        Toast.makeText(mAct, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {

                        // This local hides the field code, so the SMS code read above stays intact
                        // for DeleteUser. The comparison ignores case: input "ab3d" matches a
                        // generated "AB3D".
                        String code = codeUtils.getCode();
                        if (!codeStr.equalsIgnoreCase(code)) {
                            Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!NetworkUtils.isNetworkConnected(mAct)) {
                                Toast.makeText(mAct, "没有网络连接,请检查网络设置！", Toast.LENGTH_SHORT).show();
                            } else {
                                // 60000 ms with 1000 ms ticks gives about 60 updates of
                                // btn_getsms; the timer starts before the request is sent.
                                mTimer = new MyCountDownTimer(60000, 1000, btn_getsms);
                                mTimer.start();
                                presenter.getSMS(tel, LoginPresenter.GETSMSBY_CHANGEPHONENDELETE);
                            }
                        }
                    }
                }
            }
        } else if (id == R.id.btn_next) {/*下一步*/
            // The next branch repeats the phone and captcha checks against the current code, then
            // requires a non-empty SMS code before the confirmation dialog.
            String graphVaildatecode = codeUtils.getCode();
            if (11 != tel.toString().trim().length() || !tel.toString().trim().startsWith("1")) {
                Toast.makeText(mAct, "请填写正确手机号", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(codeStr)) {
                    Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                } else if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                    Toast.makeText(mAct, "请输入正确的图形验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mAct, "请填写验证码!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!onMoreClick(btn_next)) {
                        ShowDialog("注销账号后，您的学习记录就会清空，账号将无法登录。您确认注销账号吗?",0);
                    }
                }
            }
        }
    }

    /**
     * The dialog is built once and reused; its callOnclick shows loading and sends the tel and
     * code stored by the latest click.
     */
    private void ShowDialog(String msg, int flag) {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(msg).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (multipleStatusView != null)
                    multipleStatusView.showLoading();
                presenter.DeleteUser(tel, code);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Identity check, so a newer instance's activity in the shared static is left alone.
        if (mAct == getActivity()) {
            mAct = null;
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
        endTime = System.currentTimeMillis();;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks that would keep updating btn_getsms after its view is destroyed; nulling it
        // lets a later view start fresh.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
