/*
 * Camera scanner screen that reads QR codes live or from a gallery image and sends each decoded
 * text to another screen. Decoded text arrives in onScanQRCodeSuccess, which hands it to analysis.
 * analysis sorts the text by prefix, substrings and JSON content, then calls one of the Sweep*,
 * callUI, CallWebUi, CallImage, callVideoUI or toShowVideo helpers; most of these start the next
 * screen through MyARouter and then finish this one. Plain-text codes and URL codes take separate
 * branches, and many branches check User login state first and send the user to the login screen
 * instead. For URLs carrying qrCodeType, parse1Json fills shared string fields that parse1,
 * getPath and getResState1 then read, so those three depend on parse1Json running first.
 */
package calvavan.zxings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app_media.ui.MediaAct;

import app_res2.ui.ResSearchScanAct;

import calvavan.api.ApiService;
import calvavan.module.Res2Data;
import calvavan.presenter.ZxingSeconPresenter;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.regex.Pattern;

import matisse.GlideEngine;
import matisse.MimeType;
import matisse.matiss.Matisse;

import org.json.JSONObject;

/**
 * Reachable through the ARouter path below; implements the scanner's delegate callbacks and the
 * presenter's view interface.
 */
@Route(path = "/calvavan/TestScanActivity")
public class TestScanActivity extends BaseActivity implements QRCodeView.Delegate, ICommIView {


    private static final String TAG = TestScanActivity.class.getSimpleName();

