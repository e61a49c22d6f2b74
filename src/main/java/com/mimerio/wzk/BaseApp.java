/*
 * Application subclass that stores itself in a static field on creation and initialises the
 * utilcode helpers. It lazily opens one greenDAO session that callers reach through getInstance().
 */
package com.mimerio.wzk;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import wzk.db.DaoMaster;
import wzk.db.DaoSession;

public class BaseApp extends Application {
    private static BaseApp instance;
    private DaoSession daoSession;

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Valid only after onCreate has run; instance is null before that.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    //同意隐私协议后初始化路由
    public void initARouter() {
        ARouter.init(this);
    }

    //数据库 wzk.db
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            // Built on the first call and reused afterwards; greenDAO's DevOpenHelper drops and
            // recreates all tables when the schema version changes.
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "wzk.db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
