// Stand-in for JMessage's cn.jpush.im.android.api.JMessageClient. There is no IM service:
// accounts and the do-not-disturb setting are kept in local preferences.
package cn.jpush.im.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static SharedPreferences prefs() {
        return JMRTCInternalUse.getApplicationContext().getSharedPreferences("jmessage_stub", Context.MODE_PRIVATE);
    }

    /**
     * Accounts live in local preferences; the password is ignored, unlike JMessage, which
     * registers with its server.
     */
    public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
        String key = "nick." + userName;
        if (prefs().contains(key)) {
            callback.gotResult(898001, "user exist");
            return;
        }
        String nick = info == null || info.getNickname() == null ? "" : info.getNickname();
        prefs().edit().putString(key, nick).apply();
        callback.gotResult(0, "Success");
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        String nick = prefs().getString("nick." + userName, null);
        if (nick == null) {
            callback.gotResult(898002, "user not exist", null);
            return;
        }
        Context app = JMRTCInternalUse.getApplicationContext();
        String appKey = null;
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) appKey = meta.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        callback.gotResult(0, "Success", new UserInfo(userName, nick, appKey));
    }

    public static void setNoDisturbGlobal(int noDisturb, BasicCallback callback) {
        prefs().edit().putInt("noDisturbGlobal", noDisturb).apply();
        callback.gotResult(0, "Success");
    }

    /** Nothing in the stand-in logs a user in, so there is no session to end. */
    public static void logout() {
    }
}
