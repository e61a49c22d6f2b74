// Stand-in for JPush's cn.jpush.android.api.JPushInterface. There is no push service: init
// makes and stores a registration id, stop/resume are stored, and deliverNotification hands a
// notification to the receivers the manifest declares, as the service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * The registration id is made locally at init, unlike JPush, whose id comes from its server
     * after registration.
     */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getBoolean("auth", true) && !p.contains("rid")) {
            p.edit().putString("rid", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    /** Delivers and opens a notification; returns how many receivers got it. */
    public static int deliverNotification(Context context, String title, String content, String extras) {
        // Not a JPush call: it gives nothing while no id exists or push is stopped.
        if (getRegistrationID(context).isEmpty() || prefs(context).getBoolean("stopped", false)) return 0;
        NotificationMessage m = new NotificationMessage();
        m.notificationTitle = title;
        m.notificationContent = content;
        m.notificationExtras = extras;
        Context app = context.getApplicationContext();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        int n = 0;
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                JPushMessageReceiver r = (JPushMessageReceiver) app.getClassLoader().loadClass(ri.activityInfo.name).newInstance();
                if (debug) Log.d("JPush", "deliver to " + ri.activityInfo.name + ": " + m);
                r.onNotifyMessageArrived(app, m);
                r.onNotifyMessageOpened(app, m);
                n++;
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e("JPush", "bad receiver " + ri.activityInfo.name, e);
            }
        }
        return n;
    }
}
