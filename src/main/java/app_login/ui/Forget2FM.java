/*
 * Second step of password recovery: the user types a new password twice, can show or mask each
 * field, and submits it through LoginPresenter with a user id and user name taken from the host
 * activity's intent. initView needs initBar to run first, because initBar stores the host activity
 * in the static mAct that the intent reads, toasts and keyboard calls all use. A bus listener
 * finishes the host activity when a forget event arrives, which Forget3FM posts when the flow
 * ends. Building the view also sends one monitoring log entry.
 */
package app_login.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.wzk.R;

/**
 * 忘记密码 2
 */
@Route(path = "/app_login/Forget2FM")
public class Forget2FM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Static, and set in initBar. It holds the host activity of the most recently built view of
     * this class, until that fragment is destroyed.
     */
    public static AppCompatActivity mAct;
    /**
     * Created in initPresenter; it owns the bus subscription, the password submission and the
     * monitoring log call.
     */
    private LoginPresenter presenter;
    private Toolbar toolbar;
    private EditText et_forget2_pass1, et_forget2_pass2;
    private ToggleButton togglePwd, togglePwd1;
    /**
     * Filled from intent extras under Constants.key2 and key3; either is null if its extra is
     * absent, and both go to newPassword unchanged.
     */
    private String user_id;
    private String userName;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_forget2;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        initBar();

        // Reads through mAct, so this must stay after initBar(); before it, mAct may still be
        // null.
        user_id = mAct.getIntent().getStringExtra(Constants.key2);
        userName = mAct.getIntent().getStringExtra(Constants.key3);

        view.findViewById(R.id.btn_forget2_next).setOnClickListener(this);
        et_forget2_pass1 = (EditText) view.findViewById(R.id.et_forget2_pass1);
        et_forget2_pass2 = (EditText) view.findViewById(R.id.et_forget2_pass2);

        // Gaining focus wipes the field, so going back to a half-typed password starts it over;
        // the second field behaves the same way.
        et_forget2_pass1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_forget2_pass1.setText("");
                }
            }
        });

        et_forget2_pass2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_forget2_pass2.setText("");
                }
            }
        });

        // Only events named Constants_Rxbus.forget act here, closing the host activity; any other
        // event name is ignored.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.forget)) {
                    mAct.finish();
                }
            }
        });
        togglePwd = (ToggleButton) view.findViewById(R.id.togglePwd);
        togglePwd1 = (ToggleButton) view.findViewById(R.id.togglePwd1);
        // Checked shows the first password as plain text, unchecked masks it again; either way the
        // selection is then collapsed to the end so typing continues after the last character.
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_forget2_pass1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    CharSequence text = et_forget2_pass1.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                } else {
                    et_forget2_pass1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    CharSequence text = et_forget2_pass1.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
        togglePwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_forget2_pass2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    CharSequence text = et_forget2_pass2.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                } else {
                    et_forget2_pass2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    CharSequence text = et_forget2_pass2.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
    }

    private void initBar() {
        // Every other method reads this static; onDestroy clears it only while it still points at
        // this fragment's activity.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.set_new_pass));
        mAct.setSupportActionBar(toolbar);

        // The back arrow hides the keyboard first, then calls the fragment's finish() rather than
        // finishing mAct directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
        Forget2FMLogInfo();
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure, so only one toast appears. Example:
        // "Abcd1234" and "Abcd123" fail the length test (7 < 8) before the match test is reached.
        // Length and equality use trimmed text, while isSLetterDigit and newPassword receive pass1
        // untrimmed.
        int id = v.getId();
        KeyboardUtils.hideSoftInput(mAct);
        String pass1 = et_forget2_pass1.getText().toString();
        String pass2 = et_forget2_pass2.getText().toString();
        if (id == R.id.btn_forget2_next) {/*提交修改密码*/
            LogUtils.i("触发下一步了");
            if (TextUtils.isEmpty(pass1.trim())) {
                Toast.makeText(mAct, "请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!", Toast.LENGTH_SHORT).show();
            } else if (pass1.trim().length() < 8 || pass2.trim().length() < 8) {
                Toast.makeText(mAct, "请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!", Toast.LENGTH_SHORT).show();
            } else if (!pass1.trim().equals(pass2.trim())) {
                Toast.makeText(mAct, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isSLetterDigit(pass1)) {
                Toast.makeText(mAct, "请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!", Toast.LENGTH_SHORT).show();
            } else if (!onMoreClick(null)) {
                presenter.newPassword(pass1, pass1, user_id, userName);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // startTime and endTime are inherited; resume stamps the start and stop stamps the end, in
        // milliseconds.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An identity check, so a newer instance that has already put its own activity into mAct
        // keeps that reference.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    /**
     * Sends a fixed operation code with empty course, object, name and time fields; projectId
     * comes from the default SPUtils store and userId is the user's old id.
     */
    private void Forget2FMLogInfo() {
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "17010025";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();//用户的老用户id

        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId,
                time, userId);

    }
}
