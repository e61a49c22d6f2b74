/*
 * Activity reached through its router path that shows a list of majors fetched by MajorPresenter.
 * presenterInit builds the presenter with this activity as its view, and initView sets up the
 * toolbar. initRefresh shows the loading state and calls onRefresh, which asks the presenter for
 * the list at most once until showDate delivers it. showDate then replaces the list contents and
 * hands them to the adapter.
 */
package pelderix.ui.temp;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.temp.MajorListData;
import pelderix.presenter.MajorPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/AppMajorAct")
public class AppMajorAct extends BaseActivity implements ICommIView {
    /**
     * Holds the most recently initialised instance. initBar sets it, and onDestroy clears it
     * when that instance goes away.
     */
    public static AppCompatActivity mAct;
    /**
     * Built in presenterInit with this activity as both context and view, and must exist before
     * onRefresh runs.
     */
    private MajorPresenter presenter;
    /**
     * Backing list for the adapter; showDate clears and refills it in place.
     */
    private List<MajorListData.InfoBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<MajorListData.InfoBean> mAdapter;
    /**
     * True means the next showDate result replaces listModel; showDate sets it back to false.
     */
    private boolean isRefresh = true;
    /**
     * True while a getMajorList request is outstanding, which blocks repeated onRefresh calls
     * until showDate clears it.
     */
    private boolean isCallRefresh = false;
    /**
     * Time of the latest onResume, in epoch milliseconds.
     */
    private long start;
    private Toolbar toolbar;
    private String key1 = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_major;
    }

    @Override
    protected void presenterInit() {
        presenter = new MajorPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
    }

    @Safe
    @SingleClick
    private void onClickItem(int p) {

    }


    /**
     * Sets mAct so that other code can reach the live instance.
     */
    private void initBar() {
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);//在布局中取得ToolBar对象
        toolbar.setTitle(getString(R.string.s_check_major));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity that owns this toolbar.
                AppMajorAct.this.finish();
            }
        });

    }

    /**
     * Clears the in-flight flag first, so onRefresh always sends a request even if an earlier one
     * never answered.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Duplicate calls during a pending request are only logged. Example: two fast refreshes
        // give one getMajorList call.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getMajorList();
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void showDate(Object model, String... msg) {
        // The unchecked cast assumes the presenter passes a List of InfoBean; any other type
        // throws ClassCastException here.
        Log.i("wzk", "AppMajorAct showDate model.size = " + ((List<MajorListData.InfoBean>) model).size());
        // When no refresh was requested, the data is dropped but the in-flight flag is still
        // cleared below.
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<MajorListData.InfoBean>) model);
            isRefresh = false;
            mAdapter.refresh(listModel);
        }
        isCallRefresh = false;
    }

    private void postRxBus() {
        // Posts the major_changed event on the shared RxBus instance.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.major_changed));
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
        super.onDestroy();
        // Identity check, so that destroying an older instance after a newer one set mAct does not
        // clear the newer reference.
        if (mAct == this) {
            mAct = null;
        }
    }
}
