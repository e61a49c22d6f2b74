package app_login.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import pelderix.ui.course.statistice.StatisticeActionFm;
import pelderix.ui.course.statistice.StatisticeWeightFm;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;
import com.mimerio.wzk.R;

public class CommAct extends SwipeBackActivity {

    private boolean isInterception = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_manager);
        // fitsSystemWindows is turned on while the status bar is configured and turned off again
        // afterwards. If dark status text is not supported, a translucent black bar (alpha 0x55)
        // is used instead.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        // key1 selects the fragment. An unknown or missing key leaves the container empty.
        String key = getIntent().getStringExtra(Constants.key1);
        if ("/app_login/RegisterAgreementFM".equals(key)) {
            callFM(RegisterAgreementFM.newInstance());
        } else if ("/app_login/PrivactClauseFM".equals(key)) {
            callFM(PrivactClauseFM.newInstance());
        } else if ("/pelderix/StatisticeActionFm".equals(key)) {
            callFM(StatisticeActionFm.newInstance());
        } else if ("/app_login/BindPhonForgetFM".equals(key)) {
            callFM(BindPhonForgetFM.newInstance());
        } else if ("/pelderix/StatisticeWeightFm".equals(key)) {
            callFM(StatisticeWeightFm.newInstance());
        }
    }

    private void callFM(Fragment fm) {
        if (null != fm) {
            // commitAllowingStateLoss commits even after the state has been saved; the addition
            // can then be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fm).commitAllowingStateLoss();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy 执行了吗");
        KeyboardUtils.hideSoftInput(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isbool;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When interception is on and a listener is set, the fragment handles back, and
            // super.onKeyDown is skipped.
            if (isInterception() && backListener != null) {
                backListener.onbackForward();
                return false;
            }
            //判断再设置里面所有分支关闭进入的登录页面，进入到登录页面后，点击返回结束整个应用线程
            if (SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                SPUtils.getInstance().put("isOutAppLoging", false);
                AppManager.getAppManager().finshAllActivity();
            }
        }
        isbool = super.onKeyDown(keyCode, event);
        return isbool;

    }

    private LoginManager.FragmentBackListener backListener;

    public LoginManager.FragmentBackListener getBackListener() {
        return backListener;
    }

    public void setBackListener(LoginManager.FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    public boolean isInterception() {
        return isInterception;
    }

    public void setInterception(boolean interception) {
        isInterception = interception;
    }

    public interface FragmentBackListener {
        void onbackForward();
    }

}
