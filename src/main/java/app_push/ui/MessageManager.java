/*
 * Swipe-back host activity that builds a fragment from an ARouter path passed in the
 * Constants.key1 extra and adds it to the comm container, and that resets its resources to a
 * default configuration so app text does not scale with the system font size.
 */
package app_push.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

@Route(path = "/app_push/MessageManager")
public class MessageManager extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);

        Fragment fragment = fragment(getIntent().getStringExtra(Constants.key1));
        // Adding only when savedInstanceState is null keeps a second copy from appearing after
        // recreation, since the fragment manager restores the first; a null result adds nothing.
        if(null != fragment && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
        }
    }

    //key1 对应的Fragment: 该路径的路由
    protected Fragment fragment(String url) {
        // navigation returns an Object, so the cast only succeeds if the path resolves to a
        // support Fragment.
        return (Fragment) ARouter.getInstance().build(url).navigation(this);
    }

    @Override
    public Resources getResources() {  //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // A fresh Configuration reset to defaults replaces the current one on every call, so
        // fontScale becomes 1 and the other fields take their default values.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }
}
