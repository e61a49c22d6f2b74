package app_res2.ui.browse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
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

import app_res2.presenter.ResWebPresenter;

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
 * ARouter route string that callers use to open this page.
 */
@Route(path = "/app_res/ResWeb2Act")
public class ResWeb2Act extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {

    WebView webView;
    Toolbar toolbar;
    FrameLayout fl_me_err;
    AppCompatActivity mAct;
    ResWebPresenter presenter;

    /**
     * Wall-clock milliseconds of the latest onResume.
     */
    long start;
    Intent intent;
    /**
     * Set after the first progress report. onProgressChanged can reach 100 again on every page the
     * WebView loads, and this keeps saveResProgress1 to one call per activity instance.
     */
    boolean isPosted = false;

    String item_id = "";
    String course_id = "";
    private boolean isVideo = false;
    /**
     * isVideo and videourl are set when a video link is clicked in shouldOverrideUrlLoading.
     */
    private String videourl = "";

    String fid = "";
    /**
     * Defaults to "1" and is replaced by the text after the last '=' of a clicked video URL.
     */
    String resource = "1";

    String path = "";
    String title;
    /**
     * Keeps the URL the screen was opened with.
     */
    String old_path = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_resweb2;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResWebPresenter(this,this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        // The key order differs from the picture screen: here key2 is item_id, and no fid is read
        // from the Intent.
        course_id=mAct.getIntent().getStringExtra(Constants.key1);
        item_id=mAct.getIntent().getStringExtra(Constants.key2);
        path=mAct.getIntent().getStringExtra(Constants.key3);
        title=mAct.getIntent().getStringExtra(Constants.key4);
        old_path=path;

        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.wv_res_web);
        presenter.setMultipleStatusView(multipleStatusView);

        fl_me_err = (FrameLayout)findViewById(R.id.fl_me_err);
        // A null or empty path shows the error frame and skips all WebView setup in initWebView
        // except the two clients set at its end.
        if (TextUtils.isEmpty(path)){
            fl_me_err.setVisibility(View.VISIBLE);
        }else {
            fl_me_err.setVisibility(View.GONE);
        }


        initBar();
        initWebView();
    }

    private void initWebView(){

        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("initView CourseMainResWebAct path ="+path);
            webView.loadUrl(path);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // LOAD_DEFAULT lets the WebView use its cache as the HTTP headers allow.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 缩放操作
            settings.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
            settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
            settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
            // A wide viewport together with overview mode lays the page out at its own viewport
            // width and zooms out to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            // Loading stays visible until onProgressChanged reaches 100.
            if (multipleStatusView != null) multipleStatusView.showLoading();
            // WebChromeClientAboveFive also answers the page's file inputs (see onActivityResult)
            webView.setWebChromeClient(chromeClient = new WebChromeClientAboveFive(this) {

                // 网页进度
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Intermediate progress values do nothing. Only 100 triggers the report and
                    // the content switch.
                    if (newProgress == 100){
                        if(!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id) && !isPosted){
                            presenter.saveResProgress1(item_id,course_id);
                            LogUtils.i(" newProgress == 100     执行了几次");
                            isPosted = true;
                        }
                        // The null check matters because finishWeb sets webView to null. The 300
                        // ms delay keeps the loading view up briefly after the page completes.
                        if(webView!=null) webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (multipleStatusView!=null) multipleStatusView.showContent();
                            }
                        },300);
                    }
                }
            });
        }
        // These two are set even when path is empty, unlike the chrome client above.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }


    /**
     * Reloads path only if it is non-empty. The content view is shown after 1000 ms whether or not
     * the reload has finished.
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
                    if (multipleStatusView!=null) multipleStatusView.showContent();
                }
            },1000);
        }
    }

    /**
     * Keeps the page's callback in mUploadMessage and opens a system chooser for images with
     * request code 88.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), 88);
    }

    /**
     * Unlike the picture screen, the title is not shortened here.
     */
    private void initBar() {
        mAct = this;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {

    }

    //网页选择文件的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10000 are forwarded to chromeClient. Results with other
        // codes reach only super. chromeClient is set only when initWebView had a non-empty path.
        if (requestCode == 10000) {
            chromeClient.onActivityResultInternal(resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the WebView is released only as the activity is
        // destroyed.
        finishWeb();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id !=null && course_id !=null){
        }
    }

    /**
     * A blank page stops the current content, then history is cleared, and the view is detached
     * before destroy. The WebView must still have a parent here. Setting the field to null makes
     * onRefresh and the progress callback skip it afterwards.
     */
    private void finishWeb(){
        if (webView!=null){
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * Inspects each clicked link before the WebView follows it.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i("点击的连接："+url);
            String vid = "";
            // A URL with a query and .mp4 or .flv counts as video. vid is the text between the
            // first '=' and the last '&', and resource is the text after the last '='. For
            // example, "a.mp4?vid=42&r=1" gives vid "42" and resource "1". With no '&' after the
            // first '=', vid runs to the end of the URL.
            if (url.contains("?") && (url.contains(".mp4") || url.contains(".flv"))) {
                isVideo = true;
                videourl=url;
                int amp = url.lastIndexOf("&");
                // With a '?' but no '=', indexOf gives -1. For example, "v.mp4?x&y" gives vid
                // "v.mp4?x", and resource becomes the whole URL.
                vid = amp > url.indexOf("=") ? url.substring(url.indexOf("=") + 1, amp) : url.substring(url.indexOf("=") + 1);
                String is_resource = url.substring(url.lastIndexOf("=") + 1, url.length());
                // fid and resource are overwritten on every video click, so they always hold the
                // latest one.
                fid = vid;
                resource = is_resource;
                LogUtils.i("截取vid = "+vid+",,,截取is_resource = "+is_resource+",,course_id = "+course_id);
                if (!TextUtils.isEmpty(course_id)) {
                }
            }else{
                LogUtils.i("不包含？？--->"+vid);
                LogUtils.i("不包含？？--->"+url.contains("?vid="));
                if (url.startsWith("intent://") || TextUtils.isEmpty(url)) {
                    return true;
                } else {
                    // The default returns false, so the WebView loads the link itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // The video URL then loads in the WebView like any other link.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!path.equals(url)){
                if (url.contains("FileCenter/openFile")){
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load on any SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Keeps only the first callback: a later one is ignored while mUploadMessage is still set.
         * The two overloads below funnel into this one.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    /**
     * 下载链接交给系统打开
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Download links go to whatever app handles ACTION_VIEW. If none exists, the download
            // is skipped.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.i("no app to open download: " + e);
            }
        }
    }
    /**
     * Written by both openFileChooser paths, the activity's and MyWebViewClient's.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Assigned in initWebView only when path is non-empty.
     */
    private WebChromeClientAboveFive chromeClient;

    /**
     * Every field starts as an empty string. Only the type "注册" fills the course ids, object id
     * and operation code. Any other type sends empty ids and an empty code with just the project
     * id and the old user id.
     */
    public void ScanRegisterActLogInfo(String type) {
        String bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId;
        bcourseid = "";
        courseid = "";
        objectid = "";
        operation_code = "";
        operation_name = "";
        projectId = "";
        time = "";
        userId = "";
        if ("注册".equals(type)) {
            bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
            courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
            objectid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
            operation_code = "17010004"; // “17010004”	注册扫码点击
        }
        operation_name = "";
        projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        time = "";
        userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }
}
