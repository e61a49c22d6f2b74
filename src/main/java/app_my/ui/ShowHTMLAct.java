/*
 * Web page screen: the toolbar title comes from the bundle2 extra, and the WebView loads the URL
 * in the bundle1 extra. The presenter is a plain BasePresenter that is only initialised and sends
 * no requests, so showDate has nothing to handle.
 */
package app_my.ui;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

/**
 * 关于产品、帮助网页: bundle1 网页地址, bundle2 标题
 */
@Route(path = "/app_my/ShowHTMLAct")
public class ShowHTMLAct extends BaseActivity implements ICommIView {

    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_resweb2;
    }

    @Override
    protected void presenterInit() {
        // The presenter is created and initialised but not stored, since this screen never calls
        // it.
        new BasePresenter<>(this, this).init();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(Constants.bundle2));
        toolbar.setNavigationOnClickListener(v -> finish());
        ((WebView) findViewById(R.id.wv_res_web)).loadUrl(getIntent().getStringExtra(Constants.bundle1));
    }

    @Override
    public void showDate(Object object, String... type) {
    }
}
