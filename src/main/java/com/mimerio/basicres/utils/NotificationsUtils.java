/*
 * Reports whether the user currently allows this app's notifications, by asking the support
 * library's NotificationManagerCompat.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    //通知权限是否打开
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
