/*
 * Screen for changing the signed-in user's password, with three password fields, a masking toggle
 * for each, and a submit control. Setup runs through initPresenter and then initView. initView
 * calls initBar before findView, so the shared activity reference is set before anything uses it.
 * On submit, onClick runs getText, which reads and checks the three entries into fields. Only when
 * those checks pass does it show the loading view and hand the values, the stored user id and the
 * saved username to the presenter. Results come back through showDate, which only logs them.
 */
package app_login.ui;

import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.wzk.R;

import java.util.List;

/**
 * 修改密码
 */
@Route(path = "/app_login/EditPasswordFM")
public class EditPasswordFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Host activity, held statically. initBar sets it, toasts, keyboard hiding and finishing use
     * it, and onDestroy clears it.
     */
    public static AppCompatActivity mAct;

    private EditText edit_pass_Original, edit_pass_new1, edit_pass_new2;
    private TextView SbuMedit_pass_button;
    private ToggleButton toggleButton, toggleButton1, toggleButton2;
    private Toolbar toolbar;
    /**
     * getText fills these from the three fields on each submit; new_pass1 and new_pass2 must be
     * equal before they reach the presenter.
     */
    private String original_pass, new_pass1, new_pass2;
    /**
     * Uid of the current user, read once in findView and passed to the presenter with each change
     * request.
     */
    private String user_id;
    LoginPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.edit_password_layout;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its ICommIView, the interface whose showDate this
        // class implements.
        presenter = new LoginPresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }



    @Override
    public void initView() {
        initBar();
        findView();
    }

    private void findView() {
        toggleButton = view.findViewById(R.id.togglePwd1);
        toggleButton1 = view.findViewById(R.id.togglePwd2);
        toggleButton2 = view.findViewById(R.id.togglePwd3);
        multipleStatusView = view.findViewById(R.id.msv_user_login);
        // The status view also goes to the presenter, while onClick calls showLoading on it
        // directly, so both act on the same view.
        presenter.setMultipleStatusView(multipleStatusView);
        user_id = User.getInstance().getUid();
        edit_pass_new2 = view.findViewById(R.id.edit_pass_new2);
        edit_pass_new1 = view.findViewById(R.id.edit_pass_new1);
        // Each of the three fields empties itself when it gains focus, so returning to a field
        // means retyping it from scratch.
        edit_pass_new1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edit_pass_new1.setText("");
                }
            }
        });
        edit_pass_new2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edit_pass_new2.setText("");
                }
            }
        });
        edit_pass_Original = view.findViewById(R.id.edit_pass_Original);
        edit_pass_Original.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    edit_pass_Original.setText("");
                }
            }
        });
        SbuMedit_pass_button = view.findViewById(R.id.edit_pass_button);
        SbuMedit_pass_button.setOnClickListener(this);
        //原始密码监听开关
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked the text is shown plainly, and when unchecked it is masked. Both
                // branches then put the selection at the end of the text so the cursor stays after
                // the last character once the display mode changes. The Spannable check guards the
                // cast.
                if (isChecked)
                {
                    //显示成明文
                    edit_pass_Original.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //获取明文
                    CharSequence charSequence = edit_pass_Original.getText();
                    //验证
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                } else
                {
                    //显示成密文
                    edit_pass_Original.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //获取密文
                    CharSequence charSequence = edit_pass_Original.getText();
                    //验证
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
            }
        });
        //新密码1监听开关
        toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same masking toggle as for the original password, applied to the first new
                // password.
                if (isChecked)
                {
                    //显示成明文
                    edit_pass_new1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //获取明文
                    CharSequence charSequence = edit_pass_new1.getText();
                    //验证
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                } else
                {
                    //显示成密文
                    edit_pass_new1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //获取密文
                    CharSequence charSequence = edit_pass_new1.getText();
                    //验证
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
            }
        });
        //新密码2监听开关
        toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same masking toggle again, applied to the second new password.
                if (isChecked)
                {
                    //显示成明文
                    edit_pass_new2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //获取明文
                    CharSequence charSequence = edit_pass_new2.getText();
                    //验证
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                } else
                {
                    //显示成密文
                    edit_pass_new2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //获取密文
                    CharSequence charSequence = edit_pass_new2.getText();
                    //验证
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
            }
        });
    }

    private void getTexts() {
        // Only hides the soft keyboard, through the static host activity.
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar() {
        // Must run before findView and any toast. The cast requires the host to be an
        // AppCompatActivity, since setSupportActionBar is called on it.
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login_editpass));
        mAct.setSupportActionBar(toolbar);
        // The toolbar's navigation button finishes the whole host activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Expects type to hold at least one entry and object to be a List with at least one
        // element. Otherwise the index or the cast throws before anything is logged.
        LogUtils.i("register showListView   type[0] =" + type[0]);
        LogUtils.i("register showListView   verify_code1 =" + ((List) object).get(0));
        if (type[0].equals(LoginPresenter.back1 + "")) {
            LogUtils.i("register showListView   verify_code1 =" + ((List) object).get(0));
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Submit: nothing goes to the presenter unless getText accepts all three fields.
        if (i == R.id.edit_pass_button) {
            if (getText()) {
                if (multipleStatusView != null) {
                    multipleStatusView.showLoading();
                }

                // The username saved in SPUtils under Constants_User.username is sent together
                // with the literal tag "EditPasswordFM".
                String usernmae = SPUtils.getInstance().getString(Constants_User.username);
                presenter.newPassword(new_pass1, new_pass2, user_id, original_pass, "EditPasswordFM", usernmae);
            }

        }

    }

    private boolean getText() {
        // Checks run in order and stop at the first failure, each showing one toast. They catch an
        // empty original password, a new password that is blank after trimming, a new password
        // that StringUtils.isSLetterDigit rejects, and finally two new passwords that differ.
        // Example: "Abcdefg1" and "Abcdefg2" reach the last check only if the format check accepts
        // both, and then fail there.
        boolean mark = false;
        original_pass = edit_pass_Original.getText().toString();
        new_pass1 = edit_pass_new1.getText().toString();
        new_pass2 = edit_pass_new2.getText().toString();
        // The keyboard is hidden on every submit, whether or not the checks pass.
        KeyboardUtils.hideSoftInput(mAct);
        // Only the original password is tested without trimming, so a value made of spaces passes
        // here, while a new password made of spaces fails the next check.
        if (TextUtils.isEmpty(original_pass)) {
            Toast.makeText(mAct, "原始密码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(new_pass1.trim()) || TextUtils.isEmpty(new_pass2.trim())) {
            Toast.makeText(mAct, "原始密码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isSLetterDigit(new_pass1)) {
            Toast.makeText(mAct, "请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isSLetterDigit(new_pass2)) {
            Toast.makeText(mAct, "请填写长度为8-20位的密码(以字母开头，需包含大、小写字母及数字）!",
                    Toast.LENGTH_SHORT).show();
        } else if (!new_pass1.equals(new_pass2)) {
            Toast.makeText(mAct, "两次密码输入不一致!", Toast.LENGTH_SHORT).show();
        } else {
            mark = true;
        }
        return mark;
    }

    @Override
    public void onResume() {
        super.onResume();
        // startTime and endTime are inherited fields, stamped on resume and on stop.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this fragment's activity, so a newer instance that
        // has already replaced mAct keeps its value.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }
}
