/*
 * Plays one video in the LHVideo player, reports how far the learner got, and interrupts playback
 * at server-defined seconds to show a resource or a quiz. onCreate reads the intent extras in
 * init, builds a one-entry source list, and starts playback either at once or when the
 * shared-element enter transition ends. MyThread polls the player every half-second while it plays
 * and posts to handlerViode, which stores the furthest position in preferences and looks up the
 * current second in videoMap. On a hit it pauses the player and opens a preview or quiz activity;
 * onActivityResult then resumes one second past that point. Progress goes through the presenter on
 * pause and on back, and presenter results come back through showDate, which fills videoMap and
 * flips the collection icon.
 */
package app_media.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.module.courseprofile.CollectionStatusData;

import app_media.api.ApiService;
import app_media.module.ResProgress;
import app_media.module.ResVideoContentData;
import app_media.presenter.ResMediaPresenter;
import app_media.weigst.video.LHVideo;
import app_media.weigst.video.OnTransitionListener;

import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWeb2Act;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.audio.SwitchVideoModel;
import com.mimerio.wzk.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Registered under this ARouter path so other modules can open it by route. As an ICommIView it
 * receives presenter results in showDate.
 */
@Route(path = "/app_media/MediaAct")
public class MediaAct extends BaseActivity  implements ICommIView {

    /**
     * Built in presenterInit. It must exist before init and MediaActLogInfo run, because both call
     * it directly.
     */
    private ResMediaPresenter presenter;
    /**
     * Created in init after the player is set up. The fullscreen button rotates through it, and
     * onBackPressed reads its screen type.
     */
    OrientationUtils orientationUtils;
    LHVideo videoPlayer;
    ImageView back;
    /**
     * 转场动画
     */
    public static final String TRANSITION = "TRANSITION";
    /**
     * 视频IMG
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    /**
     * When non-empty, this switches the screen into resource mode: own toolbar, line switching and
     * drag rules. saveResProgress2 also requires it.
     */
    String resource;
    /**
     * These defaults are replaced in init by intent extras, which are null when absent. Only from
     * is reset to an empty string afterwards.
     */
    String course_id = "";
    String fid = "";
    String path;
    String title;
    String from = "";
    String item_id;
    private String reference_id;
    /**
     * Source list handed to videoPlayer.setUp. playVide replaces it; PalyVoide clears and refills
     * it.
     */
    List<SwitchVideoModel> list;
    String url0 = "http://baobab.wdjcdn.com/14564977406580.mp4";
    String url1 = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    String url2 = "http://7xse1z.com1.z0.glb.clouddn.com/1491813192";
    String url4 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
    String url3 = "/storage/emulated/0/ALH/video/qq1.mp4";
    String source1 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
    /**
     * Read from the TRANSITION extra. Together with API level 21 or higher, it decides whether
     * playback waits for the enter transition and how back leaves the screen.
     */
    private boolean isTransition;
    private Transition transition;
    private AppCompatActivity mAct;
    private TextView tv_title;
    private ImageView back_iv;
    private RelativeLayout res_toolbar_layout;
    private TextView res_branch_res_tv;
    private  PopupWindow mPopupWindow;
    private LinearLayout coures_gonggao;
    private LinearLayout coures_gonggao1;
    private LinearLayout layout;
    /**
     * The two sources the line popup switches between. videoUrlTemp keeps the path first received,
     * because path itself is overwritten on each switch.
     */
    private String spareUrl = "";
    private String videoUrlTemp = "";
    /**
     * Volatile because MyThread reads it while the main thread writes it. False ends MyThread's
     * loop and makes handlerViode ignore queued ticks.
     */
    private volatile boolean isRunThread = true;
    private ImageView sc_res;
    /**
     * The action sent by the next collection tap. Collect means the resource is not collected yet
     * and shows the my_coll_n icon; CancelCollect shows my_coll_p.
     */
    private String types = "Collect";
    /**
     * Compared with "100" to allow seeking, to force is_end and to skip the server progress
     * upload.
     */
    private String progress = "0";
    /**
     * Set to yesOrNo.yes when the video counts as finished, otherwise to an empty string, and sent
     * along with each progress upload.
     */
    private String is_end = "";
    private  CollectionStatusData.DataBean colldata ;
    /**
     * Read in onCreate after init and before MediaActLogInfo, which sends it as the object id.
     */
    private String old_id ;
    @Override
    protected int getLayoutResId() {
        return R.layout.act_media_paly;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResMediaPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mAct = this;
        init();

        //old_id
      old_id = getIntent().getStringExtra(Constants._member_old_id);
    //初始化记录
        MediaActLogInfo();
    }

