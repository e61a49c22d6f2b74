/*
 * Shows one course resource on a single screen: a video or audio file in the embedded player, an
 * image, or a web or document page in a WebView, picked by the "resource" extra in initViews.
 * Below it sit a horizontal list of sibling resources, a paged comment list and a collection
 * toggle. Each presenter request answers through showDate, which branches on the tag in type[0].
 * MyThread posts a message to handlerViode about once a second, with what 1 while the video plays
 * and what 2 while secondsLeft is positive. Those messages open content bound to the current
 * playback second or run the document reading countdown. Progress is saved through setResProgress
 * on pause, on back, on switching items and on every tenth countdown tick.
 */
package app_media.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.module.courseprofile.CollectionStatusData;

import app_media.module.CommentBean;
import app_media.module.ResProgressData;
import app_media.module.ResVideoContentData;
import app_media.module.SaveTextBean;
import app_media.presenter.ResMediaPresenter;
import app_media.weigst.video.LHVideo;
import app_media.weigst.video.OnTransitionListener;

import jalderex.resquiz.ResQuizInfoAct;

import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWeb2Act;
import app_res2.ui.browse.ResWebkAct;
import app_res2.utls.H5Utls;
import app_res2.utls.ResType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.res.ResourceBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.DialogCreator;
import com.mimerio.basicres.weigst.dialog.KeyMapDailog;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.audio.SwitchVideoModel;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Route(path ="/app_media/ResMediaAct")
public class ResMediaAct extends MainBaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Page-load bar for the WebView; the chrome client below hides it at 100 percent and updates
     * it before that.
     */
    private ProgressBar webViewpg;
    LHVideo videoPlayer;
    ImageView back;
    SlidingDrawer mSlidingdrawer;
    private WebView res_webview;
    private Button handle_res_slidingdrawer_button;
    private Button textView8;
    private SubsamplingScaleImageView iv_picture;
    public KeyMapDailog dialog;//评论弹出层
    private TextView res_branch_res_tv, res_evaluate_num;
    private ImageView res_media_image_picturek, res_evaluate_imag, sc_res, back_iv;
    private Button res_slidingdrawer_button;
    /**
     * Tags passed to the presenter's progress calls and compared against type[1] in showDate, so a
     * progress reply can be routed to the video seek path or the document countdown path.
     */
    public final String voidType = "progressType.video";
    public final String documentType = "progressType.document";

    /**
     * Filled from intent extras in onCreate and overwritten when a sibling is picked. resource
     * chooses the initViews branch, and from equal to "local" makes callFinish and onBackPressed
     * skip saving and the return transition.
     */
    String course_id, item_id, fid, path, title, from, resource;
    /**
     * progress equal to "100" marks the resource as already finished, which disables countdowns,
     * allows seeking and stops server progress saves. spareUrl is the alternate playback address
     * and videoUrlTemp keeps the first path for the source popup.
     */
    private String progress = "0", ResBranchAct = "", spareUrl = "", videoUrlTemp = "";
    /**
     * Only the exact value "true" turns on the timed reading countdown for web and document
     * resources. The empty default keeps the later equals calls from running on null.
     */
    private String is_open = "";
    private RecyclerView mRecyclerView;
    /**
     * Index in horizonListDate of the item on screen; MoveToPosition and item clicks set it, and
     * the Refresh_res_video event marks that item.
     */
    private int hlistposition;
    /**
     * Set once the first page of the current WebView has finished loading with both course ids
     * present.
     */
    boolean isPosted;
    /**
     * Read from the TRANSITION extra; on API 21 and up it makes playback wait for the
     * shared-element enter transition and makes back use the reverse transition.
     */
    private boolean isTransition;
    private TextView tv_title;
    /**
     * Source list handed to the player; PalyVoide clears it and refills it with a single entry for
     * the current path.
     */
    List<SwitchVideoModel> list = new ArrayList<>();
    private ResMediaPresenter presenter;
    public AppCompatActivity mAct;
    /**
     * File that Glide downloaded for the last non-GIF image; it is deleted before the next image
     * loads and in onDestroy.
     */
    private File imageCacheFile;
    private CollectionStatusData.DataBean colldata;
    private String old_id;
    private Transition transition;
    public static String ResEvaluateSucess = "ResEvaluateSucess";
    IMediaPlayer iMediaPlayer;
    public static final String TRANSITION = "TRANSITION";

    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    private long sumPosition;
    private LinearLayout layout;
    private PopupWindow mPopupWindow;
    private LinearLayout coures_gonggao, coures_gonggao1;
    /**
     * Either "yesOrNo.yes" or empty; it tells the server whether the video reached its end when
     * progress is saved.
     */
    private String is_end = "";
    OrientationUtils orientationUtils;
    private boolean isShowdrawer = true;
    private TextView res_evaluate_input;
    LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAdapter;
    private BaseRecyclerAdapter<CommentBean.DataBean> mCommentAdapter;
    private List<ResourceBean.DataBean> horizonListDate = new ArrayList<>();
    private List<CommentBean.DataBean> commentListDate = new ArrayList<>();
    /**
     * Raw list of content bound to video time points, as received with the "2021" tag.
     */
    private List<ResVideoContentData.DataBean> videoData;
    /**
     * Bound entry found for the current playback second; callUIQuiz passes it to the quiz screen.
     */
    ResVideoContentData.DataBean tempBean;
    QuitCourseDialog dialogSelect;
    private TextView res_act_media_ts;
    private ResProgressData.DataBase listData;
    /**
     * Comment page number; getCommentList resets it to 1 and each load-more adds one.
     */
    private int page = 1;
    /**
     * Exactly one of isRefresh or isLoadMore should be set when a "3" reply arrives; it decides
     * whether the comment list is replaced or extended.
     */
    private boolean isLoadMore = false;
    private ImageView res_handle_coures_image;
    private TextView res_handle_coures_name;
    private boolean isRefresh = true;
    /**
     * Seconds of reading sent as document progress. It starts at "100" together with isRead
     * "yesOrNo.yes", so a one-shot save marks a document as fully read.
     */
    private String docmentTime = "100";
    private String isRead = "yesOrNo.yes";
    private boolean isSc;
    private LinearLayout coures_gonggao2;
    /**
     * Required reading time in seconds as a string; the code parses it with Integer.parseInt
     * wherever it is not empty.
     */
    private String paly_time = "";
    /**
     * Cleared in onDestroy to end the MyThread loop and to make handlerViode ignore messages that
     * are still queued; volatile because the worker thread reads it.
     */
    private volatile boolean isRunThread = true;
    /**
     * Set by initViews to "Website", "webview", "image" or "Video"; only "Video" lets MyThread
     * send playback ticks and lets mediaPasu save a video position.
     */
    private String Restype = "";

    /**
     * Set to "zytm" when such an item is picked, so initWebView delays loading its converted path;
     * every list click clears it first.
     */
    private String type = "";
    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_media_paly;
    }

    /**
     * findView calls presenter.setMultipleStatusView and presenter.initRxBus, so the presenter has
     * to exist before findView runs.
     */
    @Override
    protected void presenterInit() {
        presenter = new ResMediaPresenter(this, this);
        presenter.init();
    }

    /**
     * Maps a bind time in whole seconds, kept as a string, to the content bound there;
     * handlerViode looks it up with the current second. A non-empty map also blocks fullscreen.
     */
    private Map<String,ResVideoContentData.DataBean> videoMap=new HashMap<>();
    /**
     * Countdown text is shown only after a reply has set this, which means a usable reading length
     * is known.
     */
    private boolean isUpdate =false;
    //初始化一些参数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads all launch extras, builds the views, then loads the sibling list, comments and
        // collection state. initViews runs after findView and initBar because it reads the views
        // they bind.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mAct = this;

        long temp =0 ;
        // Resets the stored furthest playback position, in milliseconds, that handlerViode raises
        // while a video plays.
        SPUtils.getInstance().put("VIDEOTIME",temp);
        course_id = getIntent().getStringExtra(Constants.key1);
        item_id = getIntent().getStringExtra(Constants.key2);
        fid = getIntent().getStringExtra(Constants.key3);  //视频或者其他资源id
        path = getIntent().getStringExtra(Constants.key4);
        title = getIntent().getStringExtra(Constants.key5);
        from = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        progress = getIntent().getStringExtra(Constants.key8);
        ResBranchAct = getIntent().getStringExtra(Constants.key9);
        spareUrl = getIntent().getStringExtra(Constants.spare);  //备用播放地址
        reference_id = getIntent().getStringExtra("reference_id");
        if (getIntent().getStringExtra("is_open") != null)
            is_open = getIntent().getStringExtra("is_open");
        // Only web and document resources carry a required reading time in the extras.
        if ("webview".equals(resource) || "Website".equals(resource))
            paly_time = getIntent().getStringExtra("paly_time");
        old_id = getIntent().getStringExtra(Constants._member_old_id);
        // Keeps the launch address so the first option of the source popup can switch back to it
        // after the spare address has been used.
        videoUrlTemp = path;
        LogUtils.i("一开传过来的" + path);

        findView();
        initBar();
        initViews();
        // When opened from a category or search result the sibling list arrives as a serializable
        // extra; otherwise it is requested and comes back with the "2" tag.
        if ("ResBranchAct".equals(ResBranchAct)) {
            LogUtils.i("分类或者搜索");
            horizonListDate.clear();
            horizonListDate = (List<ResourceBean.DataBean>) getIntent().getSerializableExtra("ResBranchAct_List");
            if (mAdapter != null) {
                mAdapter.refresh(horizonListDate);
                MoveToPosition(layoutManager, mRecyclerView, 0,horizonListDate);
            }
        } else {
            LogUtils.i("获取同级目录");
            getSameRes();    //获取同级目录
        }
        getCommentList(fid);

        ResMediaLogInfo();
        // Starts the per-second worker for videos. initViews may already have started it, and the
        // null check keeps a second thread from starting.
        if ("vedio".equals(resource)){
            LogUtils.i("拖动到哪里了 Videoe");
            if (thread==null){
                thread =new MyThread();
                thread.start();
            }
        }


    }

    private MyThread thread;

    //使用默认的Configuration
    @Override
    public Resources getResources() {
        // Applies a default Configuration to the resources on every lookup, so values such as the
        // user's font scale are replaced by defaults for all resources this screen loads.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void initBar() {
        mAct = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });

    }

    /**
     * Binds every view and sets up the WebView, drawer, both lists, the RxBus listener and the
     * collection button. It must run before initViews.
     */
    private void findView() {
        webViewpg = findViewById(R.id.progressBar1);
        videoPlayer = findViewById(R.id.video_player);
        back = findViewById(R.id.back);
        mSlidingdrawer = findViewById(R.id.slidingdrawer);
        // The drawer holding the lists starts open; initViews then locks it for video or unlocks
        // it for other kinds.
        mSlidingdrawer.open();


        res_branch_res_tv = findViewById(R.id.res_branch_res_tv);
        res_evaluate_input = findViewById(R.id.res_evaluate_input);
        res_evaluate_input.setOnClickListener(this);
        res_evaluate_num = findViewById(R.id.res_evaluate_num);
        res_webview = findViewById(R.id.res_webview);
        // Applies WebView settings once. This call can also save document progress at once, which
        // uses the fid and course ids already read from the intent.
        initWebview();

        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView_evaluate);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        mRecyclerView = findViewById(R.id.recyclerView);
        recyclerView = findViewById(R.id.rv_content);
        presenter.setMultipleStatusView(multipleStatusView);
        iv_picture = findViewById(R.id.iv_picture);
        res_media_image_picturek = findViewById(R.id.res_media_image_picturek);
        res_slidingdrawer_button = findViewById(R.id.res_slidingdrawer_button);
        res_slidingdrawer_button.setOnClickListener(this);

        res_evaluate_imag = findViewById(R.id.res_evaluate_imag);
        res_act_media_ts = findViewById(R.id.res_act_media_ts);
        LogUtils.i("头像地址:" + User.getInstance().getUserImg());
        ImagePicker.getInstance().setCircularUserdef(mAct, res_evaluate_imag, User.getInstance().getUserImg());
        //课程封面与课程名称
        res_handle_coures_image = findViewById(R.id.res_handle_coures_image);
        res_handle_coures_name = findViewById(R.id.res_handle_coures_name);
        handle_res_slidingdrawer_button = findViewById(R.id.handle_res_slidingdrawer_button);
        LogUtils.i("课程图片地址:" + SPUtils.getInstance().getString("couresImage"));
        ImagePicker.getInstance().setResCircularUserdef(mAct, res_handle_coures_image, SPUtils.getInstance().getString("couresImage"));
        res_handle_coures_name.setText(SPUtils.getInstance().getString("courseName"));
