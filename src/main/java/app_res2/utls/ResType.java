/*
 * Eagerly created singleton that turns a resource address into the zytm H5 player URL.
 */
package app_res2.utls;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.retrofit.API;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;

/**
 * 资源类型的打开方式
 */
public class ResType {
    private static final ResType instance = new ResType();

    public static ResType getInstance() {
        return instance;
    }

    /**
     * zytm 资源由H5播放页打开; 没有H5地址时返回空
     * 模板参数: vr 资源地址, authid token, ocid 课程id, userid; 播放器的外观参数用页面默认值
     */
    public String PathZytm(String path) {
        String host = SPUtils.getInstance().getString("seachhome_bbs_id", "");
        // Without a stored host or a path there is nothing to open, so an empty string is
        // returned.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            return "";
        }
        // The resource address is URI-encoded because it is embedded inside another URL; the last
        // five template slots are left blank.
        return host + String.format(API.Temp_bbs_zytm, Uri.encode(path), User.getInstance().getToken(),
                SPUtils.getInstance().getString(Constants.course_id, ""), User.getInstance().getUid(),
                "", "", "", "", "");
    }
}
