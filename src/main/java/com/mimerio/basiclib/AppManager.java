/*
 * Keeps a static stack of registered activities so they can all be finished at once, for example
 * on exit.
 */
package com.mimerio.basiclib;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理所有打开的Activity
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    //结束所有Activity
    public void finshAllActivity() {
        // Activities already finishing are skipped, and the stack is then cleared, so later calls
        // start empty.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    //退出应用
    public void AppExit(Activity activity) {
        // The passed activity is finished as well, even if it was never added.
        finshAllActivity();
        activity.finish();
    }
}
