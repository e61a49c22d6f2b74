/*
 * Reports how long a page was shown. post turns the time elapsed since start into whole seconds
 * and sends it through BasePresenter.MonitoringLog. The report also carries ids read from SPUtils,
 * the given ids joined by commas, and the current user's old_id.
 */
package com.mimerio.basicres.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

/**
 * 页面停留监控: 把从 start 起的停留秒数和对象id(多个用逗号连接)作为操作日志上报
 */
public class MonitorUtils {
    private static MonitorUtils instance;

    public static MonitorUtils getInstance() {
        if (instance == null) {
            instance = new MonitorUtils();
        }
        return instance;
    }

    public void post(long start, String code, String... ids) {
        // Integer division drops the remainder. Example: 2999 ms since start reports 2 seconds.
        long seconds = (System.currentTimeMillis() - start) / 1000;
        // A new presenter is built on the application context for each call.
        new BasePresenter<ICommIView>(Utils.getApp()).MonitoringLog(
                SPUtils.getInstance().getString(Constants_Course.b_old_id),
                SPUtils.getInstance().getString(Constants_Course.t_old_id),
                TextUtils.join(",", ids),
                code,
                "",
                SPUtils.getInstance().getString(Constants_Course.project_id),
                String.valueOf(seconds),
                User.getInstance().getOld_id());
    }
}
