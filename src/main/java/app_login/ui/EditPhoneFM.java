/*
 * Fragment on the route "/app_login/EditPhoneFM" that reuses the registration layout under an
 * edit-phone title. initView binds the toolbar and the phone, password, nickname, type and code
 * inputs, asks the presenter for permissions with the host activity, and wires the clicks. Each
 * press of the publish control copies every input into a string field and hides the keyboard. A
 * code arriving through showDate is stored in verify_code.
 */
package app_login.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.button.Publish;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;
import com.mimerio.wzk.R;

import java.util.List;

@Route(path = "/app_login/EditPhoneFM")
public class EditPhoneFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Static host activity, set in initBar and cleared in onDestroy. initBar must run first in
     * initView because presenter.permissions receives this value.
     */
    public static AppCompatActivity mAct;
    Publish tv_publish;
    EditText etTel, etPass, etNickname, etCode;
    TextView etType;
    Button btn_code;
    BasePopWindow pwRole;
    String tel, pass, nickname, type, code, register_type;
    Toolbar toolbar;

    LoginPresenter presenter;
    String verify_code;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.act_register;
    }

    @Override
    public void initView() {
        initBar();
        etTel = view.findViewById(R.id.et_login2_username);
        etPass = view.findViewById(R.id.et_login2_password);
        etNickname = view.findViewById(R.id.et_login2_nickname);
        etType = view.findViewById(R.id.et_register_type);
        etCode = view.findViewById(R.id.et_login2_code);
        btn_code = view.findViewById(R.id.btn_code);
        tv_publish = view.findViewById(R.id.tv_publish3);
        presenter.permissions(mAct);
        btn_code.setOnClickListener(this);
        etType.setOnClickListener(this);
        // The publish widget takes a lambda through setOnClickListener2, and each press rereads
        // every input.
        tv_publish.setOnClickListener2(() -> {
            getTexts();
        });
    }

    private void getTexts() {
        tel = etTel.getText().toString();
        pass = etPass.getText().toString();
        nickname = etNickname.getText().toString();
        type = etType.getText().toString();
        code = etCode.getText().toString();
        KeyboardUtils.hideSoftInput(mAct);
    }

    private void initBar() {
        // The cast requires an AppCompatActivity host, because setSupportActionBar and finish are
        // called on it.
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login_editphone));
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
        LogUtils.i("register showListView   type[0] =" + type[0]);
        LogUtils.i("register showListView   verify_code1 =" + ((List) object).get(0));
        // Only a result tagged with LoginPresenter.back1 is kept: its first list element, as a
        // string, becomes verify_code. The two log lines before the check already assume a
        // non-empty type and a non-empty List.
        if (type[0].equals(LoginPresenter.back1 + "")) {
            verify_code = ((List) object).get(0).toString();
            LogUtils.i("register showListView   verify_code1 =" + ((List) object).get(0));
            LogUtils.i("register showListView   verify_code2 =" + verify_code);
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_code) {
            // The button's current label is compared with a literal, and on a match the click
            // returns at once.
            String temp = btn_code.getText().toString();
            if ("获取验证码".equals(temp)) {
                return;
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
        // Cleared only while it still refers to this fragment's activity, so another instance's
        // reference survives.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    private void MonitoringLog() {
        String uid = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        String projectname = SPUtils.getInstance().getString(Constants_Course.project_id);
    }
}
