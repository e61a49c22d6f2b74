/*
 * Downloads the APK named by the "apkUrl" extra to a fixed file on external storage through
 * UpdateManager, reporting to both the RxBus and a single notification. onCreate resolves the
 * notification manager and target path. Each start command then posts a starting notification,
 * deletes the previous update folder and begins the download. Progress goes out as
 * RxEvent("progress", n), completion as "sucess" and failure as "error", and the service stops
 * itself after either outcome. Whenever a notification is built with progress of 100 or more,
 * installApk launches the package installer at once and also becomes the notification's tap
 * action.
 */
package zendevik;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.wzk.R;

import java.io.File;

public class UpdataService extends Service {


    private Notification notification;
    private NotificationManager notificationManager;
    private String filePath;
    private Context mContext;
    private String apkUrl;
    String channelId = "whatever";
    String channelName = "whatever conent";

    @Nullable
    @Override
    public void onCreate() {
        super.onCreate();
        // createApk does not use mContext, so it may run first. mContext has to be set before any
        // notification at 100 reaches getContentIntent.
        createApk();
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Exceptions from handleStart are printed and swallowed. The service then returns
        // Service's default result, which is sticky, so the system may restart it with a null
        // intent, a case handleStart handles.
        try {
            handleStart(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取通知管理器并设置安装包路径
     */
    private void createApk() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Computed once per service instance; startDownload deletes this file's parent folder
        // before each download.
        filePath = Environment.getExternalStorageDirectory() + "/wzkAppUpdate/" + "wzkapp" + ".apk";
    }

    /**
     * 开始下载
     */
    private void startDownload() {

        try {
            // The whole update folder is removed so a file from an earlier download never stays at
            // filePath. Any failure, such as the folder not existing, is ignored.
            BitmapUtils.deleteDir(Environment.getExternalStorageDirectory() + "/wzkAppUpdate");
        } catch (Exception e) {
            //没有文件。。

        }
        LogUtils.i("updataeService", "开始下载1");
        UpdateManager.getInstance().startDownloads(apkUrl, filePath, new UpdateDownloadListener() {
            @Override
            public void onStarted() {
                Log.e("tag", "onStarted()");

            }

            // Each progress value goes both to UpdataDialogAct through the RxBus and to the
            // notification.
            @Override
            public void onProgressChanged(int progress, String downloadUrl) {
                Log.e("onProgressChanged", progress + "");

                //传递到activty
                RxBus.getIntanceBus().post(new RxEvent("progress",progress));
                //通知栏通知
                notifyUser("正在下载", "正在下载", progress);


            }

            @Override
            public void onFinished(float completeSize, String downloadUrl) {
                Log.e("tag", "onFinished()");
                // Passing 100 makes notifyUser build the install intent, so the installer is
                // launched here, before "sucess" is posted and the service stops.
                notifyUser("下载完成", "下载完成", 100);

                //准备安装  传递到activty
                RxBus.getIntanceBus().post(new RxEvent("sucess"));

                //关闭服务
                UpdataService.this.stopSelf();
            }

            @Override
            public void onFailure() {
                Log.e("tag", "onFailure()");
                //无法下载
                RxBus.getIntanceBus().post(new RxEvent("error"));
                notifyUser("2222", "2222", 0);

                //关闭服务
                UpdataService.this.stopSelf();
            }
        });

    }

    /**
     * 通知栏更新状态
     */

    private void notifyUser(String result, String msg, int progress) {
        LogUtils.i("updataeService", "开始通知1");

        // On Android 8.0 and later, a notification needs a channel. The channel uses the local id
        // "channelId", not the channelId field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creates an instance of NotificationChannel

            String id = "channelId";
            String description = "channelName";
            // IMPORTANCE_LOW shows the notification without sound.
            int importance = notificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(id, description, importance);

            // Adds NotificationChannel to system. Attempting to create an
            // existing notification channel with its original values performs
            // no operation, so it's safe to perform the below sequence.
            notificationManager.createNotificationChannel(channel);

            //安卓8.0必须加上 创建通道
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setChannelId(id);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);

            // Only values from 1 to 100 produce a determinate bar and percentage text. A value of
            // 0, as at start or on failure, calls setProgress(0, 0, false), which removes the bar.
            if (progress > 0 && progress <= 100) {
                builder.setContentText("下载中:" + progress + "%");
                builder.setProgress(100, progress, false);
            } else {
                builder.setProgress(0, 0, false);
            }

            builder.setAutoCancel(true);
            // At 100 or more this triggers installApk; below that the tap action wraps an empty
            // Intent with request code 0.
            builder.setContentIntent(progress >= 100 ? getContentIntent() : PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
            notification = builder.build();

        } else {


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);

            if (progress > 0 && progress <= 100) {
                builder.setContentText("下载中:" + progress + "%");
                builder.setProgress(100, progress, false);
            } else {
                //可缺省效果
                builder.setProgress(0, 0, false);
            }

            builder.setAutoCancel(true);
            builder.setContentIntent(progress >= 100 ? getContentIntent() : PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
            notification = builder.build();

        }

        // The fixed id 1 makes every call replace the same notification instead of adding new
        // ones.
        notificationManager.notify(1, notification);

    }

    private PendingIntent getContentIntent() {

        Log.e("tag", "getContentIntent()");
        return installApk(mContext, filePath);
    }


    /**
     * 开始执行方法
     */

    private void handleStart(Intent intent) {
        // A null intent arrives when the system restarts the service after it was killed. There is
        // no URL to download, so the service reports this and stops.
        if (intent == null) {
            notifyUser("intent==null", "intent==null", 0);
            UpdataService.this.stopSelf();
            return;
        }
        LogUtils.i("updataeService", "开始执行1");

        apkUrl = intent.getStringExtra("apkUrl");
        LogUtils.i("updataeService", "开始执行1" + apkUrl);

        // The first notification carries progress 0, so it appears without a progress bar.
        notifyUser("开始下载strt", "开始下载strt", 0);
        startDownload();

    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    //安装apk
    public PendingIntent installApk(Context context, String path) {
        Log.e("TAG", "install apk" + path);
        PendingIntent pendingIntent = null;
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(mContext, "安装路径出错", Toast.LENGTH_SHORT).show();
            return pendingIntent;
        }
        File file = new File(path); // 安装包下载到sdcard目录下
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context,
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri data = FileProvider.getUriForFile(context, "com.mimerio.wzk.provider", file); //包名.provider
            intent.setDataAndType(data, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

}
