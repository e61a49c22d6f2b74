/*
 * Static helpers for push registration details: the JPush app key from manifest meta-data, the
 * registration ID from the JPush SDK, the app version name, and a device ID that is stored in
 * SPUtils so later calls return the same value.
 */
package com.mimerio.basicres.jpush;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

// 极光推送工具：AppKey、注册ID、版本号、设备ID
public class JPushUtil {
    private static final String KEY_APP_KEY = "JPUSH_APPKEY";
    private static final String KEY_DEVICE_ID = "jpush_device_id";

    // 取 manifest 中的 JPUSH_APPKEY，没有时为 null
    public static String getAppKey(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data at all, and a missing
            // key also yields null.
            return meta == null ? null : meta.getString(KEY_APP_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    public static String GetVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package cannot be found.
            return "";
        }
    }

    // 设备ID：首次取 ANDROID_ID（取不到时随机生成）并保存，之后不变
    public static String getDeviceId(Context context) {
        // An empty or absent stored value means a first call: ANDROID_ID is used, or a
        // 32-character UUID with its dashes removed if that is empty, and the result is saved for
        // next time.
        String id = SPUtils.getInstance().getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            SPUtils.getInstance().put(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
