/*
 * Activity built on LoginManager that styles the status bar and maps a set of route keys to new
 * fragment instances. The keys are matched by exact string in fragment(). Leaving the screen hides
 * the keyboard.
 */
package app_login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;

import pelderix.ui.course.statistice.StatisticeActionFm;
import pelderix.ui.course.statistice.StatisticeWeightFm;

/**
 * LoginManager that opens its own keys (key1) with newInstance() instead of by route.
 */
public class CommAct extends LoginManager {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // If dark status-bar icons cannot be set, the bar falls back to 0x55000000, a black with
        // alpha 0x55. This keeps light icons readable.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // Fits-system-windows is turned on before the translucent and colour calls, then switched
        // off again at the end.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
    }

    @Override
    protected Fragment fragment(String key) {
        if ("/app_login/RegisterAgreementFM".equals(key)) {
            return RegisterAgreementFM.newInstance();
        } else if ("/app_login/PrivactClauseFM".equals(key)) {
            return PrivactClauseFM.newInstance();
        } else if ("/pelderix/StatisticeActionFm".equals(key)) {
            return StatisticeActionFm.newInstance();
        } else if ("/app_login/BindPhonForgetFM".equals(key)) {
            return BindPhonForgetFM.newInstance();
        } else if ("/pelderix/StatisticeWeightFm".equals(key)) {
            return StatisticeWeightFm.newInstance();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy 执行了吗");
        // Hides the keyboard while the activity is destroyed, so it does not stay open over the
        // next screen.
        KeyboardUtils.hideSoftInput(this);
    }

}
