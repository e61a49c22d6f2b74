/*
 * Shows the home screen of one course. It reads the course identity from the launching Intent's
 * extras, builds a title bar, a four-column grid of activity cells and a row of fixed buttons, and
 * sends each tap to another screen through ARouter routes or explicit Intents. Network requests go
 * through MainCoursePresenter, and its replies come back into showDate, keyed by type[0]; they
 * update the grid's new-item badges and the class label, or open discussion and sign-in screens.
 * course_status and bbsStatus are shared state. The grid and most buttons check course_status
 * first, and bbsStatus must be set before presenter.bbsIsShow so the reply opens the right page.
 */
package pelderix.ui.course;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.adapter.MianMenuRecylerViewAdapter;
import pelderix.module.course.CourseActivityCountData;
import pelderix.module.course.CourseClassInfoData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.dialog.PowerDialog;
import pelderix.weigst.popwindow.MenuPopWindow;

import app_member.module.SignInfoData;
import app_member.ui.signin.LocationModeSourceActivity_Old;

import app_res2.ResManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.API;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程域
 */
@Route(path = "/pelderix/CourseAct")
public class CourseAct extends BaseActivity implements ICommIView, View.OnClickListener {

    /**
     * Static reference to the current instance, assigned in initBar. It serves as the Context for
     * toasts, routes, dialogs and the grid adapter, so initBar has to run before findView builds
     * the adapter.
     */
    public static AppCompatActivity mAct;
    private ImageView coures_main_more_img;
    private ImageView back_iv;
    private TextView tv_title;
    private String courseName;
    private String courseId;
    private String couresImage;
    private TextView couresa_act_tv;
    private MianMenuRecylerViewAdapter adapter;
    private boolean isRefresh = true;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private String coureCheckStatus_release = "finish.release";
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";
    /**
     * Status value that marks a finished course. When course_status equals it, each guarded entry
     * shows a toast instead of opening its screen.
     */
    private String coureCheckStatus_finish = "courseCheckStatus.finish";
    private MainCoursePresenter presenter;
    private PopupWindow mPopupWindow;
    private LinearLayout coures_gonggao;
    private LinearLayout coures_gonggao1;
    private LinearLayout coures_gonggao2;
    private LinearLayout coures_gonggao4;
    private LinearLayout layout;
    /**
     * One map per grid cell, with the keys name, type, image and isNew. The indices are fixed by
     * loadMenuData and are relied on by isNewActivity and by the item click handler.
     */
    private List<Map<String, Object>> listDatas = new ArrayList<>();
    private String course_status;
    private LinearLayout moreButton;
    private ImageView mian_coures_act_sign_in_img;
    private CourseActivityCountData courseActivityCountData;
    private String course_froum;
    MenuPopWindow popMenu;
    private TextView schedlue_isnew;
    /**
     * These type strings are sent as the type extra. They also serve as SharedPreferences key
     * prefixes, as type + courseId, for the last stored counts read in isNewActivity.
     */
    String activityType_task = "activityType.task";//任务
    String quizType_task = "quizType.task";//作业
    String quizType_quiz = "quizType.quiz";//测验
    String quizType_exam = "quizType.exam";//考试
    String activityType_class = "quizType.class";//即时答
    String activityType_schedule = "schedule";//课程安排

    Map<String, String[]> itemListData = new HashMap<>();
    /**
     * Latest per-type counts from the server, kept as strings. They start at "0" and showDate
     * overwrites them before isNewActivity parses them.
     */
    String task = "0";//任务
    String quizTask = "0";//作业
    String quizQuiz = "0";//测验
    String quizExam = "0";//考试
    String quizClass = "0";//即时答
    String schedule = "0";//课程安排

    /**
     * Counts stored on the device for the current course, reloaded in isNewActivity. A server
     * count above the stored one marks the matching entry as new.
     */
    String sptask = "0";//任务
    String spquizTask = "0";//作业
    String spquizQuiz = "0";//测验
    String spquizExam = "0";//考试
    String spquizClass = "0";//即时答
    String spschedule = "0";//课程安排

