/*
 * Broadcast receiver that logs every broadcast it gets. For one fixed action, it also logs the
 * "string" extra from the intent's extras when a bundle is present.
 */
package pelderix.weigst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;

public class  TestBroadca extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.i( "首先能接收到广播吗？？");
        String action = intent.getAction();
        if ("com.exosft.studentclient".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String msg = bundle.getString("string");
                LogUtils.i( "进入app登录成功后j接收的的数据"+msg);
            }
        }
    }
}
