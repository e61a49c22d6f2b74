/*
 * Base screen that registers itself with AppManager, inflates the subclass layout and then calls
 * presenterInit. Subclasses must assign the optional refreshLayout, recyclerView and
 * multipleStatusView fields before calling an init helper. The helpers wire a vertical list,
 * pull-to-refresh and a retry view to a CallBack, running each callback 200 ms later on the UI
 * thread. Static helpers request runtime permissions, going from camera or microphone on to
 * storage. The class also adds slide transitions to startActivity, a fast-click guard, and
 * keyboard and RxBus cleanup on finish and destroy.
 */
package com.mimerio.basiclib.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.R;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseActivity<T extends BasePresenter> extends SwipeBackActivity {
    protected long startTime;
    protected long endTime;
    /**
     * Time of the previous onMoreClick call in epoch milliseconds. It starts at 0, so the first
     * call is never treated as a repeat.
     */
    private long lastTime;
    /**
     * Window in milliseconds within which a second onMoreClick counts as too fast.
     */
    private long delay = 1000;//毫秒
    /**
     * Most helpers skip refresh setup when this is null, but initWebview uses it directly, so it
     * must be set before that call.
     */
    protected RefreshLayout refreshLayout;
    /**
     * Optional list; each init helper skips list setup when this is null.
     */
    protected RecyclerView recyclerView;
    //自定义控制View
    protected MultipleStatusView multipleStatusView;
    //布局文件init
    protected abstract int getLayoutResId();

    /**
     * This one request code is shared by all three permission requests, so a result handler cannot
     * tell them apart by code alone.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Asking for camera access also asks for both storage permissions in the same request.
     */
    private static String[] PERMISSIONS_CAMERA = {//动态申请权限
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String[] PERMISSIONS_AUADIO = {//动态申请权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Storage-only set, used when the camera or microphone permission is already granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //检查录音权限
    public static void verifyAudioPermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so nothing happens there; any
        // exception is printed and ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                // If audio is missing, audio and storage are requested together. The separate
                // storage check runs only when audio is already granted, so storage is never
                // requested twice in one call.
                if (permission != PackageManager.PERMISSION_GRANTED) {// 没有录音权限，去申请，会弹出对话框
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_AUADIO, REQUEST_EXTERNAL_STORAGE);
                } else {
                    verifyStoragePermissions(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查相机权限
    public static void verifyCAMEARPermissions(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Same flow as the audio check: the camera and storage set if camera is missing,
                // otherwise the storage-only check.
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED) {// 没有相机权限，去申请，会弹出对话框
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_EXTERNAL_STORAGE);
                } else {
                    verifyStoragePermissions(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void verifyStoragePermissions(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only WRITE_EXTERNAL_STORAGE is checked; if it is missing, read and write are
                // both requested. The result arrives later, outside this method, in the activity's
                // permission-result callback.
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {// 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: registration first, then layout inflation, then presenterInit. Presenter
        // setup can therefore look up views in the inflated layout.
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setTheme();
        setContentView(getLayoutResId());
        presenterInit();
    }

    //预加载loading
    public void loading() {
        // Shows the loading state, then switches to content after a fixed 2000 ms whether or not
        // any data arrived. Does nothing when multipleStatusView is null.
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
            multipleStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    multipleStatusView.showContent();
                }
            }, 2000);
        }
    }
    /**
     * Implemented by screens that use the list helpers. getRefresh runs on pull-down, getLoadMore
     * on pull-up, and getShowLoading after the retry view is tapped.
     */
    public interface CallBack {
        void getRefresh();
        void getLoadMore();
        void getShowLoading();
    }
    /**
     * Variant without the retry hook.
     */
    public interface CallBackNoShowLoading {
        void getRefresh();
        void getLoadMore();
    }
    //presenterInit初始化
    protected abstract void presenterInit();

    public Intent getStartActivityIntent(String activityName) {
        // Builds an explicit intent from a fully qualified class name inside this app's package,
        // so no compile-time class reference is needed. A wrong name fails only when the intent is
        // started.
        Intent intent = new Intent();
        intent.setClassName(this, activityName);
        return intent;
    }

    private void setTheme() {
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when the name is
        // unknown, and the method then returns 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initWebview(AppCompatActivity mAct, final CallBack callBack) {
        //关闭下拉刷新和上拉加载
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView(mAct, 0, callBack);
    }


    protected void initRecyclerView(AppCompatActivity mAct, final CallBack callBack) {
        // Convenience overload that passes size 0 and gets the variant with dividers.
        initRecyclerView(mAct, 0, callBack);
    }


    //首页全线条，不用分隔线
    public void initMainRecyclerView(AppCompatActivity mAct, final CallBack callBack) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setItemAnimator(null);
        }
        // Completes the list, refresh and retry wiring without adding a divider.
        initRecyclerNoDividerView(mAct, callBack);
    }

    /**
     * Wires a wrap-content vertical list with no dividers, plus classic header and footer, and
     * routes the gestures to callBack. Refresh ends its own animation, but load-more leaves the
     * footer loading until callBack's code finishes it.
     */
    protected void initRecyclerNoDividerView(AppCompatActivity mAct, final CallBack callBack) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Ends with no item animator, so inserts and changes are not animated.
            recyclerView.setItemAnimator(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能 到了最底部才加载更多
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableOverScrollDrag(false);//关闭越界拖动
            refreshLayout.setEnableOverScrollBounce(true);//开启越界回弹功能
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
            refreshLayout.setEnableScrollContentWhenRefreshed(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    // The 200 ms delay is posted on the layout's handler, so the callback runs on
                    // the UI thread after the gesture handling returns.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getRefresh();
                            // finishRefresh runs right after getRefresh returns, so if getRefresh
                            // loads asynchronously the header closes before the data arrives.
                            // Clearing noMoreData lets load-more fire again after a reload.
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                    }, 200);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // No finishLoadMore call here: callBack must end the load
                            // (finishLoadMore or setNoMoreData), or the footer stays in its
                            // loading state.
                            callBack.getLoadMore();
                        }
                    }, 200);
                }
            });
        }
        // Any exception while registering the retry listener is printed and ignored, so the rest
        // of the setup still completes.
        try {
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading view appears at once; 200 ms later callBack reloads.
                        // Switching back to content or an error view is left to the callback.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带分隔线
     */
    protected void initRecyclerView(AppCompatActivity mAct, int size, final CallBack callBack) {
        // Same wiring as initRecyclerNoDividerView, plus a vertical divider between rows.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mAct, DividerItemDecoration.VERTICAL);
            // addItemDecoration appends to the list's decorations, so calling this helper twice on
            // the same list draws two dividers per row.
            recyclerView.addItemDecoration(mDividerItemDecoration);
            recyclerView.setItemAnimator(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能 到了最底部才加载更多
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableOverScrollDrag(false);//关闭越界拖动
            refreshLayout.setEnableOverScrollBounce(true);//开启越界回弹功能
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
            refreshLayout.setEnableScrollContentWhenRefreshed(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getRefresh();
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                    }, 200);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // As in the no-divider helper, the footer keeps loading until
                            // callBack's code ends it.
                            callBack.getLoadMore();
                        }
                    }, 200);
                }
            });
        }
        try {
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 无分隔线
     */
    protected void initNotDividerRecyclerView(AppCompatActivity mAct, int size, CallBack callBack) {
        // Differs from the other helpers in four ways. The layout manager uses this activity
        // instead of mAct. The default item animator is kept. The auto-load and over-scroll flags
        // stay at library defaults. Load-more closes its own footer.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(BaseActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // The listener parameter hides the field of the same name, so
                    // BaseActivity.this names the field explicitly.
                    BaseActivity.this.refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getRefresh();
                            BaseActivity.this.refreshLayout.finishRefresh();
                            BaseActivity.this.refreshLayout.setNoMoreData(false);
                        }
                    }, 200);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    BaseActivity.this.refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getLoadMore();
                            // Called right after getLoadMore returns, so the footer closes even if
                            // new items are still loading asynchronously.
                            BaseActivity.this.refreshLayout.finishLoadMore();
                        }
                    }, 200);
                }
            });
        }
        try {
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multipleStatusView.showLoading();
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same retry path as the other helpers: the loading view first,
                                // then the callback after 200 ms.
                                callBack.getShowLoading();
                            }
                        }, 200);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修复字体
     */
    @Override
    public Resources getResources() {
        // A default Configuration has fontScale 1.0. Applying it on API 21 and up stops the system
        // font-size setting from scaling this activity's text. This runs on every getResources
        // call, and any exception is swallowed, returning the resources as they were.
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            if (Build.VERSION.SDK_INT >= 21) {
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Must follow startActivity to apply to that transition. Every start through this override
        // slides the new screen in from the right.
        overridePendingTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte);
    }

    public void baseGoBack(View view) {
        // Takes a View so it can serve as an XML onClick handler; the view itself is ignored.
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Matches on the runtime class name, so any subclass whose name contains SearchAct hides
        // the keyboard when it finishes.
        if (getClass().toString().contains("SearchAct")) {
            KeyboardUtils.hideSoftInput(this);
        }
        LogUtils.i("setSwipeBackEnable finish this.getClass() = " + getClass());
    }

    protected void postRxBus(String event) {
        // Wraps the event string in an RxEvent and posts it on the single RxBus instance.
        RxEvent rxEvent = new RxEvent(event);
        RxBus.getIntanceBus().post(rxEvent);
    }

    //防止快速点击
    public boolean onMoreClick(View v) {
        // Returns true when this call comes within delay of the previous one. For example, calls
        // at 5000 and 5400 give space 400, less than 1000, so the result is true and the caller
        // should ignore the click.
        long currentTime = System.currentTimeMillis();//视图执行到这里时的系统时间
        long space = currentTime - lastTime;
        boolean result = (space < delay) ? true : false;
        // Updated on every call, including rejected ones, so taps every 500 ms stay blocked. One
        // timer serves all views, so a quick tap on a second button is blocked too.
        lastTime = System.currentTimeMillis();
        return result;
    }

    @Override
    protected void onDestroy() {
        // Keyboard hiding and RxBus unSubscribe with this activity run after the platform
        // teardown. Subclasses that override onDestroy must call super to keep both.
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
        RxBus.getIntanceBus().unSubscribe(this);
    }
}
