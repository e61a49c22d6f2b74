/*
 * Routes the course-resource path to ResBranchAct instead of a fragment and defers every other
 * path to MessageManager.
 */
package app_res2;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;

import app_push.ui.MessageManager;
import app_res2.ui.ResBranchAct;

/**
 * 资源页面的宿主(MessageManager)
 * /app_res/ResMainFM2: 课程资源列表, 即 ResBranchAct (课程id在 bundle1, 标题为课程名称), 打开后关闭
 */
@Route(path = "/app_res/ResManager")
public class ResManager extends MessageManager {

    @Override
    protected Fragment fragment(String url) {
        if ("/app_res/ResMainFM2".equals(url)) {
            Intent intent = new Intent(this, ResBranchAct.class);
            // The title is the stored course name, the course id is passed on from this screen's
            // own bundle1 extra, and key3 is sent empty.
            intent.putExtra("res_type", SPUtils.getInstance().getString("courseName"));
            intent.putExtra(Constants.key2, getIntent().getStringExtra(Constants.bundle1));
            intent.putExtra(Constants.key3, "");
            startActivity(intent);
            // This host is closed and null is returned, so no fragment is shown for this path.
            finish();
            return null;
        }
        return super.fragment(url);
    }
}
