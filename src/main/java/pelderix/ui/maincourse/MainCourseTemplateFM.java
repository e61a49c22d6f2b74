/*
 * Hosts two tabs, the general course list and the user's own courses, each built by route path
 * through ARouter and shown in a ViewPager linked to a TabLayout. Its list, paging flags and
 * presenter follow the same pattern as the course-list fragments, with showDate replacing or
 * extending listModel depending on isRefresh and isLoadMore.
 */
package pelderix.ui.maincourse;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import pelderix.module.temp.CourseData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板
 */
@Route(path = "/pelderix/MainCourseTemplateFM")
public class MainCourseTemplateFM extends BaseFragment implements ICommIView {

    private boolean isRefresh = true;  //这里是刷新
    private boolean isLoadMore = false;  //这里用于上拉加载时,判断是不是刷新
    private boolean isStartLoad = false; //是否开始加载,只执行一次
    private boolean isDoubleItem = false; //是否是双布局
    private boolean isCallRefresh = false; //是否调用后台接口,防止拉去数据时触发多次刷新
    private boolean isVisible = false; //是否可见
    private long start; //Fragment 显示的时间

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private BaseRecyclerAdapter<CourseData> mAdapter;
    private List<CourseData> listModel = new ArrayList<>();
    private AppCompatActivity mAct;
    private int page = 1;//当前页数

    //进行网络请求
    private MainCoursePresenter presenter;

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_maincoursetemplate;
    }

    @Override
    protected void startLoad() {
        Log.i("devlog", "CourseListFM initView startLoad = " + isLoad);
        // isStartLoad only records that startLoad has run at least once; nothing is loaded here.
        if (!isStartLoad) {
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();

        //tablayout  +  fragment
        tabLayout = view.findViewById(R.id.mainui_tabl_main);
        viewPager = view.findViewById(R.id.mainui_vp_main);
        // The views are found first because initFM attaches the pager adapter and tabs to them.
        initFM();
    }


    private void initFM() {

        List<Fragment> listFM = new ArrayList(); //fragment集合

        listFM.add((Fragment) ARouter.getInstance().build("/pelderix/MainCourseListFM").navigation());

        listFM.add((Fragment) ARouter.getInstance().build("/pelderix/MainCourseMineFM").navigation());

        initPager(listFM);

    }

    //tablayout + fragment
    private void initPager(List<Fragment> fmList) {

        // Titles pair with fragments by index, so this array must keep the order of listFM: course
        // list first, then my courses.
        String[] stringTitle = new String[]{

                getString(R.string.s_courselist),
                getString(R.string.s_coursemy)};

        // The child fragment manager is used because the pages live inside this fragment.
        CommViewPagerAp adapter = new CommViewPagerAp(getChildFragmentManager(), fmList, stringTitle);
        viewPager.setAdapter(adapter);

        //设置显示的Tab 模式(固定的,还是滚动模式)
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // MODE_FIXED spreads the two tabs across the width, and setupWithViewPager builds one tab
        // per page from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);

        // Every callback here is empty, so switching tabs triggers nothing in this fragment.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * activity 给的数据
     *
     * @param object
     * @param type
     */
    @Override
    public void showDate(Object object, String... type) {
        // A refresh replaces the list and a load-more appends only the new page; if neither flag
        // is set the data is ignored, and isCallRefresh is cleared in every case.
        if (isRefresh) { //刷新的时候
            listModel.clear();
            listModel.addAll((List<CourseData>) object);
            isRefresh = false;

            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            //追加
            listModel.addAll((List<CourseData>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<CourseData>) object);
        }
        isCallRefresh = false;
    }

    /**
     * 下拉刷新
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        page = 1;
        // Marks the next response as a refresh only when no call is pending; page is reset either
        // way and no request is sent from here.
        if (!isCallRefresh) {  //这里防止拉去数据时,调用接口刷新数据
            isRefresh = true;
            isCallRefresh = true;
        } else {
            Log.i("devlog", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }
}
