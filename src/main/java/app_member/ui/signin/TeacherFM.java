/*
 * A signin screen fragment, registered with ARouter, for the teacher role. It inflates its layout,
 * creates a MainStudentPresenter, sets up the toolbar, and wires buttons that open other signin
 * fragments through MyARouter. It stores the hosting activity in a static field; the button
 * handlers read that field, and onDestroy clears it.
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
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

@Route(path = "/app_member/TeacherFM")
public class TeacherFM extends BaseFragment implements ICommIView {

    /**
     * Static, so every instance shares one value. initBar sets it, the click handlers pass it to
     * MyARouter, and onDestroy clears it.
     */
    public static AppCompatActivity mAct;
    TextView about_app_version, about_app_des;
    private Toolbar toolbar;
    private MainStudentPresenter presenter;
    private long start;

    @Override
    protected void initPresenter() {
        // The presenter gets the hosting activity and this fragment as its ICommIView, and init
        // runs as soon as it is built.
        presenter = new MainStudentPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_singin_teacher;
    }

    @Override
    protected void startLoad() {

    }


    @Override
    public void initView() {
        // This must run first because initBar assigns mAct, which the button handlers below pass
        // to the router.
        initBar();

        view.findViewById(R.id.onClickButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mAct, the LeaguerManager path and the SigninRunFM path to
                // MyARouter.ARouterCallFM.
                MyARouter.ARouterCallFM(mAct, "/app_member/LeaguerManager", "/app_member/SigninRunFM");
            }
        });

        view.findViewById(R.id.onClickButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.findViewById(R.id.onClickButton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the first button, but with the SigninHistoryFM path as the second
                // target.
                MyARouter.ARouterCallFM(mAct, "/app_member/LeaguerManager", "/app_member/SigninHistoryFM");
            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sigin));
        // The toolbar becomes the activity's support action bar, and its navigation icon closes
        // the screen through finish().
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Holds the wall-clock time in milliseconds, reset on every resume.
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAct is cleared only if it still points to this fragment's activity, so a newer
        // instance's stored activity survives.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        
    }
}
