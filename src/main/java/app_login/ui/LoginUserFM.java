/*
 * Shows the account-and-password login form inside the LoginManager host and checks that both
 * fields are filled before passing them to LoginPresenter. The other links route to SMS login,
 * registration and password recovery in the same host, and to the institution search. The host
 * activity is held in the static mAct, which initView and onResume set. onDestroy clears it only
 * when it still refers to this fragment's activity.
 */
package app_login.ui;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

/**
 * 账号密码登录
 */
@Route(path = "/app_login/LoginUserFM")
public class LoginUserFM extends BaseFragment implements ICommIView, View.OnClickListener {

    /**
     * Static, so every LoginUserFM shares one value. A newer instance overwrites it, which is why
     * onDestroy compares it with getActivity() before nulling it.
     */
    public static AppCompatActivity mAct;
    private LoginPresenter presenter;
    private EditText et_user_name, et_user_pass;
    private TextView login_major_name;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_userlogin;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.login_user));
        view.findViewById(R.id.login_brack).setOnClickListener(this);
        multipleStatusView = view.findViewById(R.id.msv_login);
        presenter.setMultipleStatusView(multipleStatusView);
        et_user_name = view.findViewById(R.id.et_user_name);
        et_user_pass = view.findViewById(R.id.et_user_pass);
        //注册、找回密码后带入账号
        et_user_name.setText(User.getInstance().getName());
        view.findViewById(R.id.btn_user_login).setOnClickListener(this);
        view.findViewById(R.id.tv_sms_login).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        view.findViewById(R.id.tv_forget).setOnClickListener(this);
        login_major_name = view.findViewById(R.id.login_major_name);
        login_major_name.setOnClickListener(this);
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled, including those that finish the
        // activity or open another screen.
        KeyboardUtils.hideSoftInput(mAct);
        int id = v.getId();
        if (id == R.id.login_brack) {
            mAct.finish();
        } else if (id == R.id.btn_user_login) {
            // The account is trimmed but the password is not, so leading or trailing spaces stay
            // part of the password sent to the server.
            String tel = et_user_name.getText().toString().trim();
            String pass = et_user_pass.getText().toString();
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(mAct, "请输入账号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pass)) {
                Toast.makeText(mAct, "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (!onMoreClick(null)) {
                if (multipleStatusView != null) {
                    // The loading state is shown here, before the call. LoginPresenter received
                    // the same status view in initView.
                    multipleStatusView.showLoading();
                }
                presenter.userlogin(tel, pass);
            }
        } else if (id == R.id.tv_sms_login) {
            MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginSMSFM");
        } else if (id == R.id.tv_register) {
            MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/RegisterFM");
        } else if (id == R.id.tv_forget) {
            MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/Forget1FM");
        } else if (id == R.id.login_major_name) {
            MyARouter.callUI("/app_my/SearchHomeListAct", mAct);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again here, since a login screen opened over this one clears it when it closes.
        mAct = (AppCompatActivity) getActivity();
        //机构名称
        login_major_name.setText(SPUtils.getInstance().getString("seachhome_schoolname"));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer instance's activity in mAct when an older LoginUserFM
        // is destroyed after it.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroy();
    }
}
