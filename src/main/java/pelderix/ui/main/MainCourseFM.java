/*
 * Shows the home course screen: a banner, a toolbar with search, scan and message entries, and a
 * two-column course grid with pull-to-refresh and paging. Requests go through the presenter, and
 * every reply comes back into showDate, which picks a branch by its first type tag: the message
 * backlog, banner images, an error, or a page of courses. The flags isRefresh and isLoadMore tell
 * a course reply whether to replace the list or append to it, and page tracks which page to ask
 * for next. Bus events either reload from page 1 or patch the row last tapped, which positionTemp
 * records. initView reads the presenter, so initPresenter has to run before it.
 */
package pelderix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.aop.annotation.Async;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseData;
import pelderix.module.push.BackLogData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.util.dialog.GlideImageLoader;
import pelderix.weigst.dialog.PowerDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.listener.AppBarStateChangeListener;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.viewpager.NoScrollViewPager;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers this fragment with ARouter under this path, so it can be built by path the same way
 * initFM builds its pages.
 */
@Route(path= "/pelderix/MainCourseFM")
public class MainCourseFM extends BaseFragment implements ICommIView, View.OnClickListener {
    CollapsingToolbarLayout collapsingToolbar;
    private Banner banner;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Created in initPresenter and used by initView and by every load, so it must exist before any
     * of them run.
     */
    private MainCoursePresenter presenter;
    private PopupWindow mPopupWindow;

    /**
     * Set by onRefresh and cleared once showDate has applied a reply, so the next course reply
     * replaces the whole list instead of appending.
     */
    private boolean isRefresh = true;//下拉刷新
    /**
     * True while a next-page request is pending; getLoadMore only steps page while it is false,
     * and a reply or the error branch clears it.
     */
    private boolean isLoadMore = false;//上拉加载
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;//是否双击
    /**
     * Set true when onRefresh sends a request and false again when a course reply or initRefresh
     * clears it.
     */
    private boolean isCallRefresh = false;//加载防抖
    private boolean isVisible = false;
    /**
     * Starts at 1, is reset to 1 by onRefresh, goes up by one in getLoadMore, and goes back by one
     * on an error during load-more.
     */
    private int page = 1;//下次请求页
    public List<String> images = new ArrayList<>();
    ImageView toolbar_qr;
    RelativeLayout toolbar_search;
    TextView toolbar_search_hint;
    TextView toolbar_title;
    AppBarLayout layoutAppbar;
    Toolbar toolbar;
    /**
     * Raw touch coordinates for the popup's swipe check: x and y are the current point, dx and dy
     * the point at ACTION_DOWN, and offx and offy the distance moved since then.
     */
    int x, y, dx, dy, offx, offy;
    private TextView pop_tv;
    private PowerDialog powerDialog;
    private LinearLayout mian_serach_layout;
    private ImageView main_jqr, main_qr;