    @Override
    public Resources getResources() {
        // Each call overwrites the resources configuration with defaults. Text and layout here
        // ignore system settings such as a larger font scale.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();//设置默认
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    long start;
    /**
     * Reads the extras, configures either the plain player or the resource toolbar mode, prepares
     * playback, starts the polling thread and sets up the collection button.
     */
    private void init() {
        videoPlayer = (LHVideo)findViewById(R.id.video_player);
        back = (ImageView) findViewById(R.id.back);
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        res_toolbar_layout = (RelativeLayout) findViewById(R.id.res_toolbar_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv  = (ImageView) findViewById(R.id.back_iv);
        res_branch_res_tv  = (TextView) findViewById(R.id.res_branch_res_tv);

        res_toolbar_layout.setVisibility(View.GONE);
        //获取视频的数据
        course_id = getIntent().getStringExtra(Constants.key1);
        fid = getIntent().getStringExtra(Constants.key2);
        path = getIntent().getStringExtra(Constants.key3);
        title = getIntent().getStringExtra(Constants.key4);
        from = getIntent().getStringExtra(Constants.key5);
        item_id = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        reference_id = getIntent().getStringExtra("reference_id");
        LogUtils.i("MediaAct 接收到视频 path ="+path);
        // Normalised because callFinish, onBackPressed and onPause call from.equals without a null
        // check.
        if (from==null){
            from = "";
        }
        // With a reference id, the insertion points are requested. They arrive in showDate under
        // type "2021" and fill videoMap.
        if (!TextUtils.isEmpty(reference_id)){
            getVideoContent();
        }
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Resource mode shows the activity's own toolbar with title and back, hides the player's
        // title and back, enables the line popup, resets the stored furthest position and decides
        // whether seeking is allowed.
        if (!TextUtils.isEmpty(resource)){
            spareUrl = getIntent().getStringExtra(Constants.spare);
            videoUrlTemp = path;
            res_toolbar_layout.setVisibility(View.VISIBLE);
            tv_title.setText(title);
            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            res_branch_res_tv.setVisibility(View.VISIBLE);
            res_branch_res_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop();
                }
            });
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //移除存储
            SPUtils.getInstance().put("VIDEOTIME",0L);
            //判断是否拖
            try {
                // When the preference is "0", seeking and touch gestures (inline and fullscreen)
                // are allowed only if progress is "100". Any other value, including the default
                // "1", allows them. For example, status "0" with progress "0" disables all three.
                if (SPUtils.getInstance().getString("coures_video_status","1").equals("0")){
                    if (progress.equals("100")){
                        videoPlayer.setDrag(true);
                        videoPlayer.setIsTouchWiget(true);
                        videoPlayer.setIsTouchWigetFull(true);
                    }else {
                        videoPlayer.setDrag(false);
                        videoPlayer.setIsTouchWiget(false);
                        videoPlayer.setIsTouchWigetFull(false);
                    }
                }else {
                    videoPlayer.setDrag(true);
                    videoPlayer.setIsTouchWiget(true);
                    videoPlayer.setIsTouchWigetFull(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The source is set before OrientationUtils wraps the player and before initTransition
        // starts playback.
        playVide();
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFinish();
            }
        });
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Rotation works only when no insertion points were loaded. Otherwise a toast says
               // fullscreen is not supported for videos with inserted resources or questions.
               if (videoMap.isEmpty()){
                   orientationUtils.resolveByClick();
               }else {
                   Toast.makeText(mAct,"您播放的视频有插入资源,试题。不支持全屏播放！",Toast.LENGTH_SHORT).show();
               }
            }
        });
        //开始转场动画
        initTransition();
     // Started once per init. It runs until onDestroy sets isRunThread to false.
     new MyThread().start();

     //我的收藏
        sc_res = (ImageView) findViewById(R.id.coure_mycollection);
        sc_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current action. showDate flips types and the icon only when the
                // request reports "collectionres200".
                presenter.CollectionRes(fid,types);
            }
        });
        // Shows the icon for the initial Collect state until the status request answers.
        if (types.equals("Collect")){
            sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
        }else {
            sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
        }
   // With a resource id, the collection button is shown and its real state is fetched. Without
   // one, seeking is always enabled, which overrides the rule chosen in the resource branch above.
   if (!TextUtils.isEmpty(fid)){
       sc_res.setVisibility(View.VISIBLE);
       //获取收藏状态
   presenter.getCollectionResInfo(fid);
   }else {
       //允许播放和进度条拖动
       videoPlayer.setDrag(true);
       videoPlayer.setIsTouchWiget(true);
       videoPlayer.setIsTouchWigetFull(true);
       sc_res.setVisibility(View.GONE);
   }

    }

    /**
     * Wraps the current path as the single "普通" entry and hands it to the player with the title.
     * Reassign path before calling it to switch sources.
     */
    private void playVide() {
        SwitchVideoModel switchVideoModel = new SwitchVideoModel("普通", path);
        list = new ArrayList<>();
        list.add(switchVideoModel);
        videoPlayer.setUp(list, true, title);
    }

    /**
     * 当用户在视频观看中按下了返回键处理情况
     */
    private void callFinish() {
        // Local sources leave without reporting. Otherwise the position and duration are converted
        // from milliseconds to whole seconds. The video counts as finished when fewer than 3
        // seconds remain: with a 120 s total at 118 s, 120 − 118 = 2 < 3, so is_end becomes
        // yesOrNo.yes.
        if (videoPlayer!=null){
            if (from.equals("local")){
                onBackPressed();
            }else {
              //获取时长
                long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                long totaltime = videoPlayer.getDuration();
                thisTime = thisTime/1000;
                totaltime = totaltime/1000;
                LogUtils.i("MediaAct 当前时间="+thisTime +",,,总时间="+totaltime);
                if (progress.equals("100")){
                    is_end  = "yesOrNo.yes";
                }else {
                    if ((totaltime -thisTime)<3){
                        is_end = "yesOrNo.yes";
                    }else {
                        is_end = "";
                    }
                }
                // Positions of 0 or 1 second are not reported at all.
                if (thisTime>1){
                    setResProgress(thisTime+"",is_end,"progressType.video");
                }
                onBackPressed();
            }
        }

    }

    /**
     * Always logs a learned_resources point for this resource. The course progress upload is
     * skipped once progress is "100".
     */
    private void setResProgress(String  thisTime,String is_end ,String type) {
     //同时上传到学员记录表中
    presenter.getZbPointLog(User.getInstance().getUid(), "learned_resources",fid,thisTime+"");
        if ("100".equals(progress)){
            LogUtils.i("已经看完了不提交服务器了");
        }else {
            //上传服务器
            presenter.setResVodieProgress(course_id,item_id,fid,thisTime+"", is_end,type);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("视频来源于哪里》》》"+from);
        if (from==null){
            from = "";
        }
        // Non-local playback is paused and its progress reported each time the activity pauses.
        if (!from.equals("local")) {
            mediaPasu();
        }
    }


    @TargetApi(19)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop, detaches the rotation listener and resets the stored furthest
        // position so the next video starts from zero.
        isRunThread = false;
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        //移除存储
        SPUtils.getInstance().put("VIDEOTIME",0L);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id!=null&&course_id!=null){

        }
    }


    @Override
    public void onBackPressed() {
        // Screen type 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE. In fullscreen, back first
        // clicks the fullscreen button to return to portrait instead of leaving.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
        } else {
            // Callbacks are cleared and all players released before leaving. With the transition
            // active on API 21 or higher, non-local playback uses super.onBackPressed so the
            // return transition can run; local playback finishes directly.
            videoPlayer.setStandardVideoAllCallBack(null);
            GSYVideoPlayer.releaseAllVideos();
            // 判断是否使用了转场动画
            if (isTransition && Build.VERSION.SDK_INT >= 21) {
                if (from.equals("local")){
                    finish();
                }else {
                    super.onBackPressed();
                }
            }else{
                finish();
            }
        }
    }

    /**
     * 转场动画
     */
    private void initTransition() {
        // Entry is postponed until the player carries the shared transition name. Playback then
        // starts in the transition listener instead of immediately.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();

            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();

        }else{
            videoPlayer.startPlayLogic();

        }
    }

    @TargetApi(21)
    private boolean addTransitionListener() {
        // The listener starts playback when the shared-element enter transition ends and removes
        // itself, so it fires once. Returns whether a transition existed.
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
            return true;
        }
        return false;
    }



    /**
     * 保存学习进度
     *
     * @param time      当前学习进度
     * @param totaltime 总时长
     */
    public void  saveResProgress2(final String time,final String totaltime) {

        // Sends only when course, resource, item and resource type are all present, and the course
        // id is not the literal string "null". The form goes to the stored default major URL plus
        // the save query. The response is handled on the main thread and only logged, both on
        // success and on error.
        if (!TextUtils.isEmpty(course_id) && !course_id.equals("null") && !TextUtils.isEmpty(fid)
                && !TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(resource)) {
            String default_major_url = SPUtils.getInstance().getString(Constants.default_major_url);
            String name = SPUtils.getInstance().getString(Constants_User.username);
            String PATH = "?q=items/study/current/save";
            String path = default_major_url + PATH;
            showLog(path, time, totaltime, name);
            RequestBody boby = new FormBody.Builder()
                    .add("time", time)
                    .add("totaltime", totaltime)
                    .add("nid", course_id)
                    .add("fid", fid)
                    .add("item_id", item_id)
                    .add("resource", resource)
                    .add("username", name)
                    .add("token", User.getInstance().getToken())
                    .build();
            Retrofit0
                    .getRetrofit()
                    .create(ApiService.class)
                    .saveResProgress2(path, boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResProgress>() {
                        @Override
                        public void accept(ResProgress
                                                   model) {
                            LogUtils.i("MediaAct 保存视频进度 saveResProgress2 status = " + model.status + ",,,msg = " + model.msg);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("MediaAct MediaActMediaAct saveResProgress2 err " + throwable.toString());
                        }
                    });
        }
    }



    /**
     * Logs the save target and every form field except the token.
     */
    private void showLog(String path, String time, String totaltime, String name) {
        LogUtils.i("MediaAct path" + path + "\n time = " + time + "\n totaltime = " +
                totaltime + "\n nid = " + course_id + "\n fid = " + fid + "\n item_id = " + item_id
                + "\n resource = " + resource + "\n username = " + name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that progress is reported by callFinish. callFinish
        // then calls onBackPressed itself.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            callFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the player only while mWorking is true, then reports progress. Its finish rule is
     * looser than on back: fewer than 15 seconds left counts as finished. For example, a 300 s
     * total at 290 s gives 10 < 15, so yesOrNo.yes.
     */
    private void  mediaPasu() {
        if (videoPlayer!=null){
            if (mWorking){
                videoPlayer.onVideoPause();
            }
            LogUtils.i("获取播放的位置:"+videoPlayer.getCurrentState());
            //获取时长
            long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
            long totaltime = videoPlayer.getDuration();
            thisTime = thisTime/1000;
            totaltime = totaltime/1000;
            LogUtils.i("MediaAct 当前时间="+thisTime +",,,总时间="+totaltime);
            if (progress.equals("100")){
                is_end  = "yesOrNo.yes";
            }else {
                if ((totaltime -thisTime)<15){
                    is_end = "yesOrNo.yes";
                }else {
                    is_end = "";
                }
            }
            if (thisTime>1){
                setResProgress(thisTime+"",is_end,"progressType.video");
            }
       }
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
        // Setting the flag keeps MyThread's loop running.
        isRunThread = true;
    }
    /**
     * 日志
     */
    public void MediaActLogInfo(){
        // Gathers course and project ids from preferences and the user's old id, then sends a
        // monitoring log with a fixed operation code and empty name and time.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = old_id;
        String operation_code = "13040028";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid,  courseid,objectid,operation_code, operation_name, projectId,  time, userId);
    }

    /**
     * 回调
     * @param object
     * @param type
     */
    @Override
    public void showDate(Object object, String... type) {
    // Dispatches on the first tag. "2021" rebuilds videoMap keyed by bind time, and a duplicate
    // bind time keeps the later entry. handlerViode looks keys up as whole seconds in decimal, so
    // a point at 30 s must be stored as "30".
    if ("2021".equals(type[0])) {
        videoMap.clear();
        videoData = (List<ResVideoContentData.DataBean>) object;
        for (int  i = 0;i<videoData.size();i++){
            videoMap.put(videoData.get(i).getBind_time(),videoData.get(i));
        }
        LogUtils.i("getVideoContent token "+videoMap.toString());
    }
// A successful collect or cancel flips the pending action and swaps the icon to match.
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
// A status string of "false" means not collected, so the next action is Collect. Any other value
// means CancelCollect.
if (type[0].equals("collectionresinfo200")) {
    colldata = (CollectionStatusData.DataBean) object;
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
     * Shows a 300 × 300 pixel popup below the line button. Its first row replays the original path
     * and its second the spare path, both through playVide.
     */
    private void showPop(){
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.video_tab_pop,null);
        mPopupWindow = new PopupWindow(layout,300,300);
        // 点其他区域 能否消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));//这里仅仅是为了点空白处可以消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(res_branch_res_tv);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        coures_gonggao = (LinearLayout)  mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);
        coures_gonggao1 = (LinearLayout)  mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = videoUrlTemp;
                playVide();
                mPopupWindow.dismiss();
            }
        });
        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = spareUrl;
                playVide();
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 获取视频的问题
     */
    private List<ResVideoContentData.DataBean> videoData;
    private void getVideoContent() {
        presenter.getVideoContent(course_id,fid,reference_id);
    }


    public final String voidType = "progressType.video";

    public final String documentType = "progressType.document";
    /**
     * The insertion point found on the latest tick. callUIQuiz passes it on as the quiz data.
     */
    ResVideoContentData.DataBean tempBean;
    private Map<String, ResVideoContentData.DataBean> videoMap = new HashMap<>();
    /**
     * The second handled on the previous tick. Ticks come about every 500 ms, so two ticks can
     * fall in the same second.
     */
    long i = 0;
    Handler handlerViode = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Acts only on what == 1 while the loop flag is set. The handler is created on the
            // main thread, so player and view calls here run on the UI thread.
            if (msg.what ==1 && isRunThread){
                if (videoPlayer !=null) {
                    long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                    long temptime = SPUtils.getInstance().getLong("VIDEOTIME",0);
                    // VIDEOTIME keeps the furthest position reached in milliseconds and never
                    // moves backwards during playback. init (in resource mode) and onDestroy reset
                    // it to 0.
                    if (temptime<thisTime){
                        SPUtils.getInstance().put("VIDEOTIME",thisTime);
                    }
                    long totaltime = videoPlayer.getDuration();
                    thisTime = thisTime/1000;
                    totaltime = totaltime/1000;
                    LogUtils.i("getVideoContent thisTime ",thisTime);
                    LogUtils.i("getVideoContent i ",i);
                    //存储以后判断
                    tempBean = null;
                    tempBean = videoMap.get(thisTime+"");
                    LogUtils.i("getVideoContent i ",i);

                    // A hit pauses the player and clears mWorking. When the same second was
                    // already handled, it returns before opening anything, so a point at 30 s
                    // opens its screen once even if two ticks land on 30.
                    if (tempBean!=null){
                        //并且停止 播放器 弹窗
                        videoPlayer.onVideoPause();
                        mWorking = false;
                        if (i==thisTime){
                            return;
                        }
                        if ("resource".equals(tempBean.getBind_type())) {
                            vTime = thisTime;
                            vType = tempBean.getBind_type();
                            callRes(tempBean.getUri(),thisTime);
                        } else if ("question".equals(tempBean.getBind_type())) {
                            vTime = thisTime;
                            vType = tempBean.getBind_type();
                            callUIQuiz();
                        }
                    }
                    LogUtils.i("");
                    // In the last 2 seconds, progress is reported as finished without a second
                    // pause. This can happen on more than one tick.
                    if ((totaltime -thisTime)<2){
                        mWorking = false;
                        mediaPasu();
                    }
                    // Recorded after every tick, so the duplicate check only compares against the
                    // immediately preceding tick.
                    i = thisTime;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sleeps 500 ms and posts a tick only while the shared media player exists and is playing.
     * Otherwise the loop keeps checking without posting anything.
     */
    class MyThread extends Thread{
        @Override
        public void run() {
            while (isRunThread) {
                try {
                   if (GSYVideoManager.instance().getMediaPlayer() !=null){
                       if ( GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                           Thread.sleep(500);
                           Message msg = new Message();
                           msg.what = 1;
                           handlerViode.sendMessage(msg);
                       }
                          }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                }
        }

    }

    /**
     * True until an insertion point or the end of the video pauses playback. While it is false,
     * mediaPasu reports progress without pausing again.
     */
    boolean mWorking = true;
    private String vType = "";
    /**
     * The second of the last insertion point. onActivityResult resumes at (vTime + 1) × 1000 ms.
     */
    private long vTime = 0l;
    /**
     * 呼叫UI
     *
     * @param uri
     */
    private void callRes(String uri,long thisTime) {
        // The type is taken from the text after the last dot, compared case-insensitively. A uri
        // with no dot yields the whole string. For example, "a.PDF" gives "PDF" and opens the web
        // preview. Documents, web pages and text open ResWeb2Act, images open ResPicturekAct, mp3
        // and mp4 open ResVideo2Act, and any other type only shows a toast.
        if (TextUtils.isEmpty(uri))
            return;
        String prefix = uri.substring(uri.lastIndexOf(".") + 1);
        try {
            if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)
            ) {
                callUI("资源预览", uri);
            } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix)
                    || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
                callUIIMG("资源预览", uri);
            } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix)
                    || "htm".equalsIgnoreCase(prefix)
            ) {
                callUI("资源预览", uri);
            }  else if ("mp3".equalsIgnoreCase(prefix)) {
                callUIVideo("资源预览", uri,thisTime);
            } else if ("mp4".equalsIgnoreCase(prefix)) {
                callUIVideo("资源预览", uri,thisTime);
            }  else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)
            ) {
                callUI("资源预览", uri);
            }  else if ("pdf".equalsIgnoreCase(prefix)) {
                callUI("资源预览", uri);
            } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                callUI("资源预览", uri);
            }  else if ("txt".equalsIgnoreCase(prefix)) {
                callUI("资源预览", uri);
            } else {

                Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 选择加载UI
     * @param title
     * @param path
     */
    private void callUI(String title, String path) {
        // String concatenation turns a null id into the text "null". Every preview uses request
        // code 10000, and onActivityResult resumes playback without checking which screen
        // returned.
        Bundle bundle = new Bundle();
        bundle.putString(com.mimerio.basicres.utils.Constants.key1,"" + course_id);
        bundle.putString(com.mimerio.basicres.utils.Constants.key2, "" + item_id);
        bundle.putString(com.mimerio.basicres.utils.Constants.key3, "" + path);
        bundle.putString(com.mimerio.basicres.utils.Constants.key4, "" + title);
        Intent intent = new Intent(mAct, ResWeb2Act.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,10000);
    }
    /**
     * 图片加载UI
     * @param title
     * @param path
     */
    private void callUIIMG(String title, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(com.mimerio.basicres.utils.Constants.key1,"" + course_id);
        bundle.putString(com.mimerio.basicres.utils.Constants.key2, "" + item_id);
        bundle.putString(com.mimerio.basicres.utils.Constants.key3, "" + path);
        bundle.putString(com.mimerio.basicres.utils.Constants.key4, "" + title);
        Intent intent = new Intent(mAct, ResPicturekAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,10000);
    }
    /**
     * 视频加载UI
     * @param title
     * @param path
     */
    private void callUIVideo(String title, String path,long thisTime) {
        // The nested player gets empty course and resource ids, the local source marker and the
        // transition flag. vTime is set again so the resume point matches this insertion.
        Bundle build = new Bundle();
        build.putString(Constants.key1, "");
        build.putString(Constants.key2, "");
        build.putString(Constants.key3, path);
        build.putString(Constants.key4, title);
        build.putBoolean(TRANSITION, true);
        build.putString(Constants.key5,"local");
        vTime = thisTime;
        Intent intent = new Intent(mAct, ResVideo2Act.class);
        intent.putExtras(build);
        startActivityForResult(intent,10000);
    }


    /**
     * 试题呼叫UI
     */
    private void callUIQuiz() {
        // Passes the matched insertion point and the course id to the quiz dialog activity.
        Intent intent = new Intent(mAct, ResVideoDialogAct.class);
        intent.putExtra("quizdata",tempBean);
        intent.putExtra("courseId",course_id);
        startActivityForResult(intent,10000);
    }

    /**
     * 回调接口
     * @param resultCode
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; any return resumes one second past the insertion
        // point. For example, vTime 30 seeks to 31000 ms, which moves past the key that triggered
        // it. In portrait the source is rebuilt with a start offset; in landscape the existing
        // media player is seeked and started only if it is not already playing.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？");
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？"+vTime);
        //判断屏幕方向，竖屏播放还是横屏播放
        if (ScreenOrient(mAct) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>> 竖屏>执行到了？");
            PalyVoide( (vTime+1 )*1000);
        }else{
            //横屏
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？"+(GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying()));
             if (GSYVideoManager.instance().getMediaPlayer() !=null&& !GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                 LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？ 能不能寄哪里啊》》》让播放");
                  GSYVideoManager.instance().getMediaPlayer().seekTo((vTime+1 )*1000);
                  GSYVideoManager.instance().getMediaPlayer().start();
             }

        }
    }


    /**
     * Rebuilds the one-entry source list with a start offset. Playback restarts on its own only
     * when Wi-Fi is connected.
     */
    private void PalyVoide(long seek) {
        LogUtils.i("跳转到哪里：："+seek);
      if (videoPlayer!=null) {
          if (list!=null){
              list.clear();
          }
          videoPlayer.setSeekOnStart(seek);
          LogUtils.i("MediaAct 接收到视频 path =" + path);
          SwitchVideoModel switchVideoModel = new SwitchVideoModel("普通", path);
          list.add(switchVideoModel);
          videoPlayer.setUp(list, true, title);
          if (CommonUtil.isWifiConnected(mAct)) {
              videoPlayer.startPlayLogic();
          }
      }
    }

    /**
     * 当前屏幕方向
     *
     * getRequestedOrientation()能获取在AndroidMainfest文件里每个activity设置的screenOrentation属性
     * 当AndroidMainfest里设定了值的时候 这个方法返回的就是这个值
     * 当AndroidMainfest里没有设置这个属性的时候，这个方法返回ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED(未定义的)
     */
    public int  ScreenOrient(Activity activity){
       // Uses the requested orientation when it is portrait or landscape. Otherwise it compares
       // the display size: 1080 × 1920 gives portrait, and a square display counts as landscape.
       int orient = activity.getRequestedOrientation();
      if (orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//AndroidManifest.xml中未指定screenOrentation属性时运行
               WindowManager windowManager = activity.getWindowManager();
               Display d = windowManager.getDefaultDisplay();
               int screenWidth = d.getWidth();
               int screenHeight = d.getHeight();
               if (screenWidth < screenHeight) {
                  orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//竖屏
               } else {
                  orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横屏
               }
       }
          return orient;
    }





}
