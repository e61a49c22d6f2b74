/*
 * Shows a student's submitted answer to a course task, alongside the task's description, an
 * optional teacher evaluation, and the task's image and media attachments. initView reads the
 * course id, task id, title and status flag from intent extras, binds the views, and then asks the
 * presenter for both the task details and the submitted report. The presenter answers through
 * showDate with a type tag: "6" goes to setData, which fills the description, replaces task_id and
 * posts another refresh, and "3" goes to showOldDatas, which fills the answer and evaluation and
 * rebuilds both attachment lists. The static mAct holds the live instance and serves as the
 * context for image loading and routing. onResume stamps a start time that onStop sends with its
 * monitoring events.
 */
package app_task.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import app_task.module.TaskDesData;
import app_task.module.TaskDetailsData;
import app_task.presenter.TaskEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.MonitorUtils;
import com.mimerio.basicres.utils.RxCoverUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;

/**
 * 查看回答情况
 */

@Route(path = "/app_task/TaskStuAnswerAct")
public class TaskStuAnswerAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Taken from intent extra bundle1. It is sent with every presenter request and copied into the
     * bundles of the pages opened from here.
     */
    private String course_id;
    /**
     * The last task-details object delivered by showDate with type "6".
     */
    private TaskDetailsData.DataBase DetailsData;
    Toolbar toolbar;
    /**
     * Starts as intent extra bundle2, then setData overwrites it with the id from the task list.
     * Requests sent after that use the replaced id.
     */
    private String task_id;
    /**
     * Request code given to the image preview page. Because onActivityResult refreshes on any
     * code, returning from the preview reloads the report.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int IMAGE_ITEM_ADD = -1;
    private String item_type;
    /**
     * Intent extra bundle4. It is passed as the fourth argument when the edit page is opened from
     * the menu.
     */
    String title = "";
    /**
     * Intent extra bundle5. Both the evaluation block in showOldDatas and the edit menu item in
     * onCreateOptionsMenu depend on whether it equals "yesOrNo.yes" (and, for the menu,
     * "activityStatus.over").
     */
    private String isTaks;
    private String content;

    ImageView mIvSlide;
    ImageView back_iv;
    ScrollView nestedScrollView;
    ValueCallback<Uri> mUploadMessage;
    //任务描述
    private TextView group_task_title, group_task_details, group_task_class, group_task_catalog, group_task_clos_date,
            group_task_experience_value, group_task_group_method, group_task_totalscore;
    TextView tv_task_title, tv_task_show_time;
    RecyclerView recyclerView_image;
    //提交内容
    TextView et_content;
    boolean isloadUrl = false;
    RecyclerView recyclerView_unimage;
    /**
     * Set back to false 1500 ms after the edit menu item is tapped.
     */
    boolean isDoubleItem = false;
    Menu myMenuItem;
    /**
     * Server value for the group-way field. setData shows mdefault when it matches, and the
     * offline pair below works the same way.
     */
    private final String Waydefault = "groupWay.default";
    private final String mdefault = "不分组";
    private final String Wayrandom = "groupWay.random";
    private final String random = "随机分组";
    private final String Wayoffline = "groupWay.offline";
    private final String offline = "线下分组";
    WebView webView;
    //记录时间
    private long start;
    /**
     * Report status that, together with isTaks equal to "yesOrNo.yes", makes showOldDatas reveal
     * the teacher evaluation block.
     */
    private final String reportStatusReview = "reportStatus.review";

    private final String reportStatussubmit = "reportStatus.submit";
    private final String reportStatusnotComplete = "reportStatus.notComplete";
    /**
     * The last report delivered to showOldDatas. callImages and callUnImages read their file lists
     * from it, and each does nothing while it is null.
     */
    private TaskDesData taskDesData;

    private ScrollView task_details_scrollview_layout;
    private TextView task_details_title, task_details_content;

    private TextView tv_task_fraction, eacher_evaluation_show_time, teacher_evaluation_content, teacher_evaluation_title;
    private RecyclerView tercher_image_layout;
    SlidingDrawer mSlidingdrawer;
    private LinearLayout teacher_evaluation_layuout;
    private int maxImgCount = 8;               //允许选择图片最大数 8
    /**
     * Starts empty, and showDate type "2" sets it back to empty. onStop chooses the write event
     * when it is empty and the edit event otherwise.
     */
    private String report_id = "";
    private String videoPathLocal = "";
    private String videoPathNetId = "";
    private String videoPathNet = "";
    private boolean isVideo = false;
    private String videourl = "";
    String fid = "";
    String resource = "1";
    /**
     * Static reference to the current instance, used as the context for routing and image loading.
     * onDestroy clears it only when it still points to this instance.
     */
    public static AppCompatActivity mAct;
    private QuitCourseDialog dialog;
    /**
     * Created in presenterInit with this activity as both context and view callback. findView
     * calls presenter.setMultipleStatusView, so the presenter must exist before initView runs.
     */
    public TaskEditePresenter presenter;


    @Override
    protected int getLayoutResId() {
        // Layout resource the base activity inflates. Every view id looked up in findView and
        // initWebVew must exist in it.
        return R.layout.act_task_stu_ansnswer_layout;
    }


    @Override
    protected void presenterInit() {
        // The presenter receives this activity twice, as the context and as the ICommIView whose
        // showDate gets the results. init() is called right after construction, before any request
        // is made.
        presenter = new TaskEditePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // findView runs first because every later step here (layout managers, menu flag checks,
        // requests) uses the views it assigns. mAct is set only after findView, so findView's
        // initRecyclerView call receives whatever mAct held before.
        findView();
        mAct = this;
        course_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        task_id = mAct.getIntent().getStringExtra(Constants.bundle2);
        // Extras bundle1 to bundle5 are read by position. The caller has to place course id, task
        // id, item type, title and status flag in exactly those slots.
        item_type = mAct.getIntent().getStringExtra(Constants.bundle3);//暂时没用
        title = mAct.getIntent().getStringExtra(Constants.bundle4);
        //判断是否是否是待完成任务
        isTaks = mAct.getIntent().getStringExtra(Constants.bundle5);
        LogUtils.i("状态" + isTaks);
        toolbar.setTitle("查看任务回答情况");
        mAct.setSupportActionBar(toolbar);
        // Task images are shown in a four-column grid, and the media/attachment rows are shown in
        // a single vertical list.
        recyclerView_image.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView_unimage.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_image.setHasFixedSize(true);
        initWebVew();
        initDrawer();
        // Two requests go out back to back: task details (reply tagged "6") and the submitted
        // report through onRefresh. Their replies can arrive in either order, and each updates
        // separate views.
        getTaskDetails();
        onRefresh();

        // Reloads the report whenever a bus event named task_save arrives. Any other event name is
        // ignored.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.task_save)) {
                    LogUtils.i("CourseIndexFM rxbus = " + event.getName());
                    onRefresh();
                }
            }
        });
    }

    /**
     * Binds the toolbar, lists, answer and evaluation views, plus refreshLayout and
     * multipleStatusView, which are assigned here but declared outside this class. It fixes the
     * two section labels and disables load-more, so only pull-to-refresh and the retry path
     * remain.
     */
    private void findView() {
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView_image = findViewById(R.id.recyclerView_image);
        recyclerView_unimage = findViewById(R.id.recyclerView_unimage);
        et_content = findViewById(R.id.et_content);
        tv_task_title = findViewById(R.id.tv_task_title);
        tv_task_show_time = findViewById(R.id.tv_task_show_time);
        mSlidingdrawer = findViewById(R.id.slidingdrawer);
        webView = findViewById(R.id.xwv_task_new_web);
        mIvSlide = findViewById(R.id.iv_slide);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        back_iv = findViewById(R.id.back_iv);
        multipleStatusView = findViewById(R.id.msv_mainui_course);
        presenter.setMultipleStatusView(multipleStatusView);
        tv_task_fraction = findViewById(R.id.tv_task_fraction);
        teacher_evaluation_layuout = findViewById(R.id.teacher_evaluation_layuout);
        eacher_evaluation_show_time = findViewById(R.id.eacher_evaluation_show_time);
        teacher_evaluation_content = findViewById(R.id.teacher_evaluation_content);
        teacher_evaluation_title = findViewById(R.id.teacher_evaluation_title);
        tercher_image_layout = findViewById(R.id.tercher_image_layout);
        teacher_evaluation_title.setText("教师评价:");
        tv_task_title.setText("我的答案:");
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh calls notDialogRcfresh, which reloads without the loading view. The
        // show-loading callback goes through onRefresh, which shows the loading view first.
        // Load-more does nothing.
        initRecyclerView(mAct, new CallBack() {
            @Override
            public void getRefresh() {
                notDialogRcfresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                onRefresh();
            }
        });
    }


    /**
     * Binds the task-description text views that setData later fills. The task details text gets
     * ScrollingMovementMethod so long descriptions scroll inside the TextView itself.
     */
    private void initWebVew() {
        group_task_clos_date = findViewById(R.id.group_task_clos_date); //结束时间
        group_task_details = findViewById(R.id.group_task_details);//任务说明
        group_task_details.setMovementMethod(new ScrollingMovementMethod());
        group_task_group_method = findViewById(R.id.group_task_group_method);//分组方式
        group_task_experience_value = findViewById(R.id.group_task_experience_value);//经验值
        group_task_totalscore = findViewById(R.id.group_task_totalscore);//任务总分
        group_task_class = findViewById(R.id.group_task_class);//所属类型
        group_task_catalog = findViewById(R.id.group_task_catalog);//所在目录
        group_task_title = findViewById(R.id.group_task_title);
        task_details_content = findViewById(R.id.task_details_content);
        task_details_title = findViewById(R.id.task_details_title);
        task_details_scrollview_layout = findViewById(R.id.task_details_scrollview_layout);

    }

    /**
     * Swaps the handle icon between task_lower when the drawer opens and task_up when it closes.
     * The scroll callbacks are left empty.
     */
    private void initDrawer() {
        mSlidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {

                mIvSlide.setImageResource(R.mipmap.task_lower);
            }
        });
        mSlidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                mIvSlide.setImageResource(R.mipmap.task_up);
            }
        });
        mSlidingdrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollEnded() {
            }
        });
    }


    @Override
    public void showDate(Object model, String... type) {
        // type must hold at least one element, because type[0] is read unguarded. In tag "3" the
        // cast and both calls are wrapped, so a wrong model type or a null field only logs,
        // possibly leaving views half filled.
        if (type[0].equals("3")) {
            try {
                showOldDatas((TaskDesData) model);
                // The monitoring log is sent only after showOldDatas finishes without throwing,
                // using the report's old id.
                TaskStuAnswerActLogInfo(((TaskDesData) model).getData().getOld_id());
            } catch (Exception e) {
                LogUtils.i("CourseMainTaskStuAnswerAct catch" + e.toString());
            }

        } else if ("2".equals(type[0])) {
            // Tag "2" only empties report_id, which makes the next onStop post the write event.
            report_id = "";
        } else if ("6".equals(type[0])) {
            // Tag "6" casts the model to task details. A null model is stored but skipped, so
            // earlier description text remains on screen.
            DetailsData = (TaskDetailsData.DataBase) model;
            if (DetailsData != null) {
                setData(DetailsData);
            }
        } else if ("404".equals(type[0])) {
        }

    }

    /**
     * Fills the answer text and submit time from the report, shows the teacher's evaluation when
     * the status rules allow, then rebuilds the task image grid and attachment list. Null models
     * are ignored, and exceptions from null report fields travel up to showDate's catch.
     */
    private void showOldDatas(TaskDesData model) throws Exception {
        if (model != null) {
            taskDesData = model;
            // The two full-width spaces indent the first line of the answer paragraph. The
            // evaluation content below uses the same prefix.
            et_content.setText("　　" + taskDesData.getData().getReport_content());
            tv_task_show_time.setText("提交时间:" + taskDesData.getData().getUpdate_time());
            // A null isTaks is treated like any value other than "yesOrNo.yes". The
            // teacher's evaluation appears only when isTaks is "yesOrNo.yes" and the report status
            // is review.
            if ("yesOrNo.yes".equals(isTaks) && taskDesData.getData().getReport_status().equals(reportStatusReview)) {
                teacher_evaluation_layuout.setVisibility(View.VISIBLE);
                eacher_evaluation_show_time.setText("批阅时间:" + taskDesData.getData().getAppraise_time());
                teacher_evaluation_content.setText("　　" + taskDesData.getData().getAppraise_content());
                LogUtils.i("得分情况>>>>>>>>>>>>>>>>>>>>>?????????????????????????::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::" + taskDesData.getData().getReport_score());

                // Example: a score of "85" becomes "得分:85分". An empty or null score leaves the
                // label's visibility as it was, so no score line is forced visible.
                if (!TextUtils.isEmpty(taskDesData.getData().getReport_score())) {
                    tv_task_fraction.setVisibility(View.VISIBLE);
                    tv_task_fraction.setText("得分:" + taskDesData.getData().getReport_score() + "分");
                }


                LogUtils.i("得分情况>>>>>>>>>>>>>>>>>>>>>?????????????????????????::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::2:" + taskDesData.getData().getReport_files().size());
                // A fresh list is built for each report. The preview click listener captures this
                // same list, so the preview opens on exactly what the grid shows. Each report
                // file's file_uri fills path, compress_uri and thumb_uri alike, and its id becomes
                // the name.
                ArrayList<ImageItem> tercherimageList = new ArrayList<>();
                if (taskDesData.getData().getReport_files().size() > 0) {
                    for (int i = 0; i < taskDesData.getData().getReport_files().size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = taskDesData.getData().getReport_files().get(i).getFile_uri();
                        imageItem.name = taskDesData.getData().getReport_files().get(i).getId();
                        imageItem.compress_uri = taskDesData.getData().getReport_files().get(i).getFile_uri();
                        imageItem.thumb_uri = taskDesData.getData().getReport_files().get(i).getFile_uri();
                        tercherimageList.add(imageItem);
                    }
                }
                LogUtils.i("得分情况>>>>>>>>>>>>>>>>>>>>>?????????????????????????::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::2:" + tercherimageList.size());
                // 教师批阅图片列表
                BaseRecyclerAdapter<ImageItem> adapter9 = new BaseRecyclerAdapter<ImageItem>(tercherimageList, R.layout.item_pic_image) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, ImageItem item, int position) {
                        LogUtils.i("得分情况>>>>>>>>>>>>>>>>>>>>>?????????????????????????::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::item" + item.path);
                        ImagePicker.getInstance().displayImage(mAct, item.path, (ImageView) holder.getView(R.id.iv_img), 0, 0);
                    }
                }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Preview arguments: the full list, the tapped index as the starting
                        // image, and two boolean flags. The page opens for a result with
                        // REQUEST_CODE_PREVIEW, and its return triggers a refresh.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_image_items", tercherimageList);
                        bundle.putInt("selected_image_position", position);
                        bundle.putBoolean("extra_from_items", true);
                        bundle.putBoolean("is_show_del_button", true);
                        MyARouter.StartForResultARouter("/app_service/Guide2Act", bundle, mAct, REQUEST_CODE_PREVIEW);
                    }
                });
                // Same four-column grid as the task images. The layout manager and adapter are
                // replaced on each call.
                tercher_image_layout.setLayoutManager(new GridLayoutManager(this, 4));
                tercher_image_layout.setAdapter(adapter9);

            }
            // These two run for every non-null report, whether or not the evaluation block was
            // shown.
            callImages();
            callUnImages();

        }
    }

    // 视频、音频和附件列表
    private void callUnImages() {
        if (taskDesData != null) {
            // The shared list is cleared first so repeated refreshes do not append duplicates.
            unImageList.clear();
            if (taskDesData.getData().getTask_files().getVideo() != null && taskDesData.getData().getTask_files().getVideo().size() > 0) {
                for (int i = 0; i < taskDesData.getData().getTask_files().getVideo().size(); i++) {
                    TaskDesData.TaskFilesBean.MaterialBean attachment = new TaskDesData.TaskFilesBean.MaterialBean();
                    String videoPath = taskDesData.getData().getTask_files().getVideo().get(i).getOriginal();
                    // Used only in the log below. For ".../lesson/intro.mp4" it yields
                    // "intro.mp4". With no slash, lastIndexOf returns -1 and the whole path is
                    // kept.
                    String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
                    attachment.setOriginal(videoPath);
                    attachment.setFilename(taskDesData.getData().getTask_files().getVideo().get(i).getFilename());
                    attachment.setFid(taskDesData.getData().getTask_files().getVideo().get(i).getFid());
                    attachment.setType("video");
                    unImageList.add(attachment);
                    LogUtils.i("CourseMainTaskStuAnswerAct fileName = " + fileName);
                }
            }
            if (taskDesData.getData().getTask_files().getAudio() != null && taskDesData.getData().getTask_files().getAudio().size() > 0) {
                for (int i = 0; i < taskDesData.getData().getTask_files().getAudio().size(); i++) {
                    TaskDesData.TaskFilesBean.MaterialBean attachment = new TaskDesData.TaskFilesBean.MaterialBean();
                    attachment.setOriginal(taskDesData.getData().getTask_files().getAudio().get(i).getOriginal());
                    attachment.setFilename(taskDesData.getData().getTask_files().getAudio().get(i).getFilename());
                    attachment.setFid(taskDesData.getData().getTask_files().getAudio().get(i).getFid());
                    attachment.setType("audio");
                    unImageList.add(attachment);
                }
            }
            if (taskDesData.getData().getTask_files().getMaterial() != null && taskDesData.getData().getTask_files().getMaterial().size() > 0) {
                for (int i = 0; i < taskDesData.getData().getTask_files().getMaterial().size(); i++) {
                    TaskDesData.TaskFilesBean.MaterialBean attachment = new TaskDesData.TaskFilesBean.MaterialBean();
                    attachment.setOriginal(taskDesData.getData().getTask_files().getMaterial().get(i).getOriginal());
                    attachment.setFilename(taskDesData.getData().getTask_files().getMaterial().get(i).getFilename());
                    attachment.setFid(taskDesData.getData().getTask_files().getMaterial().get(i).getFid());
                    // Material rows keep the server's type, so a material typed "video" or "audio"
                    // is rendered like those rows. Any other type falls to the attachment layout.
                    attachment.setType(taskDesData.getData().getTask_files().getMaterial().get(i).getType());
                    unImageList.add(attachment);
                }

            }
            LogUtils.i("CourseMainTaskStuAnswerAct unImageList.size() = " + unImageList.size());

            // With no rows, the list is hidden and the previous adapter stays attached but unseen.
            if (unImageList.size() <= 0) {
                recyclerView_unimage.setVisibility(View.GONE);
            } else {
                recyclerView_unimage.setVisibility(View.VISIBLE);
                BaseRecyclerAdapter<TaskDesData.TaskFilesBean.MaterialBean> adapter8 =
                        new BaseRecyclerAdapter<TaskDesData.TaskFilesBean.MaterialBean>(unImageList,
                                R.layout.item_task_unimage) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, final TaskDesData.TaskFilesBean.MaterialBean item, int position) {
                                // All three sub-layouts are hidden before one is shown, because
                                // recycled holders may still show the layout of the row they held
                                // before.
                                final FrameLayout videoLayout = (FrameLayout) holder.getView(R.id.fl_note_video);
                                final FrameLayout voiceLayout = (FrameLayout) holder.getView(R.id.fl_note_voice);
                                LinearLayout materailLayout = (LinearLayout) holder.getView(R.id.ll_note_material_2018);
                                //视频
                                videoLayout.setVisibility(View.GONE);
                                //音频
                                voiceLayout.setVisibility(View.GONE);
                                //附件
                                materailLayout.setVisibility(View.GONE);
                                // Video rows with an empty original url stay hidden entirely.
                                // Otherwise a cover is fetched from the url, and a tap opens the
                                // player.
                                if (item.getType().equals("video")) {
                                    if (!TextUtils.isEmpty(item.getOriginal())) {
                                        ImageView videoCover = (ImageView) holder.getView(R.id.iv_note_video1);
                                        videoLayout.setVisibility(View.VISIBLE);
                                        RxCoverUtils.getInstance().callRxjavaGetCover(mAct, videoCover, item.getOriginal());
                                        videoLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The player opens only when onMoreClick, checked
                                                // against the base recyclerView, returns false. The
                                                // audio and attachment clicks use the same guard.
                                                if (!TaskStuAnswerAct.this.onMoreClick(TaskStuAnswerAct.this.recyclerView)) {
                                                    callVideoUI(videoLayout, item.getFilename(), item.getOriginal());
                                                }
                                            }
                                        });
                                    } else {
                                        videoLayout.setVisibility(View.GONE);
                                    }
                                } else if (item.getType().equals("audio")) {
                                    voiceLayout.setVisibility(View.VISIBLE);
                                    String fileName = item.getFilename();
                                    // Long names are cut to 13 characters plus ".mp3", whatever
                                    // the real extension is. For example,
                                    // "classroom_voice_note.m4a" becomes "classroom_voi.mp3".
                                    // Names of 13 characters or fewer are shown unchanged.
                                    if (!TextUtils.isEmpty(fileName) && fileName.length() > 13) {
                                        fileName = fileName.substring(0, 13) + ".mp3";
                                    }
                                    holder.text(R.id.tv_note_audio_title, fileName);
                                    voiceLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!TaskStuAnswerAct.this.onMoreClick(TaskStuAnswerAct.this.recyclerView)) {
                                                String fileName = item.getFilename();
                                                if (!TextUtils.isEmpty(fileName) && fileName.length() > 13) {
                                                    fileName = fileName.substring(0, 13) + ".mp3";
                                                }
                                                // The click repeats the truncation, so the player
                                                // receives the same shortened title that the row
                                                // displays.
                                                callVideoUI(voiceLayout, fileName, item.getOriginal());
                                            }
                                        }
                                    });

                                } else {
                                    //静态给定title
                                    materailLayout.setVisibility(View.VISIBLE);
                                    TextView textView = (TextView) holder.getView(R.id.tv_note_material_title);
                                    textView.setText(item.getFilename());
                                    String title = item.getFilename();
                                    if (!TextUtils.isEmpty(title)) {
                                        // The prefix is the text after the last dot, compared
                                        // case-sensitively. "notes.docx" gives "docx" and the word
                                        // icon, while "REPORT.PDF" gives "PDF" and falls to the
                                        // default icon. A name with no dot uses the whole name as
                                        // the prefix.
                                        String prefix = title.substring(title.lastIndexOf(".") + 1);
                                        ImageView imageView = (ImageView) holder.getView(R.id.task_file_icon_tsk_ico);
                                        try {
                                            if ("doc".equals(prefix) || "docx".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_word);
                                            } else if ("jpg".equals(prefix) || "png".equals(prefix) || "gif".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_image);
                                            } else if ("doc".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_word);
                                            } else if ("mp3".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_audio);
                                            } else if ("mp4".equals(prefix) || "swf".equals(prefix) || "flv".equals(prefix) || "avi".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_vodie);
                                            } else if ("ppt".equals(prefix) || "pptx".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_ppt);
                                            } else if ("pdf".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_pdf);
                                            } else if ("xls".equals(prefix) || "xlsx".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_ex);
                                            } else if ("txt".equals(prefix) || "txt".equals(prefix)) {
                                                imageView.setImageResource(R.mipmap.res_txt);
                                            } else {
                                                imageView.setImageResource(R.mipmap.not_voide);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The click listener is attached only when the file name
                                        // is non-empty. Rows without a name show no icon change
                                        // and no click action.
                                        materailLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!TaskStuAnswerAct.this.onMoreClick(TaskStuAnswerAct.this.recyclerView)) {
                                                    Bundle bundle = new Bundle();
                                                    // course_id fills both key1 and key2, with the file
                                                    // url in key3 and the name in key4. Request code
                                                    // 1000 means returning from the page reloads the
                                                    // report through onActivityResult.
                                                    bundle.putString(Constants.key1, "" + course_id);
                                                    bundle.putString(Constants.key2, "" + course_id);
                                                    bundle.putString(Constants.key3, "" + item.getOriginal());
                                                    bundle.putString(Constants.key4, "" + item.getFilename());
                                                    MyARouter.StartForResultARouter("/app_res/ResWeb2Act", bundle, mAct, 1000);

                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Item clicks do nothing. All row actions come from the listeners on
                            // the inner layouts set in onBindViewHolder.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            }
                        });
                recyclerView_unimage.setAdapter(adapter8);
            }

        }
    }

    // 打开视频播放器
    private void callVideoUI(View videoLayout, String title, String path) {
        // Opens the media player with the url as key3, the title as key4 and "local" as key5. An
        // empty or null path only writes a log line, and nothing opens.
        if (!TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(path)) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key3, path);
                bundle.putString(Constants.key4, title);
                bundle.putString(Constants.key5, "local");
                bundle.putBoolean("TRANSITION", true);
                MyARouter.StartARouter("/app_media/MediaAct", bundle, mAct);
            }
        } else {
            LogUtils.i("NoteFM 弹框提示地址为空");
        }
    }


    /**
     * Both lists live for the whole activity. They are cleared and refilled on each report and
     * handed directly to the new adapters.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    private ArrayList<TaskDesData.TaskFilesBean.MaterialBean> unImageList = new ArrayList<>();

    // 图片列表
    private void callImages() {
        // Builds the task image grid from the report's image files. It hides the grid when there
        // are none, or binds a new adapter whose taps open the preview page.
        if (taskDesData != null) {
            imageList.clear();
            if (taskDesData.getData().getTask_files().getImage().size() > 0) {
                for (int i = 0; i < taskDesData.getData().getTask_files().getImage().size(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = taskDesData.getData().getTask_files().getImage().get(i).getOriginal_uri();
                    imageItem.name = taskDesData.getData().getTask_files().getImage().get(i).getFid();
                    imageItem.compress_uri= taskDesData.getData().getTask_files().getImage().get(i).getCompress_uri();
                    imageItem.thumb_uri = taskDesData.getData().getTask_files().getImage().get(i).getThumb_uri();
                    imageList.add(imageItem);

                }
            }
            // No images hides the grid. The old adapter, still holding the just-cleared list,
            // remains attached.
            if (imageList.size() <= 0) {
                recyclerView_image.setVisibility(View.GONE);
            } else {
                recyclerView_image.setVisibility(View.VISIBLE);
                BaseRecyclerAdapter<ImageItem> adapter9 = new BaseRecyclerAdapter<ImageItem>(imageList, R.layout.item_pic_image) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, ImageItem item, int position) {

                        // Chooses which url to load. An empty thumb loads compress_uri (even if
                        // that is empty too). A thumb with an empty compress loads the original
                        // path. Otherwise the thumb is used. For example, thumb "t" with compress
                        // "" loads path, and thumb "t" with compress "c" loads "t".
                        if (TextUtils.isEmpty(item.thumb_uri)) {
                            ImagePicker.getInstance().displayImage(mAct, item.compress_uri, (ImageView) holder.getView(R.id.iv_img), 0, 0);
                        } else if (TextUtils.isEmpty(item.compress_uri)) {
                            ImagePicker.getInstance().displayImage(mAct, item.path, (ImageView) holder.getView(R.id.iv_img), 0, 0);
                        } else {
                            ImagePicker.getInstance().displayImage(mAct, item.thumb_uri, (ImageView) holder.getView(R.id.iv_img), 0, 0);
                        }

                    }
                }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // The preview gets the shared imageList and the tapped position. If a
                        // later refresh clears the list, the adapter and any new preview see the
                        // cleared contents.
                        bundle.putSerializable("extra_image_items", imageList);
                        bundle.putInt("selected_image_position", position);
                        bundle.putBoolean("extra_from_items", true);
                        bundle.putBoolean("is_show_del_button", true);
                        MyARouter.StartForResultARouter("/app_service/Guide2Act", bundle, mAct, REQUEST_CODE_PREVIEW);
                    }
                });
                recyclerView_image.setAdapter(adapter9);
            }
        }
    }


    @Override
    public void onRefresh() {
        // The loading view is shown only when one is bound. The presenter's reply comes back
        // through showDate.
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        // Uses the current course_id and task_id, so a refresh posted by setData sends the task id
        // taken from the details.
        presenter.getHaveDoneTask(course_id, task_id);
    }

    private void notDialogRcfresh() {
        // Same request as onRefresh but without the loading view. The pull-to-refresh callback
        // uses this path.
        presenter.getHaveDoneTask(course_id, task_id);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("TaskStuAnswerAct onActivityResult requestCode = " + requestCode + ",,," + resultCode);
        // Every returning page reloads the report, whatever the request or result code, including
        // a cancelled preview.
        onRefresh();
    }

    // 菜单栏
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating, so repeated calls do not stack duplicate items.
        menu.clear();
        myMenuItem = menu;
        getMenuInflater().inflate(R.menu.task_update, menu);
        //判断是否是待完成任务，待办任务就不显示修改任务的按钮
        for (int i = 0; i < menu.size(); i++) {
            // Only item 0 is ever changed, and the loop repeats the same check once per item.
            // Status "yesOrNo.yes" or "activityStatus.over" hides it, and any other non-empty
            // status shows it. A null or empty status leaves the visibility from the menu
            // resource.
            if (!TextUtils.isEmpty(isTaks)) {
                if (isTaks.equals("yesOrNo.yes") || isTaks.equals("activityStatus.over")) {
                    menu.getItem(0).setVisible(false);
                } else {
                    menu.getItem(0).setVisible(true);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's home button closes the activity.
        if (i == android.R.id.home) {
            mAct.finish();
        } else if (i == R.id.me_update) {
            // Opens the task edit page with course id, task id, "1" and the title, in that order.
            // The array is positional, so the receiving page must read the values in the same
            // slots.
            MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{course_id, task_id, "1", title});
            // isDoubleItem is set back to false 1500 ms later, posted on the image list's handler.
            recyclerView_image.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDoubleItem = false;
                }
            }, 1500);
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's reference intact when an older instance is
        // destroyed after the newer one set mAct.
        if (mAct == this) {
            mAct = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop posts the time since the last onResume. The show event needs both ids; a null
        // id skips it.
        if (task_id != null && course_id != null)
            MonitorUtils.getInstance().post(start, Constants.monitor.course_task_show, task_id, course_id);
        // An empty report_id posts the write event with only course_id. A non-empty one posts the
        // edit event with both ids, again only when neither is null.
        if (TextUtils.isEmpty(report_id)) {
            if (course_id != null)
                MonitorUtils.getInstance().post(start, Constants.monitor.course_task_write, course_id);
        } else if (task_id != null && course_id != null)
            MonitorUtils.getInstance().post(start, Constants.monitor.course_task_edit, task_id, course_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on every resume makes each onStop report only the latest visible span, not the
        // time since creation.
        start = System.currentTimeMillis();
    }

    // 任务描述请求
    private void getTaskDetails() {
        // The reply is tagged "6" in showDate and ends in setData.
        presenter.getTaskDetails(course_id, task_id);

    }

    // 任务描述数据回调
    public void setData(TaskDetailsData.DataBase data) {
        // Fills the description panel from the task details. Group way is mapped to a label:
        // default gives 不分组, offline gives 线下分组, and any other non-null value gives 随机分组. A null
        // group way leaves the label unchanged.
        if (data != null) {
            group_task_clos_date.setText(data.getEnd_time());
            if (data.getGroup_way() != null) {
                if (data.getGroup_way().equals(Waydefault)) {
                    group_task_group_method.setText(mdefault);
                } else if (data.getGroup_way().equals(Wayoffline)) {
                    group_task_group_method.setText(offline);
                } else
                    group_task_group_method.setText(random);
            }
            // Experience and score go straight into setText. If the getters return CharSequence, a
            // null simply empties the label.
            group_task_experience_value.setText(data.getTask_experience());
            group_task_totalscore.setText(data.getTask_score());
            group_task_title.setText(data.getTask_list().getTask_title());
            group_task_details.setText(data.getTask_list().getTask_content());
            task_details_title.setText(data.getTask_list().getTask_title());
            task_details_content.setText(data.getTask_list().getTask_content());
            // task_id is replaced by the id from the task list, and a refresh is posted on the
            // image list's handler, so the report is fetched again with that id. The posted
            // refresh runs after setData returns and shows the loading view once more.
            task_id = data.getTask_list().getId();
            //手动刷新
            recyclerView_image.post(new Runnable() {
                @Override
                public void run() {

                    onRefresh();
                }
            });

        }
    }

    public void TaskStuAnswerActLogInfo(String old_id) {
        String bcourseid, courseid, monitoringid, operation_code, operation_name, projectId, time, userId;
        // Course and project ids come from shared preferences and the user id from the User
        // singleton. Missing preference keys produce the default string from SPUtils.
        bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        //查阅任务
        monitoringid = old_id;
        // Fixed operation code for this log entry. The operation name and time are sent empty.
        operation_code = "19030015";
        operation_name = "";
        projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        time = "";
        userId = User.getInstance().getOld_id();
        // All eight values are passed positionally, so their order must match the presenter's
        // MonitoringLog parameters.
        presenter.MonitoringLog(bcourseid, courseid, monitoringid, operation_code, operation_name, projectId, time, userId);

    }

}
