/*
 * Opens the login screen through the router with a route key naming the page to show inside it;
 * one lazily created instance is shared, and synchronized keeps concurrent first calls from
 * creating two.
 */
package arouter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basicres.utils.Constants;

/**
 * 登录失效(900)等情况下打开登录页
 */
public class RestLoginUtls {
    private static RestLoginUtls instance;

    public static synchronized RestLoginUtls getInstance() {
        if (instance == null) {
            instance = new RestLoginUtls();
        }
        return instance;
    }

    public void goToLogin(Context context) {
        ARouter.getInstance().build("/app_login/LoginManager")
                .withString(Constants.key1, "/app_login/LoginUserFM").navigation(context);
    }
}
