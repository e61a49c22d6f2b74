/*
 * Hosts one course's main screen. It reads the course name, ids, image and status from the
 * launching Intent, titles the toolbar, and pages two routed fragments for ongoing and finished
 * items under a fixed two-tab bar. Bottom-bar clicks and two popup menus route to other screens
 * with courseId, and many of them show a toast instead when course_status equals the finished
 * status. Discussion clicks set bbsStatus and call presenter.bbsIsShow, and showDate then builds
 * the discussion URL for that status with getHTMLPath. The static mAct must be set in initBar
 * before initPager reads its fragment manager.
 */
package pelderix.ui.course;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.popwindow.MenuPopWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.API;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @packname pelderix.ui.course
 * @describe 全局的TablayConstraintLayout+Tablayout
 */
@Route(path = "/pelderix/CourseMainAct")
public class CourseMainAct extends BaseActivity implements ICommIView, View.OnClickListener {
    private ImageView back_iv, moreButton;
    private TextView tv_title;
    private Toolbar toolbar;
    /**
     * Static reference to the activity whose initBar ran last. It serves as the context for toasts
     * and routing and supplies the fragment manager for the pager, so it is null until initBar
     * runs.
     */
    public static AppCompatActivity mAct;
    private MainCoursePresenter presenter;
    private boolean isRefresh = true, isDoubleItem = false, isCallRefresh = false;// 是会刷新数据 是否是双击Item的操作
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout coures_gonggao, coures_gonggao1, coures_gonggao2, coures_gonggao4;
    /**
     * Filled once from the Intent extras in initView and then read by every routing call. A
     * missing extra leaves its field null.
     */
    private String courseName, courseId, couresImage, course_froum, course_status, bcourse_id;
    //    学生端 finish
    private String coureCheckStatus_release = "finish.release";

    //    学生端 发布状态 未发布unpublished 发布published 里面的课程是进行中 里面的课程分未开始ongoing和已结束finish
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";
    /**
     * Compared with course_status before many actions. When they match, the action is replaced by
     * the "course finished, resources only" toast.
     */
    private String coureCheckStatus_finish = "courseCheckStatus.finish";
    Map<String, String[]> itemListData = new HashMap<>();
    //    课程资源的显示跟类型有关
    String activityType_discussion = "activityType.discussion";//讨论
    String activityType_task = "activityType.task";//任务
    String activityType_quiz = "quizType.task";//考试
    String activityType_quiz_zy = "quizType.quiz";//测验
    String QuizTypeExam = "quizType.exam";//测验

    //    课程资源的显示跟状态有关
    String activityStatus_new = "activityStatus.new";//当前活动 未开始Pre Class Activities（暂时没用）
    String activityStatus_ongoing = "activityStatus.ongoing";//当前活动 进行中In Class Activities（暂时没用）
    String activityStatus_over = "activityStatus.over";//当前活动 以结束Post Class Activities（暂时没用）

    //    课程资源的显示跟类型有关
    String activityType_studyType_preview = "studyType.preview";//课前活动Pre Class Activities
    String activityType_studyType_review = "studyType.review";//课后活动Post-Class Activities
    String activityType_studyType_current = "studyType.current";//当前活动 In Class Activities

    private LinearLayout layout;
    private PopupWindow mPopupWindow;
    private Intent intent;
    /**
     * Chooses the discussion page that showDate opens: "2" gives the index page, "0" the message
     * page, and any other value (set to "1" by the menu) the vote page. The bottom bbs button
     * resets it to "2" before each request.
     */
    private String bbsStatus = "2";


