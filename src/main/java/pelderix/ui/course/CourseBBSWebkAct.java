/*
 * Activity that shows a web page, such as a discussion, vote or share page, whose address comes
 * from the bundle2 extra. JavaScript is enabled and a WebChromeClientAboveFive instance handles
 * the page's chrome work. File-chooser results with request code 10000 go back to that instance.
 * Back steps through the page history before closing the screen.
 */
package pelderix.ui.course;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.webview.WebChromeClientAboveFive;
import com.mimerio.wzk.R;

/**
 * 讨论区、投票、分享等网页: bundle1 课程id, bundle2 网页地址, bundle3 b课程id
 */
@Route(path = "/pelderix/CourseBBSWebkAct")
public class CourseBBSWebkAct extends BaseActivity implements ICommIView {
    private WebView webView;
    /**
     * Kept so onActivityResult can hand file-chooser results back to it.
     */
    private WebChromeClientAboveFive chromeClient;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_resweb2;
    }

    @Override
    protected void presenterInit() {
        // No data is fetched here; a generic BasePresenter is only created and initialised.
        new BasePresenter<>(this, this).init();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Routes toolbar back through onBackPressed so it also steps back through web history.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.wv_res_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new WebChromeClientAboveFive(this);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(getIntent().getStringExtra(Constants.bundle2));
    }

    @Override
    public void showDate(Object object, String... type) {
    }

    //网页选择文件的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 is forwarded to the chrome client; other results get only the
        // default handling.
        if (requestCode == 10000) {
            chromeClient.onActivityResultInternal(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Moves back in the page history first; the activity closes only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
