/*
 * Shows a ranked list of students for a course, with a name, class, score and picture in each row.
 * The course id comes from the host activity's intent, ZbCenterPresenter is asked for page 1, and
 * the result comes back through showDate, which fills listModel and redraws the adapter.
 * initPresenter must run before initView, because initView hands the status view to the presenter.
 * The first startLoad shows a loading state and sends the request, and pull-to-refresh sends it
 * again. The flags isRefresh and isLoadMore are set before a request and tell showDate whether to
 * replace the rows or append them.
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

import app_my.module.ZbClassReakinData;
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
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/ZbClassReakingFM")
public class ZbClassReakingFM extends BaseFragment implements ICommIView, View.OnClickListener {

    private AppCompatActivity mAct;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String courseId ;
    /**
     * Built over listModel; showDate changes that list first and then tells the adapter to redraw.
     */
    BaseRecyclerAdapter<ZbClassReakinData.DataBean> mAdapter;
    private long start;
    private ZbCenterPresenter presenter;
    TextView titletv;
    /**
     * Starts true so the first result replaces the list; onRefresh sets it again before each
     * page-1 request, and showDate clears it.
     */
    private boolean isRefresh = true;
    /**
     * When true, showDate appends the result as a further page instead of replacing the list; it
     * is cleared once that page is handled.
     */
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * One-based page number; onRefresh resets it to 1.
     */
    private int page = 1;
    String activityType_quiz = "quizType.task";
    String activityType_quiz_zy = "quizType.quiz";
    String QuizTypeExam = "quizType.exam";
    /**
     * The same instance is shared with mAdapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<ZbClassReakinData.DataBean> listModel = new ArrayList<>();

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its ICommIView, and its results come back through
        // showDate.
        presenter = new ZbCenterPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        // Besides returning the layout id, this sets up the host activity's translucent status bar
        // with dark text. The last call leaves the root view not fitting system windows.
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
        // Repeated startLoad calls trigger only the first load; later reloads go through
        // onRefresh.
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    /**
     * Needs the fragment's view to exist, since it looks up the title and back icon there. The
     * back icon closes the screen through finish().
     */
    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        titletv = view.findViewById(R.id.tv_title);
        titletv.setText("班级排行");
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
        // Read after initBar; if the extra is missing, courseId is null and is passed on to the
        // presenter unchanged.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1) ;
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Needs the presenter from initPresenter and the status view found just above.
        presenter.setMultipleStatusView(multipleStatusView);
        // Runs last because it uses refreshLayout and recyclerView, which are assigned above.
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
        // Each row binds one DataBean from listModel into the item layout; item clicks are
        // accepted but do nothing.
        mAdapter = new BaseRecyclerAdapter<ZbClassReakinData.DataBean>(listModel, R.layout.zb_class_reaking_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ZbClassReakinData.DataBean item, int position) {
                TextView tv_count = holder.image(R.id.tv_count);
                TextView titelView = holder.image(R.id.tv_courseactivity_title1);
                TextView tv_courseactivity_number1 = holder.image(R.id.tv_courseactivity_number1);
                TextView tv_courseactivity_zb = holder.image(R.id.tv_courseactivity_zb);
                ImageView my_info_Imag = holder.getView(R.id.iv_courseactivity_cover);
                // The rank must not be null, because equals is called on it. Ranks "1", "2" and
                // "3" each get their own color, and any other value, for example "4" or "10", gets
                // the last color.
                String pm = item.getRank();
                if (pm.equals("1")) {
                    tv_count.setTextColor(getResources().getColor(R.color.cfb4b2d));
                } else if (pm.equals("2")) {
                    tv_count.setTextColor(getResources().getColor(R.color.cFF7E00));
                } else if (pm.equals("3")) {
                    tv_count.setTextColor(getResources().getColor(R.color.cFEC001));
                } else {
                    tv_count.setTextColor(getResources().getColor(R.color.cece));
                }
                tv_count.setText(pm);
                titelView.setText(item.getStudentname());
                tv_courseactivity_number1.setText(item.getClassname());
                tv_courseactivity_zb.setText(item.getScore());
                // Loads the row's image URL into the cover view through ImagePicker, using the
                // activity as context.
                ImagePicker.getInstance()
                        .setCircularImager(mAct, my_info_Imag, item.getUrlImage());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Turns off pull-up paging on refreshLayout, so only pull-down refresh is left.
        refreshLayout.setEnableLoadMore(false);
        // listModel.size() is read once as an int, which is 0 when called from initView before any
        // data arrives, and it does not follow later changes. The refresh callback runs onRefresh,
        // and the show-loading callback runs initRefresh so the loading state appears first.
        initMainRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Maps a title to a drawable, and several titles share one drawable. A title that matches no
     * case leaves the ImageView as it was. A null title throws, because a switch on a String calls
     * hashCode on it.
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
        }
    }

    @Override
    public void showDate(Object object, String... type) {
        // object must be a List of DataBean. The cast is unchecked, so a wrong element type fails
        // only later, when a row is read.
        if (isRefresh) {
            // Clearing and then adding keeps listModel the same instance the adapter was built
            // with.
            listModel.clear();
            listModel.addAll((List<ZbClassReakinData.DataBean>) object);
            // Cleared so that later results take the append branch only when isLoadMore is set.
            // setNoMoreData(false) reopens paging after an earlier end of data.
            isRefresh = false;
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            List<ZbClassReakinData.DataBean> aa = (List<ZbClassReakinData.DataBean>) object;
            // An empty page ends paging with finishLoadMoreWithNoMoreData, and a non-empty one
            // only stops the footer. In both cases the rows are then appended to listModel and to
            // the adapter.
            if (aa.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll((List<ZbClassReakinData.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<ZbClassReakinData.DataBean>) object);
        }
        // Cleared whether or not a branch ran, so a result that arrives with neither flag set is
        // dropped but still ends the pending state.
        isCallRefresh = false;
    }

    /**
     * Used for the first load and for retries: it shows the full-screen loading state and then
     * asks for page 1.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();//第一次进入页面的时候显示加载进度条
        onRefresh();
    }


    public void onRefresh() {
        // Page 1 together with isRefresh makes showDate replace the whole list with the response.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getZbClassReakinglList(page, courseId);
        } else {
            Log.i("wzk", "MsgNoticeFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the wall-clock time in milliseconds at each resume.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

}
