/*
 * Launch screen that shows a start image while it refreshes stored school data, then sends the
 * user onward. On the first run, and whenever consent has not been stored, it disables JPush data
 * collection and shows a privacy dialog. Accepting stores the "SplashAct" flag and runs the same
 * startup as a returning launch: router setup, JPush setup, push token upload, the background
 * service and a countdown. Declining closes the screen. When the countdown ends, goHome picks the
 * next screen from the "isFirstInApp" flag.
 */
package com.mimerio.wzk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.ui.main.MainuiAct;
import pelderix.weigst.dialog.PrivacyProtocolDialog;

import app_my.module.SearcHomeData;
import app_my.presenter.SearchHomePresenter;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import jalderex.api.Retrofit0;
import com.mimerio.basicres.jpush.JPushUtil;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.AppService;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.api.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

//app第一个启动界面
public class SplashAct extends AppCompatActivity {
    private static final String JCHAT_CONFIGS = "JChat_configs";
    /**
     * Seconds left in the countdown. It is static, so it keeps its value across SplashAct
     * instances within one process.
     */
    private static int TIME = 2;
    private ImageView start_image;
    private TextView mTime;
    private SearchHomePresenter basePresenter;
    private String sss = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1547113310526&di=fd56cd826fba76b96d6e73fd5a721595&imgtype=0&src=http%3A%2F%2Fhuafans.dbankcloud.com%2Fpic%2F2016%2F07%2F20%2F49fb5f269d532cb0044798868c043e92_IMG_20160427_185645_%25E5%2589%25AF%25E6%259C%25AC.jpg%3Fmode%3Ddownload";
    private String imagPath = "";
    String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 能：如果设备支持，则全屏展示内容（包括刘海屏部分）不能：设备不支持则维持当前状态不动
        setFullscreen();
        setContentView(R.layout.act_splash);
        // Runs before the consent check, so the school refresh happens on every launch that has a
        // stored id.
        getSchoolData();
        start_image = (ImageView) findViewById(R.id.start_image);
        // When the load fails, the ic_start mipmap is shown instead.
        Glide.with(this).load(imagPath).error(R.mipmap.ic_start).into(start_image);
        // The stored "SplashAct" flag records accepted consent. With it, startup runs at once;
        // without it, collection is turned off until the user accepts the dialog.
        if (SPUtils.getInstance().getBoolean("SplashAct")){//是否为第一次启动app
            initARouter();
            SplashHandle handle = new SplashHandle(SplashAct.this);
            Message message = handle.obtainMessage(1);
            // The first tick comes after one second. SplashHandle reschedules itself until the
            // countdown reaches zero.
            handle.sendMessageDelayed(message, 1000);
            initJgIm();
            JPushInit();
            JPushInit1();
            User.getInstance().openApp();
            Intent intent = new Intent(this, AppService.class);
            intent.putExtra("jg_service", "AppService");
            startService(intent);
        }else {
            JCollectionAuth.setAuth(this, false);
            setNotifcation();
        }
    }
    /**
     * Records "issSetNotifcation" and shows the privacy dialog. Here accepting goes straight to
     * goHome, and declining does nothing.
     */
    private void ShowPrivacyDialog() {
        if (privacyProtocolDialog==null){
            privacyProtocolDialog = new PrivacyProtocolDialog(this);
        }
        SPUtils.getInstance().put("issSetNotifcation",true);
        privacyProtocolDialog.putInfo("").show().callBack(new PrivacyProtocolDialog.CallBack() {
            @Override
            public void callOnclick() {
                goHome();
            }
            @Override
            public void callOnclean() {

            }
        });
    }



    /**
     * Reads the JPush registration id and device details. Only a non-empty token is uploaded and
     * saved to preferences together with the device id.
     */
    private void JPushInit1() {
        String appKey = JPushUtil.getAppKey(getApplicationContext());
        String pushToken = JPushUtil.getRegistrationID(getApplicationContext());
        String versionName = JPushUtil.GetVersion(getApplicationContext());
        String packageName = getPackageName();
        String deviceId = JPushUtil.getDeviceId(getApplicationContext());
        LogUtils.i("appKey:" + appKey + "，，pushToken:" + pushToken + "，，versionName:" + versionName
                + "，，packageName:" + packageName + "deviceId:" + deviceId);
        //上传pushToken，并保存pushToken、deviceId
        if (!TextUtils.isEmpty(pushToken)) {
            this.updatePushToken(pushToken, deviceId);
            SPUtils.getInstance().put(Constants.push_token, pushToken);
            SPUtils.getInstance().put(Constants.device_id, deviceId);
        }
    }

    /**
     * Only runs when a school id was saved earlier. It posts that id with an empty keyword, then
     * copies the first record's id, school, forum, name and address fields back into preferences.
     */
    public void getSchoolData() {
        String seachhome_school_id = SPUtils.getInstance().getString("seachhome_id");
        if (!TextUtils.isEmpty(seachhome_school_id)){
            RequestBody boby = new FormBody.Builder()
                    .add("id", seachhome_school_id)
                    .add("keywords", "")
                    .build();
            LogUtils.i("seachhome_school_id pushToken = " + seachhome_school_id);
            Retrofit0.getRetrofit().create(ApiService.class)
                    .getSchoolData(boby).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SearcHomeData>() {
                        @Override
                        public void accept(SearcHomeData model) {
                            LogUtils.i("seachhome_school_id accept = " + model.toString());
                            LogUtils.i("seachhome_school_id getCode = " + model.getCode());
                            // An empty data list throws here. RxJava's lambda observer passes that
                            // exception to the error consumer, which only logs it.
                            SearcHomeData.DataBean datalist = model.getData().get(0);
                            if (datalist!=null){
                                SPUtils.getInstance().put("seachhome_id", datalist.getId());
                                SPUtils.getInstance().put("seachhome_school_id", datalist.getSchool_id());
                                SPUtils.getInstance().put("seachhome_bbs_id", datalist.getForum_id());
                                SPUtils.getInstance().put("seachhome_schoolname", datalist.getSchool_name());
                                SPUtils.getInstance().put("seachhome_domain_name", datalist.getDomain_system());
                                SPUtils.getInstance().put("seachhome_domain_name_updata", datalist.getUrl_address());
                                SPUtils.getInstance().put("seachhome_webaddress", datalist.getWeb_address());
                            }


                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("updatePushToken error = " + throwable.toString());
                        }
                    });
        }

    }
    /**
     * Sends the push token, device id and current user id, with an empty string when there is no
     * user id. The response is only logged.
     */
    public void updatePushToken(String pushToken, String machineId) {
        String user_id = User.getInstance().getUid();
        RequestBody boby = new FormBody.Builder()
                .add("pushToken", pushToken)
                .add("machineId", machineId)
                .add("user_id", user_id==null?"":user_id)
                .build();
        LogUtils.i("updatePushToken pushToken = " + pushToken + " ,,,,machineId = " + machineId);
        Retrofit0.getRetrofit().create(ApiService.class)
                .updatePushToken(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object model) {
                        LogUtils.i("updatePushToken accept = " + model.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("updatePushToken error = " + throwable.toString());
                    }
                });
    }
    /**
     * When this activity is not the task root, the app's task already has screens open, so closing
     * the splash reveals them. Otherwise "isFirstInApp" chooses between the main UI and the school
     * search list.
     */
    private void goHome() {
        if (!isTaskRoot()) {
            finish();
        }else {
            if (SPUtils.getInstance().getBoolean("isFirstInApp",false)){
                Intent intent = new Intent(this, MainuiAct.class);
                startActivity(intent);
                finish();
            }else {
                MyARouter.callUI( "/app_my/SearchHomeListAct",this);
                finish();
            }
        }
    }
    /**
     * Requests phone-state and storage permissions on API 23 and up. The return inside the loop
     * ends it after the first entry, so only that entry is checked, and a request asks for the
     * whole array. The result is true on API 23+ and false below.
     */
    public boolean permissions(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_PERMISSIONS = 101;
            String[] permissions =
                    {android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    };
            for (String str : permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                } else {
                    Log.i("wzk", "LoginAct 有权限了");
                }
                return true;
            }
        } else {
            Log.i("wzk", "LoginAct version >= 23 ");
        }
        return false;
    }
    /**
     * Each start from this screen plays the slide-in transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_in_right_lfte,
                R.anim.anim_out_right_lfte);
    }

    /**
     * Every finish, including the ones in goHome and the decline path, plays the reverse slide.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_lfte_right,
                R.anim.anim_out_lfte_right);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    PrivacyProtocolDialog privacyProtocolDialog;
    PrivacyProtocolDialog privacyProtocolDialog1;
    Map<String, Object> aopMap;
    List<String> aopVersions;

    private void setNotifcation() {
        ShowPrivacyDialog1();
    }

    /**
     * The consent dialog for launches without stored consent. Accepting persists the flag, so
     * later launches skip this dialog, and runs the returning-launch startup. Declining stores
     * false and closes the screen.
     */
    private void ShowPrivacyDialog1() {
        if (privacyProtocolDialog==null){
            privacyProtocolDialog = new PrivacyProtocolDialog(this);
        }
        privacyProtocolDialog.putInfo("").show().callBack(new PrivacyProtocolDialog.CallBack() {
            @Override
            public void callOnclick() {
                initARouter();
                SPUtils.getInstance().put("SplashAct",true);
                SplashHandle handle = new SplashHandle(SplashAct.this);
                Message message = handle.obtainMessage(1);
                handle.sendMessageDelayed(message, 1000);

                initJgIm();
                JPushInit();
                JPushInit1();
                User.getInstance().openApp();
                Intent intent = new Intent(SplashAct.this, AppService.class);
                intent.putExtra("jg_service", "AppService");
                startService(intent);
            }
            @Override
            public void callOnclean() {
                SPUtils.getInstance().put("SplashAct",false);
               finish();
            }
        });
    }

    /**
     * Static, holding the activity only weakly, so pending delayed messages do not keep a
     * destroyed splash screen alive. It stops quietly when the activity is gone or finishing.
     */
    private static final class SplashHandle extends Handler {
        WeakReference<SplashAct> splashActWeakReference;
        public SplashHandle(SplashAct splashAct) {
            splashActWeakReference = new WeakReference<>(splashAct);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashAct activity = splashActWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Starting from 2, the tick at one second leaves 1 and reschedules, and the
                    // tick at two seconds leaves 0 and calls goHome. A later instance in the same
                    // process starts from whatever value is left, so it goes home after its first
                    // tick.
                    TIME = TIME - 1;
                    if (TIME > 0) {
                        Message message = obtainMessage(1);
                        sendMessageDelayed(message, 1000);
                    } else {
                        activity.goHome();
                    }
                    break;
            }
        }
    }
    private void initJgIm() {
    }
    //初始化极光推送
    private void JPushInit() {
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);//设置开启日志
    }


    //初始化ARouter
    private void initARouter() {
        BaseApp.getInstance().initARouter();
    }

    /**
     * On API 28 and up, asks for content to extend into the display cutout in portrait mode. Older
     * versions are left unchanged.
     */
    private void setFullscreen() {
        // 全面屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT: 全屏显示时，刘海屏区域显示黑边
            //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES： 全屏显示时，刘海屏手机竖屏下允许内容包含刘海区域，横屏下禁止使用刘海区域
            //LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER： 全屏显示时，禁止内容使用刘海区域
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
