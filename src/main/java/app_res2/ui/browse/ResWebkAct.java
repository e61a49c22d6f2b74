/*
 * Shows a learning resource's URL in a WebView and, for opened text resources of type "webview",
 * counts down a reading time and reports it. initView reads the intent extras and may start
 * MyThread. It then asks the presenter either for the total play time or for saved progress. The
 * replies arrive in showDate, which sets secondsLeft. MyThread posts a tick each second while
 * secondsLeft is positive. handlerViode decrements it and calls saveTextProgress at every multiple
 * of 10, and onPause also calls it. saveTextProgress sends elapsed seconds through setResProgress.
 * A separate path tracks collect state in types, which click replies and status replies keep in
 * step with the icon.
 */
package app_res2.ui.browse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.module.courseprofile.CollectionStatusData;

import app_media.module.ResProgressData;
import app_media.module.SaveTextBean;
import app_media.presenter.ResMediaPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.webview.WebChromeClientAboveFive;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.wzk.R;

/**
 * 教学资源 网页浏览
 */
@Route(path = "/app_res/ResWebkAct")
public class ResWebkAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    Toolbar toolbar;
    String course_id;
    String fid;
    String path;
    String title;
    String from;
    String item_id;
    String resource;
    WebView webView;
    FrameLayout fl_me_err;
    TextView tv_err;
    AppCompatActivity mAct;
    ResMediaPresenter presenter;
    ValueCallback<Uri> mUploadMessage;
    private WebChromeClientAboveFive chromeClient;
    private TextView tv_title;
    private ImageView back_iv;
    private TextView res_branch_text_sig;
    private ImageView sc_res;
    private CollectionStatusData.DataBean colldata;
    private ResProgressData.DataBase listData;
    private String progress = "0";//进度，"100"为已看完
    private String is_end = "";
    private TextView res_act_media_ts;
    /**
     * Type tag passed to the presenter and compared against type[1] in showDate; only documentType
     * replies are acted on there.
     */
    public final String voidType = "progressType.video";
    public final String documentType = "progressType.document";
    /**
     * Sent as-is from onProgressChanged for resources not yet opened; saveTextProgress overwrites
     * it with elapsed seconds.
     */
    private String docmentTime = "100";//资料看了多久
    private String isRead = "yesOrNo.yes";//资料是否看完
    long start;
    /**
     * Set once the first full page load happens for an item reached with both item_id and
     * course_id.
     */
    boolean isPosted=false;
    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_resweb;
    }

    @Override
    protected void presenterInit() {
        // initView calls presenter methods directly, so the presenter must already exist when
        // initView runs.
        presenter = new ResMediaPresenter(this, this);
        presenter.init();
    }

    String old_path = "";
    private String is_open = "";//资源是否已经打开  true已经查看 false没有查看
    /**
     * Total reading time in seconds, held as text; showDate and saveTextProgress read it with
     * Integer.parseInt, so it must be empty or numeric.
     */
    private String paly_time = "";//播放时间

    @Override
    public void initView() {
        mAct = this;
        course_id = getIntent().getStringExtra(Constants.key1);
        fid = getIntent().getStringExtra(Constants.key2);
        path = getIntent().getStringExtra(Constants.key3);
        title = getIntent().getStringExtra(Constants.key4);
        from = getIntent().getStringExtra(Constants.key5);
        item_id = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        progress = getIntent().getStringExtra(Constants.key8);
        // Only "Website" and "webview" resources keep old_path, and only "webview" resources read
        // is_open and paly_time and may start the countdown.
        if (resource.equals("Website")) {
            old_path = path;
        } else if (resource.equals("webview")) {
            is_open = getIntent().getStringExtra("is_open");
            paly_time = getIntent().getStringExtra("paly_time");
            old_path = path;
            // A progress of "100" means the resource was already finished, so no countdown is
            // started and no time is requested.
            if (!"100".equals(progress)) {

                if (is_open.equals("true")) {
                    //说明已经打开了需要再取到资料的 倒计时
                    MyThread myThread = new MyThread();
                    // The thread sends ticks only while secondsLeft is above zero. secondsLeft starts at 0, so
                    // counting begins once showDate sets it from a reply.
                    myThread.start();
                    // With no known play time, the text-info request replies through showDate's
                    // first branch and supplies play_time. Otherwise saved progress for
                    // documentType is fetched, and the reply comes through the "0" branch.
                    if (paly_time == null || paly_time.isEmpty()) {
                        presenter.saveTextProgress(fid);
                    } else {
                        presenter.getResVodieProgress(course_id, item_id, fid, documentType);
                    }
                }
            }
        }
        multipleStatusView = findViewById(R.id.submission_login);
        toolbar = findViewById(R.id.toolbar);
        fl_me_err = findViewById(R.id.fl_me_err);
        tv_err = findViewById(R.id.tv_err);
        webView = findViewById(R.id.wv_res_web);
        // The presenter drives this status view while its requests are running.
        presenter.setMultipleStatusView(multipleStatusView);
        initBar();
        initWebView();
        ResWebkActLogInfo();
        //资源收藏
        sc_res = findViewById(R.id.coure_mycollection);
        sc_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将收藏请求发送到服务器
                presenter.CollectionRes(fid, types);
            }
        });
        //Collect:收藏 CancelCollect:取消收藏
        if (types.equals("Collect")) {
            sc_res.setImageDrawable(this.getResources().getDrawable(R.mipmap.my_coll_n));
        } else {
            sc_res.setImageDrawable(this.getResources().getDrawable(R.mipmap.my_coll_p));
        }
        //判断是否有fid  有则显示收藏按钮并查询收藏状态
        if (!TextUtils.isEmpty(fid)) {
            sc_res.setVisibility(View.VISIBLE);
            presenter.getCollectionResInfo(fid);
        } else {
            sc_res.setVisibility(View.GONE);
        }
    }

    //判断当前是否是收藏状态
    private String types = "Collect";

    /**
     * With an empty path only the error frame is shown and no chrome client is set, but the
     * WebView client and download listener are still installed.
     */
    private void initWebView() {
        if (TextUtils.isEmpty(path)) {
            fl_me_err.setVisibility(View.VISIBLE);
        } else {
            LogUtils.i("initView CourseMainResWebAct path =" + path);
            webView.loadUrl(path);
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setDomStorageEnabled(true);//这个很关键
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            // WebChromeClientAboveFive also answers the page's file inputs (see onActivityResult)
            webView.setWebChromeClient(chromeClient = new WebChromeClientAboveFive(this) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 percent the status view switches to content after a 300 ms delay. The
                    // webView null check covers callbacks that arrive after finishWeb.
                    if (newProgress == 100) {

                        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id)&&!isPosted) {
                            //证明从课程详情进来的
                            LogUtils.i(" newProgress == 100     执行了几次");
                            isPosted=true;
                        }
                        if (webView != null) {
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (multipleStatusView != null) {
                                        multipleStatusView.showContent();
                                    }
                                }
                            }, 300);
                        }
                    }
                    //资料开始计算
                    if (!is_open.equals("true")) {
                        setResProgress(docmentTime, isRead, documentType);
                    }
                }
            });
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * 提交积分记录，资料未看完时提交资料进度
     */
    private void setResProgress(String thisTime, String is_end, String type) {
        //提交记录
        presenter.getZbPointLog(User.getInstance().getUid(),"learned_resources",fid,"100");
        if ("100".equals(progress)) {
            LogUtils.i("已经看完了不提交服务器了");
            //已经看完了不提交服务器了
        } else {
            presenter.setResVodieProgress(course_id, item_id, fid, "" + thisTime, is_end, type);
        }
    }


    /**
     * Reloads path when it is set. The content view is shown after one second whether or not the
     * page has finished.
     */
    @Override
    public void onRefresh() {
        if (webView != null) {
            if (!TextUtils.isEmpty(path)) {
                webView.loadUrl(path);
            }
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multipleStatusView != null) {
                        multipleStatusView.showContent();
                    }
                }
            }, 1000);
        }
    }


    /**
     * 选择文件
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), 0x58);
    }


    /**
     * res_act_media_ts, found here, is the countdown label that showDate and handlerViode update.
     */
    private void initBar() {
        mAct = this;
        res_branch_text_sig = findViewById(R.id.res_branch_text_sig);
        res_branch_text_sig.setText("        ");
        tv_title = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            // Titles longer than 12 characters are cut, so a 20-character title shows only its
            // first 12.
            if (title.length() > 12) {
                title = title.substring(0, 12);
            }
        }
        tv_title.setText(title);
        back_iv = findViewById(R.id.back_iv);
        res_act_media_ts = findViewById(R.id.button_close_tv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    /**
     * Volatile because MyThread reads it while the main thread writes it in showDate and
     * handlerViode.
     */
    private volatile int secondsLeft = 0;

    @Override
    public void showDate(Object object, String... type) {
        if ("20210701".equals(type[0])) {
            SaveTextBean saveTextBean = (SaveTextBean) object;
            paly_time = saveTextBean.getData().getPlay_time();
            if (saveTextBean.getData().getFile_exists().equals("true")) {
                // If the file exists but has no play time, secondsLeft stays where it was (0 at
                // start), so no ticks are sent and the label is hidden.
                if (!TextUtils.isEmpty(paly_time)) {
                    secondsLeft = Integer.parseInt(paly_time);
                    res_act_media_ts.setVisibility(View.VISIBLE);
                } else {
                    res_act_media_ts.setVisibility(View.GONE);
                }
            } else {
                // When the file is missing, a fixed 30-second countdown is used. paly_time becomes
                // "30" so saveTextProgress measures elapsed time against 30.
                secondsLeft = 30;
                paly_time = "30";
                res_act_media_ts.setVisibility(View.VISIBLE);
            }
        }
        if ("0".equals(type[0])) {
            if (object == null) {
                return;
            }
            listData = (ResProgressData.DataBase) object;
            if (listData == null) {
                return;
            }
            // A reply without a progress value leaves the countdown untouched.
            if (TextUtils.isEmpty(listData.getProgress())) {
                return;
            }
            LogUtils.i("documentType documentType " + type[1]);
            if (documentType.equals(type[1])) {
                if (listData.getFile_exists().equals("true")) {
                    int toal = 0;
                    if (!TextUtils.isEmpty(paly_time)) {
                        toal = Integer.parseInt(paly_time);
                    }
                    int newTime = Integer.parseInt(listData.getProgress().toString());
                    // Remaining seconds equal total minus already read, for example 120 − 45 = 75.
                    // An empty play time gives a total of 0, so secondsLeft goes negative and the item
                    // shows as finished.
                    secondsLeft = toal - newTime;
                    // Under 2 remaining seconds counts as finished, for example a total of 120
                    // with 119 read leaves 1.
                    if (secondsLeft < 2) {
                        res_act_media_ts.setVisibility(View.VISIBLE);
                        res_act_media_ts.setText("已完成观看");
                    } else {
                        res_act_media_ts.setVisibility(View.VISIBLE);
                    }
                } else {
                    secondsLeft = 30;
                    paly_time = "30";
                    res_act_media_ts.setVisibility(View.VISIBLE);
                }
            }
            if (voidType.equals(type[1])) {

            }

            return;
        }
        // Reply to a collect click, which toggles types and then redraws the icon from the new
        // value.
        if (type[0].equals("collectionres200")) {
            if (types.equals("Collect")) {
                types = "CancelCollect";
            } else {
                types = "Collect";
            }
            if (types.equals("Collect")) {
                sc_res.setImageDrawable(this.getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                sc_res.setImageDrawable(this.getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }
        // Status reply from getCollectionResInfo: a server status of "false" maps to "Collect",
        // and any other value maps to "CancelCollect".
        if (type[0].equals("collectionresinfo200")) {
            colldata = (CollectionStatusData.DataBean) object;
            if (colldata.getStatus().equals("false")) {
                types = "Collect";
            } else {
                types = "CancelCollect";
            }
            if (types.equals("Collect")) {
                sc_res.setImageDrawable(this.getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                sc_res.setImageDrawable(this.getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }
    }

    private void saveTextProgress() {
        // Only opened text resources with a known total report time. The sent value is elapsed
        // seconds: with a total of 120 and secondsLeft of 75, docmentTime becomes "45".
        if (is_open.equals("true")) {
            if (!TextUtils.isEmpty(paly_time)) {
                int totalTime = Integer.parseInt(paly_time);
                int newTime = totalTime - secondsLeft;
                // isRead is "yesOrNo.yes" only when fewer than 2 seconds have elapsed. With 45
                // elapsed it is "yesOrNo.no".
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

    //网页选择文件的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            chromeClient.onActivityResultInternal(resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    /**
     * Saving on every pause reports time spent since the last 10-second mark when the user leaves
     * the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveTextProgress();

    }

    /**
     * finishWeb tears down the WebView. Clearing isRunThread also makes handlerViode ignore ticks
     * that were already queued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finishWeb();
        // Clearing isRunThread ends MyThread's loop. The loop checks the flag every pass, so the
        // thread can stop even while secondsLeft is 0.
        isRunThread = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
    }

    /**
     * Loads a blank page, clears history, detaches and destroys the view, then nulls the field so
     * the null checks in onRefresh and onProgressChanged skip it.
     */
    private void finishWeb() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Builds a monitoring record from course and project ids stored in SPUtils, the item id and
     * the user's old id, with a fixed operation code and empty name and time.
     */
    public void ResWebkActLogInfo() {
        String bcourseid = SPUtils.getInstance().getString(Constants.bcourse_id);
        String courseid = SPUtils.getInstance().getString(Constants.course_id);
        String objectid = item_id;
        String operation_code = "13040028";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * Only signals; every change to the countdown state happens in handlerViode on the main
     * thread.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            // Each pass sleeps one second and posts what=2 only while secondsLeft > 0.
            while (isRunThread) {
                try {
                    if (secondsLeft > 0) {
                        // Sleeping before sending means the first tick arrives one second after
                        // secondsLeft turns positive.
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

    private volatile boolean isRunThread = true;
    private int tenTime = 0;
    /**
     * Built as a field with the no-argument Handler constructor, so it is bound to the main
     * thread's looper when the activity is created.
     */
    Handler handlerViode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2 && isRunThread) {
                secondsLeft--;
                tenTime++;
                // Saves whenever secondsLeft reaches a multiple of 10, including 0. Counting down from 75
                // saves at 70, 60, and so on down to 0.
                if (secondsLeft % 10 == 0) {
                    //每调用十次存储课件进度
                    saveTextProgress();
                }
                // Once the count reaches zero or below, the label switches from the countdown to
                // the finished text.
                if (secondsLeft <= 0) {
                    res_act_media_ts.setText("已完成观看");
                } else {
                    res_act_media_ts.setText("倒计时" + secondsLeft + "秒");
                }
                res_act_media_ts.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    private class MyWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (path.equals(url)) {
            } else {
                if (url.contains("FileCenter/openFile")) {
                    //说明打开的是一个文件地址
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Defers to the default WebViewClient handling, which cancels the load on an SSL error.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b;
            LogUtils.i("点击的连接：" + url);
            String vid = "";
            //形如 .../t_video.jsp?vid=...&is_resource=true
            if (url.contains("?") && (url.contains(".mp4") || url.contains(".flv"))) {
                // vid is the text between the first '=' and the last '&', and is_resource is the
                // text after the last '='. "x.mp4?vid=12&is_resource=true" gives "12" and "true".
                // Without an '&' after the first '=', vid runs to the end of the URL.
                int vidStart = url.indexOf("=") + 1;
                int vidEnd = url.lastIndexOf("&");
                vid = url.substring(vidStart, vidEnd >= vidStart ? vidEnd : url.length());
                String is_resource = url.substring(url.lastIndexOf("=") + 1, url.length());
                //根据url跳转路径打印log; 视频在页面里打开, 本页的 fid 和 resource 不变
                LogUtils.i("截取vid = " + vid + ",,," + "截取is_resource = " + is_resource + ",,course_id = " + course_id);
                if (!TextUtils.isEmpty(course_id)) {
                }
                b = super.shouldOverrideUrlLoading(view, url);
            } else {
                LogUtils.i("不包含？？--->" + vid);
                LogUtils.i("不包含？？--->" + url.contains("?vid="));
                if (url.startsWith("intent://")) {
                    b = true;
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        b = super.shouldOverrideUrlLoading(view, url);
                    } else {
                        b = true;
                    }
                }
            }
            return b;
        }

        /**
         * The overloads all end in the two-argument form. That form keeps the first callback
         * stored in mUploadMessage, a field shared with the activity's own openFileChooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            this.openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
            }
        }

    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are handed to any app that can view the URL. If none is installed,
            // the download is skipped.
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