//        初始化 Drawer
        initDrawer();
        Horizinta();
        RecyViewInitData();

        // Refresh_res_video marks the current sibling as "not_H264" and redraws the list. onStop
        // posts this same event name. ResEvaluateSucess closes the comment dialog and reloads the
        // comments from page 1.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Refresh_res_video)) {
                    LogUtils.i("刷新同级目录");
                    // Guards against an index left over from a longer list.
                    if (horizonListDate != null && hlistposition < horizonListDate.size()) {
                        horizonListDate.get(hlistposition).setFormat_flag("not_H264");
                        specialUpdate();
                    }

                } else if (TextUtils.equals(event.getName(), ResEvaluateSucess)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + event.getName());
                    if (dialog != null) dialog.dismiss();

                    getCommentList(fid);
                }
            }
        });
        sc_res = (ImageView) findViewById(R.id.sc_res);
        sc_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current types value; a "collectionres200" reply flips it and swaps the
                // icon.
                presenter.CollectionRes(fid, types);
            }
        });
        // Icon shown before the real state arrives with the "collectionresinfo200" tag; "Collect"
        // means the resource is not collected yet.
        if (types.equals("Collect")) {
            sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
        } else {
            sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
        }
    }

    private void initViews() {
        LogUtils.i("标题::" + title);
        // Lays out the screen for the current resource value and resets the countdown state. The
        // list click handler calls it again after switching, so it must read only fields that are
        // already updated.
        tv_title.setText(title);
        res_branch_res_tv.setVisibility(View.INVISIBLE);
        res_act_media_ts.setVisibility(View.GONE);
        secondsLeft=0;tenTime=0;isUpdate=false;
        if (resource.equals("Website")) {
            Restype = "Website";
            res_webview.setVisibility(View.VISIBLE);
            webViewpg.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            iv_picture.setVisibility(View.GONE);
            res_media_image_picturek.setVisibility(View.GONE);
            handle_res_slidingdrawer_button.setVisibility(View.VISIBLE);
            initWebView();
            onTouchDrawer(false);
            mSlidingdrawer.unlock();

            // A timed countdown runs only for unfinished resources whose is_open is "true".
            // Finished ones show the completion text straight away.
            if (!"100".equals(progress)) {
                if (is_open.equals("true")) {
                    secondsLeft=0;
                    if (thread == null) {
                        thread = new MyThread();
                        thread.start();
                    }
                    // With no known reading length, saveTextProgress fetches it (reply
                    // "20210701"). Otherwise the saved progress is fetched (reply "0"), and the
                    // remaining time becomes paly_time minus saved seconds, for example 60 minus
                    // 20 gives 40.
                    if (TextUtils.isEmpty(paly_time)) {
                        presenter.saveTextProgress(fid);
                    } else
                        presenter.getResVodieProgress(course_id, item_id, fid, documentType);
                }
            } else {
                secondsLeft=0;
                res_act_media_ts.setVisibility(View.VISIBLE);
                res_act_media_ts.setText("已完成观看");
            }
        } else if (resource.equals("webview")) {
            Restype = "webview";
            res_webview.setVisibility(View.VISIBLE);
            webViewpg.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            iv_picture.setVisibility(View.GONE);
            res_media_image_picturek.setVisibility(View.GONE);
            handle_res_slidingdrawer_button.setVisibility(View.VISIBLE);

            initWebView();
            onTouchDrawer(false);
            mSlidingdrawer.unlock();
            // Tapping the page toggles the drawer, and isShowdrawer tracks which state it is in.
            res_webview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowdrawer) {
                        mSlidingdrawer.close();
                        isShowdrawer = false;
                    } else {
                        isShowdrawer = true;
                        mSlidingdrawer.open();
                    }
                }
            });
            LogUtils.i("saveTextProgress  saveTextProgress token  progress" + progress);
            LogUtils.i("saveTextProgress  saveTextProgress token  is_open" + is_open);

            // 未完成时开启倒计时线程
            if (!"100".equals(progress)) {
                // Same countdown set-up as the Website branch, but this branch also lets a tap on
                // the page toggle the drawer.
                if (is_open.equals("true")) {
                    secondsLeft=0;
                    if (thread == null) {
                        thread = new MyThread();
                        thread.start();
                    }
                    LogUtils.i("saveTextProgress  saveTextProgress token " + paly_time);

                    if (TextUtils.isEmpty(paly_time)) {
                        presenter.saveTextProgress(fid);
                    } else {
                        LogUtils.i("saveTextProgress  saveTextProgress token ");
                        presenter.getResVodieProgress(course_id, item_id, fid, documentType);
                    }
                }
            } else {
                secondsLeft=0;
                res_act_media_ts.setVisibility(View.VISIBLE);
                res_act_media_ts.setText("已完成观看");
            }
        } else if (resource.equals("image")) {
            Restype = "image";
            res_webview.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            webViewpg.setVisibility(View.GONE);
            iv_picture.setVisibility(View.VISIBLE);
            handle_res_slidingdrawer_button.setVisibility(View.VISIBLE);
            loadImage();
            onTouchDrawer(false);
            mSlidingdrawer.unlock();
        } else {
            Restype = "Video";
            // 视频中插入的资源
            res_branch_res_tv.setVisibility(View.VISIBLE);
            res_branch_res_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop();
                }
            });
            //保存新对象与原视频的时间点id
            videoMap.clear();
            LogUtils.i("getVideoContent token "+videoMap.toString());

            getVideoContent();
            //精确快进
            VideoOptionModel videoOptionModel =
                    new VideoOptionModel(4, "enable-accurate-seek", 1);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            // Installs an option asking the player for accurate seeking, so a restore lands on the
            // saved second rather than a nearby keyframe.
            GSYVideoManager.instance().setOptionModelList(list);
            //播放视频
            res_slidingdrawer_button.setVisibility(View.GONE);
            res_webview.setVisibility(View.GONE);
            iv_picture.setVisibility(View.GONE);
            res_media_image_picturek.setVisibility(View.GONE);   //将这个手动控制，不用Slid控制
            webViewpg.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            handle_res_slidingdrawer_button.setVisibility(View.INVISIBLE);
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFinish();
                }
            });
            videoPlayer.setNeedLockFull(true);
            // Orientation helper stays disabled, so rotating the device does not switch to
            // fullscreen; only the fullscreen button does, through resolveByClick.
            orientationUtils = new OrientationUtils(this, videoPlayer);
            orientationUtils.setEnable(false);


            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("执行点击事件》？》》");
                    // Fullscreen is refused while any bound resource or question exists, since
                    // those open other screens at set seconds.
                    if (videoMap.isEmpty()){
                        orientationUtils.resolveByClick();
                    }else {
                        Toast.makeText(mAct, "您播放的视频有插入资源,试题。不支持全屏播放！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            videoPlayer.setBackFromFullScreenListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orientationUtils.resolveByClick();
                }
            });
            SPUtils.getInstance().put("isShowProgress", false);
            // Playback starts either at once or after the enter transition. The progress reply
            // ("0" or "1") then calls PalyVoide with the saved position.
            initTransition();
            presenter.getResVodieProgress(course_id, item_id, fid, voidType);
            onTouchDrawer(false);
            // The drawer is locked in video mode and res_media_image_picturek is hidden by hand
            // instead.
            mSlidingdrawer.lock();
            iMediaPlayer = GSYVideoManager.instance().getMediaPlayer();
            if (thread == null) {
                thread = new MyThread();
                thread.start();
            }
            //是否可以拖动
            try {
                // When the stored status is "0", seeking and gesture controls are allowed only
                // once progress is "100"; any other status, including the default "1", allows
                // them.
                if (SPUtils.getInstance().getString("coures_video_status", "1").equals("0")) {
                    if (progress.equals("100")) {
                        videoPlayer.setDrag(true);
                        videoPlayer.setIsTouchWiget(true);
                        videoPlayer.setIsTouchWigetFull(true);
                    } else {
                        videoPlayer.setDrag(false);
                        videoPlayer.setIsTouchWiget(false);
                        videoPlayer.setIsTouchWigetFull(false);
                    }
                } else {
                    videoPlayer.setDrag(true);
                    videoPlayer.setIsTouchWiget(true);
                    videoPlayer.setIsTouchWigetFull(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void PalyVoide(long seek) {
        // seek is in milliseconds; a saved progress of "75" seconds arrives as 75000. The source
        // list is rebuilt from the current path, so path must be set before this call.
        LogUtils.i("跳转到哪里：：" + seek);
        if (null != videoPlayer) {
            if (list != null) {
                list.clear();
            }
            //设置视频资源
            videoPlayer.setSeekOnStart(seek);
            LogUtils.i("MediaAct 接收到视频 path =" + path);
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("普通", path);
            list.add(switchVideoModel);
            videoPlayer.setUp(list, true, title);
            // Closes the loading dialog opened by showLoading when a sibling item was picked.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // Off Wi-Fi only the first seekOnStart applies. On Wi-Fi it is set again while the
            // player exists but is not playing.
            if (!CommonUtil.isWifiConnected(mAct)) {
                return;
            }
            LogUtils.i("能不能获取跳转到哪里：：" + (GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying()));
            if (GSYVideoManager.instance().getMediaPlayer() != null && !GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                videoPlayer.setSeekOnStart(seek);
            }
        }
        LogUtils.i("能不能获取跳转到哪里：：" + sumPosition);
    }

    private void callFinish() {
        // Saves position in whole seconds, then leaves. is_end becomes "yesOrNo.yes" within 3
        // seconds of the end, for example 598 of 600 seconds gives 2, below 3. Nothing is saved
        // for "local" playback or at 1 second or less.
        if (null != videoPlayer) {
            if (from.equals("local")) {
                onBackPressed();
            } else {
                //记录当前时间点
                if (null != videoPlayer) {
                    videoPlayer.onVideoPause();
                    LogUtils.i("获取播放的位置:" + videoPlayer.getCurrentState());

                    long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                    long totaltime = videoPlayer.getDuration();
                    thisTime = thisTime / 1000;
                    totaltime = totaltime / 1000;
                    LogUtils.i("MediaAct 当前时间=" + thisTime + ",,,总时间=" + totaltime);

                    if (progress.equals("100")) {
                        is_end = "yesOrNo.yes";
                    } else {
                        if ((totaltime - thisTime) < 3) {
                            is_end = "yesOrNo.yes";
                        } else {
                            is_end = "";
                        }
                    }
                    if (thisTime > 1) setResProgress(thisTime + "", is_end, voidType);
                }

                onBackPressed();
            }
        }
    }

    /**
     * Saves the video position or document reading time whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mediaPasu();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        // Ends the worker loop and drops queued handler messages so no tick runs against a
        // destroyed screen. It also resets the stored furthest position.
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (null != videoPlayer)
            videoPlayer.onVideoPause();
        if (imageCacheFile != null) {
            imageCacheFile.delete();
        }
        videoMap.clear();
        isRunThread=false;
        handlerViode.removeCallbacksAndMessages(null);

        long temp =0 ;
        SPUtils.getInstance().put("VIDEOTIME",temp);


    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
        // Posted on every stop, including when a bound resource screen opens on top of this one.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Refresh_res_video));
    }


    @Override
    public void onBackPressed() {
        if (orientationUtils != null && videoPlayer != null) {
            if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                orientationUtils.backToProtVideo();
            } else {
                videoPlayer.setStandardVideoAllCallBack(null);
                GSYVideoPlayer.releaseAllVideos();
                if (isTransition && Build.VERSION.SDK_INT >= 21) {
                    if (from.equals("local")) {
                        finish();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    private void initTransition() {
        // The enter transition is postponed while the player gets its shared-element name, then
        // resumed; playback starts in the transition-end listener. Without a transition, playback
        // starts at once.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();

            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();

        } else {
            videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(21)
    private boolean addTransitionListener() {
        // Returns whether the window has a shared-element enter transition. The listener removes
        // itself after the first end, so playback is started once.
        boolean enable = false;
        transition = getWindow().getSharedElementEnterTransition();

        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            enable = true;
        }
        return enable;
    }

    private void showLog(String path, String thisTime, String totaltime, String name) {
        LogUtils.i("MediaAct path" + path +
                "\n time = " + thisTime +
                "\n totaltime = " + totaltime +
                "\n nid = " + course_id +
                "\n fid = " + fid +
                "\n item_id = " + item_id +
                "\n resource = " + resource +
                "\n username = " + name);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is sent to onBackPressed so landscape handling and player release happen, and
        // the event is consumed.
        boolean rtn;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            rtn = true;
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }

        return rtn;
    }

    long start;

    @Override
    public void onResume() {
        super.onResume();
        // Time of the latest resume in milliseconds; this file only writes it.
        start = System.currentTimeMillis();
        LogUtils.i(">>>>>>>恢复播放视频");
        if (null != videoPlayer)
            videoPlayer.onVideoResume();
    }


    @Override
    public void initView() {

    }

    /**
     * Next action for the collection button: "Collect" while the resource is not collected,
     * "CancelCollect" once it is.
     */
    private String types = "Collect";

    /**
     * Single callback for presenter replies. type[0] picks the branch, and every reply needs at
     * least one tag. "3" replies carry the comment total in type[1] and "0" replies carry the
     * progress kind there.
     */
    @Override
    public void showDate(Object object, String... type) {
        if ("20210701".equals(type[0])) {
            SaveTextBean saveTextBean=(SaveTextBean)object;
            paly_time=saveTextBean.getData().getPlay_time();
            // If the file exists, the countdown starts at the full reading length when one is
            // given. If the server reports no file, a 30 second default is used.
            if (saveTextBean.getData().getFile_exists().equals("true")) {
                if (!TextUtils.isEmpty(paly_time)) {
                    secondsLeft = Integer.parseInt(paly_time);
                    isUpdate = true;
                } else {
                    res_act_media_ts.setVisibility(View.GONE);
                }
            } else {
                secondsLeft = 30;
                paly_time="30";
                isUpdate = true;
            }

        }
        // Rebuilds the bind-time map; entries sharing a bind time overwrite earlier ones, so the
        // last one in the list wins.
        if ("2021".equals(type[0])) {
            videoMap.clear();
            videoData = (List<ResVideoContentData.DataBean>) object;
            for (int i = 0; i < videoData.size(); i++) {
                videoMap.put(videoData.get(i).getBind_time(),videoData.get(i));
            }
            LogUtils.i("getVideoContent token "+videoMap.toString());



        }


        if ("0".equals(type[0])) {
            if (null != object) {
                listData = (ResProgressData.DataBase) object;
                if (null != listData && !TextUtils.isEmpty(listData.getProgress())) {
                    LogUtils.i("documentType documentType " + type[1]);
                    if (documentType.equals(type[1])) {
                        //文档的阅读进度
                        LogUtils.i("documentType documentType listData.getFile_exists()" + listData.getFile_exists());
                        // Remaining time is the reading length minus saved seconds. For example
                        // 120 minus 119 leaves 1, which is below 2 and shows completion. An empty
                        // reading length counts as 0, so the result is negative and also shows
                        // completion.
                        if (listData.getFile_exists().equals("true")) {
                            int toal = 0;
                            if (!TextUtils.isEmpty(paly_time)) {
                                toal = Integer.parseInt(paly_time);
                                isUpdate=true;
                            }
                            int newTime = Integer.parseInt(listData.getProgress().toString());
                            LogUtils.i("documentType documentType paly_time" + paly_time);
                            LogUtils.i("documentType documentType newTime" + newTime);
                            secondsLeft = toal - newTime;
                            LogUtils.i("documentType documentType djs" + secondsLeft);
                            if (secondsLeft < 2) {
                                res_act_media_ts.setVisibility(View.VISIBLE);
                                res_act_media_ts.setText("已完成观看");
                            }
                        } else {
                            secondsLeft = 30;
                            paly_time="30";
                            isUpdate = true;
                        }
                    }if(voidType.equals(type[1])){
                        //获取视频的播放位置
                        long seek = Long.parseLong(listData.getProgress().toString()) * 1000;  //时间要秒计算
                        LogUtils.i("documentType documentType newTimeseek" + seek);
                        PalyVoide(seek);
                    }


                }


            }
        }
        // The server had no saved position, so playback starts from the beginning.
        if ("1".equals(type[0])) {
            //无播放时间节点
            PalyVoide(0);
        }
        if ("2".equals(type[0])) {
            //同级资源数据
            horizonListDate.clear();
            horizonListDate.addAll((List<ResourceBean.DataBean>) object);
            if (mAdapter != null) {
                mAdapter.refresh(horizonListDate);
                MoveToPosition(layoutManager, mRecyclerView, 0,horizonListDate);
            }
        }
        if ("3".equals(type[0])) {
            //评论数据
            if (isRefresh) {
                commentListDate.clear();
                commentListDate.addAll((List<CommentBean.DataBean>) object);
                if (null != commentListDate) {
                    mCommentAdapter.refresh(commentListDate);
                }
                isRefresh = false;
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            } else if (isLoadMore) {
                List aa = (List) object;

                if (aa.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                commentListDate.addAll((List<CommentBean.DataBean>) object);
                isLoadMore = false;
                mCommentAdapter.loadMore((List<CommentBean.DataBean>) object);
            }
            // type[1] is the comment total from the server, not the size of the loaded list.
            res_evaluate_num.setText(type[1] + "条评论");
            LogUtils.i(">>>>>评论条数啊？》" + commentListDate.size());
            if (type[1] != null) {
                // The empty-state view is shown only when the server total is "0" and nothing is
                // loaded.
                if (type[1].equals("0")) {
                    if (commentListDate.size() == 0) {
                        try {
                            if (null != multipleStatusView) {
                                multipleStatusView.showError("暂无评论!");
                            }
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                }

            }

        }
        // A successful toggle flips the stored action and the icon to match.
        if (type[0].equals("collectionres200")) {
            if (types.equals("Collect")) {
                types = "CancelCollect";
            } else {
                types = "Collect";
            }

            if (types.equals("Collect")) {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }
        if (type[0].equals("collectionresinfo200")) {
            colldata = (CollectionStatusData.DataBean) object;
            // Status "false" means not collected, so the next action is to collect.
            if (colldata.getStatus().equals("false")) {
                types = "Collect";
            } else {
                types = "CancelCollect";
            }
            if (types.equals("Collect")) {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }
    }

    /**
     * When the drawer opens, the image views shrink to wrap their content so the drawer has room;
     * when it closes they fill the area again. The drawer button is hidden while the drawer is
     * open.
     */
    private void initDrawer() {

        //侧滑打开的点击事件
        mSlidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                ViewGroup.LayoutParams params = iv_picture.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                iv_picture.setLayoutParams(params);
                ViewGroup.LayoutParams params2 = res_media_image_picturek.getLayoutParams();
                params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                res_media_image_picturek.setLayoutParams(params2);
                res_slidingdrawer_button.setVisibility(View.INVISIBLE);
            }
        });
        //侧滑关闭是的点击事件
        mSlidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {

                ViewGroup.LayoutParams params = iv_picture.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                iv_picture.setLayoutParams(params);
                ViewGroup.LayoutParams params2 = res_media_image_picturek.getLayoutParams();
                params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                res_media_image_picturek.setLayoutParams(params2);
                res_slidingdrawer_button.setVisibility(View.VISIBLE);
            }
        });
        //侧滑滚动开始
        mSlidingdrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {

            }

            //侧滑滚动结束
            @Override
            public void onScrollEnded() {

            }
        });
    }

    //侧滑禁止拦截触摸事件
    private void onTouchDrawer(boolean isdrawer) {
        // The listener returns isdrawer, so false leaves touches to the drawer itself and true
        // would swallow them. Every call in this file passes false.
        mSlidingdrawer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isdrawer;
            }
        });
    }

    //横向的同级资源列表
    private void Horizinta() {
        //设置支持左右显示的recyclerview
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Builds the sibling list. Binding picks an icon first by item type and then by the text
        // after the last dot in the uri. A click saves the current progress, copies the item's
        // fields into this screen and redraws it in place.
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置横向显示
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(horizonListDate, R.layout.res_horizon_item_layout) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
                holder.text(R.id.res_horizon_tv, item.getTitle());

                String Result_type = item.getResult_type();
                LinearLayout res_horizeon_layout = (LinearLayout) holder.getView(R.id.res_horizeon_layout);
                String uri = item.getUri();
                String newType = item.getType();

                // Quiz, exam and task items and forum posts get labels and fixed icons. Only items
                // with a uri reach the branch that sets the selection background.
                if ("quiz".equals(newType) || "exam".equals(newType) || "task".equals(newType)) {
                    holder.image(R.id.res_horizon_image, R.mipmap.res_icon_quiz);
                    holder.text(R.id.res_horizon_tv, item.getTitle().trim() + "[考试测验]");

                } else if ("forum".equals(newType)) {
                    holder.image(R.id.res_horizon_image, R.mipmap.res_icon_luntan);
                    if (Result_type.equals("activityType.discussion")) {
                        holder.text(R.id.res_horizon_tv, item.getTitle().trim() + "[讨论贴]");
                    }
                    if (Result_type.equals("activityType.vote")) {
                        holder.text(R.id.res_horizon_tv, item.getTitle().trim() + "[投票贴]");

                    }

                } else if (!TextUtils.isEmpty(uri)) {
                    // For a uri such as "a/b.MP4" the prefix is "MP4" and matches
                    // case-insensitively; with no dot the whole uri is compared.
                    String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                    if (item.isSelect()) {
                        res_horizeon_layout.setBackground(getResources().getDrawable(R.drawable.res_h_list_layout_select_bg));
                    } else {
                        res_horizeon_layout.setBackground(getResources().getDrawable(R.drawable.res_h_list_layout_bg));
                    }
                    try {
                        if ("doc".equalsIgnoreCase(prefix)
                                || "docx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_word);
                        } else if ("jpg".equalsIgnoreCase(prefix)
                                || "png".equalsIgnoreCase(prefix)
                                || "gif".equalsIgnoreCase(prefix)
                                || "jpeg".equalsIgnoreCase(prefix)
                        ) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_image);
                        } else if ("html".equals(prefix) || "htm".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.web_icon);
                        } else if ("mp3".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_audio);
                        } else if ("mp4".equalsIgnoreCase(prefix)) {
                            // 视频
                            holder.image(R.id.res_horizon_image, R.mipmap.res_vodie);
                        } else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix) || "avi".equalsIgnoreCase(prefix)) {
                            // 不能播放的视频格式
                            holder.image(R.id.res_horizon_image, R.mipmap.not_voide);
                        } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_ppt);
                        } else if ("pdf".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_pdf);
                        } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_ex);
                        } else if ("txt".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_txt);
                        } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                            LogUtils.i("Horizinta equalsIgnoreCase Horizinta" + prefix);
                            holder.image(R.id.res_horizon_image, R.mipmap.web_icon);
                        } else {
                            holder.image(R.id.res_horizon_image, R.mipmap.not_voide);
                        }
                        // A web link result type overrides whatever icon the extension chose.
                        if ("resourceType.weblink".equalsIgnoreCase(Result_type) || "resourceType.web".equalsIgnoreCase(Result_type)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.web_icon);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onMoreClick(mRecyclerView)) return;

                // Clears the zytm marker so only a newly picked zytm item gets the delayed load.
                type = "";
                hlistposition = position;
                //点击之前保存当前的视频播放位置
                try {
                    long tem=0;
                    SPUtils.getInstance().put("VIDEOTIME",tem);



                    if (resource.equals("vedio")||resource.equals("audio")) {
                        if (null != path&&!TextUtils.isEmpty(path)) {
                            String prefix = path.substring(path.lastIndexOf(".") + 1);
                            if ("mp4".equalsIgnoreCase(prefix) || "mp3".equalsIgnoreCase(prefix)) {
                                LogUtils.i("保存上一个视频或者音频的进度");
                                mediaPasu();

                            }
                        }

                    } else if (resource.equals("webview")) {
                        mediaPasu();


                    }
                } catch (Exception e) {

                }
                // These assignments must come before initViews, getCommentList and
                // ResMediaLogInfo, which all read the updated fields.
                String forum_type = "";
                String Result_type = horizonListDate.get(position).getResult_type();
                fid = horizonListDate.get(position).getId();
                path = horizonListDate.get(position).getUri();
                title = horizonListDate.get(position).getTitle();
                old_id = horizonListDate.get(position).getOld_id();
                reference_id = horizonListDate.get(position).getReference_id();
                paly_time = horizonListDate.get(position).getPlay_time();
                is_open = horizonListDate.get(position).getIs_open();
                LogUtils.i("::>>>>>>能获取到章节id吗" + horizonListDate.get(position).getPid());
                if (!TextUtils.isEmpty(horizonListDate.get(position).getPid())) {
                    item_id = horizonListDate.get(position).getPid();
                }
                String newtype = horizonListDate.get(position).getType();
                Log.i("wzk", "CourseListFM  newtype " + newtype);
                // Quizzes and forum posts open their own screens and do not redraw this one.
                if ("quiz".equals(newtype) || "exam".equals(newtype) || "task".equals(newtype)) {
                    String newid = horizonListDate.get(position).getResourse_id();
                    String newtitle_name = horizonListDate.get(position).getTitle();
                    Intent intent = new Intent(mAct, ResQuizInfoAct.class);
                    intent.putExtra("id", newid);
                    intent.putExtra("title", newtitle_name);
                    startActivity(intent);
                } else if ("forum".equals(newtype)) {
                    forum_type = horizonListDate.get(position).getResult_type();
                    String forumid = horizonListDate.get(position).getResourse_id();
                    String courseId = SPUtils.getInstance().getString(Constants.course_id, "");
                    String bcourse_id = SPUtils.getInstance().getString(Constants.bcourse_id, "");
                    if (forum_type.equals("activityType.discussion")) {
                        MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, courseId, H5Utls.getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "appinfo?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&topic_id=%s", courseId, bcourse_id, forumid), bcourse_id);
                    }
                    if (forum_type.equals("activityType.vote")) {
                        MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, courseId, H5Utls.getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "appvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&topic_id=%s", courseId, bcourse_id, forumid), bcourse_id);
                    }

                } else if (TextUtils.isEmpty(path)) {
                    Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                } else {
                    // Maps the extension to the resource value that initViews switches on; unknown
                    // extensions stop with a toast.
                    String prefix = path.substring(path.lastIndexOf(".") + 1);
                    LogUtils.i("Horizinta  Horizinta" + prefix);
                    from = "res";
                    if ("jpeg".equalsIgnoreCase(prefix)
                            || "jpg".equalsIgnoreCase(prefix)
                            || "png".equalsIgnoreCase(prefix)
                            || "gif".equalsIgnoreCase(prefix)) {
                        resource = "image";
                    } else if ("mp3".equalsIgnoreCase(prefix)) {
                        resource = "audio";
                    } else if ("mp4".equalsIgnoreCase(prefix)) {
                        resource = "vedio";
                        progress = horizonListDate.get(position).getProgress() + "";
                    } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {
                        resource = "Website";
                    } else if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)
                            || "ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)
                            || "pdf".equalsIgnoreCase(prefix) || "xls".equalsIgnoreCase(prefix)
                            || "xlsx".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                        resource = "webview";
                    } else if ("zytm".equalsIgnoreCase(prefix)) {
                        path = horizonListDate.get(position).getUri();
                        path = ResType.getInstance().PathZytm(path);
                        LogUtils.i("Horizinta equalsIgnoreCase Horizinta" + path);
                        type = "zytm";
                        resource = "Website";
                        if (TextUtils.isEmpty(path)){
                            return;
                        }
                    } else {
                        Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    progress = horizonListDate.get(position).getProgress() + "";
                    LogUtils.i("获取进度:" + progress);
                    // Videos and cartoon result types go through the player path only when the
                    // path ends in mp4; any other extension gets a toast.
                    if (resource.equals("vedio") || "resourceType.cartoon".equals(Result_type)) {
                        Result_type = horizonListDate.get(position).getFormat_flag();
                        if (!TextUtils.isEmpty(path)) {
                            String prefix1 = path.substring(path.lastIndexOf(".") + 1);
                            LogUtils.i("后缀:" + prefix);
                            if ("mp4".equalsIgnoreCase(prefix)) {
                                // With mWorking set, mediaPasu pauses the player again;
                                // handlerViode clears it when bound content takes over.
                                mWorking = true;
                                videoUrlTemp = path;
                                spareUrl = horizonListDate.get(position).getUrl_image();
                                // Starts from zero at once; the progress request made in initViews
                                // can then call PalyVoide again with the saved position.
                                PalyVoide(0);

                                initViews();
                                getCommentList(fid);
                                ResMediaLogInfo();
                                for (ResourceBean.DataBean data : horizonListDate
                                ) {
                                    data.setSelect(false);
                                }
                                horizonListDate.get(position).setSelect(true);
                                specialUpdate();
                                // This dialog is closed later by PalyVoide, loadImage or the
                                // WebView reaching 100 percent.
                                showLoading();

                            } else {
                                Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // Audio also plays through PalyVoide, but initViews below also runs its
                        // player branch for it.
                        if (resource.equals("audio")) {
                            mWorking = true;
                            PalyVoide(0);
                        }
                        showLoading();
                        initViews();
                        getCommentList(fid);
                        ResMediaLogInfo();
                        for (ResourceBean.DataBean data : horizonListDate
                        ) {
                            data.setSelect(false);
                        }
                        horizonListDate.get(position).setSelect(true);

                        specialUpdate();
                    }


                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    private void specialUpdate() {
        // Posts the refresh to the handler so notifyDataSetChanged runs after the current callback
        // ends, not inside a binding or layout pass.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }

    private void ShowDialog(String str, String course_id, String flag) {
        // Reuses one dialog. Confirming calls editResoure unless flag is "not_H264".
        if (dialogSelect == null)
            dialogSelect = new QuitCourseDialog(mAct);
        dialogSelect.putInfo(str).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (!"not_H264".equals(flag)) {
                    presenter.editResoure(course_id);
                }
            }
        });
    }

    private void RecyViewInitData() {
        mCommentAdapter = new BaseRecyclerAdapter<CommentBean.DataBean>(commentListDate
                , R.layout.res_evaluate_item_layout) {
            // The like count changes locally before the request is sent. A liked count of "5"
            // drops to "4" and the status becomes "yesOrNo.no". praise and status are captured at
            // bind time, and notifyDataSetChanged rebinds so the next tap sees the new values.
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, @SuppressLint("RecyclerView") CommentBean.DataBean item, int position) {
                holder.text(R.id.evaluate_item_name, item.getPet_name());
                holder.text(R.id.evaluate_item_content, item.getContent());
                holder.text(R.id.evaluate_item_create_time, item.getCreate_time());
                ImageView imageView = (ImageView) holder.getView(R.id.evaluate_item_img);
                ImagePicker.getInstance().setCircularUserdef(mAct, imageView, item.getUrl_image());
                TextView textView = (TextView) holder.getView(R.id.res_praise_tv);
                final String praise = item.getPraise();
                textView.setText(praise);
                final String status = item.getStatus();
                if ("yesOrNo.yes".equals(status)) {
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_like_icon);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_cancle_like_icon);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("yesOrNo.yes".equals(status)) {
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_like_icon);
                            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            // An empty count skips the local change, but the like or unlike
                            // request is still sent.
                            if (!TextUtils.isEmpty(praise)) {
                                textView.setText((Integer.parseInt(praise) - 1) + "");
                                item.setPraise((Integer.parseInt(praise) - 1) + "");
                                item.setStatus("yesOrNo.no");

                            }
                            notifyDataSetChanged();
                            cancelLikes(course_id, item.getId());

                        } else {
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_cancle_like_icon);
                            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            if (!TextUtils.isEmpty(praise)) {
                                textView.setText((Integer.parseInt(praise) + 1) + "");
                                item.setPraise((Integer.parseInt(praise) + 1) + "");
                                item.setStatus("yesOrNo.yes");
                            }
                            notifyDataSetChanged();
                            setLike(course_id, item.getId());

                        }

                    }
                });

            }

        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });

        recyclerView.setAdapter(mCommentAdapter);

        // Refresh and the status view's retry restart from page 1. Load-more asks for the next
        // page and sets isLoadMore so showDate appends it.
        initRecyclerView(this, commentListDate.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                getCommentList(fid);
            }

            @Override
            public void getLoadMore() {
                page++;
                isLoadMore = true;
                presenter.getCommentList(course_id, fid, page);
            }


            @Override
            public void getShowLoading() {
                getCommentList(fid);
            }


        });
    }


    private void initWebView() {
        // Loads the current path. A zytm address loads a fixed page first and the real path two
        // seconds later.
        LogUtils.i("网页加载:>>>" + path);
        if (type=="zytm"){
            res_webview.loadUrl("www.baidu.com");
            if (res_webview != null) {
                res_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        res_webview.loadUrl(path);
                    }
                }, 2000);
            }
        }else {
            res_webview.loadUrl(path);
        }
    }

    private void initWebview() {
        // One-time WebView settings: JavaScript, DOM storage, no cache, pinch zoom without
        // on-screen buttons, and wide-viewport overview layout.
        WebSettings setting = res_webview.getSettings();
        setting.setJavaScriptEnabled(true);//设置WebView支持JavaScript特效
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setUseWideViewPort(true);
        setting.setDomStorageEnabled(true);
        setting.setLoadWithOverviewMode(true);
        res_webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // Keeps link navigation inside the WebView, and downloads are handed to another app.
        res_webview.setWebViewClient(new MyWebViewClient());
        res_webview.setDownloadListener(new MyWebViewDownLoadListener());
        res_webview.setWebChromeClient(new WebChromeClient() {
            //监听网页的加载网度,并根据其显示进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the bar is hidden and the loading dialog from a sibling switch is
                // closed.
                if (newProgress == 100) {
                    /*如果加载完成则隐藏进度条*/
                    webViewpg.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id)
                            && isPosted == false) {
                        LogUtils.i(" newProgress == 100     执行了几次");
                        isPosted = true;
                    }
                    if (null != res_webview) {
                        res_webview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 300);

                    }

                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                } else {
                    webViewpg.setVisibility(View.VISIBLE);
                    webViewpg.setProgress(newProgress);
                }
            }
        });

        // Websites, and documents whose is_open is set but not "true", are saved at once as fully
        // read. An empty is_open saves nothing here, and "true" leaves saving to the countdown.
        if (resource.equals("Website")) {
            setResProgress(docmentTime, isRead, documentType);
        } else {
            if (TextUtils.isEmpty(is_open)) {
                return;
            } else if (!is_open.equals("true")) {
                setResProgress(docmentTime, isRead, documentType);
            }


        }

    }


    private void loadImage() {
        // Removes the previous downloaded file before a new image replaces it.
        if (multipleStatusView != null) {
        }
        if (imageCacheFile != null) {
            imageCacheFile.delete();
        }
        LogUtils.i("图片的路径是:" + path);

        try {
            // A path ending in lowercase "gif" is animated through Glide in a plain ImageView.
            // Other images show a placeholder, then the file Glide downloads, in the zoomable
            // view.
            if (path.endsWith("gif")) {
                res_media_image_picturek.setVisibility(View.VISIBLE);
                callGlideGIF(res_media_image_picturek, path);
                iv_picture.setVisibility(View.GONE);
            } else {
                res_media_image_picturek.setVisibility(View.GONE);
                iv_picture.setVisibility(View.VISIBLE);
                iv_picture.setImage(ImageSource.resource(R.mipmap.coursepic),
                        new ImageViewState(1f, new PointF(0, 0), 100));
                Glide.with(this).load(path)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                iv_picture.setImage(ImageSource.uri(resource.getAbsolutePath()),
                                        new ImageViewState(1f, new PointF(0, 0), 0));
                                // Kept so the downloaded copy can be deleted later.
                                imageCacheFile = resource;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Opening an image counts as reading it fully, so it is saved with "100" and
        // "yesOrNo.yes".
        setResProgress(docmentTime, isRead, documentType);
    }

    //加载动图
    private void callGlideGIF(ImageView itemView, String url) {
        // The source cache strategy keeps the downloaded original data on disk.
        if (null != itemView) {
            Glide.with(mAct)
                    .load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)    //缓存原始图片
                    .into(itemView);
        }
    }

    /**
     * Handles the comment input field and the drawer button; the popup options set their own
     * listeners.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.res_evaluate_input) {
            ShowInput();

        } else if (i == R.id.res_slidingdrawer_button) {
            mSlidingdrawer.animateOpen();
            isShowdrawer = false;
            res_slidingdrawer_button.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.up_two_arrow2);
            res_slidingdrawer_button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            /// 设置图片与TextView文字之间的距离
            res_slidingdrawer_button.setCompoundDrawablePadding(4);
        }

    }

    private void ShowInput() {
        // Blank input is rejected. A comment that posts successfully arrives as the
        // ResEvaluateSucess event, which closes this dialog and reloads the list.
        dialog = new KeyMapDailog("输入内容", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String inputText) {
                // Returns early when onMoreClick reports true for the title view.
                if (onMoreClick(tv_title)) return;
                // did you input any comment?
                if (TextUtils.isEmpty(inputText.trim())) {
                    Toast.makeText(mAct, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    setResEvaluate(course_id, fid, inputText);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "custom");
    }


    public void todown(View v) {

        // Web and document items cannot be downloaded; other items are sent to the download screen
        // with their path, title and course name.
        if (resource.equals("webview")) {
            Toast.makeText(mAct, "该类型暂不支持下载", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("uri_ssss", path);
            bundle.putString("uri_title", title);
            bundle.putString("uri_coures_name", SPUtils.getInstance().getString("courseName"));
            MyARouter.StartARouter("/down/ReskAct", bundle, mAct);

        }

    }

    //展示时间坐标保存进度
    private void setResProgress(String thisTime, String is_end, String type) {
        // Always records a learning log point: seconds for video and "100" for other kinds. The
        // server progress save is skipped once the resource is finished.
        if (type.equals(voidType)) {
            presenter.getZbPointLog(User.getInstance().getUid(), "learned_resources", fid, thisTime + "");

        } else {
            presenter.getZbPointLog(User.getInstance().getUid(), "learned_resources", fid, "100");
        }
        if ("100".equals(progress)) {
            LogUtils.i("已经看完了不提交服务器了");
        } else {

            presenter.setResVodieProgress(course_id, item_id, fid, thisTime + "", is_end, type);
        }


    }

    private void getSameRes() {
        presenter.getSameRes(course_id, item_id);
    }

    //获取评论列表与收藏状态
    private void getCommentList(String fid) {
        // Restarts comment paging at page 1 and also refreshes the collection state, because both
        // belong to the current fid.
        page = 1;
        isRefresh = true;
        presenter.getCommentList(course_id, fid, page);
        presenter.getCollectionResInfo(fid);
    }

    private void setLike(String course_id, String objectid) {
        presenter.setLike(course_id, objectid);
    }

    private void cancelLikes(String course_id, String objectid) {
        presenter.cancelLikes(course_id, objectid);
    }

    private void setResEvaluate(String course_id, String objectid, String content) {
        presenter.setResEvaluate(course_id, objectid, content);
    }

    /**
     * The n argument is replaced by the index of the current fid, and the last match wins; with no
     * match the given n is used. The list then scrolls to it and the item is marked selected.
     * Exceptions are caught and logged.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n,List<ResourceBean.DataBean> list) {
        if (list != null && list.size() != 0) {

            try {
                //找到当前资源所在的位置
                for (int i = 0; i < list.size(); i++) {
                    if (fid.equals(list.get(i).getId())) {
                        n = i;
                    }
                }
                // Items before the first visible one and after the last are reached with
                // scrollToPosition; a visible item is scrolled by its child offset.
                int firstItem = manager.findFirstVisibleItemPosition();
                int lastItem = manager.findLastVisibleItemPosition();
                //然后区分情况
                if (n <= firstItem) {
                    //当要置顶的项在当前显示的第一个项的前面时
                    mRecyclerView.scrollToPosition(n);
                } else if (n <= lastItem) {
                    //当要置顶的项已经在屏幕上显示时
                    int top = mRecyclerView.getChildAt(n - firstItem).getTop();
                    mRecyclerView.scrollBy(0, top);
                } else {
                    //当要置顶的项在当前显示的最后一项的后面时
                    mRecyclerView.scrollToPosition(n);
                }
                hlistposition = n;
                horizonListDate.get(n).setSelect(true);
                specialUpdate();

            } catch (Exception e) {
                e.printStackTrace();
            }
     }
    }

    /**
     * 保存音视频与文档的播放进度
     */

    private void mediaPasu() {
        // The video part runs only in "Video" mode with a live player. is_end becomes
        // "yesOrNo.yes" within 15 seconds of the end, for example 290 of 300 seconds leaves 10.
        if (null != videoPlayer && "Video".equals(Restype) && GSYVideoManager.instance().getMediaPlayer() != null) {
            if (mWorking) {
                videoPlayer.onVideoPause();
            }
            LogUtils.i("获取播放的位置:" + videoPlayer.getCurrentState());

            long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
            long totaltime = videoPlayer.getDuration();
            thisTime = thisTime / 1000;
            totaltime = totaltime / 1000;
            LogUtils.i("MediaAct 当前时间=" + thisTime + ",,,总时间=" + totaltime);

            if (progress.equals("100")) {
                is_end = "yesOrNo.yes";
            } else {
                if ((totaltime - thisTime) < 15) {
                    is_end = "yesOrNo.yes";
                } else {
                    is_end = "";
                }
            }
            if (thisTime > 1L) setResProgress(thisTime + "", is_end, voidType);

        }
        //文档的阅读进度
        if (resource.equals("webview")&&is_open.equals("true")) {
            // Reading time is the required length minus secondsLeft, for example 60 minus 45 gives
            // 15 and isRead "yesOrNo.no". isRead is "yesOrNo.yes" only when the difference is
            // under 2.
            if (!TextUtils.isEmpty(paly_time)){
                int totalTime = Integer.parseInt(paly_time);
                int newTime = totalTime - secondsLeft;

                if (newTime < 2) {
                    isRead = "yesOrNo.yes";
                } else {
                    isRead = "yesOrNo.no";
                }
                docmentTime = newTime + "";
                setResProgress(docmentTime, isRead, documentType);

            }

        }
    }


    private void saveTextProgress() {
        // Same document save as the second half of mediaPasu; handlerViode calls it on countdown
        // ticks that are multiples of ten.
        if (resource.equals("webview")&&is_open.equals("true")) {
            if (!TextUtils.isEmpty(paly_time)){
                int totalTime = Integer.parseInt(paly_time);
                int newTime = totalTime - secondsLeft;

                if (newTime < 2) {
                    isRead = "yesOrNo.yes";
                } else {
                    isRead = "yesOrNo.no";
                }
                docmentTime = newTime + "";
                setResProgress(docmentTime, isRead, documentType);

            }

        }
    }

    public void ResMediaLogInfo() {
        // Sends a monitoring log entry using the old course, project and user ids stored in
        // preferences, plus old_id of the resource on screen.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = old_id;
        String operation_code = "13040028";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    private void showLoading() {
        // Creates a new dialog on each call, so only the latest one is held in mLoadingDialog for
        // dismissal.
        mLoadingDialog = DialogCreator.createLoadingDialog(mAct, "正在加载");
        mLoadingDialog.show();
    }

    private Dialog mLoadingDialog = null;
    /**
     * While true, mediaPasu pauses the player before saving. handlerViode clears it when bound
     * content takes over or the end is near.
     */
    boolean mWorking = true;
    /**
     * Last second handled by handlerViode, so a bound entry is not opened twice for the same
     * second.
     */
    long i = 0;  //上一次处理的播放秒数

    private void showPop() {
        // Two options rerun initViews with either the launch address or the spare address. The
        // listeners set right after replace the onClick(this) ones.
        layout = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.video_tab_pop, null);
        mPopupWindow = new PopupWindow(layout, 300, 300);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(res_branch_res_tv);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        coures_gonggao = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);
        coures_gonggao1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao.setOnClickListener(this);
        coures_gonggao1.setOnClickListener(this);

        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = videoUrlTemp;
                initViews();
                mPopupWindow.dismiss();

            }
        });
        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                path = spareUrl;

                initViews();
                mPopupWindow.dismiss();

            }
        });

    }

    private String reference_id = "";

    private void getVideoContent() {
        // The reply arrives with the "2021" tag and fills videoMap.
        presenter.getVideoContent(course_id, fid, reference_id);
    }


    private void callRes(String uri, final long thisTime, String title) {
        // Opens a resource bound to the video by its extension. Web and document files and images
        // get viewer screens, while audio and video go to the second player with thisTime kept in
        // vTime.
        if (!TextUtils.isEmpty(uri)) {
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);

            try {
                if ("doc".equalsIgnoreCase(prefix)
                        || "docx".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("jpeg".equalsIgnoreCase(prefix)
                        || "jpg".equalsIgnoreCase(prefix)
                        || "png".equalsIgnoreCase(prefix)
                        || "gif".equalsIgnoreCase(prefix)) {
                    callUIIMG(title, uri);
                } else if ("html".equalsIgnoreCase(prefix)
                        || "com".equalsIgnoreCase(prefix)
                        || "htm".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("mp3".equalsIgnoreCase(prefix)) {
                    callUIVideo(title, uri, thisTime);
                } else if ("mp4".equalsIgnoreCase(prefix)) {
                    callUIVideo(title, uri, thisTime);
                } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("txt".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else {
                    Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void callUI(String title, String path) {
        // Request code 10000 brings control back to onActivityResult, which resumes the main
        // video.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, course_id + "");
        bundle.putString(Constants.key2, item_id + "");
        bundle.putString(Constants.key3, path + "");
        bundle.putString(Constants.key4, title + "");
        Intent intent = new Intent(mAct, ResWeb2Act.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    private void callUIIMG(String title, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, course_id + "");
        bundle.putString(Constants.key2, item_id + "");
        bundle.putString(Constants.key3, path + "");
        bundle.putString(Constants.key4, title + "");
        Intent intent = new Intent(mAct, ResPicturekAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    private void callUIVideo(String title, String path, final long thisTime) {
        Bundle build = new Bundle();
        build.putString(Constants.key1, "");
        build.putString(Constants.key2, "");
        build.putString(Constants.key3, path);
        build.putString(Constants.key4, title);
        // Opens the second player with the transition flag and "local" as key5.
        build.putBoolean(TRANSITION, true);

        build.putString(Constants.key5, "local");
        vTime = thisTime;
        Intent intent = new Intent(mAct, ResVideo2Act.class);
        intent.putExtras(build);
        startActivityForResult(intent, 10000);
    }

    private void callUIQuiz() {
        // tempBean must still hold the bound question for this second; handlerViode set it just
        // before this call.
        Intent intent = new Intent(mAct, ResVideoDialogAct.class);
        intent.putExtra("quizdata", tempBean);
        intent.putExtra("courseId", course_id);
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning screen resumes the main video one second past the interruption point, for
        // example vTime 30 seeks to 31000 ms, so the same bound entry is not hit again. Portrait
        // rebuilds the source; landscape seeks the live player if it is paused.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？");
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？" + vTime);

        if (ScreenOrient(mAct) == 1) {
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>> 竖屏>执行到了？");
            PalyVoide((vTime + 1) * 1000);

        } else {
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？" + (GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying()));
            if (GSYVideoManager.instance().getMediaPlayer() != null && !GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？ 能不能寄哪里啊》》》让播放");
                GSYVideoManager.instance().getMediaPlayer().seekTo((vTime + 1) * 1000);
                GSYVideoManager.instance().getMediaPlayer().start();
            }
        }

    }

    /* 获取Activity的屏幕方向 */
    public int ScreenOrient(Activity activity) {
        // Returns the requested orientation, or derives portrait or landscape from display width
        // and height. The caller compares with 1, the value of SCREEN_ORIENTATION_PORTRAIT.
        int orient = activity.getRequestedOrientation();
        if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            if (screenWidth < screenHeight) {
                orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        return orient;
    }


    private void finishWeb() {
        // Blanks the page and clears back history.
        if (null != res_webview) {
            res_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            res_webview.clearHistory();
        }
    }

    /**
     * Playback second at which bound content interrupted the main video.
     */
    private long vTime;
    private String vType = "";
    /**
     * Written on the main thread and read by the worker loop, hence volatile.
     */
    private volatile int secondsLeft = 0;

    /**
     * Created on the main thread, so messages from MyThread are handled there and may touch views.
     * what 1 checks bound content at the current second; what 2 advances the reading countdown.
     */
    Handler handlerViode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isRunThread) {
                return;
            }
            if (msg.what == 1) {
                if (videoPlayer != null) {
                    LogUtils.i("拖动到哪里了 handlerViode");
                    long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                    long temptime = SPUtils.getInstance().getLong("VIDEOTIME",0);
                    // Stores the furthest position reached in milliseconds and never moves it
                    // backwards.
                    if (temptime<thisTime){
                        SPUtils.getInstance().put("VIDEOTIME",thisTime);
                    }
                    long totaltime = videoPlayer.getDuration();
                    thisTime = thisTime / 1000;
                    totaltime = totaltime / 1000;

                    LogUtils.i("getVideoContent thisTime ", thisTime);
                    LogUtils.i("getVideoContent i ", i);

                    tempBean=null;
                    // Whole-second lookup, for example 45300 ms becomes "45". A match pauses
                    // playback.
                    tempBean = videoMap.get(thisTime + "");
                    LogUtils.i("getVideoContent i ", i);
                    if (tempBean != null) {
                        videoPlayer.onVideoPause();
                        mWorking = false;
                        if (i == thisTime) {
                            return;
                        }
                        if ("resource".equals(tempBean.getBind_type())) {
                            vTime = thisTime;
                            vType = tempBean.getBind_type();
                            callRes(tempBean.getUri(), thisTime, tempBean.getTitle());
                        } else if ("question".equals(tempBean.getBind_type())) {
                            vTime = thisTime;
                            vType = tempBean.getBind_type();
                            callUIQuiz();
                        }

                    }
                    LogUtils.i("");
                    // Within 2 seconds of the end the position is saved, with mWorking cleared so
                    // the player is not paused again.
                    if ((totaltime - thisTime) < 2) {
                        mWorking = false;
                        mediaPasu();
                    }
                    i = thisTime;
                }

            } else if (msg.what == 2) {
                // Saves on every multiple of ten. Starting at 25, saves happen at 20, 10 and 0,
                // and the worker stops posting once the value is no longer positive.
                secondsLeft--;
                tenTime++;
                if (secondsLeft % 10 == 0) {
                    saveTextProgress();
                }
                // Shows completion once the countdown ends for a known length; otherwise it shows
                // the remaining seconds.
                if (secondsLeft <= 0&&isUpdate) {
                    res_act_media_ts.setVisibility(View.VISIBLE);
                    res_act_media_ts.setText("已完成观看");
                } else {
                    if (isUpdate) {
                        res_act_media_ts.setVisibility(View.VISIBLE);

                        res_act_media_ts.setText("倒计时" + secondsLeft + "秒");

                    }


                }

            }
            super.handleMessage(msg);


        }
    };
    /**
     * Tick counter incremented by each countdown message; this file does not read it.
     */
    int tenTime=0;

    class MyThread extends Thread {
        @Override
        public void run() {
            // Each branch sleeps a second before posting, so the video and countdown messages each
            // come about a second apart; the loop ends once isRunThread is false.
            while (isRunThread) {
                try {

                    if (Restype.equals("Video")) {
                        if (GSYVideoManager.instance().getMediaPlayer() != null) {
                            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                                Thread.sleep(1000);
                                Message msg = new Message();
                                msg.what = 1;
                                handlerViode.sendMessage(msg);
                            }
                        }
                    }
                    if (secondsLeft > 0) {
                        Thread.sleep(1000);
                        Message msg = new Message();
                        msg.what = 2;
                        handlerViode.sendMessage(msg);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Returning true after loading the URL itself keeps every link inside this WebView. The file
     * chooser overloads do nothing.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用webview显示html代码
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

    }

    /**
     * Builds extras in the same key layout onCreate reads, with "Website" as the resource and "0"
     * as progress.
     */
    private void callWWWWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String zj_id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, course_id + "");
        bundle.putString(Constants.key2, item_id + "");
        bundle.putString(Constants.key3, path + "");
        bundle.putString(Constants.key4, title + "");
        bundle.putString(Constants.key5, course_id + "");
        bundle.putString(Constants.key6, zj_id);
        bundle.putString(Constants.key7, "Website");
        bundle.putString(Constants.key8, "0");
        bundle.putString(Constants._member_old_id, old_id);
        Intent intent = new Intent(mAct, ResWebkAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // Downloads open in whatever app handles the URL; if none exists, the failure is only
            // logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.i("no app to open download: " + e);
            }
        }
    }
}
