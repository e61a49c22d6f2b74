// Stand-in for JMessage's cn.jpush.im.android.api.jmrtc.JMRTCInternalUse.
package cn.jpush.im.android.api.jmrtc;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class JMRTCInternalUse {
    public static Context getApplicationContext() {
        return Utils.getApp();
    }
}
