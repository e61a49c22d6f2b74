/*
 * Lists a course's activity records, each with an action, a timestamp and the points earned, and
 * supports paging. The course id from the host activity's intent goes with a page number to
 * ZbCenterPresenter. Each page comes back through showDate, which replaces listModel on a refresh
 * or appends to it on a load-more. initPresenter must run before initView, which hands the status
 * view to the presenter and then builds the list. The first startLoad shows a loading state and
 * asks for page 1; after that, the list callbacks drive refreshes and page loads.
 */
package app_my.ui.zb.fm;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app_my.module.ZbDetailData;
import app_my.presenter.ZbCenterPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/ZbDetailFM")
public class ZbDetailFM extends BaseFragment implements ICommIView, View.OnClickListener {

    private AppCompatActivity mAct;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String courseId ;
    /**
     * Built over listModel; showDate changes that list before telling the adapter to redraw.
     */
    BaseRecyclerAdapter<ZbDetailData.DataBean> mAdapter;
    private long start;
    private ZbCenterPresenter presenter;
    TextView titletv;
    /**
     * True before each page-1 request so that showDate replaces the rows; it starts true for the
     * first load.
     */
    private boolean isRefresh = true;
    /**
     * Set by the load-more callback and cleared by showDate once the next page has been appended.
     */
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * One-based page number: refresh resets it to 1 and each load-more adds one.
     */
    private int page = 1;
    String activityType_quiz = "quizType.task";
    String activityType_quiz_zy = "quizType.quiz";
    String QuizTypeExam = "quizType.exam";
    /**
     * Backing list shared with mAdapter, so it is changed in place and never reassigned.
     */
    private List<ZbDetailData.DataBean> listModel = new ArrayList<>();

