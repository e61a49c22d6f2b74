/*
 * Hosts the login screens and lets the fragment on top take over the back key. If interception is
 * on and a listener is registered, back goes to that listener, and the host returns false without
 * calling super. Otherwise, when the stored isOutAppLoging flag is set, the flag is cleared and
 * all activities are finished before normal back handling runs.
 */
package app_login.ui;

import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;

import app_push.ui.MessageManager;

/**
 * 登录相关页面的宿主(MessageManager), 页面可拦截返回键
 */
@Route(path = "/app_login/LoginManager")
public class LoginManager extends MessageManager {

    /**
     * Off by default, so back behaves normally until a fragment calls setInterception(true) and
     * also registers a backListener; both are required.
     */
    private boolean isInterception = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When interception is on and a listener is set, the fragment handles back, and
            // super.onKeyDown is skipped.
            if (isInterception() && backListener != null) {
                backListener.onbackForward();
                return false;
            }
            //判断再设置里面所有分支关闭进入的登录页面，进入到登录页面后，点击返回结束整个应用线程
            if (SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                // Cleared before finishing, so only the back press right after this login entry
                // closes the whole app; later login screens go back normally.
                SPUtils.getInstance().put("isOutAppLoging", false);
                AppManager.getAppManager().finshAllActivity();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    private FragmentBackListener backListener;

    public FragmentBackListener getBackListener() {
        return backListener;
    }

    public void setBackListener(FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    public boolean isInterception() {
        return isInterception;
    }

    public void setInterception(boolean interception) {
        isInterception = interception;
    }

    /**
     * Implemented by a fragment that wants to handle back itself while interception is on.
     */
    public interface FragmentBackListener {
        void onbackForward();
    }

}
