/*
 * Shows the signed-in user's own courses as a paged, pull-to-refresh list with a filter menu, and
 * opens a course or its classroom-teaching screen on tap. MainCoursePresenter fetches pages and
 * hands them back through showDate, where the isRefresh and isLoadMore flags decide whether the
 * list is replaced or extended. onRefresh resets page to 1 and the load-more callback advances it.
 * RxBus events and an EventBus quit_course message trigger reloads, and logout clears the list.
 * Taps need a login and a complete personal profile; without a complete profile a prompt dialog
 * opens.
 */
package pelderix.ui.maincourse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.ui.course.CourseTeachingStatisticsAct;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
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
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.statusbar.DropDownMenu;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我学的课程
 */
@Route(path = "/pelderix/MainCourseMineFM")
public class MainCourseMineFM extends BaseFragment implements ICommIView {

    /**
     * Set by onRefresh and cleared in showDate once a first page has replaced the list; it starts
     * true, so the first response replaces the list.
     */
    private boolean isRefresh = true;  //这里是刷新
    /**
     * Set by the load-more callback and cleared in showDate after the page is appended; when
     * neither this nor isRefresh is set, showDate drops the response.
     */
    private boolean isLoadMore = false;  //这里用于上拉加载时,判断是不是刷新
    private boolean isStartLoad = false; //是否开始加载
    /**
     * Set when a first-page request is sent and cleared by showDate; initRefresh and onRefresh
     * clear it again before their check, so every call to them sends the request.
     */
    private boolean isCallRefresh = false; //是否调用后台接口,防止拉去数据时触发多次刷新
    private boolean isVisible = false; //是否可见
    private long start; //Fragment 显示的时间

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    private List<CourseData.DataBean> listModel = new ArrayList<>();
    private AppCompatActivity mAct;
    /**
     * Starts at 1 and returns to 1 on every refresh; each load-more adds one before requesting, so
     * after a refresh two load-mores ask for pages 2 and 3.
     */
    private int page = 1;//当前页数

    //进行网络请求
    private MainCoursePresenter presenter;

    /**
     * Maps each header of the drop-down menu to its column of choices; initView fills it with the
     * three arrays below, keyed by the same strings as headers.
     */
    Map<String, String[]> itemListData = new HashMap<>();
    private String headers[] = {
            "全部专业", "全部状态", "默认排序"
    };
    //列数据
    private String[] list1 = {"全部专业"};
    private String[] list2 = {"全部状态", "未开始", "进行中", "已结课"};
    private String[] list3 = {"默认排序", "课程名称", "报名人数"};

    private Toolbar toolbar;

    @Override
    protected void initPresenter() {
        // initView and every refresh call this presenter, so it has to exist before them.
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_maincoursemine;
    }//我学的课程

    @Override
    protected void startLoad() {
        LogUtils.i("MainCourseMineFM initView startLoad = " + isLoad);
        //已登录时加载数据
        if (User.getInstance().isLogin()) {
            // Only reached when logged in; while logged out nothing is requested, unLogin shows
            // the login prompt and a later login_success RxBus event starts the load.
            initRefresh();
        }
    }


    private void initBar() {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("我学的课程");
        // The toolbar becomes the host activity's action bar, and its navigation button finishes
        // that whole activity.
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
        // The check is needed because onResume runs on every return to the screen while
        // unregistering happens only in onDestroy, and EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i("MainCourseMineFM  原生 EventBus = " + event.getKey());
        // Reloads only for a quit_course message and only while positionTemp points at a row of
        // the list, that is after onClickItem has opened a course; other keys and an unset
        // position are only logged.
        if (positionTemp > -1 && positionTemp < listModel.size()) {
            if (Constants_Rxbus.quit_course.equals(event.getKey())) {
                onRefresh();
            } else {
                LogUtils.i("MainCourseMineFM action else = ");
            }
        } else {
            LogUtils.i("MainCourseMineFM positionTemp else = " + positionTemp);
        }

    }

