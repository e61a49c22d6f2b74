/*
 * Shows a task detail screen as a fragment at the route /app_note/TaskInfoFM. initPresenter builds
 * a NotEditePresenter bound to this fragment as its view, getLayoutResId supplies note_task_info,
 * and initView sets the toolbar up as the host activity's action bar with a back arrow. The
 * boolean flags and page counter hold load and refresh state between calls.
 */
package app_note.ui.task;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import app_note.presenter.NotEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

//详情


@Route(path = "/app_note/TaskInfoFM")
public class TaskInfoFM extends BaseFragment implements ICommIView {



    private AppCompatActivity mAct;

    Toolbar toolbar;

    private boolean isRefresh = true;



    private boolean isLoadMore = false;

    private boolean isStartLoad = false;


    private boolean isDoubleItem = false;

    private boolean isCallRefresh = false;



    private boolean isVisible = false;

    private TabLayout tabLayout;

    private ViewPager viewPager;



    private int page = 1;
    private NotEditePresenter presenter;
    private long start;

    @Override
    protected void initPresenter() {

        // The presenter gets the host activity and this fragment as its ICommIView callback, and
        // init is called straight after construction.
        presenter =new NotEditePresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.note_task_info;
    }


    @Override
    protected void startLoad() {
        Log.i("wzk","CourseListFM initView startLoad = "+isLoad);
        // isStartLoad turns true on the first call and never resets, so the guarded block runs
        // once per fragment instance.
        if(!isStartLoad) {

            isStartLoad = true;
        }

    }


    @Override
    public void initView() {

        initBar();
    }

    private void callRecyclerView() {


    }


    /**
     * 初始化标题
     */
    private void initBar() {

        // The cast throws ClassCastException unless the host is an AppCompatActivity, which
        // setSupportActionBar below requires.
        mAct = (AppCompatActivity)getActivity();
        // If note_task_info has no view with this id, toolbar is null and the next call throws
        // NullPointerException.
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_task_info));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole host activity, not just this fragment.
                mAct.finish();
            }
        });




    }


    @Override
    public void showDate(Object data, String... type) {

    }


    /**
     * 初始化数据
     */
    public void initRefresh() {
        isCallRefresh = false;
        // The loading state on the inherited multipleStatusView is shown before onRefresh starts.
        multipleStatusView.showLoading();
        onRefresh();
    }




    public void onRefresh() {


    }





    @Override
    public void onResume() {
        super.onResume();
        // start holds the resume time in milliseconds since the epoch.
        start = System.currentTimeMillis();

    }

    @Override
    public void onStop() {
        super.onStop();
        if(isVisible){
        }
    }
}
