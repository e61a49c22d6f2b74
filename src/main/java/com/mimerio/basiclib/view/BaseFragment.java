/*
 * Fragment base that inflates its layout once and keeps it, so a second onCreateView returns the
 * same view without calling initPresenter again. startLoad runs whenever the fragment is visible
 * and its view exists, from onViewCreated or setUserVisibleHint, and isLoad records that it ran at
 * least once. Subclasses assign recyclerView, refreshLayout and multipleStatusView before calling
 * one of the init methods, which wire the list layout, pull-to-refresh, load more and retry to a
 * callback.
 */
package com.mimerio.basiclib.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Fragment基类: 加载布局, 初始化presenter, 可见时startLoad
 */
public abstract class BaseFragment extends Fragment {
    protected View view;
    protected long startTime;
    protected long endTime;
    //是否已执行过startLoad
    protected boolean isLoad = false;
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected MultipleStatusView multipleStatusView;
    private long lastTime;

    protected abstract int getLayoutResId();

    protected abstract void initPresenter();

    //页面可见时加载数据
    protected abstract void startLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getLayoutResId(), container, false);
            initPresenter();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment that is already visible when its view is made, such as the first page
        // shown.
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view != null skips hints that arrive before onCreateView, since onViewCreated loads
        // then; isLoad is not checked, so each return to visible calls startLoad again.
        if (isVisibleToUser && view != null) {
            load();
        }
    }

    private void load() {
        startLoad();
        isLoad = true;
    }

    //关闭所在页面
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    //防止快速点击
    public boolean onMoreClick(View v) {
        // Returns true when called within 1000 ms of the previous call; the time is stored on
        // every call, so taps every 800 ms keep returning true, while lastTime starting at 0 makes
        // the first tap return false.
        long currentTime = System.currentTimeMillis();
        boolean result = currentTime - lastTime < 1000;
        lastTime = currentTime;
        return result;
    }

    /**
     * 带分隔线
     */
    protected void initRecyclerView(AppCompatActivity mAct, int size, final BaseActivity.CallBack callBack) {
        initList(mAct, true, callBack, null);
    }

    /**
     * 无分隔线
     */
    protected void initMainRecyclerView(AppCompatActivity mAct, int size, final BaseActivity.CallBack callBack) {
        initList(mAct, false, callBack, null);
    }

    /**
     * 无分隔线, 重试不显示loading
     */
    protected void initRecyclerViewNoShowLoading(AppCompatActivity mAct, final BaseActivity.CallBackNoShowLoading callBack) {
        initList(mAct, false, null, callBack);
    }

    /**
     * Exactly one of callBack and noLoading is expected to be non-null: refresh and load more fall
     * back to noLoading when callBack is null, so passing both null would throw on the first pull.
     */
    private void initList(AppCompatActivity mAct, boolean divider, final BaseActivity.CallBack callBack,
                          final BaseActivity.CallBackNoShowLoading noLoading) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            if (divider) {
                // Added on every call, so calling an init method twice draws two dividers.
                recyclerView.addItemDecoration(new DividerItemDecoration(mAct, DividerItemDecoration.VERTICAL));
            }
            // Replaces the animator set above, so item changes are not animated.
            recyclerView.setItemAnimator(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(mAct));
            refreshLayout.setRefreshFooter(new ClassicsFooter(mAct));
            refreshLayout.setEnableAutoLoadMore(true);//到了最底部才加载更多
            refreshLayout.setEnableOverScrollDrag(false);//关闭越界拖动
            refreshLayout.setEnableOverScrollBounce(true);//开启越界回弹功能
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//列表不满一页时开启上拉加载
            refreshLayout.setEnableScrollContentWhenRefreshed(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout layout) {
                    // Callbacks run 200 ms after the pull; finishRefresh is called as soon as
                    // getRefresh returns, not when data arrives, and setNoMoreData(false)
                    // re-enables load more after an earlier end.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.getRefresh();
                            } else {
                                noLoading.getRefresh();
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                    }, 200);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout layout) {
                    // Load more is not finished here, so the callback's code must end it, or the
                    // presenter's error does so on failure.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.getLoadMore();
                            } else {
                                noLoading.getLoadMore();
                            }
                        }
                    }, 200);
                }
            });
        }
        // A retry handler is set only when a callback exists to run.
        if (multipleStatusView != null && (callBack != null || noLoading != null)) {
            multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without callBack the retry refreshes at once and shows no loading; with it
                    // the loading view shows first and getShowLoading runs 200 ms later.
                    if (callBack == null) {
                        noLoading.getRefresh();
                        return;
                    }
                    multipleStatusView.showLoading();
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getShowLoading();
                        }
                    }, 200);
                }
            });
        }
    }
}
