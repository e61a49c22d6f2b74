// Stand-in for JCore's cn.jiguang.api.utils.JCollectionAuth: the consent flag, stored locally.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }
}
