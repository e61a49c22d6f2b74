/*
 * Registration screen. It collects a phone number, a password, an SMS code, an image captcha
 * answer, a union and a student type, checks them locally, and only then asks LoginPresenter to
 * send an SMS or to register. The input fields tel, pass, code and codeStr are read again on every
 * click. union_id is filled from SPUtils storage, either in onResume or when a union_changed bus
 * event arrives. studentType comes from the bottom popup. The static mAct is set in initBar and
 * used by nearly every other method, so initView must have run before any click is handled.
 */
package app_login.ui;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.button.Publish;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer;
import com.mimerio.wzk.R;

import java.util.List;

/**
 * 注册界面
 */
@Route(path = "/app_login/RegisterFM")
public class RegisterFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Each showDate response makes this button clickable again.
     */
    private Button btn_register;

    Button btn_code, btn_getsms;// 获取短信验证码
    /**
     * Overwritten from the edit texts at the start of every onClick, so these hold the text as it
     * was at the last click.
     */
    String tel, pass, code;
    /**
     * Both start empty, and registration is refused while either one is still empty.
     */
    private String union_id = "", studentType = "";

    /**
     * Holds the running 60-second SMS countdown so that the bus event and onDestroyView can cancel
     * it.
     */
    CountDownTimer mTimer;
    Toolbar toolbar;
    private ToggleButton togglePwd;
    Publish tv_publish;
    EditText et_rigister_username, et_rigister_password, et_rigister_sms;
    AppCompatCheckBox etTel;
    private EditText et_graph_vaildate_code;
    private ImageView graphVaildateImg;
    private GraphValidateCode codeUtils;
    private String codeStr;
    Bitmap bitmap;
    /**
     * Static and shared by every instance of this fragment. initBar assigns it, and onDestroy
     * clears it only while it still matches this fragment's activity.
     */
    public static AppCompatActivity mAct;


    LoginPresenter presenter;
    private TextView regist_xy_tv, tv_union, tv_student_type;
    /*
     * 获取短信验证码返回标记
     */
    String verify_code;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_register;
    }

    @Override
    protected void initPresenter() {
        // initView calls methods on presenter, so this must run before initView.
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    public void initView() {
        initBar();
        // Blanks the stored union id and name, so onResume only picks up a union chosen after this
        // screen opened.
        SPUtils.getInstance().put(Constants_Setting.union_id, "");
        SPUtils.getInstance().put(Constants_Setting.union_name, "");
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        togglePwd = (ToggleButton) view.findViewById(R.id.togglePwd);

        etTel = (AppCompatCheckBox) view.findViewById(com.taobao.sophix.R.id.checkbox);

        regist_xy_tv = (TextView) view.findViewById(R.id.regist_xy_tv);

        tv_union = (TextView) view.findViewById(R.id.tv_union);
        tv_union.setOnClickListener(this);

        tv_student_type = (TextView) view.findViewById(R.id.tv_student_type);
        tv_student_type.setOnClickListener(this);

        mAct.getString(R.string.agreement);
        SpanAgressUtls.getInstance().SpanText(regist_xy_tv, mAct);
        
        etTel.setChecked(false);
        btn_getsms = (Button) view.findViewById(R.id.btn_getsms);
        btn_getsms.setOnClickListener(this);
        btn_register = (Button) view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        et_rigister_username = (EditText) view.findViewById(R.id.et_rigister_username);
        et_rigister_password = (EditText) view.findViewById(R.id.et_rigister_password);
        et_rigister_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Every time the password field gains focus its contents are wiped, so the
                    // user always retypes the whole password.
                    et_rigister_password.setText("");
                }
            }
        });
        et_rigister_sms = (EditText) view.findViewById(R.id.et_rigister_sms);

        // On Register_Repeat the button label is reset and the countdown stops, so the user can
        // ask for another SMS at once.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Register_Repeat)) {
                    LogUtils.i("RegisterFM rxbus  " + event.getName());
                    btn_getsms.setText("重新获取");
                    if (mTimer != null) mTimer.cancel();
                }
            }
        });


        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { //设置EditText文本为可见的
                    et_rigister_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text. Both branches do this the same way.
                    Editable etable = et_rigister_password.getText();
                    if (etable instanceof Spannable) {
                        Spannable spanText = (Spannable) etable;
                        Selection.setSelection(spanText, etable.length());
                    }
                } else {//设置EditText文本为隐藏的
                    et_rigister_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editable etable = et_rigister_password.getText();
                    if (etable instanceof Spannable) {
                        Spannable spanText = (Spannable) etable;
                        Selection.setSelection(spanText, etable.length());
                    }
                }
            }
        });


        // Adds a second bus listener, which keeps the union shown in the view in step with what is
        // stored in SPUtils.
        EvenBus();
        graphVaildateImageInit();
    }

    private void graphVaildateImageInit() {
        et_graph_vaildate_code = (EditText) view.findViewById(R.id.et_graph_vaildate_code);
        graphVaildateImg = (ImageView) view.findViewById(R.id.img_graph_validate_coed);
        codeUtils = GraphValidateCode.getInstance();
        // Each call makes a new image together with a new code. The clicks later compare user
        // input with codeUtils.getCode(), so the image on screen and the expected answer always
        // change together.
        bitmap = codeUtils.createBitmap(0xFF888888);
        graphVaildateImg.setImageBitmap(bitmap);

        graphVaildateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新验证码
                bitmap = codeUtils.createBitmap(0xFF888888);
                graphVaildateImg.setImageBitmap(bitmap);
            }
        });
    }


    /**
     * Does the same reads as the start of onClick, then hides the keyboard.
     */
    private void getTexts() {
        tel = et_rigister_username.getText().toString();
        pass = et_rigister_password.getText().toString();
        code = et_rigister_sms.getText().toString();
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.s_login_register));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // type must have at least one element, because type[0] is read without a check. Every call
        // re-enables registration. Only when type[0] is not "404" and equals the string form of
        // back1 is object cast to a List, and its first element kept as verify_code.
        LogUtils.i("register showListView   type[0] =" + type[0]);
        btn_register.setClickable(true);
        if (!"404".equals(type[0])) {
            if (type[0].equals(LoginPresenter.back1 + "")) {
                verify_code = ((List) object).get(0).toString();
                LogUtils.i("register showListView   verify_code1 =" + ((List) object).get(0));
                LogUtils.i("register showListView   verify_code2 =" + verify_code);
            }
        }
    }

    private void ShowDialog(String msg, int flag) {
        // The field is cleared so that a new CommDialog is built on every call. The empty callback
        // means the dialog only shows msg.
        dialog = null;
        if (dialog == null) {
            dialog = new CommDialog(mAct);
        }
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    CommDialog dialog;

    @Override
    public void onClick(View v) {
        // Every click re-reads all four inputs and hides the keyboard before it checks which view
        // was tapped.
        int id = v.getId();
        tel = et_rigister_username.getText().toString();
        pass = et_rigister_password.getText().toString();
        code = et_rigister_sms.getText().toString();
        codeStr = et_graph_vaildate_code.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mAct);
        if (id == R.id.btn_getsms) {
            final String temp = btn_getsms.getText().toString();
            // The phone must be exactly 11 characters after trimming and start with "1". For
            // example "13800000000" passes, while "2380000000" (10 characters) and "23800000000"
            // (wrong first digit) both fail.
            if (11 == tel.toString().trim().length() && tel.toString().startsWith("1")) {

                // The SMS request checks these in order: the password format through
                // isSLetterDigit, a non-empty captcha, a matching captcha, then a network
                // connection. The first failure shows a toast and stops.
                if (!StringUtils.isSLetterDigit(pass)) {
                    Toast.makeText(mAct, "请填写长度为8-20位的密码" + "(以字母开头，仅需包含大、小写字母及数字）!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(codeStr)) {
                    Toast.makeText(mAct, "请输入图形验证码!", Toast.LENGTH_SHORT).show();
                } else {
                    // This local variable hides the SMS-code field. The comparison ignores case,
                    // so "aB3d" matches "AB3D".
                    String code = codeUtils.getCode();
                    if (!codeStr.equalsIgnoreCase(code)) {
                        Toast.makeText(mAct, "请输入正确的图形验证码!", Toast.LENGTH_SHORT).show();
                    } else if (!NetworkUtils.isNetworkConnected(mAct)) {
                        Toast.makeText(mAct, "没有网络连接,请检查网络设置！", Toast.LENGTH_SHORT).show();
                    } else {
                        // No new request is sent while the button label is empty or contains
                        // "倒计时", which prevents repeat sends during a countdown. The timer starts
                        // before the SMS request goes out.
                        if (!TextUtils.isEmpty(temp) && !temp.contains("倒计时")) {
                            mTimer = new MyCountDownTimer(60 * 1000, 1000, btn_getsms);
                            mTimer.start();
                            presenter.getSMS(tel, LoginPresenter.GETSMSBY_REGISTER);
                        }
                    }
                }

            } else {
                Toast.makeText(mAct, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.btn_register) {
            // When onMoreClick returns true, the tap is ignored.
            if (!onMoreClick(btn_register)) {
                String graphVaildatecode = codeUtils.getCode();
                // The agreement is checked before the phone number, and the method returns early
                // if it is not ticked.
                if (!etTel.isChecked()) {
                    Toast.makeText(mAct, "请阅读并同意，用户协议和隐私条款！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (11 == tel.toString().trim().length() && tel.toString().startsWith("1")) {
                    // Unlike the SMS path, this only checks the trimmed length, 8 to 20. For
                    // example "  abcdefg " trims to 7 characters and is rejected. After that come
                    // the captcha presence, the captcha match, the SMS code, the union and the
                    // student type.
                    if (pass.trim().length() < 8 || pass.trim().length() > 20 || TextUtils.isEmpty(pass.trim())) {
                        Toast.makeText(mAct, "请输入8-20位非空密码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(codeStr)) {
                        Toast.makeText(mAct, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    } else if (!codeStr.equalsIgnoreCase(graphVaildatecode)) {
                        Toast.makeText(mAct, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(this.code)) {
                        Toast.makeText(mAct, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(union_id)) {
                        Toast.makeText(mAct, "请选择联盟", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(studentType)) {
                        Toast.makeText(mAct, "请选择学生类型", Toast.LENGTH_SHORT).show();
                    } else if (!etTel.isChecked()) {
                        Toast.makeText(mAct, "请勾选服务协议", Toast.LENGTH_SHORT).show();
                    } else {
                        // The loading state is shown before the request. this.code is the SMS-code
                        // field, because no local variable named code exists in this branch.
                        if (multipleStatusView != null) multipleStatusView.showLoading();
                        presenter.register(tel, pass, this.code, union_id, studentType);
                    }
                } else {
                    Toast.makeText(mAct, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.et_register_type) {
            // 注册类型点击不做处理
        } else if (id == R.id.tv_union) {
            // Opens the union chooser through the router. The choice comes back through SPUtils
            // and is picked up in onResume or by the union_changed listener.
            MyARouter.callUI("/pelderix/MineManager", "/app_my/UnionFM", mAct);
        } else if (id == R.id.tv_student_type && !onMoreClick(tv_student_type)) {
            KeyboardUtils.hideSoftInput(mAct);
            // The popup is built once and reused, but its callback is set again on every open.
            if (pwStudentType == null) {
                pwStudentType = new BasePopWindow(mAct, "农民工", "新型职业农民", "应届普通高中毕业生",
                        "应届中职毕业生", "退役军人", "下岗职工", "其他");
            }
            pwStudentType.callBack(new BasePopWindow.CallBack() {
                @Override
                public void onPopClick(String flag) {
                    tv_student_type.setText(flag);
                    // The label shows the visible text, while studentType keeps the value returned
                    // by Constants.studetType for that text.
                    studentType = Constants.studetType(flag);
                    LogUtils.i("学生类型:" + studentType);
                }
            }).showWindowWithBottom(mAct);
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
        // startTime here and endTime in onStop bracket the time the screen was visible.
        startTime = System.currentTimeMillis();
        String value_union_id = SPUtils.getInstance().getString(Constants_Setting.union_id);
        String value_union_name = SPUtils.getInstance().getString(Constants_Setting.union_name);
        // The stored id is adopted only if the stored name is non-empty, so an id saved with an
        // empty name is ignored.
        if (!TextUtils.isEmpty(value_union_name)) {
            union_id = value_union_id;
            union_name = value_union_name;
            tv_union.setText(union_name);
            LogUtils.i("MeUpdateFM rxbus  选择的联盟" + union_id + "," + union_name);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled before the view goes away, so it no longer updates
        // btn_getsms.
        if (mTimer != null) mTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mAct only when it still refers to this fragment's activity keeps a newer
        // instance's activity in place.
        if (mAct == getActivity()) mAct = null;
    }

    private String union_name;
    private BasePopWindow pwStudentType;

    /**
     * 接收RxBus消息
     */
    private void EvenBus() {
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Applies the same rule as onResume, a non-empty name is needed before the id is
                // taken, but the log line runs either way.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.union_changed)) {
                    String value_union_id = SPUtils.getInstance().getString(Constants_Setting.union_id);
                    String value_union_name = SPUtils.getInstance().getString(Constants_Setting.union_name);
                    if (!TextUtils.isEmpty(value_union_name)) {
                        union_id = value_union_id;
                        union_name = value_union_name;
                        tv_union.setText(union_name);
                    }
                    LogUtils.i("MeUpdateFM rxbus  选择的联盟" + union_id + "," + union_name);
                }
            }
        });
    }


}
