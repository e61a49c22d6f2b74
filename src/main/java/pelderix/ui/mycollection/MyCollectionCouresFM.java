/*
 * Shows the user's collected courses in a two-column staggered grid with pull-to-refresh and paged
 * load-more. Requests go out through presenter.getCollectionCourseList(page), and the results come
 * back through showDate. The isRefresh and isLoadMore flags decide whether a result replaces
 * listModel or is appended to it, and a "500" tag rolls back a pending page. Certain Rx bus events
 * (login, logout, major change) reload from page 1. EventBus join or quit events patch the single
 * row at positionTemp, which onClickItem records. The first fetch runs once, from startLoad.
 */
package pelderix.ui.mycollection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import pelderix.aop.annotation.Async;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseData;
import pelderix.presenter.MainCoursePresenter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCollectionCouresFM extends BaseFragment implements ICommIView {

    //----------------变量基本操控--------------------

    /**
     * 总关系
     */
    private MainCoursePresenter presenter;

    /**
     * 适配器
     */
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;

    private long start;

    /**
     * Starts true so that the first result from startLoad replaces the empty list instead of being
     * treated as a load-more.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Guards startLoad so that the first network fetch runs only once per fragment instance.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * One-based page number. It goes up before each load-more request and comes back down when
     * that request answers "500".
     */
    private int page = 1;
    /**
     * The same list object is given to the adapter in callRecyclerView, and showDate and
     * onMessageEvent change it in place.
     */
    private List<CourseData.DataBean> listModel = new ArrayList<>();

    /**
     * 记录当前操作课程
     */
    int positionTemp = -1;
    /**
     * 登录后回调列表接口
     */
    boolean isCallLogin = false;

    //----------------生命周期--------------------

    /**
     * 本类的context
     */
    private AppCompatActivity mAct;

    @Override
    protected void initPresenter() {
        // The hosting activity serves as the context and this fragment as the view callback that
        // receives showDate.
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_collection_coures_layout;
    }

    //初始化网络访问
    @Override
    protected void startLoad() {
        Log.i("wzk", "MainCourseFM initView startLoad = " + isLoad);
        // After the first successful call the flag stays true, so later calls to startLoad do not
        // fetch again.
        if (isStartLoad != true) {
            //开始网络访问
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {
        // Cast assumes the host is an AppCompatActivity; any other host throws ClassCastException
        // here.
        mAct = (AppCompatActivity) getActivity();

        // These views belong to the base class and must be found before the presenter setters and
        // callRecyclerView, which use refreshLayout and recyclerView.
        multipleStatusView = view.findViewById(R.id.multipleStatusView_main);
        refreshLayout = view.findViewById(R.id.refreshLayout_main);
        recyclerView = view.findViewById(R.id.recyclerView_main);
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);

        // 注册接收广播
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                LogUtils.i("MainCourseFM life rxbus = " + rxEvent.getName());
                // Any of these four event names reloads the list from page 1, since login state or
                // major can change which courses are returned.
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(rxEvent.getName(), Constants_Rxbus.major_changed)
                        || TextUtils.equals(rxEvent.getName(), Constants_Rxbus.major_Refresh)) {
                    isVisible = true;
                    onRefresh();
                }
            }
        });

        // 填充列表
        callRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ----------------下半部分控作--------------------

    /**
     * 接收本类广播
     *
     * @param messageEvent
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        LogUtils.i("MainCourseFM  原生 EventBus = " + messageEvent.getKey());
        // positionTemp is -1 until an item has been clicked, and the list may have shrunk since;
        // both cases fall through to the log below.
        if (positionTemp > -1 && positionTemp < listModel.size()) {
            int studentNum = listModel.get(positionTemp).getStudent_num();
            if (Constants_Rxbus.join_course.equals(messageEvent.getKey())) {
                // Joining adds one to the member count and sets the status that onClickItem checks
                // to open the course screen directly on the next tap.
                listModel.get(positionTemp).setStudent_num((studentNum + 1));
                listModel.get(positionTemp).setStatus("已加入");
                mAdapter.notifyItemChanged(positionTemp);
                //登陆过的情况不用回调
                if (!User.getInstance().isLogin()) {
                    //没登陆，填充空白数据
                    isVisible = true;
                    onRefresh();
                }
            } else if (Constants_Rxbus.quit_course.equals(messageEvent.getKey())) {
                // The count never goes below zero: 5 becomes 4, and 0 stays 0. A status of "-1"
                // sends the next tap to the profile page.
                listModel.get(positionTemp).setStudent_num(studentNum > 0 ? studentNum - 1 : studentNum);
                listModel.get(positionTemp).setStatus("-1");
                mAdapter.notifyItemChanged(positionTemp);
            } else {
                LogUtils.i("MainCourseFM action else = ");
            }
        } else {
            LogUtils.i("MainCourseFM positionTemp else = " + positionTemp);
        }
    }

    // --------recyclerView初始填充-------

    /**
     * 填充列表
     */
    private void callRecyclerView() {
        //填充列表
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.my_collection_coures_list_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseData.DataBean model, int position) {
                holder.text(R.id.tv_item_course_title, model.getName());
                holder.text(R.id.tv_item_course_school, model.getCourse_cycle());
                holder.text(R.id.tv_item_course_teacher, model.getPet_name());
                holder.text(R.id.tv_item_course_major, model.getMajor_name());
                // The member count is shown with the suffix "人".
                holder.text(R.id.tv_item_course_number, model.getStudent_num() + "人");
                ImageView imageView = (ImageView) holder.image(R.id.iv_item_course_cover);
                ImageView imageView2 = (ImageView) holder.image(R.id.iv_item_course_cover2);
                // Rows alternate between two cover views: even positions use iv_item_course_cover
                // and odd ones iv_item_course_cover2. For example, position 3 shows cover2 and
                // hides cover.
                if (position % 2 == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.GONE);
                    ImagePicker.getInstance().setImager(mAct, imageView, model.getImage_url());
                } else {
                    imageView2.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    ImagePicker.getInstance().setImager(mAct, imageView2, model.getImage_url());
                }
                ImagePicker.getInstance().setImager(mAct, imageView, model.getImage_url());
                LogUtils.i("状态:" + model.getStatus());


            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception raised while handling a tap is printed and swallowed, so a bad tap
                // leaves the list usable.
                try {
                    if (position <= listModel.size()) {
                        // The item opens only when onMoreClick(recyclerView) returns false.
                        if (onMoreClick(recyclerView)) {

                        } else {
                            onClickItem(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        // With no item animator, the notifyItemChanged calls in onMessageEvent redraw a row
        // without the default cross-fade.
        recyclerView.setItemAnimator(null);

        //滑动管理
        initMainRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                // 设置改变 ---
                ResetRefresh();
                // Pull-to-refresh goes through onRefresh, which resets to page 1 and replaces the
                // list.
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // 设置改变 ---
                ResetRefresh();
                // While a load-more is in flight, further triggers are ignored; showDate clears
                // the flag. Starting from page 1, this requests page 2.
                if (!isLoadMore) {
                    page++;
                    // Re-enables the footer in case an earlier empty page had marked the list as
                    // having no more data.
                    refreshLayout.setNoMoreData(false);
                    isLoadMore = true;
                    presenter.getCollectionCourseList(page);
                }
            }

            @Override
            public void getShowLoading() {
                // 设置改变 ---
                ResetRefresh();
                initRefresh();
            }
        });

        //布局管理
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        // Two vertical columns; the item decoration is added before the layout manager is set.
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    /**
     * 点击Item
     */
    @SingleClick
    private void onClickItem(int position) {
        CourseData.DataBean model = listModel.get(position);
        // --- 存储上次选择的课程状态  ------------------------
        SPUtils.getInstance().put(Constants_Course.project_id, model.getProject_id());
        // ---------------------------------------
        String status = model.getCourse_status();
        LogUtils.i("MainCourseListFM courseId = " + model.getId() + ",,状态 getStatus = " + model.getStatus());
        SPUtils.getInstance().put(Constants_Course.t_old_id, model.getT_old_id());
        SPUtils.getInstance().put(Constants_Course.b_old_id, model.getB_old_id());

        positionTemp = -1;
        // Records the tapped row so that a later join or quit event updates exactly this row.
        positionTemp = position;

        // [ 1 ] 未登陆状态
        //未登录跳课程介绍页，课程：名称 id
        if (User.getInstance().isLogin()) {
            //已登录
            if ("已加入".equals(model.getStatus())) {
                // Logged in and joined: opens the course screen directly. Prefixing with "" turns
                // a null field into the text "null", while course_status is passed as it is.
                Bundle bundle = new Bundle();
                bundle.putString("course_name", "" + model.getName());
                bundle.putString("course_id", "" + model.getId());
                bundle.putString("course_image", "" + model.getImage_url());
                bundle.putString("course_froum", "" + model.getFroum_id());
                bundle.putString("course_status", status);
                bundle.putString("bcourse_id", "" + model.getBcourseId());
                MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
            } else {
                //跳页面
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM",
                        new String[]{"" + model.getName(), "" + model.getId(), "" + model.getBcourseId(), model.getImage_url(), model.getFroum_id(), model.getCourse_cycle()});
            }
        } else {
            //跳页面，回调
            MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM",
                    new String[]{"" + model.getName(), "" + model.getId(), "" + model.getBcourseId(), model.getImage_url(), model.getFroum_id(), model.getCourse_cycle()});
        }
        Log.i("wzk", "MainCourseListFM setOnItemClickListener  ---> " + User.getInstance().isLogin() + "--->" + model.getStatus());
    }

    /**
     * 设置登录回调
     *
     * @param position
     */
    @Async
    private void callLogin(int position) {
        // Acts only when logged out and position is 1. The first call opens login with request
        // code 1998 and sets the guard. A repeat call while the guard is set clears it after 1000
        // ms, so taps within that second do not open login twice.
        if (!User.getInstance().isLogin()) {
            if (position == 1) {
                if (isCallLogin != true) {
                    isCallLogin = true;
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
                } else {
                    //排除双击
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isCallLogin = false;
                        }
                    }, 1000);
                    Log.i("wzk", "callLogin   isCallLogin = true " + isCallLogin);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wzk", "MainCourseFM onRefresh requestCode = " + requestCode + ",,resultCode" + resultCode);
        // Any returning result clears the login guard, so the next callLogin can open login again.
        isCallLogin = false;
    }


    //// ----------------网络控作--------------------

    @Override
    public void showDate(Object o, String... string) {
        LogUtils.i("数据返回了吗" + isRefresh);
        // Callers pass at least one tag. A "500" tag stops the refresh and load-more spinners,
        // steps back a pending load-more page and leaves the list as it was.
        if (string[0].equals("500")){
            ResetRefresh();
            if (isLoadMore) {
                // Example: a load-more for page 3 fails, so page goes back to 2 and the next
                // load-more asks for page 3 again.
                page--;
                isLoadMore = false;
            }
        }else {
            // Refresh mode replaces the whole list, then drops to load-more mode so that later
            // results append.
            if (isRefresh) {
                //刷新操作
                listModel.clear();
                // The result object is cast without a check, so a non-list payload with a
                // non-"500" tag throws here.
                listModel.addAll((List<CourseData.DataBean>) o);
                isRefresh = false;
                mAdapter.refresh(listModel);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            } else {
                if (isLoadMore) {
                    List<CourseData.DataBean> list = ( List<CourseData.DataBean> )o;
                    LogUtils.i("上拉加载的第" + page);
                    LogUtils.i("没有更多的数据" + list.size());

                    // An empty page shows the no-more-data footer; otherwise the footer simply
                    // stops spinning.
                    if (list.size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    listModel.addAll(( List<CourseData.DataBean>) o);
                    isLoadMore = false;
                    mAdapter.loadMore(( List<CourseData.DataBean>) o);
                }
            }
            // Reached only on a non-"500" result.
            isCallRefresh = false;
        }

    }


    /**
     * 结束loading等
     */
    public void initRefresh() {
        // Shows the loading view, re-enables both gestures and stops any running spinners before
        // reloading from page 1.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);// 设置改变 ---
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        onRefresh();
    }

    // ----------------刷新控作--------------------
    public void onRefresh() {
        // Page 1 plus isRefresh=true makes showDate replace the list; clearing isLoadMore drops a
        // pending load-more, so its result is not appended.
        page = 1;
        isCallRefresh = false;
        if (isCallRefresh != true) {
            isRefresh = true;
            isCallRefresh = true;
            isLoadMore = false;
            presenter.getCollectionCourseList(page);
            LogUtils.i("下拉刷新");
        } else {
            Log.i("wzk", "MainCourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    private long firstTime = 0;
    /**
     * A second press within 2000 ms of the last toast exits the app. Presses at 0 ms and 1500 ms
     * exit; presses at 0 ms and 2500 ms show the toast again. Because firstTime starts at 0, the
     * first press always shows the toast.
     */
    private void ExtApp() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(mAct, "在点一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            AppManager.getAppManager().AppExit(mAct);
        }
    }

    private void ResetRefresh() {
        // refreshLayout is assigned only in initView, so calls made before that do nothing.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);// 设置改变 ---
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
