/*
 * Shows the sign-in-ended screen: a toolbar titled with the sigin_end string whose navigation
 * button closes the host activity. The host activity is kept in the static mAct from initBar until
 * onDestroy. Data from MainStudentPresenter is ignored, because showDate does nothing.
 */
package app_member.ui.signin;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app_member.presenter.MainStudentPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

@Route(path = "/app_member/SigninEndFM")
public class SigninEndFM extends BaseFragment implements ICommIView {

    private MainStudentPresenter presenter;

    @Override
    protected void initPresenter() {
        presenter = new MainStudentPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_singin_end;
    }

    private long start;
    /*顶上的*/
    private Toolbar toolbar;
    /**
     * Static, so it holds the activity from the most recent initBar call, until that instance is
     * destroyed, and is shared by every instance.
     */
    public static AppCompatActivity mAct;

    @Override
    public void initView() {
        initBar();
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        // The click handler keeps its own reference, so it finishes this fragment's activity even
        // if another instance later replaces the static mAct.
        final AppCompatActivity host = mAct;
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sigin_end));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.finish();
            }
        });
    }



    TextView about_app_version, about_app_des;

    @Override
    public void showDate(Object mData, String... mType) {
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cleared only when it still points at this fragment's activity, so destroying one
        // instance does not drop another instance's host.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroy();
    }

}
