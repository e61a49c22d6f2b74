/*
 * Wraps ARouter navigation so callers pass string extras instead of building postcards. Each
 * overload either opens a path directly or opens a host page (mgr) with the fragment path under
 * key1. The helper with then copies the varargs extras in order into one of two key lists, bundles
 * or keys, starting at a chosen index. Overloads differ in where the extras start and in the
 * context, request code or flags used to navigate.
 */
package com.mimerio.basicres.weigst.arouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;

import java.io.Serializable;

/**
 * 页面跳转
 * 宿主页(Manager)从 key1 读取要显示的Fragment路径
 */
public class MyARouter {
    private static final String[] bundles = {Constants.bundle0, Constants.bundle1, Constants.bundle2,
            Constants.bundle3, Constants.bundle4, Constants.bundle5};
    private static final String[] keys = {Constants.key2, Constants.key3};

    //参数依次放入 names[from]..
    private static Postcard with(Postcard postcard, String[] names, int from, String... extras) {
        for (int i = 0; i < extras.length; i++) {
            postcard.withString(names[from + i], extras[i]);
        }
        return postcard;
    }

    private static Postcard manager(String mgr, String fm) {
        return ARouter.getInstance().build(mgr).withString(Constants.key1, fm);
    }

    //参数在 bundle1..
    public static void callUI(String path, Context context, String... extras) {
        with(ARouter.getInstance().build(path), bundles, 1, extras).navigation(context);
    }

    //宿主页显示fm, 参数在 bundle1..
    public static void callUI(String mgr, String fm, Context context, String... extras) {
        with(manager(mgr, fm), bundles, 1, extras).navigation(context);
    }

    //学员信息在 bundle0, 学员id在 bundle1
    public static void callUI(String path, Activity act, StuInfoData.DataBean data, String userId) {
        ARouter.getInstance().build(path).withSerializable(Constants.bundle0, data)
                .withString(Constants.bundle1, userId).navigation(act);
    }

    //宿主页显示fm, 参数在 key2..
    public static void ARouterCallFM(String mgr, String fm, String... extras) {
        // Calling navigation() with no arguments leaves the starting context to ARouter.
        with(manager(mgr, fm), keys, 0, extras).navigation();
    }

    //宿主页显示fm, 参数在 bundle0..
    public static void ARouterCallFM(Activity act, String mgr, String fm, String... extras) {
        with(manager(mgr, fm), bundles, 0, extras).navigation(act);
    }

    //结果数据在 bundle0, 其余参数在 bundle1..
    public static void ARouterCallFM(Activity act, String mgr, String fm, Object model, String extra1, String extra2, String extra3) {
        // model must be Serializable, otherwise the cast throws ClassCastException before any
        // navigation happens.
        with(manager(mgr, fm).withSerializable(Constants.bundle0, (Serializable) model), bundles, 1, extra1, extra2, extra3)
                .navigation(act);
    }

    public static void ARouterCallFM(String mgr, String fm, Activity act, int requestCode) {
        // Starts the host page for a result, which comes back to act's onActivityResult under
        // requestCode.
        manager(mgr, fm).navigation(act, requestCode);
    }

    //bundle 中含 key1
    public static void ARouterCallFM(String mgr, Bundle bundle, Activity act) {
        ARouter.getInstance().build(mgr).with(bundle).navigation(act);
    }

    public static void StartARouter(String path, Activity act) {
        ARouter.getInstance().build(path).navigation(act);
    }

    public static void StartARouter(String path, Bundle bundle, Context context) {
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    public static void StartForResultARouter(String path, Bundle bundle, Activity act, int requestCode) {
        ARouter.getInstance().build(path).with(bundle).navigation(act, requestCode);
    }

    //清空任务栈后打开
    public static void StartSplashActARouter(String path, Bundle bundle, AppCompatActivity act) {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task before the
        // target opens, so Back cannot return to them.
        ARouter.getInstance().build(path).with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(act);
    }
}
