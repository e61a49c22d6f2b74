// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver. Declare subclasses in the
// manifest with action JPushInterface.ACTION_RECEIVE_MESSAGE; JPushInterface.deliverNotification
// calls their callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