    /**
     * Request code passed to the image picker and matched in onActivityResult to recognise the
     * gallery result.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_scan;
    }

    @Override
    protected void presenterInit() {
        // The presenter receives this activity both as context and as its view; any data it
        // delivers would arrive through showDate.
        presenter = new ZxingSeconPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        findView();
    }

    /**
     * Binds the views and reads the isSigin extra, which the sign-in, code-result and quiz routes
     * pass on unchanged. The gallery button opens a single-selection image picker with no capture
     * option. Its result comes back to onActivityResult under
     * REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY.
     */
    private void findView() {
        setContentView(R.layout.activity_test_scan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // mAct is the context the helpers below use for toasts and routing, so it must be set
        // before any scan result arrives.
        mAct = this;
        mZXingView = (ZXingView) findViewById(R.id.zxingviewssss);
        // Registers this activity to receive decode results, camera errors and brightness changes
        // from the scanner view.
        mZXingView.setDelegate(this);

        button = (Button) findViewById(R.id.sacn_image);
        text22 = (TextView) findViewById(R.id.text22);
        isSigin = getIntent().getBooleanExtra("isSigin", false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Matisse.from(TestScanActivity.this)
                        .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))//只显示图片
                        .countable(false)//true:选中后显示数字;false:选中后显示对号
                        .capture(false) //选择照片时，是否显示拍照
                        .theme(R.style.Matisse_Dracula) //主题  暗色主题R.style.Matisse_Dracula    白色主题R.style.Matisse_Zhihu
                        .maxSelectable(1)//图片选择的最多数量
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
            }
        });
    }

    @Override
    protected void onStart() {
        // Preview and recognition restart each time the screen becomes visible and stop in onStop,
        // so the camera is released while another screen is in front.
        super.onStart();
        mZXingView.startCamera(); // 打开摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Recognition restarts first so that scanning continues when this result is empty or
        // dropped; an empty result only shows a toast.
        mZXingView.startSpot(); // 开始识别
        Log.i(TAG, "result:" + result);
        setTitle("扫描结果为：" + result);
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mAct, "未能识别二维码，请换一张二维码", Toast.LENGTH_SHORT).show();
        } else {
            // When onMoreClick(text22) returns true, the result is dropped and the screen stays
            // open.
            if (onMoreClick(text22)) {
                return;
            }
            // finish() only schedules the close; analysis still runs on this instance, and its
            // routes start the next screen from here.
            finish();
            analysis(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Keeps the brightness hint appended at most once. In the dark it is added only if absent;
        // once the light returns, the tip text is cut at the hint's first position. For a tip
        // "Scan", the dark state gives "Scan" plus the hint, and the bright state restores "Scan".
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure is only logged; no message is shown to the user.
        Log.e(TAG, "打开相机出错");
    }

    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan box restarts for every returned result, including a cancelled pick, because
        // onStop stopped the camera while the picker was in front.
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // The picker allows one image, so only the first Uri is used. It is turned into a file
            // path and decoded, and a decoded result comes back through onScanQRCodeSuccess just
            // like a camera scan.
            List<Uri> mSelected = Matisse.obtainResult(data);

            String picturePath = ImagePicker.getInstance().getRealFilePath(this, mSelected.get(0));
            LogUtils.i(" = " + requestCode + "，，，resultCode = " + picturePath + ":" + picturePath);
            mZXingView.decodeQRCode(picturePath);
        }

    }


    /***
     * 解析扫码结果
     *
     * @param json 扫码得到的内容
     */
    private void analysis(String json) {
        // The stored user name and token are re-read on every scan before any routing.
        name = SPUtils.getInstance().getString(Constants_User.user);
        token = SPUtils.getInstance().getString(Constants_User.token);
        LogUtils.i("扫码出来的数据-----：" + json);
        // Digit-only text such as "123456" is ignored with no message. The pattern also matches
        // the empty string, but empty results are already stopped in onScanQRCodeSuccess.
        if (isAllNumer(json)) {
            return;
        }
        // Text without "http" goes through the plain-text branches below, which all end at the
        // return further down. The URL branches after it therefore only see texts containing
        // "http".
        if (!json.contains("http") && !json.contains("https")) {//不包含http
            // Text starting with loginQR carries a login token after the prefix: "login=abc123"
            // gives tokenQR "abc123". The bare text "login=" from a logged-in user does nothing.
            if (json.startsWith(loginQR)) {//扫码登录
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                } else if (json.length() > loginQR.length()) {
                    String tokenQR = json.substring(loginQR.length(), json.length());
                    LogUtils.i("扫码出来的数据----- tokenQR：" + tokenQR);
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginPCFM", new String[]{tokenQR});
                    finish();
                }
            } else if (json.contains("type=joinClass")) {//注册
                path = json;
                LogUtils.i("注册注册-----：" + path);
                callUI("注册", path);
            } else if (json.contains("signinType.code")) {//扫码签到
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    finish();
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.i("扫码签到》》");
                    SweepCodeSiginAct(json);
                }
            } else if (json.contains("enterCourse")) {//扫码进课程
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    finish();
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.i("扫码进课");
                    SweepJoinCoures(json);
                }
            } else if (json.contains("scan_resource")) {//扫码看资源
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    finish();
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                } else {
                    SweepResource(json);
                }
            } else {//其它

                // Any other plain text is treated as a resource path whose type is the text after
                // the last dot. "notes.mp4" gives "mp4" and is refused with a toast. Text with no
                // dot yields the whole text as the type and goes to the web screen.
                path = json;
                String url = path;
                String type = "";
                if (!TextUtils.isEmpty(url)) {
                    type = url.substring(url.lastIndexOf(".") + 1);
                    if ("mp3".equals(type) || "mp4".equals(type)
                            || "swf".equals(type)
                            || "flv".equals(type)
                            || "avi".equals(type)
                            || "zip".equals(type)
                            ) {
                        Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                    } else {
                        callUI("扫一扫", path);
                    }
                }
            }
            return;
        }

        // These markers are matched as substrings. "type=qrType." plus a suffix selects the action
        // inside "home/qrcode" URLs, and "type=resourceType." plus a media word selects the
        // resource branches.
        String http_second = "home/qrcode";
        String http_first = "type=qrType.";

        String http_3 = "type=resourceType.";
        String epc_3_v = "video";
        String epc_3_i = "image";
        String epc_3_a = "audio";

        // Only URLs containing "home/qrcode" reach the inner branches, and such a URL matching
        // none of them does nothing. The enterClass branch below is only reached when
        // "home/qrcode" is absent.
        if (json.contains(http_second)) {
            // For login URLs, the token is the part after "&id=":
            // ".../home/qrcode?type=qrType.login&id=XYZ" gives "XYZ". finish() runs before the
            // login check, so the screen closes on every path through this branch.
            if (json.contains(http_first + "login")) {
                finish();
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(this, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(json)) {
                    SPUtils.getInstance().getString("seachhome_webaddress");
                    if (json.endsWith("&id=")) {
                        return;
                    }

                    String[] idParts = json.split("&id=");
                    if (idParts.length < 2) {
                        return;
                    }
                    String tokenQR = idParts[1];
                    LogUtils.i("扫码出来的数据----- tokenQR：" + tokenQR);
                    MyARouter.ARouterCallFM(this, "/app_login/LoginManager", "/app_login/LoginPCFM", new String[]{tokenQR});
                    finish();
                }
            } else if (json.contains(http_first + "signin")) {//扫码签到
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtils.i("扫码签到》》");
                SPUtils.getInstance().getString("seachhome_domain_name");
                // SweepCodeAct pulls the id, and the time if present, out of the URL and opens the
                // result screen with the fixed type string given here.
                SweepCodeAct(json, "qrType.signin");
            } else if (json.contains(http_first + "enterCourse")) {//扫码进课程
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtils.i("扫码加入课程》》");
                SweepCodeAct(json, "qrType.enterCourse");
            } else if (json.contains(http_3 + epc_3_v)) {//课程视频
                LogUtils.i("扫码看视频》》");
                SweepCodeAct(json, "qrType.resource");
            } else if (json.contains(http_3 + epc_3_i)) {//课程图片
                LogUtils.i("扫码看图片》》");
                SweepCodeAct(json, "qrType.resource");
            } else if (json.contains(http_3 + epc_3_a)) {//课程音频
                LogUtils.i("扫码看音频》》");
                SweepCodeAct(json, "qrType.resource");
            } else if (json.contains(http_first + "quiz")) {//试题
                if (!User.getInstance().isLogin()) {//未登录
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    Toast.makeText(mAct, "请登录后再使用扫一扫功能!", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtils.i("扫码加入课程》》");
                // Quiz URLs go to SweepQuizAct, which takes the id after "&id=" but no time.
                SweepQuizAct(json, "qrType.quiz");

            }
        } else if (json.contains(http_first + "enterClass")) {//扫码进班
            if (!User.getInstance().isLogin() || !isMajorHostUrl(json)) {//未登录或非本专业地址
                path = json;
                callUI("扫一扫", path);
            } else {
                path = json + "&uid=" + User.getInstance().getUid() + "&token=" + User.getInstance().getToken();
                LogUtils.i("我登录了我扫码进班》》" + json);
                callUI("扫一扫", path);
            }
        } else {
            // For the remaining URLs, links containing .flv or .mp4 in lower or upper case play in
            // the media screen. Links carrying qrCodeType are parsed for resource parameters, and
            // the rest open in the web screen.
            path = json;
            if (json.contains(".flv") || json.contains(".FLV") || json.contains(".mp4") || json.contains(".MP4")) {
                toShowVideo(path, "");
            } else if (path.contains("qrCodeType")) {
                parse1Json(path);
            } else {
                callUI("扫一扫", path);
            }
        }

    }

    /**
     * 调转详情
     *
     * @param type 标题
     * @param path 地址
     */
    private void callUI(String type, String path) {
        // The two-argument form always targets the web screen route.
        callUI(type, path, "/app_res/SweepCodeWebAct");
    }

    private void callUI(String type, String path, String actName) {
        // Every value is prefixed with "" so it is stored as text. A course_id that parse1Json has
        // not set is stored as the text "null".
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + course_id);
        bundle.putString(Constants.key2, "" + item_id);
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + type);
        MyARouter.StartARouter(actName, bundle, mAct);
        finish();
    }


    /***
     * 扫码签到
     *
     * @param json 这是二维码详情数据
     */
    private void SweepCodeSiginAct(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // The text must be a JSON object with all six keys. getString throws for a missing
                // key; the exception is only printed and no screen is launched.
                JSONObject jsonObject = new JSONObject(json);
                String signId = jsonObject.getString("signId");
                String course_id = jsonObject.getString("course_id");
                String type = jsonObject.getString("type");
                String course_name = jsonObject.getString("course_name");
                String schedule_id = jsonObject.getString("schedule_id");
                String uid = jsonObject.getString("uid");

                Bundle bundle = new Bundle();
                // Values go into key1 to key6 in the order read above, together with the isSigin
                // flag from the launching intent.
                bundle.putString(Constants.key1, "" + signId);
                bundle.putString(Constants.key2, "" + course_id);
                bundle.putString(Constants.key3, "" + type);
                bundle.putString(Constants.key4, "" + course_name);
                bundle.putString(Constants.key5, "" + schedule_id);
                bundle.putString(Constants.key6, "" + uid);
                bundle.putBoolean("isSigin", isSigin);
                MyARouter.StartARouter("/app_member/SweepCodeSingAct", bundle, mAct);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /***
     * 从二维码地址中取出 id（和时间）并跳转结果页
     *
     * @param json 这是二维码详情数据
     * @param type 二维码类型
     */
    private void SweepCodeAct(String json, String type) {
        if (!TextUtils.isEmpty(json)) {
            // Without "id=", the search screen opens with empty extras and this method does not
            // call finish. A URL ending in "id=" launches nothing.
            if (!json.contains("id=")) {
                Intent intent = new Intent(mAct, ResSearchScanAct.class);
                intent.putExtra(Constants.bundle1, "");
                intent.putExtra(Constants.bundle2, "");
                startActivity(intent);
            } else if (json.endsWith("id=")) {

            } else {
                try {
                    String id = "";
                    String time = "";
                    // With "&t=", the time sits between "&t=" and "&id=": "...&t=1700&id=42" gives
                    // time "1700" and id "42". Without it, the id is the text after the first
                    // "id=", up to any later "id=". A "&t=" with no later "&id=" makes the index
                    // lookup throw; this is caught and only printed.
                    if (json.contains("&t=")) {
                        String temp = json.split("&t=")[1];
                        LogUtils.i("这是什么啊temp:" + temp);
                        id = temp.split("&id=")[1];
                        time = temp.split("&id=")[0];
                    } else {
                        id = json.split("id=")[1];
                    }

                    LogUtils.i("这是什么啊:" + type);
                    LogUtils.i("这是什么啊id:" + id);
                    LogUtils.i("这是什么啊time:" + time);

                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.key1, "" + id);
                    bundle.putString(Constants.key2, "" + type);
                    bundle.putString(Constants.key3, "" + time);
                    bundle.putBoolean("isSigin", isSigin);
                    MyARouter.StartARouter("/calvavan/ZxingSecondResultAct", bundle, mAct);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /***
     * 扫描二维码进课程
     * @param json 这是二维码详情数据
     */
    private void SweepJoinCoures(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String course_id = jsonObject.getString("course_id");
                String course_name = jsonObject.getString("course_name");
                String bcourseId = jsonObject.getString("bcourseId");
                String froum_id = jsonObject.getString("froum_id");
                String image_url = jsonObject.getString("image_url");
                // The "isSweep" marker is written before the two old ids are read. JSON lacking
                // those ids therefore still leaves the marker set, while nothing is launched.
                SPUtils.getInstance().put("isSweep", "isSweep");

                String t_old_id = jsonObject.getString("t_old_id");
                String b_old_id = jsonObject.getString("b_old_id");
                SPUtils.getInstance().put(Constants_Course.t_old_id, t_old_id);
                SPUtils.getInstance().put(Constants_Course.b_old_id, b_old_id);


                // The course profile receives the name, id, bcourseId, image URL and forum id in
                // this positional order.
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", new String[]{course_name + "" , course_id + "", bcourseId + "", image_url, froum_id});
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /***
     * 扫码预览资源
     * @param json 这是二维码详情数据
     */
    private void SweepResource(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String title = jsonObject.getString("title");
                String mime_type = jsonObject.getString("mime_type");
                String resource_url = jsonObject.getString("resource_url");

                // mime_type picks the viewer. Documents, web links, web pages and ppt go to the
                // web screen, images go to the picture screen, and audio and video both go to the
                // media screen. Any other type, or JSON missing title, mime_type or resource_url,
                // launches nothing.
                if ("resourceType.document".equals(mime_type)
                        || "resourceType.weblink".equals(mime_type)
                        || "resourceType.web".equals(mime_type)
                        || "resourceType.ppt".equals(mime_type)) {
                    CallWebUi(title, resource_url);
                } else if ("resourceType.image".equals(mime_type)) {
                    CallImage(title, resource_url);
                } else if ("resourceType.audio".equals(mime_type)) {
                    callVideoUI(title, resource_url);
                } else if ("resourceType.video".equals(mime_type)) {
                    callVideoUI(title, resource_url);
                } else {
                    Toast.makeText(mAct, "不支持该格式的资源预览", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void SweepQuizAct(String json, String type) {
        if (!TextUtils.isEmpty(json)) {

            // A URL ending in "&id=" launches nothing. A URL with no "&id=" throws on the index
            // lookup, which is caught and only printed.
            if (json.endsWith("&id=")) {

            } else {
                try {
                    String id = json.split("&id=")[1];
                    LogUtils.i("这是什么啊:" + type);
                    LogUtils.i("这是什么啊id:" + id);

                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.key1, "" + id);
                    bundle.putString(Constants.key2, "" + type);
                    bundle.putBoolean("isSigin", isSigin);
                    MyARouter.StartARouter("/calvavan/ZxingSecondResultAct", bundle, mAct);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /***
     * Web详情
     */
    private void CallWebUi(String title, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + title);
        // Routed through MyARouter with request code 1000, after which this screen finishes;
        // CallImage and callVideoUI follow the same pattern.
        MyARouter.StartForResultARouter("/app_res/ResWeb2Act", bundle, mAct, 1000);
        finish();
    }

    /***
     * video详情
     */
    private void callVideoUI(String title, String path) {
        // An empty path only logs and launches nothing. The "local" marker in key5 and the
        // TRANSITION flag match what toShowVideo passes.
        if (!TextUtils.isEmpty(path)) {
            Bundle build = new Bundle();
            build.putString(Constants.key3, path);
            build.putString(Constants.key4, title);
            build.putBoolean("TRANSITION", true);//需要返回动画
            //是扫码显示的media
            build.putString(Constants.key5, "local");
            MyARouter.StartForResultARouter("/app_media/MediaAct", build, this, 1000);
            finish();
        } else {
            Log.i("wzk", "弹框提示地址为空");
        }

    }


    private void CallImage(String title, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + title);
        MyARouter.StartForResultARouter("/app_res/ResPicturekAct", bundle, mAct, 1000);
        finish();
    }

    public boolean isAllNumer(String str) {
        // Matches zero or more ASCII digits over the whole string, so "0042" and "" return true
        // and "42a" returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void showDate(Object object, String... type) {
    }

    private void toShowVideo(String url, String name) {
        if (!TextUtils.isEmpty(url)) {
            // Opens MediaAct with an explicit Intent rather than a route, using the same bundle
            // keys as callVideoUI. It then applies a fade transition and finishes. Any exception
            // from starting it is logged, and this screen stays open.
            Intent intent = new Intent(this, MediaAct.class);
            Bundle build = new Bundle();
            build.putString(Constants.key3, url);
            build.putString(Constants.key4, name);
            build.putBoolean("TRANSITION", true);//需要返回动画
            //是扫码显示的media
            build.putString(Constants.key5, "local");
            intent.putExtras(build);
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    startActivity(intent);
                    overridePendingTransition(com.taobao.sophix.R.anim.abc_fade_in, com.taobao.sophix.R.anim.abc_fade_out);
                } else {
                    startActivity(intent);
                    overridePendingTransition(com.taobao.sophix.R.anim.abc_fade_in, com.taobao.sophix.R.anim.abc_fade_out);
                }
                finish();
            } catch (Exception e) {
                LogUtils.i("catch = " + e.toString());
            }

        } else {
            LogUtils.i("弹框提示地址为空");
        }

    }


    ZxingSeconPresenter presenter;
    AppCompatActivity mAct;
    TextView text22;
    Button button;
    private String default_major_url;
    private ZXingView mZXingView;
    String mobile_url = "";
    private String token;
    private String name;
    private String course_id;
    private String scanResult;
    private String task_id = "";
    private String task_ip = "";
    private String code = "";
    /**
     * Read from the launching intent in findView and forwarded to the sign-in, result and quiz
     * screens.
     */
    private boolean isSigin = false;

    /**
     * Resource type names compared with the parsed type= value in parse1 and with
     * Res2Data.getType() in parse2.
     */
    public String res_quiz = "quiz";
    public String res_course_url = "course_url";
    public String res_course_page = "course_page";
    public String res_mobile_url = "mobile_url";
    public String res_document = "document";
    public String res_text = "text";
    public String res_material = "material";
    public String res_video_material = "video_material";
    public String res_image_material = "image_material";
    public String res_text_material = "text_material";
    public String res_audio_material = "audio_material";

    /**
     * Format template that getPath fills with fid, the resource flag, item_id and the user name,
     * in that order.
     */
    public String course_res_onclick = "?q=get_file_url/%s&resource=%s&item_id=%s&username=%s";

    /**
     * Shared scan state: the fields from item_id to path are filled by parse1Json and read by
     * parse1 and getPath. path is also overwritten by analysis and getPath.
     */
    String item_id = "";
    String fid = "";
    String resource = "";

    String key = "";
    String title = "";
    String path = "";
    public String res_audio = "audio";
    public String res_video = "video";
    public String res_image = "image";
    public String res_tiny_course_video = "tiny_course_video";
    /**
     * Prefix that marks plain-text login codes; the token is everything after it.
     */
    String loginQR = "login=";

    private void parse1Json(String s) {
        try {

            if (s.contains("type=")) {
                int start = s.indexOf("type=");
                String ss = s.substring(start, s.length());
                int temp = ss.contains("&") ? ss.indexOf("&") : ss.length();
                key = s.substring(start + "type=".length(), start + temp);

            }
            if (s.contains("title=")) {
                int start = s.indexOf("title=");
                String ss = s.substring(start, s.length());
                int temp = ss.contains("&") ? ss.indexOf("&") : ss.length();
                title = s.substring(start + "title=".length(), start + temp);

            }
            // course_id and fid take the whole rest of the text instead of stopping at "&".
            if (s.contains("course_id=")) {
                int start = s.indexOf("course_id=");
                course_id = s.substring(start + "course_id=".length(), s.length());
                LogUtils.i("course_id = " + course_id);

            }
            if (s.contains("mobile_url=")) {
                int start = s.indexOf("mobile_url=");
                int end = start + "mobile_url=".length();
                mobile_url = s.substring(end, s.length());
            } else {
                if (s.contains("item_id=")) {
                    int start = s.indexOf("item_id=");
                    String ss = s.substring(start, s.length());
                    int temp = ss.contains("&") ? ss.indexOf("&") : ss.length();
                    item_id = s.substring(start + "item_id=".length(), start + temp);
                }
                if (s.contains("fid=")) {
                    int start = s.indexOf("fid=");
                    fid = s.substring(start + "fid=".length(), s.length());
                }
                if (s.contains("resource=")) {
                    int start = s.indexOf("resource=")
                            ;
                    String ss = s.substring(start, s.length());
                    int temp = ss.contains("&") ? ss.indexOf("&") : ss.length();
                    resource = s.substring(start + "resource=".length(), start + temp);
                }
            }

            LogUtils.i("parse data item_id = " + item_id + " ,,,fid = " + fid + " ,,,resource = " + resource + " ,,,key = " + key + " ,,,title = " + title + " ,,,course_id = " + course_id + "\n+mobile_url = " + mobile_url);
            // Any exception while extracting is logged, and parse1 is then skipped.
            parse1(s);


        } catch (Exception e) {
            LogUtils.i("ScanCharactersActivity parse1Json catch =" + e.toString());
        }
    }

    private void parse1(String s) {
        String temp = isMajorHostUrl(mobile_url)
                ? "&username=" + User.getInstance().getName() + "&token=" + User.getInstance().getToken()
                : "";
        // The quiz, course_url, course_page, mobile_url and document keys all open mobile_url in
        // the web screen. The text key only logs, and keys not listed here do nothing.
        if (res_quiz.equals(key)) {
            path = mobile_url + temp;
            CallWebUi(title, path);
        } else if (res_course_url.equals(key)) {
            path = mobile_url + temp;
            CallWebUi(title, path);
        } else if (res_course_page.equals(key)) {
            path = mobile_url + temp;
            CallWebUi(title, path);
        } else if (res_mobile_url.equals(key)) {
            path = mobile_url + temp;
            CallWebUi(title, path);
        } else if (res_document.equals(key)) {
            path = mobile_url + temp;
            CallWebUi(title, path);
        } else if (res_text.equals(key)) {
            LogUtils.i("33333=" + mobile_url);
        } else if (res_material.equals(key)
                || res_video_material.equals(key)
                || res_image_material.equals(key)
                || res_text_material.equals(key)
                || res_audio_material.equals(key)) {
            // 资料类资源需校验是否属于当前专业
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(mAct, "此二维码所展示的资源不是本专业所有的！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Material resources are checked against the host of the whole scanned text, not of
            // mobile_url. On a match, the file URL is built from the parsed fields and the server
            // is asked how the resource should be shown.
            if (!isMajorHostUrl(s)) {
                Toast.makeText(mAct, "此二维码所展示的资源不是本专业所有的！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String url1 = getPath();
                getResState1(title, url1);
            }


        }
    }

    private boolean isMajorHostUrl(String url) {
        String domain = SPUtils.getInstance().getString("seachhome_domain_name");
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        String domainHost = Uri.parse(domain.trim()).getHost();
        return host != null && domainHost != null && host.equalsIgnoreCase(domainHost);
    }

    private String getPath() {
        String default_major_url = SPUtils.getInstance().getString("seachhome_domain_name");
        String name = SPUtils.getInstance().getString(Constants_User.user);
        //?q=get_file_url/%s&resource=%s&item_id=%s&username=%s
        path = default_major_url + course_res_onclick;
        String url = String.format(path, fid, "1".equals(resource) ? "1" : "0", item_id, name);
        LogUtils.i("点击的item 的 URL=" + url);
        return url;
    }

    /***
     * 获取链接跳转参数的2
     *
     * @param title 标题
     * @param resourceRid 请求地址
     */
    public void getResState1(final String title, final String resourceRid) {
        // The request is posted through text22, so it starts from the UI thread's queue. The call
        // runs on the IO scheduler, and both callbacks run on the main thread, where parse2 and
        // CallWebUi can show toasts and start screens.
        text22.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                Retrofit0.getRetrofit().create(ApiService.class).getResState1(resourceRid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Res2Data>() {
                            @Override
                            public void accept(Res2Data s) {

                                parse2(title, s);

                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // On any failure, the web screen opens with an empty path.
                                CallWebUi(title, "");
                                Log.i("wzk", "LoginAct login2 " + throwable.toString());
                            }
                        });
            }
        });
    }


    private void parse2(String title, Res2Data s) {
        // An HTML-capable resource opens its html_url, or shows a not-yet-transcoded toast when
        // that URL is empty. Otherwise the type picks the viewer. Audio, video, tiny course video
        // and audio or video material play from getUrl() in the media screen. Images and every
        // other type open html_url in the web screen.
        if (s.isHtml()) {
            if (!TextUtils.isEmpty(s.getHtml_url())) {
                CallWebUi(title, s.getHtml_url());
                LogUtils.i("4-1,直接用" + s.getHtml_url());
            } else {
                LogUtils.i("弹框提示  4-1,该资源尚未转码");
                Toast.makeText(mAct, "该资源尚未转码", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (res_audio.equals(s.getType())
                    || res_video.equals(s.getType())
                    || res_tiny_course_video.equals(s.getType())
                    || res_video_material.equals(s.getType())
                    || res_audio_material.equals(s.getType())

                    ) {
                toShowVideo(s.getUrl(), title);
                LogUtils.i("4-2,音视频资源" + s.getUrl());
            } else if (res_image.equals(s.getType())) {
                LogUtils.i("4-3,图片资源" + s.getUrl());
                CallWebUi(title, s.getHtml_url());
            } else {
                CallWebUi(title, s.getHtml_url());
            }
        }
    }

}
