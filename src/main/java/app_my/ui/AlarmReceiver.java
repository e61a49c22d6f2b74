/*
 * Shows a short toast for any broadcast it receives; it reads nothing from the intent.
 */
package app_my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * HtmlFM 的闹钟广播
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "闹钟时间到了", Toast.LENGTH_SHORT).show();
    }
}
