/*
 * Runs as a started service that listens on the app's RxBus. For each event named appservice it
 * opens /app_push/CommDialogAct through ARouter, passing the event value as text under key1.
 */
package com.mimerio.basicres.weigst;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;

/**
 * 后台服务: 收到 appservice 事件时弹出提示页
 */
public class AppService extends Service {
    private BasePresenter presenter;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The listener is registered only on the first start command; later start commands reuse
        // it instead of adding another.
        if (presenter == null) {
            presenter = new BasePresenter(this);
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent event) {
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.appservice)) {
                        ARouter.getInstance().build("/app_push/CommDialogAct")
                                .withString(Constants.key1, String.valueOf(event.getValue()))
                                .navigation(AppService.this);
                    }
                }
            });
        }
        // START_STICKY asks the system to recreate the service after it is killed; the new
        // instance registers the listener again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
