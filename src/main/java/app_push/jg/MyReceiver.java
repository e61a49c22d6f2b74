/*
 * Handles JPush callbacks for notification arrival and opening. Arrival only posts a
 * notfindmainshow event on RxBus. Opening with non-empty extras stores the title and content, then
 * toAct calls readExtras to fill the static pushText and type and dispatches on type: most
 * branches parse pushText as JSON, save course ids through SPUtils and route to a screen with
 * MyARouter, while the scan sign-in branch checks camera permission first. Because pushText, type
 * and quizId are static, each opened notification overwrites the values left by the previous one.
 */
package app_push.jg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.SplashAct;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// 用于接收极光推送
public class MyReceiver extends JPushMessageReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * This is static. The test branch clears it first and sets it only when pushText parses and has
     * "quizId".
     */
    static String quizId = "";

    /**
     * These are set by readExtras. It clears them first, so if a push lacks "txt" or "type", or its
     * JSON fails to parse, the value is null.
     */
    private static String pushText;
    private static String type;

    private String pushTitle;
    private String pushContent;

    /**
     * Each of these is compared with the push's "type" extra by exact, case-sensitive equals, so
     * "QCsign" must keep its capitals.
     */
    String sendPub_Test = "sendPub.test";  //测试测验推送
    String sendPub_SignCode = "sendPub.signCode";  //考勤签到推送
    String sendPub_QcSign = "sendPub.QCsign";  //扫码签到
    String sendPub_Forum = "sendPub.forum";  //论坛消息推送
    String sendPub_Notice = "sendPub.notice";  //公告消息推送
    String sendPub_Task = "sendPub.task";  //任务消息推送
    String notice = "notice";  //点击通知
    String schedule = "schedule";  //课表推送

    /**
     * 获取极光推送的消息
     */
    private static String readExtras(String extraJson) {
        // The builder is never appended to, so the return value is always empty; the method's
        // effect is setting pushText and type.
        StringBuilder sb = new StringBuilder();
        pushText = null;
        type = null;
        try {
            JSONObject json = new JSONObject(extraJson);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String myKey = it.next();
                // Keys are checked independently; a payload with neither key leaves both null, and
                // then no branch in toAct matches because equals(null) is false.
                if (myKey.equals("txt")) {

                    pushText = json.optString(myKey);
                }

                if (myKey.equals("type")) {

                    type = json.optString(myKey);
                }

            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "Get message extra JSON error!");
        }
        // toAct ignores this return value.
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    /**
     * A new formatter is made on each call, using the device's default locale and time zone.
     */
    private SimpleDateFormat dateTimeFormat() {

        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    }

    /**
     * 监听推送通道消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage bundle) {
        // Fires on every arrival, whatever the payload; the payload itself is not inspected.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.notfindmainshow));
        System.out.println("22222222222222222222222222222222222222222222222" + bundle);
    }


    /**
     * 监听推送打开消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {

        LogUtils.i(TAG, "[MyReceiver] notificationMessage22222222222: " + notificationMessage.toString());

        String mgs = notificationMessage.notificationExtras;
        System.out.println("111111111111111111111111111111111111111111111111111111111111111111111111" + mgs);
        // Empty extras and the literal "{}" open nothing, since no type could be read from them.
        if (!TextUtils.isEmpty(mgs) && !mgs.equals("{}")) {
            // Kept in fields because toAct reads them later, in the notice branch.
            pushTitle = notificationMessage.notificationTitle;
            pushContent = notificationMessage.notificationContent;
            toAct(context, mgs);
        }


    }

    /**
     * Each matching branch ends with return, and the type strings are distinct, so at most one
     * handler runs per opened notification.
     */
    private void toAct(Context context, String bundle) {
        LogUtils.i(TAG, "[MyReceiver] onReceive - " + bundle + ", extras: " + bundle);
        // This must run first, because every branch below reads pushText and type.
        readExtras(bundle);
        try {
            LogUtils.i("json:" + pushText);
            // The notice branch opens SplashAct directly, passing title, content and the time the
            // notification was opened, not when it arrived.
            if (sendPub_Notice.equals(type)) {//消息推送
                Bundle bundle1 = new Bundle();
                Intent i = new Intent(context, SplashAct.class);  //自定义打开的界面
                i.putExtras(bundle1);
                String title = pushTitle;
                String content = pushContent;
                Date date = new Date(System.currentTimeMillis());
                String time = dateTimeFormat().format(date);

                i.putExtra("push_title", title);
                i.putExtra("push_time", time);
                i.putExtra("push_content", content);
                // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
                // removes activities above an existing SplashAct in that task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                return;
            }


            if (sendPub_Test.equals(type)) {//测试消息

                // Defaults are empty strings, and getString throws on a missing key, so parsing
                // stops at the first absent field. Example: pushText
                // {"quizId":"5","projectId":"7"} sets quizId "5" and tempProject "7", then throws
                // on t_old_id, leaving it, b_old_id, old_id and type empty.
                String tempProject = "";
                String t_old_id = "";
                String b_old_id = "";
                String old_id = "";
                // This local type shadows the static field, so what is saved below is the
                // payload's own "type" value, not the push type.
                String type = "";
                quizId = "";

                try {
                    if (!TextUtils.isEmpty(pushText)) {
                        JSONObject jsonObject = new JSONObject(pushText);
                        quizId = jsonObject.getString("quizId");
                        tempProject = jsonObject.getString("projectId");
                        t_old_id = jsonObject.getString("t_old_id");
                        b_old_id = jsonObject.getString("b_old_id");
                        old_id = jsonObject.getString("old_id");
                        type = jsonObject.getString("type");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.i("quizId:" + quizId);

                // These writes run even when parsing failed, so previously stored ids are
                // overwritten with empty strings.
                SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, tempProject);
                SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
                SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);
                SPUtils.getInstance().put(Constants_Course.tempTestold_id, old_id);
                SPUtils.getInstance().put(Constants_Course.tempTestType, type);

                // The same t_old_id is also saved as the general course id.
                SPUtils.getInstance().put(Constants.course_id,t_old_id);

                // Opens the quiz screen inside QuizManager with quizId and the "isPush" marker.
                MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", context, quizId, "isPush");
                return;
            }


            if (sendPub_SignCode.equals(type)) {//考勤签到

                String tempProject = "";
                String t_old_id = "";
                String b_old_id = "";
                String course_id = "";
                String sign_id = "";

                try {
                    if (!TextUtils.isEmpty(pushText)) {
                        JSONObject jsonObject = new JSONObject(pushText);
                        course_id = jsonObject.getString("course_id");
                        tempProject = jsonObject.getString("projectId");
                        t_old_id = jsonObject.getString("t_old_id");
                        b_old_id = jsonObject.getString("b_old_id");
                        sign_id = jsonObject.getString("sign_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.i("course_id:" + course_id);
                SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, tempProject);
                SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
                SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);

                // course_id and sign_id are passed straight from the payload to the sign-in
                // screen; only the three course ids are stored.
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", context, course_id, sign_id, "isPush");
                return;
            }


            if (sendPub_QcSign.equals(type)) {//扫码签到

                // Permission requests are asynchronous, so the check below still sees the old
                // state; on first use the toast shows and the user must open the notification
                // again after granting.
                verifyCAMEARPermissions(context);

                if ((ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ToastUtils.showLong("请在应用管理中打开“相机”访问权限！");
                } else {

                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isSigin", true);
                    MyARouter.StartARouter("/calvavan/TestScanActivity", bundle1, context);
                }
                return;
            }


            if (sendPub_Forum.equals(type)) {//论坛消息推送

            }


            // Same pattern as the quiz branch, but reads "taskId" and routes to GroupTaskAct with
            // it.
            if (sendPub_Task.equals(type)) {//任务消息推送
                String tempProject = "";
                String t_old_id = "";
                String b_old_id = "";
                String old_id = "";
                String type = "";
                String task_id = "";

                try {
                    if (!TextUtils.isEmpty(pushText)) {
                        JSONObject jsonObject = new JSONObject(pushText);
                        task_id = jsonObject.getString("taskId");
                        tempProject = jsonObject.getString("projectId");
                        t_old_id = jsonObject.getString("t_old_id");
                        b_old_id = jsonObject.getString("b_old_id");
                        old_id = jsonObject.getString("old_id");
                        type = jsonObject.getString("type");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, tempProject);
                SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
                SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);
                SPUtils.getInstance().put(Constants_Course.tempTestold_id, old_id);
                SPUtils.getInstance().put(Constants_Course.tempTestType, type);

                MyARouter.callUI("/app_task/GroupTaskAct", context, task_id, "isPush");
                return;
            }

            // Reads the course from "tcourseId"; unlike the quiz and task branches, the payload
            // "type" is not saved but passed to ClassRoomTeachingAct after courseId and
            // scheduleId.
            if (schedule.equals(type)) {//课表推送
                String tempProject = "";
                String t_old_id = "";
                String b_old_id = "";
                String old_id = "";
                String type = "";
                String scheduleId = "";
                String courseId = "";
                try {
                    if (!TextUtils.isEmpty(pushText)) {
                        JSONObject jsonObject = new JSONObject(pushText);
                        scheduleId = jsonObject.getString("scheduleId");
                        tempProject = jsonObject.getString("projectId");
                        t_old_id = jsonObject.getString("t_old_id");
                        b_old_id = jsonObject.getString("b_old_id");
                        old_id = jsonObject.getString("old_id");
                        courseId = jsonObject.getString("tcourseId");
                        type = jsonObject.getString("type");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, tempProject);
                SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
                SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);
                SPUtils.getInstance().put(Constants_Course.tempTestold_id, old_id);

                MyARouter.callUI("/pelderix/ClassRoomTeachingAct", context,courseId, scheduleId, type);
                return;
            }



            // Opens the message notice list; no payload is parsed.
            if (notice.equals(type)) {//通知
                MyARouter.callUI("/pelderix/MineManager","/app_push/MainMsgNoticeFM",context);
                return;
            }


        } catch (Exception e) {
            // Any failure in routing or storage is logged and swallowed, so the tap opens nothing
            // further.
            LogUtils.e(TAG, "Open notification error", e);
        }

    }

    /**
     * Request code sent with the camera permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Storage permissions are requested together with the camera.
     */
    private static String[] PERMISSIONS_CAMERA = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    //检测摄像头权限
    public static void verifyCAMEARPermissions(Context activity) {
        try {
            // Throws ClassCastException when the context is not an Activity; the catch below
            // swallows it, so no request is made.
            Activity activity1 = (Activity) activity;
            // Check if we have camera permission
            if (Build.VERSION.SDK_INT >= 23) {
                // Runtime checks apply from API 23; on older versions the method does nothing.
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

                // Only CAMERA is checked, but when it is missing all three entries of
                // PERMISSIONS_CAMERA are requested.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(activity1, PERMISSIONS_CAMERA, REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