    @Override
    protected void initPresenter() {
        // This fragment is the presenter's view, so responses come back through showDate.
        presenter = new ZbCenterPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        // Besides returning the layout id, this sets up the host activity's translucent status bar
        // with dark text. The final call leaves the root view not fitting system windows.
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), true);
        StatusBarUtil.setTranslucentStatus(getActivity());
        if (!StatusBarUtil.setStatusBarDarkTheme(getActivity(), true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(getActivity(), 0x55000000);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        return R.layout.zb_detail_fm_layout;
    }

    @Override
    protected void startLoad() {
        // Only the first startLoad loads; reloads after that use onRefresh or the list callbacks.
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    /**
     * Looks up the title and back icon in the already created view; the back icon closes the
     * screen through finish().
     */
    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        titletv = view.findViewById(R.id.tv_title);
        titletv.setText("知币明细");
        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        initBar();
        // A missing extra gives a null courseId, which is sent to the presenter with every page
        // request.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1) ;
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Needs the presenter created in initPresenter and the status view found just above.
        presenter.setMultipleStatusView(multipleStatusView);
        // Comes last because the list setup uses refreshLayout and recyclerView, which are
        // assigned above.
        callRecyclerView();
    }


    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        Log.e("wzk", "testOnclickAspect  ");
    }

    private void testSafeAspect() {
        String s = null;
        s.length();
    }

    private void testAsyncAspect() {
        try {
            Thread.sleep(1000 * 5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private void callRecyclerView() {
        // Binds one DataBean into each row; clicks on an item are accepted but ignored.
        mAdapter = new BaseRecyclerAdapter<ZbDetailData.DataBean>(listModel, R.layout.zb_detail_fm_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ZbDetailData.DataBean item, int position) {
                ImageView iv_cover = holder.image(R.id.iv_courseactivity_cover);
                TextView titelView = holder.image(R.id.tv_courseactivity_title1);
                TextView tv_courseactivity_type = holder.image(R.id.tv_courseactivity_number1);
                TextView tv_courseactivity_zb = holder.image(R.id.tv_courseactivity_zb);
                // The action string drives both the icon, through setImg, and the title text, so
                // it must not be null.
                String type = item.getAction();
                setImg(type, iv_cover);
                titelView.setText(type);
                tv_courseactivity_type.setText(item.getTimestamp());
                // Points get a leading plus sign, so 5 is shown as "+5".
                tv_courseactivity_zb.setText("+"+item.getPoints());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Pull-up paging on refreshLayout is switched off here, even though the load-more callback
        // below can fetch further pages.
        refreshLayout.setEnableLoadMore(false);
        // listModel.size() is passed once by value, which is 0 on first setup. Refresh goes to
        // onRefresh, and show-loading goes to initRefresh.
        initMainRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // Moves the page forward before the request, for example from 1 to 2, and sets
                // isLoadMore so showDate appends the rows instead of replacing them.
                page++;
                isLoadMore = true;
                presenter.getZbCenterDetailList(page, courseId);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * titel must not be null, because switch on a String requires a value. A title matching no
     * case clears the ImageView, so a recycled view does not keep its earlier icon.
     */
    private void setImg(String titel, ImageView imageView) {
        switch (titel) {
            case "\u8d44\u6e90\u5b66\u4e60":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_res_xx));
                break;
            case "\u53c2\u52a0\u6d3b\u52a8":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_res_cjhd));
                break;
            case "\u53c2\u52a0\u4e92\u52a8":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_cjhd));
                break;
            case "\u5b66\u4e60\u7b14\u8bb0":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_xx_bj));
                break;
            case "\u6bcf\u65e5\u6536\u85cf":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_sc_icon));
                break;
            case "\u7ed1\u5b9a\u624b\u673a\u53f7":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_bd_phon));
                break;
            case "\u7ed1\u5b9a\u90ae\u7bb1":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_m_icon));
                break;
            case "\u5b8c\u5584\u4fe1\u606f":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_info_icon));
                break;
            case "\u9996\u6b21\u5b66\u4e60\u8d44\u6e90":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_noe_res_icon));
                break;
            case "\u9996\u6b21\u53c2\u52a0\u6d3b\u52a8":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_sc_act_icon));
                break;
            case "\u9996\u6b21\u53c2\u4e0e\u4e92\u52a8":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_cjhd));
                break;
            case "\u9996\u6b21\u521b\u5efa\u7b14\u8bb0":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_xx_bj));
                break;
            case "\u9996\u6b21\u6536\u85cf":
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.zb_sc_icon));
                break;
            default:
                imageView.setImageDrawable(null);
                break;
        }
    }

    @Override
    public void showDate(Object object, String... type) {
        // Refresh takes priority: if both flags were set, the response would replace the list
        // rather than append to it.
        if (isRefresh) {
            listModel.clear();
            // The unchecked cast expects a List of DataBean; a wrong element type only fails when
            // a row is read.
            listModel.addAll((List<ZbDetailData.DataBean>) object);
            isRefresh = false;
            refreshLayout.finishRefresh();
            // Resets any earlier no-more-data state, so paging can start again after a refresh.
            refreshLayout.setNoMoreData(false);
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            List<ZbDetailData.DataBean> aa = (List<ZbDetailData.DataBean>) object;
            // An empty page means no further data, so the footer switches to its end state. A
            // non-empty page only stops the footer spinner.
            if (aa.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            // The page is appended to listModel and also handed to adapter.loadMore.
            listModel.addAll((List<ZbDetailData.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<ZbDetailData.DataBean>) object);
        }
        // Cleared after every response, including one that matched neither flag.
        isCallRefresh = false;
    }

    /**
     * Shows the full-screen loading state before asking for page 1; used for the first load and
     * for retries.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();//第一次进入页面的时候显示加载进度条
        onRefresh();
    }


    public void onRefresh() {
        // Resets to page 1 and sets isRefresh so the response replaces the list; a load-more after
        // this asks for page 2.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getZbCenterDetailList(page, courseId);
        } else {
            Log.i("wzk", "MsgNoticeFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the wall-clock time in milliseconds of each resume.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

}
