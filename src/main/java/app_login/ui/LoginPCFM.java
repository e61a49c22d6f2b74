/*
 * Confirms a login request identified by a token that the hosting activity received in its intent
 * extras. initView relies on the LoginPresenter built in initPresenter, which gets this fragment
 * as its view. initView wires the sign button to send the token through presenter.loginPC, and
 * only when the token is non-empty. The presenter's reply comes back through showDate. A
 * CommModel2 with code "200" shows a success toast, reports an operation log through the same
 * presenter and closes the screen; any other code shows the server's message. The cancel button
 * and the toolbar's navigation icon both close the screen without sending anything.
 */
package app_login.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

@Route(path = "/app_login/LoginPCFM")
public class LoginPCFM extends BaseFragment implements ICommIView {

    private LoginPresenter presenter;
    /**
     * Token from the launching intent. When it is null or empty the sign button gets no listener,
     * so tapping it does nothing.
     */
    String tokenQR;
    Toolbar toolbar;
    private AppCompatActivity mAct;

    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;


    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_topc;
    }

    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        // initBar must run first, because it assigns mAct, which the intent lookup below
        // dereferences.
        initBar();
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);

        tokenQR = mAct.getIntent().getStringExtra(Constants.bundle0);
        if (TextUtils.isEmpty(tokenQR)) {

        } else {
            //button click
            view.findViewById(R.id.btn_loginqr_sign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loginPC(tokenQR);
                }
            });
        }

        view.findViewById(R.id.btn_loginqr_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.loginPC));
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
        // The cast assumes the presenter always delivers a CommModel2. A null result is ignored,
        // and the type arguments are not consulted.
        CommModel2 temp = (CommModel2) object;
        if (temp != null) {
            // Success is decided only by the string code "200". The log is reported before the
            // fragment finishes.
            if ("200".equals(temp.getCode())) {
                Toast.makeText(mAct, "登录成功!", Toast.LENGTH_SHORT).show();
                SweepCodeSureSubmisstionLogInfo();
                finish();
            } else {
                Toast.makeText(mAct, temp.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void initRefresh() {
        // Clears isCallRefresh and puts the status view into its loading state before delegating
        // to onRefresh.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks when the screen becomes active; onStop stores the matching endTime.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();
        if (isVisible) {
        }
    }

    // 上报扫码登录的操作日志
    public void SweepCodeSureSubmisstionLogInfo() {
        // Only the operation code, the project id cached in SharedPreferences and the user's old
        // id carry values. The remaining fields are sent as empty strings.
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "11000022";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }
}