    @Override
    public void initView() {

        mAct = (AppCompatActivity) getActivity();

        initBar();

        // These views must be found before callRecyclerView, which attaches the adapter, the
        // refresh and load-more listeners and the retry listener to them.
        multipleStatusView = view.findViewById(R.id.my_course_multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        //加载菊花
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);

        DropDownMenu dropDownMenu = view.findViewById(R.id.dropDownMenu);

        // Each header string keys its own choice array; the selection callback below only logs tag
        // and flag, so picking a filter leaves the list unchanged.
        itemListData.put(headers[0], list1);
        itemListData.put(headers[1], list2);
        itemListData.put(headers[2], list3);
        dropDownMenu.setDropDownMenu(headers, itemListData, new DropDownMenu.CallBack() {
            @Override
            public void checked(Object tag, String flag) {
                LogUtils.i(" initView tag = " + tag + "  flag = " + flag);
            }
        });


        // The adapter is built over listModel, and showDate changes listModel and the adapter
        // together.
        callRecyclerView();


        //没有登录的处理
        unLogin();

        //RxBus监听
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Login, joining or quitting a course and a major change all reload from page 1
                // with the loading view shown; a logout instead empties the list and shows the
                // login prompt.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.join_course)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)
                        ) {
                    //这些时候 重新加载一下当前页面
                    LogUtils.i("MainCourseMineFM rxbus = " + event.getName());
                    initRefresh();
                } else if (TextUtils.equals(event.getName(), Constants_Rxbus.login_out)) {
                    //退出登录状态,清空列表数据
                    listModel.clear();
                    mAdapter.refresh(listModel);
                    //清空列表,以及显示未登录状态
                    unLogin();
                }
            }
        });
    }

    private void callRecyclerView() {
        // Each row shows the course fields, a cover image, a finished badge and a teaching button;
        // a row click opens the course, the button opens classroom teaching.
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.mainui_item_course3) {
            @SuppressLint("RecyclerView")
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, CourseData.DataBean item,
                                            final int position) {
                holder.text(R.id.tv_item_course_title, item.getName());
                holder.text(R.id.tv_item_course_school, item.getSchool_name());
                holder.text(R.id.tv_item_course_teacher, item.getPet_name());
                holder.text(R.id.tv_item_course_major, item.getMajor_name());
                holder.text(R.id.tv_item_course_code, item.getCourse_cycle());
                holder.text(R.id.tv_item_course_number, "" + item.getStudent_num());
                final ImageView iv_cover = holder.image(R.id.iv_item_course_cover);
                ImagePicker.getInstance().setImager(mAct, iv_cover,
                        item.getImage_url());


                final ProgressBar view = (ProgressBar) holder.getView(R.id.bar2);

                final TextView view1 = (TextView) holder.getView(R.id.bar2_tv2);

                final ImageView my_course_end = (ImageView) holder.getView(R.id.my_course_end);
                final String course_status = item.getCourse_status();
                // Hidden first and shown only for the status courseCheckStatus.finish, so a reused
                // row never keeps the badge of an earlier finished course; an empty or null status
                // leaves it hidden.
                my_course_end.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(course_status)) {
                    if ("courseCheckStatus.finish".equals(course_status)) {
                        my_course_end.setVisibility(View.VISIBLE);
                    }
                }

                final TextView bar2_tv = (TextView) holder.getView(R.id.bar2_tv);
                bar2_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button acts only when onMoreClick returns false; then a complete
                        // profile is required, otherwise ShowDialog asks the user to complete it.
                        if (!onMoreClick(bar2_tv)) {
                            if (User.getInstance().isInFoPerfect()) {
                                // Unfinished courses open CourseTeachingStatisticsAct with the
                                // same course extras as onClickItem plus type schedule and a
                                // screen name; a finished course only shows a toast.
                                if (!"courseCheckStatus.finish".equals(course_status)) {
                                    //进入课堂教学 未结课时
                                    Intent intent = new Intent(mAct, CourseTeachingStatisticsAct.class);
                                    Bundle bundle = new Bundle();
                                    // The empty-string prefix turns numbers and null fields into
                                    // strings, so a null getter result is stored as the text null.
                                    bundle.putString("course_name", "" + item.getName());
                                    bundle.putString("course_id", "" + item.getId());
                                    bundle.putString("course_image", "" + item.getImage_url());
                                    bundle.putString("course_froum", "" + item.getFroum_id());
                                    bundle.putString("course_status", course_status);
                                    bundle.putString("bcourse_id", "" + item.getBcourseId());
                                    bundle.putString("type", "schedule");
                                    bundle.putString("name", "课堂教学");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ShowDialog();
                            }
                        }
                    }
                });
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Any exception thrown while opening the item, for example by listModel.get,
                    // is caught and printed instead of ending the click handler.
                    if (position <= listModel.size()) {
                        if (!onMoreClick(recyclerView)) {
                            if (User.getInstance().isInFoPerfect()) {
                                onClickItem(position);
                            } else {
                                ShowDialog();
                            }
                        }
                    }

                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });
        //列表
        recyclerView.setAdapter(mAdapter);

        // Lets the refresh layout request the next page by itself when the list is scrolled to its
        // end.
        refreshLayout.setEnableAutoLoadMore(true);

        initRecyclerViewNoShowLoading(mAct, new BaseActivity.CallBackNoShowLoading() {
            @Override
            public void getRefresh() {
                // Pull-down restarts from page 1 through onRefresh, without the full-screen
                // loading view that initRefresh shows.
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The page is advanced before the request, and isLoadMore tells showDate to append
                // the result rather than replace the list.
                page = page + 1;
                isLoadMore = true;
                presenter.getMyCourseList(page);
            }
        });


        //再次连接
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in the retry view reloads with the loading view; when logged out it
                // routes to the login screen instead.
                if (User.getInstance().isLogin()) {
                    initRefresh();
                    LogUtils.i("MainCourseMineFM  getShowLoading 刷新  ");
                } else {
                    MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM",
                            mAct);
                    LogUtils.i("MainCourseMineFM  getShowLoading 监听到未登录  ");
                }
            }
        });
    }

    /**
     * Row index of the last course opened by onClickItem, -1 until one is opened; onMessageEvent
     * reloads only while it lies inside the list.
     */
    int positionTemp = -1;

    @Safe
    @SingleClick
    private void onClickItem(int position) {
        positionTemp = -1;
        positionTemp = position;
        CourseData.DataBean dataBean = listModel.get(position);
        String course_status;
        course_status = dataBean.getCourse_status();
        // These values of the chosen course are written through SPUtils before CourseAct starts,
        // and each later selection overwrites them.
        SPUtils.getInstance().put(Constants_Course.project_id, dataBean.getProject_id());
        SPUtils.getInstance().put(Constants_Course.t_old_id, dataBean.getT_old_id());
        SPUtils.getInstance().put(Constants_Course.b_old_id, dataBean.getB_old_id());
        SPUtils.getInstance().put("cycle", dataBean.getCourse_cycle());


        // The bundle carries the same course extras as the teaching button's intent, without type
        // and name.
        Bundle bundle = new Bundle();
        bundle.putString("course_name", "" + dataBean.getName());
        bundle.putString("course_id", "" + dataBean.getId());
        bundle.putString("course_image", "" + dataBean.getImage_url());
        bundle.putString("course_froum", "" + dataBean.getFroum_id());
        bundle.putString("course_status", course_status);
        bundle.putString("bcourse_id", "" + dataBean.getBcourseId());
        MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
    }


    /**
     * 监听是否登录,未登录时显示
     */
    private void unLogin() {
        // Does nothing while logged in; when logged out it shows the login error in the status
        // view, or only logs if that view has not been found yet.
        if (!User.getInstance().isLogin()) {
            if (multipleStatusView != null) {
                multipleStatusView.showError("请先登录!");
                LogUtils.i("MainCourseMineFM else  initView 未登录状态  111111");
            } else {
                LogUtils.i("MainCourseMineFM = null 未登录状态  2222222222222");
            }
        }
    }


    @Override
    @Safe
    public void showDate(Object object, String... type) {
        LogUtils.i(">>>>:我的课程" + type[0]);

        try {
            // The code 900 clears the local user info and shows the login prompt without touching
            // the list; any other code is treated as course data.
            if (type[0].equals("900")) {
                User.getInstance().cleanInfo();
                //清空列表,以及显示未登录状态
                unLogin();
            } else {
                // A refresh replaces the whole list, ends the pull-down animation and turns
                // loading more back on, which an earlier empty page may have turned off.
                if (isRefresh) { //刷新的时候
                    listModel.clear();
                    listModel.addAll((List<CourseData.DataBean>) object);
                    isRefresh = false;
                    mAdapter.refresh(listModel);
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else if (isLoadMore) {
                    //追加
                    List<CourseData.DataBean> temp = (List<CourseData.DataBean>) object;
                    LogUtils.i("没有更多的数据" + temp.size());
                    // An empty page marks the end of the data after a 200 ms delay, while a
                    // non-empty page only ends the load-more animation; either way the page is
                    // appended, so an empty one adds nothing.
                    if (temp.size() == 0) {  //如果	没有更多的数据,显示完成
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }, 200);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    listModel.addAll((List<CourseData.DataBean>) object);
                    isLoadMore = false;
                    mAdapter.loadMore((List<CourseData.DataBean>) object);
                }
                // Cleared for every response other than 900, including one that matched neither
                // flag.
                isCallRefresh = false;
            }
        } catch (Exception mE) {
            // An exception is only logged; any flag already changed before it keeps its new value.
            LogUtils.i("showDate catch = " + mE.toString());
        }
    }

    /**
     * 下拉刷新
     */
    public void initRefresh() {
        // Shows the full-screen loading view, then requests page 1; used on first load, on the
        // listed RxBus events and on retry.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        isCallRefresh = false;
        page = 1;
        if (!isCallRefresh) {  //这里防止拉去数据时,调用接口刷新数据
            isRefresh = true;
            isCallRefresh = true;
            presenter.getMyCourseList(page);
        } else {
            LogUtils.i("MainCourseMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 提示此时的状态
     */
    QuitCourseDialog dialog;

    private void ShowDialog() {
        // The dialog is built once and reused; each call sets its text, shows it and sets its
        // callback again.
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo("您没有完善个人信息,请先去完善个人信息!").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                String userId = User.getInstance().getUid();
                // Confirming opens the student info screen for the current user's id.
                MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, userId, userId);
            }
        });
    }


}