    //底部菜单相关的
    FrameLayout flayout_course_bottommenu;
    LinearLayout lllayout_course_topmenu;
    /**
     * Created lazily on the first open-menu click and reused afterwards, so its callback is
     * registered only once.
     */
    MenuPopWindow popMenu;

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_mainui_course;
    }

    @Override
    protected void presenterInit() {
        // Built here because initView and findView both call into presenter and need it to exist
        // before they run.
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    /**
     * 统计 课程停留时间
     */
    long start;

    @Override
    public void initView() {
        // Expects the launching Intent to carry extras. getExtras returns null when there are
        // none, and the getString calls below would then throw.
        Bundle bundle = getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        // Saves the two ids in shared preferences under Constants keys, so any code reading those
        // keys sees the course now open.
        SPUtils.getInstance().put(Constants.course_id, courseId);
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);
        LogUtils.i("图片地址:::::::::>>>" + couresImage);
        // Order matters here. initBar sets mAct, and findView then reaches initPager, which calls
        // mAct.getSupportFragmentManager().
        initBar();
        findView();
        initRefresh();

        // The listener only logs. The quit_course event is recognised but triggers nothing
        // further.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                Log.i("wzk", "CourseAct rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) {//退出课程
                    Log.i("wzk", "CourseAct rxbus = " + event.getName());
                }
            }
        });
    }

    private void findView() {
        tabLayout = findViewById(R.id.mainui_tabl_main);
        viewPager = findViewById(R.id.mainui_vp_main);
        initFM();
        // The status view is handed to the presenter, and the onClick branches also call
        // showLoading on it before discussion requests.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
//        底部菜单相关的
        flayout_course_bottommenu = findViewById(R.id.flayout_course_bottommenu);
        // The open-menu item and all four bottom items share this activity's onClick(View), which
        // branches on the view id.
        findViewById(R.id.fl_coursebottom_openmenu).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_res).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_stu).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_note).setOnClickListener(this);
        findViewById(R.id.fl_coursebottom_bbs).setOnClickListener(this);
    }

    /**
     * 初始化fragment
     */
    private void initFM() {
        // Page order must match the tab titles in initPager: index 0 is the ongoing fragment and
        // index 1 the finished one.
        List<Fragment> pages = new ArrayList<>();
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CoursegoingFm").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/CourseOverFm").navigation());
        initPager(pages);
    }

    private void initPager(List<Fragment> pages) {
        String[] tabs = {"进行中", "已结束"};
        // CommViewPagerAp receives the pages and titles together. setupWithViewPager below then
        // builds the tabs from the adapter, so MODE_FIXED spreads the two tabs across the bar.
        viewPager.setAdapter(new CommViewPagerAp(mAct.getSupportFragmentManager(), pages, tabs));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // The page and tab listeners only log positions and states. Switching pages needs no extra
        // code here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("wzk", "institutionViewPager onPageScrolled = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("wzk", "institutionViewPager onPageSelected = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("wzk", "institutionViewPager onPageScrollStateChanged = " + state);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("wzk", "institutionTablayout onTabSelected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("wzk", "institutionTablayout onTabUnselected= " + tab.getPosition() + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("wzk", "institutionTablayout onTabReselected= " + tab.getPosition() + tab.getText());
            }
        });
    }

    private void initBar() {
        mAct = this;
        tv_title = findViewById(R.id.tv_title);
        back_iv = findViewById(R.id.back_iv);
        moreButton = findViewById(R.id.coures_main_more);
        // A null or empty course name gives an empty title rather than the text "null".
        tv_title.setText(TextUtils.isEmpty(courseName) ? "" : courseName);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when onMoreClick returns false. Every other guarded action
                // in this class follows the same rule.
                if (!onMoreClick(moreButton)) {
                    showPop();
                }
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 启动H5讨论区
     */
    @Override
    public void showDate(Object object, String... type) {
        // Expects at least one type argument, and only the value "2020" triggers any action.
        LogUtils.i("传过来的值是多" + type[0]);
        if ("2020".equals(type[0])) {
            if ("2".equals(bbsStatus)) {
                // The URL template is the stored "seachhome_bbs_id" prefix joined to an API
                // template, filled by getHTMLPath. Only the index branch passes bcourse_id as a
                // third route argument.
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + API.Temp_bbs_index), bcourse_id});
            } else if ("0".equals(bbsStatus)) {
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + API.Temp_bbs_message)});
            } else {
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + API.Temp_bbs_vote)});
            }
        }
    }

    public void initRefresh() {

    }

    public void onRefresh() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The finished check comes first, so while the course is finished every menu item shows
        // the toast. That includes menu_message, which then never reaches onMoreClick.
        if (coureCheckStatus_finish.equals(course_status)) {
            Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.menu_message) {
            onMoreClick(recyclerView);
        }
        // Always defers to the superclass, which keeps default handling such as Home/Up working.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 统计 课程停留时间 记录开始时间
     */
    @Override
    public void onResume() {
        super.onResume();
        // The value is reset on every resume, so it measures time since the latest return to the
        // foreground, not since creation.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (courseId != null) {
        }
    }

    /**
     * 底部菜单相关的点击
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The open-menu item is refused for finished courses. Inside the menu, the student and
        // quiz entries route directly, while the note, type and status entries call onMoreClick
        // again first.
        if (vid == R.id.fl_coursebottom_openmenu) {
            if (!onMoreClick(toolbar)) {
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    if (popMenu == null) {
                        popMenu = new MenuPopWindow(this, new MenuPopWindow.CallBack() {
                            @Override
                            public void onPopClick(String strid) {
                                Log.i("wzk", "CourseAct MenuPopWindow   = " + strid);
                                if (strid.equals("fl_course_add_note")) {
                                    if (!onMoreClick(toolbar)) {
                                        MyARouter.callUI("/app_note/AllNotAddAct", mAct, new String[]{courseId, "false"});
                                    }
                                } else if (strid.equals("fl_course_type")) {
                                    if (!onMoreClick(toolbar)) {
                                        if (multipleStatusView != null) {
                                            multipleStatusView.showLoading();
                                        }
                                        // "0" makes showDate open the message page once the
                                        // presenter answers bbsIsShow.
                                        bbsStatus = "0";
                                        presenter.bbsIsShow(courseId);
                                    }
                                } else if (strid.equals("fl_course_status")) {
                                    if (!onMoreClick(toolbar)) {
                                        if (multipleStatusView != null) {
                                            multipleStatusView.showLoading();
                                        }
                                        bbsStatus = "1";
                                        presenter.bbsIsShow(courseId);
                                    }
                                } else if (strid.equals("fl_course_student")) {
                                    // The LeaguerManager route takes two paths: the host screen
                                    // and the fragment to show inside it.
                                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/CourseLeaguerFM", mAct, new String[]{courseId});
                                } else if (strid.equals("fl_course_quiz")) {
                                    LogUtils.i("fl_course_quiz题库？？》》》》》》》》》》》》》》》" + courseId);
                                    MyARouter.callUI("/jalderex/QuizLibraynetAct", mAct, new String[]{courseId, courseName, couresImage});
                                }
                            }
                        });
                    }
                    // The menu is anchored to the bottom-menu frame each time it is shown.
                    popMenu.show(flayout_course_bottommenu);
                }
            }
        } else if (vid == R.id.fl_coursebottom_res) {
            if (!onMoreClick(toolbar)) {
                // Name and image go into preferences before routing, so the resource screens can
                // read them by these keys.
                SPUtils.getInstance().put("courseName", courseName);
                SPUtils.getInstance().put("couresImage", couresImage);
                MyARouter.callUI("/app_res/ResManager", "/app_res/ResMainFM2", mAct, new String[]{courseId});
            }
        } else if (vid == R.id.fl_coursebottom_stu) {
            if (!onMoreClick(toolbar)) {
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
                }
            }
        } else if (vid == R.id.fl_coursebottom_note) {
            if (!onMoreClick(toolbar)) {
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    MyARouter.callUI("/app_note/NoteListAct", mAct, new String[]{courseId});
                }
            }
        } else if (vid == R.id.fl_coursebottom_bbs) {
            if (!onMoreClick(toolbar)) {
                // Connectivity is checked before course status. With no network, the network toast
                // appears even for a finished course.
                if (!NetworkUtils.isNetworkConnected(mAct)) {
                    Toast.makeText(mAct, "没有网络连接,请检查网络设置！", Toast.LENGTH_SHORT).show();
                } else {
                    if (coureCheckStatus_finish.equals(course_status)) {
                        Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                    } else {
                        LogUtils.i("222 course_froum" + course_froum);
                        if (multipleStatusView != null) {
                            multipleStatusView.showLoading();
                        }
                        // Resets the page choice to the index page, because a previous menu choice
                        // may have left "0" or "1".
                        bbsStatus = "2";
                        presenter.bbsIsShow(courseId);
                    }
                }
            }
        }
    }

    /**
     * 讨论区获取网址
     */
    private String getHTMLPath(String path) {
        //获取登录ip地址
        String ip = IPUtils.checkIpv4();
        // An empty or missing project id becomes "", so the format argument is never null from
        // this lookup.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // Gives, for example, "Android10" on a device reporting release "10", or "Android6" when
        // parsing fails.
        String versioncode = "Android" + getSystemVersion();
        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:" + versioncode);
        // The nine arguments fill the template's specifiers in this order: courseId, uid, ip,
        // version, bcourse_id, projectId, t_old_id, b_old_id, old_id. Java's formatter ignores
        // extra arguments and throws MissingFormatArgumentException when a template asks for more
        // than are given.
        String a = String.format(path, courseId, User.getInstance().getUid(), ip, versioncode, bcourse_id, projectId,
                SPUtils.getInstance().getString(Constants_Course.t_old_id), SPUtils.getInstance().getString(Constants_Course.b_old_id), User.getInstance().getOld_id());
        LogUtils.i("getHTMLPath = " + a);
        return a;
    }

    public int getSystemVersion() {
        // Fallback value returned whenever the release string cannot be parsed.
        int version = 6;
        try {
            String releaseVersion = Build.VERSION.RELEASE;
            LogUtils.i("版本号" + releaseVersion);
            if (releaseVersion != "") {
                // Takes the first two characters. "10" yields 10, but "8.1.0" yields "8.", whose
                // parse throws and leaves 6. A one-character release such as "9" makes substring
                // throw, which the catch also turns into 6.
                version = Integer.parseInt(releaseVersion.substring(0, 2));
            }
        } catch (Exception e) {
            LogUtils.i("getSystemVersion Exception", e);
        }
        return version;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared project id when this screen is destroyed, so later URL builders fall
        // back to "" until another screen stores a new id.
        SPUtils.getInstance().put(Constants_Course.project_id, "");
    }

    /**
     * PopupWindow弹出窗口
     */
    private void showPop() {
        // A new layout and popup are created on every call, so views and listeners from an earlier
        // popup are not reused.
        layout = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.top_popup, null);
        // Width and height are fixed at 500 pixels each, independent of screen density.
        mPopupWindow = new PopupWindow(layout, 500, 500);
        //设置背景为空可以屏蔽掉一些无法屏蔽的返回键（即物理键），例如：菜单栏
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        // 设置点击外部使得popupWindow消失，首先设置popupWindow可获取焦点，并为popupWindow设置点击事件
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //popupWindow调整在anchor(moreButton)的正下方
        mPopupWindow.showAsDropDown(moreButton);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //布局控件的获取。以及点击事件
        coures_gonggao = mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);
        coures_gonggao1 = mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao2 = mPopupWindow.getContentView().findViewById(R.id.coures_gonggao2);
        coures_gonggao4 = mPopupWindow.getContentView().findViewById(R.id.coures_gonggao4);
        coures_gonggao.setOnClickListener(this);
        coures_gonggao1.setOnClickListener(this);
        coures_gonggao2.setOnClickListener(this);
        coures_gonggao4.setOnClickListener(this);
        // Each entry shows the finished toast or routes with courseId and then dismisses the
        // popup. While the course is finished the popup stays open.
        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>111");
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    MyARouter.callUI("/app_push/MessageManager", "/app_push/MsgNoticeFM", mAct, new String[]{courseId});
                    mPopupWindow.dismiss();
                }
            }
        });
        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>222");
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CertiFicateAct", mAct, new String[]{courseId});
                    mPopupWindow.dismiss();
                }
            }
        });
        coures_gonggao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CourseInfoFM", mAct, new String[]{courseId});
                    mPopupWindow.dismiss();
                }
            }
        });
        // The share entry opens the shared discussion view with a URL from getHTMLSharePath and
        // leaves the popup open after routing.
        coures_gonggao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLSharePath(API.Temp_share_index), bcourse_id});
                }
            }
        });
    }

    /**
     * 协作相关分享
     */
    private String getHTMLSharePath(String path) {
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // Four format arguments in this order: courseId, the user's token, projectId, and the
        // stored "seachhome_domain_name".
        return String.format(path, courseId, User.getInstance().getToken(), projectId, SPUtils.getInstance().getString("seachhome_domain_name"));
    }

    /*背景色淡化*/
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The value must lie between 0.0 and 1.0: 1.0 keeps the window fully opaque and smaller
        // values make it more transparent.
        lp.alpha = bgAlpha;    //0.0-1.0
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND makes the window manager dim whatever lies behind this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