    /**
     * Backing list for the grid adapter; positionTemp and onClickItem index into it.
     */
    private List<CourseData.DataBean> listModel = new ArrayList<>();
    private AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    BackLogData.DataBean backLogData;
    /**
     * Index of the last tapped row, with -1 for none; onMessageEvent edits that row only while the
     * index is inside listModel.
     */
    int positionTemp = -1;
    private ImageView main_course_menu;
    private ImageView main_course_s1s, main_course_scarch_iamge;
    private TextView main_course_tv;
    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_list_couesr_layout;
    }

    /**
     * Guarded by isStartLoad, so only the first call loads; later calls just log.
     */
    @Override
    protected void startLoad() {
        Log.i("wzk", "MainCourseFM initView startLoad = " + isLoad);
        if (!isStartLoad) {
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
        // The cast assumes the host is an AppCompatActivity; mAct is also used for routing, toasts
        // and the popup.
        mAct = (AppCompatActivity) getActivity();
        mian_serach_layout = (LinearLayout) view.findViewById(R.id.mian_serach_layout);
        main_jqr =(ImageView) view.findViewById(R.id.main_jqr);
        main_qr =(ImageView) view.findViewById(R.id.main_qr);
        banner1();
        layoutAppbar = (AppBarLayout) view.findViewById(R.id.appbar_main);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.ctl_top_main);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_main);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView_main);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout_main);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_main);

        // Gives the presenter the status view and refresh layout before any request below is sent.
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);
        // Every branch of the listener clears the title, so the collapsing layout never draws text
        // whether it is expanded, collapsed or in between.
        collapsingToolbar.setTitle("");
        toolbar.setTitle("");
        layoutAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    collapsingToolbar.setTitle("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    collapsingToolbar.setTitle("");
                } else {
                    //中间状态
                    collapsingToolbar.setTitle("");
                }
            }
        });

        // Makes this toolbar the activity's action bar, so the items enabled in onCreate by
        // setHasOptionsMenu reach onOptionsItemSelected; the home-as-up arrow is turned off.
        mAct.setSupportActionBar(toolbar);
        mAct.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                LogUtils.i("MainCourseFM life rxbus = " + event.getName());
                // Login, logout and major changes all reload from page 1; isVisible is set first.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.major_Refresh)) {
                    isVisible = true;
                    onRefresh();

                }
                // This event only refetches the message backlog, and only for a logged-in user.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.notfindmainshow)) {
                    getBackLog();
                }
            }
        });
        // Its reply comes back through showDate with type "9".
        presenter.getBanner();

        callRecyclerView();
        presenter.getVersions();
        //进入app时重置消息框展示标记
        SPUtils.getInstance().put("ISSHOWMSG", false);

        mian_serach_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens only when onMoreClick(null) returns false.
                if (!onMoreClick(null)) {
                    MyARouter.StartARouter("/pelderix/SearchAct", mAct);
                }
            }
        });

        main_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the camera permission is missing and the "MainCourseFM" flag is already set
                // (setPowerDialog sets it once either dialog button is pressed), only a toast is
                // shown; otherwise the explanation dialog appears. With the permission granted,
                // the scanner opens with isSigin false.
                if (ContextCompat.checkSelfPermission(mAct, PERMISSIONS_CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                    if (SPUtils.getInstance().getBoolean("MainCourseFM")) {
                        Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_SHORT).show();
                    } else {
                        setPowerDialog();
                    }

                } else {
                    if (!onMoreClick(null)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSigin",false);
                        MyARouter.StartARouter("/calvavan/TestScanActivity", bundle, mAct);

                    }
                }
            }
        });

        main_jqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go to the message notice page; everyone else goes to the login
                // page.
                if (User.getInstance().isLogin()) {
                    MyARouter.callUI("/pelderix/MineManager", "/app_push/MainMsgNoticeFM", mAct);
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }

            }
        });

    }
    //获取消息
    private void  getBackLog(){
        // Its reply comes back through showDate with type "backlog200".
        if (User.getInstance().isLogin()){
            presenter.getBacklog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the backlog on every resume. The isRegistered check keeps the fragment from
        // registering with EventBus twice, because a second register call throws.
        getBackLog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i("MainCourseFM  原生 EventBus = " + event.getKey());
        // Join and quit events are ignored unless positionTemp points at an existing row, for
        // example after the list was reloaded with fewer items.
        if (positionTemp > -1 && positionTemp < listModel.size()) {
            int student_num = listModel.get(positionTemp).getStudent_num();
            //加入
            if (Constants_Rxbus.join_course.equals(event.getKey())) {
                // Joining adds one to the count, marks the row joined and redraws only that row; a
                // logged-out user also gets a full reload from page 1.
                listModel.get(positionTemp).setStudent_num((student_num) + 1);
                listModel.get(positionTemp).setStatus("已加入");
                mAdapter.notifyItemChanged(positionTemp);
                if (!User.getInstance().isLogin()) {
                    isVisible = true;
                    onRefresh();
                }
                //退出
            } else if (Constants_Rxbus.quit_course.equals(event.getKey())) {
                CourseData.DataBean bean = listModel.get(positionTemp);
                // The count never drops below zero: 5 becomes 4, but 0 stays 0. The status becomes
                // "-1".
                if (student_num > 0) {
                    student_num--;
                }
                bean.setStudent_num(student_num);
                listModel.get(positionTemp).setStatus("-1");
                mAdapter.notifyItemChanged(positionTemp);
            } else {
                LogUtils.i("MainCourseFM action else = ");
            }

        } else {
            LogUtils.i("MainCourseFM positionTemp else = " + positionTemp);
        }


    }

    //recylerview
    private void callRecyclerView() {
        // The adapter is built over listModel, and each row shows the name, cycle, teacher, major,
        // student count with a 人 suffix, and a cover image loaded from its URL.
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.mainui_item_course_news) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseData.DataBean item, int position) {
                holder.text(R.id.tv_item_course_title, item.getName());
                holder.text(R.id.tv_item_course_school, item.getCourse_cycle());
                holder.text(R.id.tv_item_course_teacher, item.getPet_name());
                holder.text(R.id.tv_item_course_major, item.getMajor_name());
                holder.text(R.id.tv_item_course_number, item.getStudent_num()+"人");
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_item_course_cover);
                ImagePicker.getInstance().setImager(mAct, iv_cover, item.getImage_url());
                LogUtils.i("状态:"+item.getStatus());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception thrown while handling a tap is caught and printed, so a bad index
                // does not crash the screen.
                try {
                    if (position > listModel.size()) return;
                    // Taps are dropped while onMoreClick(recyclerView) returns true.
                    if (onMoreClick(recyclerView)) return;
                    onClickItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        // With no item animator, notifyItemChanged from join or quit events redraws the row
        // without a change animation.
        recyclerView.setItemAnimator(null);
        initMainRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                // A pull-down stops both spinners, reloads the course list from page 1 and
                // refetches the banner.
                ResetRefresh();
                onRefresh();
                presenter.getBanner();
            }

            @Override
            public void getLoadMore() {
                ResetRefresh();
                // Only one next page is asked for at a time. For example, page 1 becomes 2, page 2
                // is requested, and further pulls do nothing until showDate or the error branch
                // clears isLoadMore.
                if (!isLoadMore) {
                    page++;
                    refreshLayout.setNoMoreData(false);
                    isLoadMore = true;
                    presenter.getCourseList(page);
                }
            }

            @Override
            public void getShowLoading() {
                // The retry path refetches the banner and goes through initRefresh, which also
                // shows the loading view.
                ResetRefresh();
                presenter.getBanner();
                initRefresh();
            }
        });
        // Two columns laid out vertically, so rows fill left then right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mAct, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    //点击
    @SingleClick
    private void onClickItem(int position) {
        // Stores the project id, the two old ids and the cycle in SPUtils before routing, so the
        // screen that opens can read them.
        CourseData.DataBean item = listModel.get(position);
        SPUtils.getInstance().put(Constants_Course.project_id, item.getProject_id());
        String course_status = item.getCourse_status();
        //跳转
        LogUtils.i("MainCourseListFM courseId = " + item.getId()
                + ",,状态 getStatus = " + item.getStatus());

        //申精和加精id,学期
        SPUtils.getInstance().put(Constants_Course.t_old_id, item.getT_old_id());
        SPUtils.getInstance().put(Constants_Course.b_old_id, item.getB_old_id());
        SPUtils.getInstance().put("cycle", item.getCourse_cycle());
        positionTemp = -1;
        // Records the tapped row so later join or quit events update its count and status.
        positionTemp = position;

        if (User.getInstance().isLogin()) {
            // A logged-in user on a joined course goes straight to the course screen with a
            // Bundle. Anyone else gets the profile fragment, with string arguments in this order:
            // name, id, bcourseId, image URL, forum id, cycle.
            if ("已加入".equals(item.getStatus())) {
                Bundle bundle = new Bundle();
                // Prefixing "" turns each value into a String, so a null getter result arrives as
                // the text "null".
                bundle.putString("course_name", "" + item.getName());
                bundle.putString("course_id", "" + item.getId());
                bundle.putString("course_image", "" + item.getImage_url());
                bundle.putString("course_froum", "" + item.getFroum_id());
                bundle.putString("course_status", course_status);
                bundle.putString("bcourse_id", "" + item.getBcourseId());
                MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
            } else {

                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager",
                        "/pelderix/CourseProfileFM",
                        new String[]{"" + item.getName(), "" + item.getId(),
                                "" + item.getBcourseId(), item.getImage_url(),
                                item.getFroum_id(), item.getCourse_cycle()});

            }
        } else {
            MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager",
                    "/pelderix/CourseProfileFM",
                    new String[]{"" + item.getName(), "" + item.getId(), "" +
                            item.getBcourseId(), item.getImage_url(),
                            item.getFroum_id(), item.getCourse_cycle()});
        }

        Log.i("wzk", "MainCourseListFM setOnItemClickListener  ---> "
                + User.getInstance().isLogin() + "--->" + item.getStatus());
    }



    //banner
    private void banner1() {
        // Clears the images list and finds the banner view; the images the banner shows come from
        // showDate, not from this list.
        images.clear();
        this.banner = (Banner) view.findViewById(R.id.scrolling_header_main);
        this.banner.setIndicatorGravity(0);
    }





    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
    }

    private void initFM() {
        // Pages are built by route, in the same order as the tab titles in initPager: course list
        // first, then my courses.
        List<Fragment> pages = new ArrayList<>();
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/MainCourseListFM").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/MainCourseMineFM").navigation());
        initPager(pages);
    }

    private void initPager(List<Fragment> pages) {
        String[] tabs = {getString(R.string.s_courselist), getString(R.string.s_coursemy)};
        // Needs viewPager and tabLayout to be set before it is called; the fragment manager used
        // is the activity's.
        viewPager.setAdapter(new CommViewPagerAp(getActivity().getSupportFragmentManager(), pages, tabs));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Async
    private void callLogin(int type){
        // Acts only for a logged-out user with type 1. The first call opens login with request
        // code 1998 and sets isCallLogin. A repeat call while it is set schedules it to be cleared
        // after 1000 ms. onActivityResult also clears it.
        if (!User.getInstance().isLogin()&&type==1){
            if (!isCallLogin) {//防抖动
                isCallLogin = true;
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isCallLogin = false;
                    }
                }, 1000L);
                Log.i("wzk", "callLogin   isCallLogin = true " + isCallLogin);
            }
        }
    }

    boolean isCallLogin = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wzk", "MainCourseFM onRefresh requestCode = " + requestCode+",,resultCode"+resultCode);
        // Any returning result, whatever its code, lets callLogin open login again.
        isCallLogin = false;
    }


    @Override
    public void showDate(Object object, String... type) {
        LogUtils.i("数据返回了吗" + isRefresh);
        if (type[0].equals("backlog200")){
            backLogData=(BackLogData.DataBean) object;

            // The popup appears only while ISSHOWMSG is false (initView resets it) and the backlog
            // count is not "0"; a popup already showing is dismissed before the new one is shown.
            boolean isShow = SPUtils.getInstance().getBoolean("ISSHOWMSG",false);
            if (!isShow){
                if (backLogData!=null&&!backLogData.getNumber().equals("0")){

                    if (mPopupWindow!=null&&mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
                        showPop(backLogData.getMessage());
                    }else {
                        showPop(backLogData.getMessage());

                    }

                }
            }


        } else if (type[0].equals("9")) {
            List<String> temp1 = (List<String>) object;
            List<String> listBanner = new ArrayList<>();
            listBanner.clear();
            for (int i = 0; i < temp1.size(); i++) {
                LogUtils.i("转换前 = " + temp1.get(i));
                // Backslashes become forward slashes, so "img\a.jpg" turns into "img/a.jpg" before
                // Glide loads it.
                String url = temp1.get(i).replace("\\", "/");
                LogUtils.i("转换后 = " + url);
                listBanner.add(url);
            }
            // Swaps in the full new image list and restarts the banner with the Glide loader.
            this.banner.setImages(listBanner).setImageLoader(new GlideImageLoader()).start();

        } else if (type[0].equals("500")) {
            // An error reply stops the refresh and load-more spinners. A pending load-more is
            // cleared and its page stepped back, so the next pull-up asks for the same page again.
            ResetRefresh();
            if (isLoadMore) {
                isLoadMore = false;
                page--;
            }
            return;
        } else {
            // A refresh reply replaces the list and hands it to the adapter, stops the refresh
            // spinner and re-enables load-more; it takes priority if both flags are set.
            if (isRefresh) {
                listModel.clear();
                listModel.addAll((List<CourseData.DataBean>) object);
                isRefresh = false;
                mAdapter.refresh(listModel);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            } else if (isLoadMore) {
                List aa = (List) object;
                LogUtils.i("上拉加载的第" + page);
                LogUtils.i("没有更多的数据" + aa.size());
                // An empty page ends load-more with the no-more-data footer. For example, if page
                // 3 returns 0 items, page stays 3 and the footer says there is nothing more.
                if (aa.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                listModel.addAll((List<CourseData.DataBean>) object);
                isLoadMore = false;
                mAdapter.loadMore((List<CourseData.DataBean>) object);
            }
            // Reached after either kind of course reply, including a reply where neither flag was
            // set.
            isCallRefresh = false;
        }
    }

    //下拉刷新
    public void initRefresh() {
        // Shows the full-screen loading view, re-enables both gestures, stops any running spinner,
        // then reloads from page 1.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        onRefresh();
    }

    public void onRefresh() {
        // Also refetches the backlog, so a reload can bring up the message popup again.
        getBackLog();
        page = 1;
        isCallRefresh = false;
        // isCallRefresh is cleared just above, so this branch always sends the request. It marks
        // the reply as a refresh and drops any pending load-more state.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            isLoadMore = false;
            presenter.getCourseList(page);
            LogUtils.i("下拉刷新");
        } else {
            Log.i("wzk", "MainCourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    //toolbar
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (item.getItemId()) {
            // The home button goes through ExtApp's double-press exit and consumes the event.
            case android.R.id.home:
                //返回键的id
                ExtApp();
                return true;
        }
        // These menu items behave like the toolbar views wired in initView: search, scan with the
        // same permission check, and messages or login.
        if (id == R.id.menu_search) {
            if (!onMoreClick(null)) {
                MyARouter.StartARouter("/pelderix/SearchAct", mAct);
            }
        } else if (id == R.id.menu_qr2) {
            if (ContextCompat.checkSelfPermission(mAct, PERMISSIONS_CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                if (SPUtils.getInstance().getBoolean("MainCourseFM")) {
                    Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_SHORT).show();
                } else {
                    setPowerDialog();
                }

            } else {
                if (!onMoreClick(null)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSigin",false);
                    MyARouter.StartARouter("/calvavan/TestScanActivity", bundle, mAct);
                }
            }

        } else if (id == R.id.menu_db) {
            if (User.getInstance().isLogin()) {
                MyARouter.callUI("/pelderix/MineManager", "/app_push/MainMsgNoticeFM", mAct);
            } else {
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    //选择是否使用扫码权限
    //相机权限申请
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_CAMERA = {"android.permission.CAMERA"};

    /**
     * Below API 23 permissions are granted at install time, so nothing is asked. On newer versions
     * the camera permission is requested only when it is missing, and the result goes to the
     * activity with code 1.
     */
    public static void verifyCAMEARPermissions(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < 23) {

            } else {
                int permission = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_CAMERA[0]);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA,
                            REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

    }

    private long firstTime = 0;

    //退出
    private void ExtApp() {
        // Exits only when two presses are at most 2000 ms apart. For example, a press at 10000 ms
        // shows the toast, one at 11500 ms (1500 apart) exits, and one at 13000 ms (3000 apart)
        // shows the toast again. Because firstTime starts at 0, the first press always shows the
        // toast.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(mAct, "在点一次退出程序!", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            AppManager.getAppManager().AppExit(mAct);
        }

    }

    /**
     * Stops both spinners and turns pull-down and pull-up back on; it is run before each new load
     * and on errors.
     */
    private void ResetRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    //获取跳转页未权限弹框
    private void setPowerDialog() {
        // The dialog is created once and reused. Both buttons set the "MainCourseFM" flag, so
        // later taps without permission show the toast instead. Only the confirm button asks the
        // presenter to request permissions.
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常扫码，请您允许微知库学生端使用相机权限。")
                .show().callBack(new PowerDialog.CallBack() {
            @Override
            public void callOnclick() {
                SPUtils.getInstance().put("MainCourseFM", true);
                presenter.permissions2(mAct);
            }

            @Override
            public void callOnClean() {
                SPUtils.getInstance().put("MainCourseFM",true);
            }
        });
    }


    //原生弹框
    private FrameLayout layout;


    private void showPop(String str){

        // Each call inflates a new layout and a new PopupWindow; showDate dismisses any popup
        // still showing first.
        layout = (FrameLayout) LayoutInflater.from(mAct).inflate(R.layout.main_coures_pop_layout, null);
        //设置宽和高
        mPopupWindow = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, 240);
        // A background drawable, here fully transparent, is set so that the outside touches
        // enabled below can dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        //设置失去焦点自动消失
        mPopupWindow.setOutsideTouchable(true);
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.style_pop_animation);

        // Anchored to the toolbar's window at the top, moved down 64 pixels; the height above is
        // 240 pixels and the width fills the screen.
        mPopupWindow.showAtLocation(toolbar, Gravity.TOP, 0, 64);




        mPopupWindow.update();
        pop_tv = (TextView) mPopupWindow.getContentView().findViewById(R.id.pop_tv);
        // A null message is shown as an empty string.
        String s = str == null ? "" : str;
        pop_tv.setText(s);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });
        // A tap opens messages or login, as the toolbar icon does, and then closes the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    MyARouter.callUI("/pelderix/MineManager", "/app_push/MainMsgNoticeFM", mAct);
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }

                mPopupWindow.dismiss();

            }
        });

        //上滑关闭消息框
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used, so the offsets do not depend on where the popup
                // sits.
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dx = x;
                        dy = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        offx = x - dx;
                        offy = y - dy;
                        // Only an upward drag of more than 10 pixels closes it. For example, a
                        // press at y=300 moved to y=285 gives offy -15 and dismisses; moved to
                        // y=295 it gives -5 and does nothing.
                        if (offy < -10) {
                            mPopupWindow.dismiss();
                        }
                        break;
                }
                // Returning false lets the view still handle the tap as a click after the touch
                // check runs.
                return false;
            }
        });
    }
}
