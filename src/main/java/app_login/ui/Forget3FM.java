/*
 * Final step of password recovery: a completion screen whose button, toolbar back arrow and
 * intercepted back press all do the same thing, posting a forget event on the RxBus and finishing
 * the host activity. That event lets earlier steps that listen for it, such as Forget2FM, close
 * their own activities too. While attached to a LoginManager activity it registers itself as the
 * back listener and turns interception on, and it undoes both on detach.
 */
package app_login.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app_login.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.wzk.R;

/**
 * 忘记密码 3
 */
@Route(path = "/app_login/Forget3FM")
public class Forget3FM extends BaseFragment implements ICommIView, View.OnClickListener, LoginManager.FragmentBackListener {
    /**
     * Set in initBar; the button, the back arrow and onbackForward all finish whatever activity it
     * holds.
     */
    public static AppCompatActivity mAct;
    private LoginPresenter presenter;
    private Toolbar toolbar;

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_forget3;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        initBar();
        view.findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.set_new_pass));
        mAct.setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.forget));
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.forget));
            mAct.finish();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a LoginManager host gets this fragment as its back listener, with interception
        // switched on at the same time; onDetach reverses both.
        if (activity instanceof LoginManager) {
            ((LoginManager) activity).setBackListener(this);
            ((LoginManager) activity).setInterception(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof LoginManager) {
            ((LoginManager) getActivity()).setBackListener(null);
            ((LoginManager) getActivity()).setInterception(false);
        }
    }

    @Override
    public void onbackForward() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.forget));
        mAct.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stamps the inherited timing fields on resume and on stop, in milliseconds.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = System.currentTimeMillis();;
    }
    private void MonitoringLog() {
        String userId = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        String projectId =  SPUtils.getInstance().getString(Constants_User.my_project_id);
    }
}