    CourseClassInfoData courseClassInfoData;
    private PowerDialog powerDialog;
    private PowerDialog powerDialog2;
    private String bcourse_id;
    private SignInfoData.DataBean signinfo;
    /**
     * Set before each presenter.bbsIsShow call and read when the discussion reply reaches
     * showDate. The discussion button sets "2" and the vote cell sets "1".
     */
    private String bbsStatus = "2";// 讨论版 0:讨论,1:投票,2:进入讨论区

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_mainui_course_new;
    }

    @Override
    protected void presenterInit() {
        // The presenter gets this activity for both constructor arguments. Every request in this
        // class, and every showDate reply, goes through it.
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }


    @Override
    public void initView() {
        // The extras must be present. getExtras returns null when the launcher supplied none, and
        // the next line would then throw. A missing key only leaves its field null.
        Bundle bundle = getIntent().getExtras();// 获取课程名称
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        //保存courseID
        SPUtils.getInstance().put(Constants.course_id, courseId);
        // These preference keys are overwritten each time a course screen opens, so they always
        // hold the course that was opened most recently.
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);
        LogUtils.i("图片地址:::::::::>>>" + couresImage);
        // The order matters. loadMenuData fills listDatas, initBar sets mAct and the title,
        // findView gives both to the adapter, and initRefresh then starts the requests whose
        // replies reach showDate.
        loadMenuData();
        initBar();
        findView();
        initRefresh();
        // The listener only logs. A quit_course event is recognised but leads to no action.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                Log.i("wzk", "CourseAct rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)) {
                    Log.i("wzk", "CourseAct rxbus = " + event.getName());
                }
            }
        });
    }

    /**
     * Binds the fixed buttons to onClick and builds the grid adapter over listDatas. The grid's
     * taps are handled by the anonymous callback below, not by onClick.
     */
    private void findView() {
        couresa_act_tv = (TextView) findViewById(R.id.couresa_act_tv);
        findViewById(R.id.mian_coures_act_bbs).setOnClickListener(this);
        findViewById(R.id.mian_coures_act_classroom_teaching).setOnClickListener(this);
        findViewById(R.id.mian_coures_act_resources).setOnClickListener(this);
        findViewById(R.id.mian_coures_act_sign_in).setOnClickListener(this);
        findViewById(R.id.main_coures_act_bj).setOnClickListener(this);
        findViewById(R.id.main_coures_act_cy).setOnClickListener(this);
        findViewById(R.id.main_coures_act_tk).setOnClickListener(this);
        findViewById(R.id.main_coures_act_jd).setOnClickListener(this);
        // 课程安排
        schedlue_isnew = (TextView) findViewById(R.id.schedlue_isnew);

        recyclerView = (RecyclerView) findViewById(R.id.main_coures_recyclerView);
        // Four columns, so the seven cells fill one full row and a second row of three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MianMenuRecylerViewAdapter(mAct, listDatas);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickCll(new MianMenuRecylerViewAdapter.onClickCll() {
            @Override
            public void imagerViewOnClick(int postion, String type) {

            }

            // The checks run in this order. A finished course blocks every cell with a toast.
            // Positions 5 (vote) and 6 (archive) are handled here. Positions 0 to 4 open
            // CourseMainNewAct with the cell's type and name.
            @Override
            public void IitemOnClick(int postion, String type) {
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else if (postion == 5 || postion == 6) {
                    // onMoreClick acts as a guard here and in onClick: when it returns true, the
                    // tap is dropped.
                    if (onMoreClick(recyclerView)) {
                        return;
                    }
                    // Voting needs both the camera and the storage permission. On Android 11 and
                    // later it also needs all-files access. Only then does it show loading, set
                    // bbsStatus to "1" and request the discussion state.
                    if (type.equals("tp")) {
                        if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                                setPowerDialog2();
                            } else {
                                if (multipleStatusView != null) {
                                    multipleStatusView.showLoading();
                                }
                                bbsStatus = "1";
                                presenter.bbsIsShow(courseId);
                            }
                        } else {
                            // Either button of the permission dialog sets the CourseAct flag, so
                            // the dialog appears once. Later taps without the permissions only get
                            // a toast that points to app settings.
                            if (SPUtils.getInstance().getBoolean("CourseAct")) {
                                Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_SHORT).show();
                            } else
                                setPowerDialog();
                        }
                    } else if (type.equals("cdjk")) {
                        MyARouter.callUI("/app_push/MessageManager", "/jalderex/ArchiveVolumeFM", mAct, new String[]{courseId});
                    }
                } else {
                    // Each value is prefixed with "", so a null field travels as the text "null"
                    // rather than as null. For example, a null couresImage arrives as "null".
                    // course_status is the only value passed as it is.
                    Bundle bundle = new Bundle();
                    bundle.putString("course_name", "" + courseName);
                    bundle.putString("course_id", "" + courseId);
                    bundle.putString("course_image", "" + couresImage);
                    bundle.putString("course_froum", "" + course_froum);
                    bundle.putString("course_status", course_status);
                    bundle.putString("bcourse_id", "" + bcourse_id);
                    bundle.putString("type", "" + type);
                    // The label comes from the tapped cell, so position 2 sends the exam cell's
                    // name together with quizType_exam.
                    bundle.putString("name", "" + listDatas.get(postion).get("name"));
                    MyARouter.StartARouter("/pelderix/CourseMainNewAct", bundle, mAct);
                }
            }
        });
    }

    /**
     * The order of the adds sets the indices: 0 homework, 1 quiz, 2 exam, 3 task, 4 instant
     * answer, 5 vote, 6 archive. isNewActivity sets badges by index and the click handler tests 5
     * and 6, so inserting or moving a cell means updating both.
     */
    private void loadMenuData() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "作业");
        map.put("type", quizType_task);
        map.put("image", R.mipmap.mian_coures_zuoye);
        map.put("isNew", false);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("name", "测验");
        map1.put("type", quizType_quiz);
        map1.put("image", R.mipmap.mian_coures_ceyan);
        map1.put("isNew", false);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("name", "考试");
        map2.put("type", quizType_exam);
        map2.put("image", R.mipmap.main_coures_kaoshi);
        map2.put("isNew", false);
        Map<String, Object> map3 = new HashMap<>();
        map3.put("name", "任务");
        map3.put("type", activityType_task);
        map3.put("image", R.mipmap.main_coures_renwu);
        map3.put("isNew", false);
        Map<String, Object> map4 = new HashMap<>();
        map4.put("name", "即时答");
        map4.put("type", activityType_class);
        map4.put("image", R.mipmap.main_coures_jishida);
        map4.put("isNew", false);
        Map<String, Object> map5 = new HashMap<>();
        map5.put("name", "投票");
        map5.put("type", "tp");
        map5.put("image", R.mipmap.main_coures_toupiao);
        map5.put("isNew", false);
        //存档卷库
        Map<String, Object> map6 = new HashMap<>();
        map6.put("name", "存档卷库");
        map6.put("type", "cdjk");
        map6.put("image", R.mipmap.coures_act_cdjk);
        map6.put("isNew", false);

        listDatas.add(map);
        listDatas.add(map1);
        listDatas.add(map2);
        listDatas.add(map3);
        listDatas.add(map4);
        listDatas.add(map5);
        listDatas.add(map6);
    }

    // 初始化头部导航栏
    private void initBar() {
        // Set here because findView, which runs next, passes mAct to the adapter.
        mAct = CourseAct.this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        moreButton = (LinearLayout) findViewById(R.id.coures_main_more);
        coures_main_more_img = (ImageView) findViewById(R.id.coures_main_more_img);
        mian_coures_act_sign_in_img = (ImageView) findViewById(R.id.mian_coures_act_sign_in_img);

        // A null or empty course name shows an empty title rather than the text "null".
        tv_title.setText(TextUtils.isEmpty(courseName) ? "" : courseName);
        // 显示更多菜单
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    public void showDate(Object object, String... type) {

        // type[0] selects which reply this is. A call with no type values would throw here.
        LogUtils.i("传过来的值是多" + type[0]);

        // For this tag, bbsStatus (set just before the request) picks which API template is
        // appended to the stored bbs id. getHTMLPath then fills it in. The index page also
        // receives bcourse_id as a third argument.
        if ("2020".equals(type[0])) {//讨论版
            if ("2".equals(bbsStatus)) {
                // 进入讨论区
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + API.Temp_bbs_index),
                        bcourse_id});
            } else if ("0".equals(bbsStatus)) {
                //会话
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + API.Temp_bbs_message)});
            } else {
                //投票
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + API.Temp_bbs_vote)});
            }
        } else if ("202132".equals(type[0])) {

            LogUtils.i("传过来的值是多>>>>>");
            // The cast expects the presenter to send CourseActivityCountData with this tag, and
            // getData() must be non-null for the six reads below.
            courseActivityCountData = (CourseActivityCountData) object;
            task = courseActivityCountData.getData().getTask();//任务
            quizTask = courseActivityCountData.getData().getQuizTask();//作业
            quizQuiz = courseActivityCountData.getData().getQuizQuiz();//测验
            quizExam = courseActivityCountData.getData().getQuizExam();//考试
            quizClass = courseActivityCountData.getData().getQuizClass();//即时答
            schedule = courseActivityCountData.getData().getSchedule();//课程安排
            // Badges are recomputed only after all six counts have been copied.
            isNewActivity();
        }
        // These are separate if-checks rather than else-if branches. A tag matched above simply
        // fails each of them.
        if ("sig500".equals(type[0])) {//无签到列表,跳进主签到
            MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
        }
        if ("sig200".equals(type[0])) {
            // A sign-in id and code means a sign-in is running. Without both, the student is sent
            // to the general sign-in panel.
            signinfo = (SignInfoData.DataBean) object;
            if (signinfo != null) {
                String types = signinfo.getType();
                String signId = signinfo.getId();
                String signCode = signinfo.getCode();
                if (TextUtils.isEmpty(signId) || TextUtils.isEmpty(signCode)) {//当前是没有进行中的签到的如老师，学生，跳转到签到列表
                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
                } else {
                    // An empty type or the common type opens the student sign-in panel, and the
                    // position type opens the location screen. Any other type opens nothing.
                    if (TextUtils.isEmpty(types) || types.equals("signinType.common")) {//普通签到的时候跳转到签到面板
                        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
                    } else if (types.equals("signinType.position")) {// 位置签到,进入位置签到传
                        Intent intent = new Intent(mAct, LocationModeSourceActivity_Old.class);
                        intent.putExtra("signId", signId);
                        intent.putExtra("course_id", courseId);
                        startActivity(intent);
                    }
                }
            } else {
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
            }
        }
        // Unlike sig200, only a running position sign-in leads anywhere on this path. After
        // launching it, this screen finishes, so pressing back skips the course home.
        if ("sig400".equals(type[0])) {
            signinfo = (SignInfoData.DataBean) object;
            if (signinfo != null) {
                String types = signinfo.getType();
                String signId = signinfo.getId();
                String signCode = signinfo.getCode();
                if (TextUtils.isEmpty(signId) || TextUtils.isEmpty(signCode)) {//当前是没有进行中的签到的如老师，学生，跳转到签到列表
                    MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
                } else {
                    if ("signinType.position".equals(types)) {// 位置签到,进入位置签到传
                        Intent intent = new Intent(mAct, LocationModeSourceActivity_Old.class);
                        intent.putExtra("signId", signId);
                        intent.putExtra("course_id", courseId);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{courseId, "", "noPush"});
            }
        }
        if ("couresclassinfo200".equals(type[0])) {
            courseClassInfoData = (CourseClassInfoData) object;
            // A null reply leaves the label as it was. Non-null data must still carry getData()
            // for the class name.
            if (courseClassInfoData != null) {
                couresa_act_tv.setText("所属班级:" + courseClassInfoData.getData().getClass_name());
            }

        }
    }

    /**
     * Compares each server count with the count stored for this course and sets the badges. For
     * example, a server task count of "5" against a stored "3" sets isNew on cell 3, while "3"
     * against "3" clears it.
     */
    private void isNewActivity() {
        //先获取本地存储的的数量在比较数量
         /*
        quizType.task 作业
        quizType.quiz 测验
        quizType.exam 考试
        activityType.task 任务
        quizType.class 即时答
        */
        sptask = SPUtils.getInstance().getString(activityType_task + courseId, "0");//任务
        spquizTask = SPUtils.getInstance().getString(quizType_task + courseId, "0");//作业
        spquizQuiz = SPUtils.getInstance().getString(quizType_quiz + courseId, "0");//测验
        spquizExam = SPUtils.getInstance().getString(quizType_exam + courseId, "0");//考试
        spquizClass = SPUtils.getInstance().getString(activityType_class + courseId, "0");//即时答
        spschedule = SPUtils.getInstance().getString(activityType_schedule + courseId, "0");
        // 任务
        int sptaskcount = Integer.parseInt(sptask);
        int taskcount = Integer.parseInt(task);
        if (taskcount > sptaskcount) {
            listDatas.get(3).put("isNew", true);
        } else {
            listDatas.get(3).put("isNew", false);

        }
        // 作业

        int spquizTaskcount = Integer.parseInt(spquizTask);
        int quizTaskcount = Integer.parseInt(quizTask);
        if (quizTaskcount > spquizTaskcount) {
            listDatas.get(0).put("isNew", true);
        } else {
            listDatas.get(0).put("isNew", false);
        }
        // 测验
        int spquizQuizcount = Integer.parseInt(spquizQuiz);
        int quizQuizcount = Integer.parseInt(quizQuiz);
        if (quizQuizcount > spquizQuizcount) {
            listDatas.get(1).put("isNew", true);
        } else {
            listDatas.get(1).put("isNew", false);
        }
        // 考试
        int spquizExamcount = Integer.parseInt(spquizExam);
        int quizExamcount = Integer.parseInt(quizExam);
        if (quizExamcount > spquizExamcount) {
            listDatas.get(2).put("isNew", true);
        } else {
            listDatas.get(2).put("isNew", false);
        }
        //即时答
        int spquizClasscount = Integer.parseInt(spquizClass);
        int quizClasscount = Integer.parseInt(quizClass);
        // The schedule badge is a separate TextView outside the grid, so it changes visibility
        // directly instead of setting isNew.
        int spschedulecount = Integer.parseInt(spschedule);
        int schedulecount = Integer.parseInt(schedule);
        if (schedulecount > spschedulecount) {
            schedlue_isnew.setVisibility(View.VISIBLE);

        } else {
            schedlue_isnew.setVisibility(View.GONE);
        }

        if (quizClasscount > spquizClasscount) {
            listDatas.get(4).put("isNew", true);
        } else {
            listDatas.get(4).put("isNew", false);
        }
        // A full redraw, because up to five cells may have changed.
        adapter.notifyDataSetChanged();
    }

    //初始化数据
    public void initRefresh() {
        // Called from initView and again on every onResume, so the counts, class label and video
        // status are requested each time the screen comes back into view.
        presenter.getCourseActivityCount(courseId);
        presenter.getCourseClassInfo(courseId);
        presenter.getVideoStatus(courseId);
    }

    public void onRefresh() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
    }

    //课程的更多菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The finished-course check comes before the item id, so in a finished course no menu item
        // acts.
        if (coureCheckStatus_finish.equals(course_status)) {
            Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.menu_message) {//公告
            // The guard's result is not used here; the call itself is the action.
            onMoreClick(recyclerView);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    long start;

    @Override
    public void onResume() {
        super.onResume();
        //重新获取数据
        initRefresh();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (courseId != null) {

        }
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // Resources are not blocked for a finished course, which matches the toast shown elsewhere
        // that still allows browsing resources.
        if (itemId == R.id.mian_coures_act_resources) {//资源
            if (onMoreClick(tv_title)) {
                return;
            }
            // The course name and image are saved in preferences before ResManager starts. The
            // course id travels as an Intent extra.
            SPUtils.getInstance().put("courseName", courseName);
            SPUtils.getInstance().put("couresImage", couresImage);
            Intent intent = new Intent(mAct, ResManager.class);
            intent.putExtra(Constants.key1, "/app_res/ResMainFM2");
            intent.putExtra(Constants.bundle1, courseId);
            startActivity(intent);
        } else if (itemId == R.id.mian_coures_act_sign_in) {//签到
            if (onMoreClick(tv_title)) {
                return;
            }
            // Installs the touch tint on the sign-in icon at click time. The tint applies to the
            // presses that follow this listener.
            setImageViewTint(mian_coures_act_sign_in_img);
            if (coureCheckStatus_finish.equals(course_status)) {
                Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
            } else {
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/SiginListFM", mAct, new String[]{courseId});
            }

            //课堂教学
        } else if (itemId == R.id.mian_coures_act_classroom_teaching) {
            if (onMoreClick(tv_title)) {
                return;
            }

            if (coureCheckStatus_finish.equals(course_status)) {
                Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("course_name", "" + courseName);
                bundle.putString("course_id", "" + courseId);
                bundle.putString("course_image", "" + couresImage);
                bundle.putString("course_froum", "" + course_froum);
                bundle.putString("course_status", course_status);
                bundle.putString("bcourse_id", "" + bcourse_id);
                bundle.putString("type", "" + activityType_schedule);
                bundle.putString("name", "课堂教学");
                MyARouter.StartARouter("/pelderix/CourseScheduleAct", bundle, mAct);
            }
        } else if (itemId == R.id.mian_coures_act_bbs) {//讨论版
            if (onMoreClick(tv_title)) {
                return;
            }
            // The network is checked first, then the course status, then the permissions, then
            // all-files access on Android 11 and later.
            if (!NetworkUtils.isNetworkConnected(mAct)){
                Toast.makeText(mAct, "没有网络连接,请检查网络设置！", Toast.LENGTH_SHORT).show();
            }else if (coureCheckStatus_finish.equals(course_status)) {
                Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
            } else {
                if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                        setPowerDialog2();
                    } else {
                        LogUtils.i("222 course_froum" + course_froum);
                        if (multipleStatusView != null) {
                            multipleStatusView.showLoading();
                        }
                        // "2" makes the discussion reply in showDate open the index page instead
                        // of the vote page.
                        bbsStatus = "2";
                        //请求接口
                        presenter.bbsIsShow(courseId);
                    }
                } else {
                    if (SPUtils.getInstance().getBoolean("CourseAct")) {
                        Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限", Toast.LENGTH_SHORT).show();
                    } else
                        setPowerDialog();
                }
            }
        } else if (itemId == R.id.main_coures_act_bj) {//笔记
            if (onMoreClick(tv_title)) {
                return;
            }
            if (coureCheckStatus_finish.equals(course_status)) {
                Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
            } else {
                MyARouter.callUI("/app_note/NoteListAct", mAct, new String[]{courseId});
            }

        } else if (itemId == R.id.main_coures_act_cy) {//成员
            if (onMoreClick(tv_title)) {
                return;
            }
            if (coureCheckStatus_finish.equals(course_status)) {
                Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
            } else {
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/CourseLeaguerFM", mAct, new String[]{courseId});
            }

        } else if (itemId == R.id.main_coures_act_tk) {//题库
            if (onMoreClick(tv_title)) {
                return;
            }
            if (coureCheckStatus_finish.equals(course_status)) {
                Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
            } else {
                MyARouter.callUI("/jalderex/QuizLibrayAct", mAct, new String[]{courseId, courseName, couresImage});
            }
        } else if (itemId == R.id.main_coures_act_jd) {//进度
            if (onMoreClick(tv_title)) {
                return;
            }
            if (coureCheckStatus_finish.equals(course_status)) {
                Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
            } else {
                // An explicit Intent instead of a route. It carries the same bundle as classroom
                // teaching, including the schedule type.
                Intent intent = new Intent(this, CourseTeachingStatisticsAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("course_name", "" + courseName);
                bundle.putString("course_id", "" + courseId);
                bundle.putString("course_image", "" + couresImage);
                bundle.putString("course_froum", "" + course_froum);
                bundle.putString("course_status", course_status);
                bundle.putString("bcourse_id", "" + bcourse_id);
                bundle.putString("type", "" + activityType_schedule);
                bundle.putString("name", "课堂教学");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Fills a server-supplied format template. Which of the nine arguments appear depends on the
     * template's specifiers. String.format ignores any extra arguments but throws if the template
     * asks for more than nine.
     */
    private String getHTMLPath(String path) {
        String ip = IPUtils.checkIpv4();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        String odbcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String odcourseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        // The release number is prefixed, for example "Android10" on a device whose release is
        // "10".
        String versioncode = "Android" + getSystemVersion();
        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:" + versioncode);
        String oldUserId = User.getInstance().getOld_id();
        // The argument order is fixed: course id, user id, IPv4, version text, bcourse_id, project
        // id, then the t_old_id value before the b_old_id value, then the old user id.
        String s = String.format(path, courseId, User.getInstance().getUid(), ip, versioncode, bcourse_id, projectId, odcourseid, odbcourseid, oldUserId);
        LogUtils.i("getHTMLPath = " + s);
        return s;
    }


    /**
     * 获取版本号
     */
    public int getSystemVersion() {
        // Returns 6 unless the first two characters of the release parse. "10" gives 10 and "12"
        // gives 12. "9" throws on substring and "8.1.0" yields "8.", which fails parseInt; both
        // exceptions are caught, so 6 is returned.
        int version = 6;
        try {
            String release = Build.VERSION.RELEASE;
            LogUtils.i("版本号" + release);
            if (release != "") {
                version = Integer.parseInt(release.substring(0, 2));
            }
        } catch (Exception e) {
            LogUtils.i("getSystemVersion Exception", e);
        }
        return version;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inflates and shows a new popup under the more icon on each call. It wires four entries:
     * notices, certificate, course info and share.
     */
    private void showPop() {
        layout = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.top_popup, null);

        // The size is 500 by 500 pixels, whatever the screen density.
        mPopupWindow = new PopupWindow(layout, 500, 500);
        // A background drawable is set so that, with setOutsideTouchable, taps outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(coures_main_more_img);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //获取布局文件控件
        coures_gonggao = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);
        coures_gonggao1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao2 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao2);
        coures_gonggao4 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao4);


        // A view keeps a single click listener, so the anonymous listeners set below replace
        // these, and onClick never receives popup taps.
        coures_gonggao.setOnClickListener(this);
        coures_gonggao1.setOnClickListener(this);
        coures_gonggao2.setOnClickListener(this);
        coures_gonggao4.setOnClickListener(this);

        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>111");
                MyARouter.callUI("/app_push/MessageManager", "/app_push/MsgNoticeFM", mAct, new String[]{courseId});
                mPopupWindow.dismiss();
            }
        });
        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>222");
                MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CertiFicateAct", mAct, new String[]{courseId});
                mPopupWindow.dismiss();
            }
        });
        coures_gonggao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CourseInfoFM", mAct, new String[]{courseId});
                mPopupWindow.dismiss();
            }
        });
        //课程分享
        coures_gonggao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                if (coureCheckStatus_finish.equals(course_status)) {
                    Toast.makeText(mAct, "该课程已经结束，只能浏览资源!", Toast.LENGTH_SHORT).show();
                } else {
                    // Sharing respects the finished-course check and opens the share page in the
                    // same web screen used for discussions.
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{courseId, getHTMLSharePath(API.Temp_share_index), bcourse_id});
                }
            }
        });
    }

    /**
     * Builds the share URL by formatting the template with the course id, the user token, the
     * project id (empty if unset) and the stored domain name.
     */
    private String getHTMLSharePath(String path) {

        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }

        String s = String.format(path, courseId, User.getInstance().getToken(), projectId, SPUtils.getInstance().getString("seachhome_domain_name"));
        LogUtils.i("getHTMLPath = " + s);
        return s;
    }

    /**
     * @param bgAlpha 1表示不透明(透明0-1不透明)
     */
    private void backgroundAlpha(float bgAlpha) {
        // Dims the window: 1 leaves it opaque and 0.5 makes it half transparent. FLAG_DIM_BEHIND
        // is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    public void setImageViewTint(ImageView imageView) {
        // The tint applies on press and clears on release. The listener returns false, so the
        // click still reaches the button's click handling.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setColorFilter(Color.parseColor("#89DBFA"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imageView.setColorFilter(null);
                        break;
                }
                return false;
            }
        });
    }

    //手机权限设置
    private void setPowerDialog() {
        // The dialog is built once and reused. The flag set by either of its buttons keeps it from
        // showing again.
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常能上传图片，请您允许微知库学生端使用存储权限,相机权限。")
                .show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        // The flag is set before asking, so the next tap without permissions gets
                        // the toast instead of this dialog.
                        SPUtils.getInstance().put("CourseAct", true);
                        presenter.permissions2(mAct);
                    }

                    @Override
                    public void callOnClean() {
                        SPUtils.getInstance().put("CourseAct", true);
                    }
                });
    }

    //请求签到信息
    private void getSigninInfo() {
        // Shows loading, if the base class supplied a status view, before asking the presenter for
        // this course's sign-in info.
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        presenter.getSigninInfo(courseId);
    }

    /**
     * Shown on Android 11 and later when the app lacks all-files access. Confirming opens the
     * system page for this package under request code 10003.
     */
    private void setPowerDialog2() {
        if (powerDialog2 == null) {
            powerDialog2 = new PowerDialog(mAct);
        }
        powerDialog2.putInfo("为了能上传文件，请您前开启允许管理所有文件权限。")
                .show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        //启动访问所有文件设置页面
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package: URI opens the settings page for this app directly, rather
                        // than the list of all apps.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 10003);
                    }

                    @Override
                    public void callOnClean() {

                    }
                });
    }

}
