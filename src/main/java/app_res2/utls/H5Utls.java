/*
 * Builds H5 page addresses by filling a format template with course, user, device and project
 * values.
 */
package app_res2.utls;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

/**
 * H5页面地址
 */
public class H5Utls {

    /**
     * 填入模板的7个参数: tcourseId, myUserId, ip, equipment, bcourseid, projectid, topic_id
     */
    public static String getHTMLPath(String path, String courseId, String bcourseId, String topicId) {
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // A missing project id becomes an empty string rather than null so its template slot is
        // blank.
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // Only the major Android version is kept, e.g. release 8.1.0 gives Android8.
        String equipment = "Android" + Build.VERSION.RELEASE.split("\\.")[0];
        return String.format(path, courseId, User.getInstance().getUid(), IPUtils.checkIpv4(), equipment,
                bcourseId, projectId, topicId);
    }
}
