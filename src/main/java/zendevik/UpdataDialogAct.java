/*
 * Full-screen update prompt that takes the version code, release notes, a mode flag and an APK URL
 * from intent extras key1 to key4. The update button opens a store page through ACTION_VIEW, and
 * the cancel button closes the prompt. When method is "1", cancelling is hidden, and after
 * UpdataService starts the progress frame is shown in place of the close area. Download progress
 * reaches the activity as RxBus "progress" events, which drive the bar and close the prompt near
 * completion. The service is started only once storage permission is held, either at once or from
 * the permission result callback.
 */
package zendevik;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UpdataDialogAct extends Activity {

    /**
     * Matched in onRequestPermissionsResult to recognise the reply to permissions2's request.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 101;

    private LinearLayout dialog_cloes;
    private Context context;
    private TextView tv_title;
    private TextView tv_update_info;
    private ProgressBar bar2;
    private Button btn_update;
    private Button btn_background_clean;
    private FrameLayout frame_layout;
    private TextView student_pj;
    private View view_h_bg;
    RxBus rxBus;
    /**
     * Filled from the key3 extra in onCreate. The value "1" hides the cancel button and its
     * divider and, once the download starts, keeps this activity open with the progress frame
     * instead of finishing.
     */
    String method = "";
    /**
     * Filled from the key4 extra and passed unchanged to UpdataService under the "apkUrl" extra.
     */
    String apkUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //禁止截屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //设置全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.updata_layout_item);
        context = this;
        String versionCode = getIntent().getStringExtra(Constants.key1);
        String versionInfo = getIntent().getStringExtra(Constants.key2);
        method = getIntent().getStringExtra(Constants.key3);
        apkUrl = getIntent().getStringExtra(Constants.key4);
        //版本信息
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_update_info = (TextView) findViewById(R.id.tv_update_info);
        tv_update_info.setText(versionInfo);
        //去更新
        btn_update = (Button) findViewById(R.id.btn_background_update);
        btn_background_clean = (Button) findViewById(R.id.btn_background_clean);
        bar2 = (ProgressBar) findViewById(R.id.bar2);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        student_pj = (TextView) findViewById(R.id.student_pj);
        view_h_bg = findViewById(R.id.view_h_bg);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands a fixed store-page URI to whichever app handles ACTION_VIEW; this button
                // does not start UpdataService.
                Uri uri = Uri.parse("https://sj.qq.com/appdetail/com.mimerio.wzk");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        tv_title.setText("V" + versionCode);
        //关闭
        dialog_cloes = (LinearLayout) findViewById(R.id.ll_close);
        dialog_cloes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // equals is called on method, so the key3 extra has to be present for onCreate to finish.
        if (method.equals("1")) {
            btn_background_clean.setVisibility(View.GONE);
            view_h_bg.setVisibility(View.GONE);
        }
        btn_background_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        initRxBus();

    }

    private void goToUpdata() {

        // If storage permission is missing, the request goes out and the download starts only from
        // onRequestPermissionsResult. That method repeats this else-branch, so a change to one
        // branch has to be made to the other as well.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions2((Activity) context);
        } else {

            Intent intent = new Intent(this, UpdataService.class);
            intent.putExtra("apkUrl", apkUrl);
            startService(intent);
            if (method.equals("1")) {
                frame_layout.setVisibility(View.VISIBLE);
                dialog_cloes.setVisibility(View.GONE);

            } else {
                finish();
            }
        }

    }


    public void permissions2(Activity context) {

        // Below API 23 permissions are granted at install time, so nothing is requested. Otherwise
        // camera and storage are requested together as soon as either one is missing, and the
        // reply covers both.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return;
        } else {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String str : permissions) {
                if (context.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    context.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                    return;
                }
            }
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the prompt can only be left through its buttons or by
        // finishing when progress passes 98.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public void initRxBus() {
        initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent data) {
                // The value is cast to int because UpdataService posts the progress as an int. For
                // example, 99 sets the bar to 99, shows "99%" and finishes the activity, while 98
                // leaves it open.
                if (TextUtils.equals(data.getName(), "progress")) {
                    int progress = (int) data.getValue();
                    bar2.setProgress(progress);
                    student_pj.setText(progress + "%");
                    if (progress > 98) {
                        finish();
                    }

                }
            }
        });
    }

    /**
     * The disposable is stored under this activity so that unSubscribe(this) in onDestroy can
     * release it. Stream errors are only logged.
     */
    private <T> void registerRxBus(Class<T> eventType, Consumer<T> consumer) {
        Disposable disposable = rxBus.doSubscribe(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("wzk", "registerRxBus=" + throwable.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }

    @Override
    protected void onDestroy() {
        // Removing the subscription before destruction keeps later progress events from reaching
        // views of a finished activity.
        RxBus.getIntanceBus().unSubscribe(this);
        super.onDestroy();
    }


    public void initRxBus(final BasePresenter.CallBack call) {


        // The null check makes registration happen once; a second call with a different callback
        // would not register it.
        if (rxBus == null) {
            rxBus = RxBus.getIntanceBus();
            registerRxBus(RxEvent.class, new Consumer<RxEvent>() {
                @Override
                public void accept(@NonNull RxEvent event) throws Exception {
                    call.rxBusListener(event);
                }
            });
        }


    }


    // grantResults：权限结果，PERMISSION_GRANTED 允许，PERMISSION_DENIED 拒绝
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtils.i("log>>>>>>>>>>>>>>>>>>>>>>>", "用户开启1" + requestCode);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            //这里通过grantResults的值来判断是否授权成功
            int grantCount = 0;
            // Every requested permission must be granted. With camera and storage requested and
            // camera denied, grantCount is 1 against a length of 2, so only the refusal is logged
            // and no download starts.
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_GRANTED) {
                    grantCount++;
                }
            }


            LogUtils.i("log>>>>>>>>>>>>>>>>>>>>>>>", "用户开启2" + grantCount);

            if (grantCount == grantResults.length) {
                //这里就是权限打开之后自己要操作的逻辑

                Intent intent = new Intent(this, UpdataService.class);
                intent.putExtra("apkUrl", apkUrl);
                startService(intent);
                if (method.equals("1")) {
                    frame_layout.setVisibility(View.VISIBLE);
                    dialog_cloes.setVisibility(View.GONE);

                } else {
                    finish();
                }

            } else {
                LogUtils.i("log>>>>>>>>>>>>>>>>>>>>>>", "用户拒绝权限4");
            }


        }
    }


}
