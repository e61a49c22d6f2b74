/*
 * Shows the user's "mine" screen: it fills the name and avatar from the User singleton and
 * SPUtils, asks MainCoursePresenter for profile data, and gets the result back through showDate.
 * Taps are routed to other screens through MyARouter or plain intents, and logged-out users are
 * sent to the login route for the protected entries. The presenter is built in initPresenter
 * before initView uses it in findView and initRxBus, and startLoad runs the first profile fetch at
 * most once per instance. The fragment also measures the app cache and clears it behind a
 * confirmation dialog. It also holds helpers for runtime permissions checked through reflection,
 * text-to-speech and speech input, socket and UDP messaging whose reply reaches the UI through a
 * main-thread Handler, and HTML tag handlers that attach spans to audio tags.
 */
package pelderix.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.presenter.MainCoursePresenter;
import pelderix.ui.chat.ChatActivity;
import pelderix.ui.mycollection.MyCollectionAct;
import pelderix.weigst.HtmlTagHandler2;

import app_my.ui.zb.ZbCenterAct;

import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.BaseApp;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

import wzk.db.MajorTabDao;
import wzk.db.SchoolTabDao;

/**
 * “我的”页面
 */
@Route(path = "/pelderix/MainMineFM")
public class MainMineFM extends BaseFragment implements ICommIView, View.OnClickListener {

    /**
     * Set from getActivity() in initView; every view helper and route call uses it as the context,
     * so those paths must run after initView.
     */
    private AppCompatActivity mAct;
    /**
     * Created on the first confirm-clear request and then reused, so the dialog is built at most
     * once per fragment.
     */
    QuitCourseDialog dialog;
    /**
     * First element of the latest presenter result. Each refresh nulls it before the request, so
     * it is null until showDate runs, and it is passed in that state to the detail screen if
     * tapped early.
     */
    StuInfoData.DataBean InfoData;
    private MainCoursePresenter presenter;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * Backing list for showDate; it is cleared and refilled wholesale on every result, never
     * appended to.
     */
    private List<StuInfoData.DataBean> listModel = new ArrayList<>();
    private String userId;
    private TextView my_info_username, my_info_cache, my_Info_version;
    private ImageView my_info_Imag, me_chat;
    private EditText edittext_rtmp;
    /**
     * Timestamp taken in onResume with System.currentTimeMillis().
     */
    private long start;
    String myInfoImage;
    String petName;
    private Button rtmp_text,rtmp_text2;
    SmartRefreshLayout smartRefreshLayout;
    private TextView txtSpeechInput;
    private TextToSpeech tts;
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Built on the thread that creates the fragment, so handleMessage runs on the UI thread;
     * socketTest's worker thread posts what == 1 with the server's reply line as obj, and other
     * what values are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                rtmp_text2.setText("这是来自服务器的数据:"+msg.obj.toString());
            }
        }
    };

    /**
     * Turned true by setInfo and the bus callback whenever a non-empty name has been shown.
     */
    boolean isRefreshMyinfo = false;

    @Override
    protected void initPresenter() {
        // The presenter gets the hosting activity and this fragment as its view, which is how
        // profile results come back into showDate.
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_mainmine;
    }

    /**
     * 懒加载
     */
    @Override
    protected void startLoad() {
        // isLoad is an inherited field; only the local isStartLoad flag gates the work below.
        Log.i("wzk", "MainMineFM initView startLoad = " + isLoad);
        // isStartLoad flips to true on the first call whether or not the user is logged in, so a
        // logged-out first call uses up the one-time fetch and later calls do nothing.
        if (!isStartLoad) {
            if (User.getInstance().isLogin()) {
                initRefresh();
            }
            isStartLoad = !isStartLoad;
        }
    }

    @Override
    public void initView() {
        // Must come before findView, whose click handlers and image loading all use mAct.
        mAct = (AppCompatActivity) getActivity();
        findView();
        // Replaces the "100000" placeholder set in findView with the measured cache size.
        caculateCacheSize();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Login success and user edits refresh the header from preferences, login_out
                // resets it to the guest state, and any other event name is ignored.
                if (event.getName().equals(Constants_Rxbus.login_success) ||
                        event.getName().equals(Constants_Rxbus.edit_user) ||
                        event.getName().equals(Constants_Rxbus.edit_user)) {
                    Log.i("wzk", "MainMineFM rxbus = " + event.getName());
                    if (User.getInstance().isLogin()) {
                        // Same rule as setInfo: the stored pet name wins, and an empty one falls
                        // back to the stored username.
                        String tempName = SPUtils.getInstance().getString(Constants_User.pet_name);
                        String tempUrl = SPUtils.getInstance().getString(Constants_User.url_iamge);
                        LogUtils.i("获取个人信息:" + tempUrl);
                        if (TextUtils.isEmpty(tempName)) {
                            tempName = SPUtils.getInstance().getString(Constants_User.username);
                        }
                        my_info_username.setText(tempName);
                        ImagePicker.getInstance().setCircularImager(mAct, my_info_Imag, tempUrl);
                        if (!TextUtils.isEmpty(tempName)) {
                            isRefreshMyinfo = true;
                        }
                    } else {
                        my_info_username.setText("登录/注册");
                        my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);
                    }
                } else if (event.getName().equals(Constants_Rxbus.login_out)){
                    my_info_username.setText("登录/注册");
                    my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);
                }
            }
        });
        // Unlike setInfo, this first fill reads the name and image from the User singleton rather
        // than from SPUtils.
        initUser();
    }

    /**
     * 初始化用户头像
     */
    private void initUser() {
        if (User.getInstance().isLogin()) {
            petName = User.getInstance().getNickName();
            // A blank nickname falls back to the account name, so a user without a nickname still
            // sees their login name.
            String s = TextUtils.isEmpty(petName) ? User.getInstance().getName() : petName;
            my_info_username.setText(s);
            myInfoImage = User.getInstance().getUserImg();
            LogUtils.i("setCircularImager 1111 pathString = " + myInfoImage);
            // The avatar is loaded only for a non-empty URL; otherwise the image from the layout
            // stays.
            if (!TextUtils.isEmpty(myInfoImage)) {
                ImagePicker.getInstance().setCircularUserdef(mAct, my_info_Imag, myInfoImage);
            }
        } else {
            my_info_username.setText("登录/注册");
            my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);
        }
    }


    private void findView() {
        my_info_Imag = view.findViewById(R.id.my_info_Imag);
        my_info_cache = view.findViewById(R.id.my_info_cache);
        my_Info_version = view.findViewById(R.id.my_Info_version);
        my_info_username = view.findViewById(R.id.my_info_username);
        my_info_username.setOnClickListener(this);
        // The inherited status view is handed to the presenter before any request is made from
        // this fragment.
        multipleStatusView = view.findViewById(R.id.submission_login);
        presenter.setMultipleStatusView(multipleStatusView);
        // Temporary text; initView calls caculateCacheSize right after findView and overwrites it.
        my_info_cache.setText("100000");
        me_chat = view.findViewById(R.id.me_chat);
        view.findViewById(R.id.my_info_my_setting).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_empty).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_about).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_help).setOnClickListener(this);
        view.findViewById(R.id.my_info_Imag).setOnClickListener(this);
        view.findViewById(R.id.my_info_message).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_discuss).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_not).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_collection).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_evaluate).setOnClickListener(this);
        view.findViewById(R.id.me_chat).setOnClickListener(this);
        // A view holds one click listener, so this anonymous handler replaces the fragment
        // listener registered on the same view just above and is the one that runs.
        me_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When onMoreClick returns true the tap is swallowed; otherwise logged-in users
                // open the message notice screen and guests go to login.
                if (onMoreClick(recyclerView)) {
                } else {
                    if (User.getInstance().isLogin()) {
                        MyARouter.callUI("/pelderix/MineManager", "/app_push/MainMsgNoticeFM", mAct);
                    } else {
                        MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    }
                }
            }
        });
        view.findViewById(R.id.me_qidian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is handed to whichever app handles ACTION_VIEW for this URI, normally a
                // browser.
                Uri uri = Uri.parse("http://www.staging.example/index.php/appweb/default/faq");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        edittext_rtmp = view.findViewById(R.id.edittext_rtmp);
        rtmp_text = view.findViewById(R.id.rtmp_text);
        rtmp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks a camera app for a video of at most 60 seconds at quality 1, the
                // high-quality setting in MediaStore. Because it is started on mAct, the result
                // with code 10000 goes to the activity's onActivityResult, not this fragment's.
                Intent captureImageCamera=new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                captureImageCamera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);//时间长度限制
                captureImageCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);//视频质量设置
                mAct.startActivityForResult(captureImageCamera,10000);
            }
        });
        rtmp_text2 = view.findViewById(R.id.rtmp_text2);
        rtmp_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed stream address under key3, a title under key4 and "local" under
                // key5. Request code 1000 is again delivered to the activity.
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key3, edittext_rtmp.getText().toString());
                bundle.putString(Constants.key4, "直播");
                bundle.putBoolean("TRANSITION",true);
                bundle.putString(Constants.key5, "local");
                MyARouter.StartForResultARouter("/app_media/RtmpMedia",bundle,mAct,1000);
            }
        });


        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is told to close after 2000 ms whether or not the fetch has
                // returned, and the fetch itself only runs for a logged-in user.
                smartRefreshLayout.finishRefresh(2000);
                if (User.getInstance().isLogin()) {
                    // The flag is cleared right before it is tested, so each pull starts a new
                    // request.
                    isCallRefresh = false;
                    if (!isCallRefresh) {
                        isRefresh = true;
                        isCallRefresh = true;
                        // Dropping the old profile keeps the detail screen from getting stale data
                        // while the new request is in flight.
                        InfoData = null;
                        userId = User.getInstance().getUid();
                        presenter.getMyInfo(userId);
                    } else {
                        Log.i("wzk", "MainMineFM onRefresh isCallRefresh = " + isCallRefresh);
                    }
                }
            }
        });
        view.findViewById(R.id.openai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mAct, ChatActivity.class));
            }
        });
        view.findViewById(R.id.my_info_my_zb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    startActivity(new Intent(mAct, ZbCenterAct.class));
                } else {
                    MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", mAct);
                }
            }
        });
    }

    /*
     * 显示获取到的个人信息
     * */
    @Override
    public void showDate(Object object, String... type) {
        // Expects object to be a List of DataBean with at least one element; an empty list makes
        // get(0) throw. The type varargs are not read.
        listModel.clear();
        listModel.addAll((List<StuInfoData.DataBean>) object);
        InfoData = listModel.get(0);
        if (InfoData != null) {
            // The "" + prefix turns a null username into the text "null". The value is stored so
            // that setInfo's fallback finds it when no pet name is saved.
            SPUtils.getInstance().put(Constants_User.username, "" + InfoData.getUsername());
            setInfo();
        }
        Log.i("wzk", "showDate size = " + listModel.size());
    }

    /*
     * 加载个人信息
     * */
    public void initRefresh() {
        // Entry point used by startLoad; it just delegates to onRefresh.
        isCallRefresh = false;
        onRefresh();
    }

    /**
     * Issues the same request as pull-to-refresh but is not gated on login. It calls getMyInfo
     * with whatever getUid returns and then resets the header to the guest state for a logged-out
     * user.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            InfoData = null;
            userId = User.getInstance().getUid();
            presenter.getMyInfo(userId);
        } else {
            Log.i("wzk", "MainMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
        if (!User.getInstance().isLogin()) {
            my_info_username.setText("登录/注册");
            my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open by other screens and re-applies the header from
        // preferences, so edits made elsewhere show up on return.
        KeyboardUtils.hideSoftInput(mAct);
        start = System.currentTimeMillis();
        setInfo();
    }


    boolean isShow = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records whether the fragment is currently the visible page, for onStop to read.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isShow = true;
        } else {
            isShow = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isShow) {

        }

    }

    /**
     * Clears the disk cache, the custom root directory and both app cache directories, then
     * empties the two lookup tables. The size is recalculated last so the label reflects the
     * emptied cache.
     */
    private void Clean() {
        // utilcode 1.30: CacheUtils 改为 CacheDiskUtils, cleanCustomCache 改为 cleanCustomDir
        CacheDiskUtils.getInstance().clear();
        CleanUtils.cleanCustomDir(Constants.path.root);
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
        MajorTabDao majorTabDao = BaseApp.getInstance().getDaoSession().getMajorTabDao();
        majorTabDao.deleteAll();
        SchoolTabDao schoolTabDao = BaseApp.getInstance().getDaoSession().getSchoolTabDao();
        schoolTabDao.deleteAll();
        caculateCacheSize();
    }

    private void caculateCacheSize() {
        long fileSize = 0;
        String cacheSize = "0KB";
        // Only the internal cache directory is measured, although Clean removes more than that.
        File cacheDir = getActivity().getCacheDir();
        fileSize += getDirSize(cacheDir);
        // A zero total keeps "0KB", because formatFileSize(0) with the "#.00" pattern would print
        // ".00B".
        if (fileSize > 0)
            cacheSize = formatFileSize(fileSize);
        my_info_cache.setText(cacheSize);
    }

    /**
     * 递归获取文件大小
     */
    public static long getDirSize(File dir) {
        // Adds up file lengths recursively and also adds each subdirectory's own length; a null
        // path or a non-directory returns 0.
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size += file.length();
                    size += getDirSize(file);
                }
            }
        }
        return size;
    }

    /**
     * 转换文件大小为B/KB/MB/G
     */
    public static String formatFileSize(long fileS) {
        // Thresholds are 1024, 1024² and 1024³. For example, 500 gives "500.00B", 1536 gives 1536
        // / 1024 = 1.5 and "1.50KB", and 3145728 gives "3.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 清除缓存确认框
     */
    private void ShowDialog(String info, int i) {
        // The single dialog instance gets its text and callback set again on every show;
        // confirming runs Clean, which also refreshes the size label.
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(info).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                Clean();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Settings, clear-cache, about and help work without login. Every other id needs a
        // logged-in user, and guests are sent to the login screen. A logged-in tap on an unlisted
        // id does nothing.
        int id = v.getId();
        if (id == R.id.my_info_my_setting) {
            if (onMoreClick(null)) {
            } else {
                MyARouter.callUI("/pelderix/MineManager", "/app_my/MineSettingFM", mAct, "");
            }
        } else if (id == R.id.my_info_my_empty) {
            ShowDialog("你确定要清除缓存吗？", 0);
        } else if (id == R.id.my_info_my_about) {
            if (onMoreClick(null)) {
            } else {
                // The about URL's single %s is filled with the app version name by
                // getHTMLPathAbout.
                MyARouter.callUI("/app_my/ShowHTMLAct", mAct, getHTMLPathAbout("https://app.example/index.php/appweb/default/about?version=%s"), "关于产品");
            }
        } else if (id == R.id.my_info_my_help) {
            if (onMoreClick(null)) {
            } else {
                MyARouter.callUI("/app_my/ShowHTMLAct", mAct, "https://app.example/index.php/appweb/default/faq", "帮助");
            }
        } else if (User.getInstance().isLogin()) {
            if (id == R.id.my_info_Imag) {     //跳转个人详细信息
                if (onMoreClick(my_info_Imag)) {
                } else {
                    userId = User.getInstance().getUid();
                    // InfoData may still be null here if the profile fetch has not finished.
                    MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, InfoData, userId);
                }
            } else if (id == R.id.my_info_username) {//跳转个人详细信息
                if (onMoreClick(my_info_username)) {
                } else {
                    userId = User.getInstance().getUid();
                    MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, InfoData, userId);
                }
            } else if (id == R.id.my_info_message) {//跳转bbs
                if (onMoreClick(null)) {
                } else {
                    if (!NetworkUtils.isNetworkConnected(mAct)) {
                        Toast.makeText(mAct, "没有网络连接,请检查网络设置！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The forum base comes from the "seachhome_bbs_id" preference, default
                        // empty. getHTMLPath then fills the seven %s slots of the appended query.
                        MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, "", getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "about?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s&old_userid=%s"), "");
                    }
                }
            } else if (id == R.id.my_info_my_discuss) {//跳转我的讨论
                if (onMoreClick(null)) {
                } else {
                    // Both course ids are blanked in preferences before the target screen opens,
                    // so it reads empty values rather than the last course's.
                    SPUtils.getInstance().put(Constants.course_id, "");
                    SPUtils.getInstance().put(Constants.bcourse_id, "");
                    MyARouter.callUI("/pelderix/MineManager", "/pelderix/MineDiscussFM", mAct);
                }
            } else if (id == R.id.my_info_my_not) {//跳转笔记列表
                if (onMoreClick(null)) {
                } else {
                    SPUtils.getInstance().put(Constants.course_id, "");
                    SPUtils.getInstance().put(Constants.bcourse_id, "");
                    MyARouter.callUI("/app_note/NoteListAct", mAct, "-1000");
                }
            } else if (id == R.id.my_info_my_collection) { //跳转我的收藏
                if (onMoreClick(null)) {
                } else {
                    MyARouter.callUI("/pelderix/MineManager", "/pelderix/MainCourseMineFM", mAct);
                }
            } else if (id == R.id.my_info_my_evaluate) { //跳转我的评价
                if (onMoreClick(null)) {
                } else {
                    SPUtils.getInstance().put(Constants.course_id, "");
                    SPUtils.getInstance().put(Constants.bcourse_id, "");
                    startActivity(new Intent(mAct, MyCollectionAct.class));
                }
            }
        } else {
            MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", mAct);
        }
    }

    private void AddChatFm() {
        // Replaces whatever is in the commccc container with the fragment resolved for the chat
        // route and adds the change to the back stack, so Back returns to the previous content.
        // The route must resolve to a support Fragment or the cast throws.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.commccc, (Fragment) ARouter.getInstance().build("/pelderix/MainChatFM").navigation());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    //拼凑路径
    private String getHTMLPath(String path) {
        // Fills the slots in order: empty, uid, current IPv4, "Android" plus the major OS version,
        // empty, project id, old user id. Arguments beyond the placeholders in the string are
        // ignored by String.format.
        String ip = IPUtils.checkIpv4();
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        // String.format would print a null as the text "null", so a missing project id is turned
        // into an empty slot.
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // For example, a release of "9" gives "Android9" in the URL.
        String versioncode = "Android" + getSystemVersion();
        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:" + versioncode);
        String oldUserId = User.getInstance().getOld_id();
        path = String.format(path, "", User.getInstance().getUid(), ip, versioncode, "", projectId, oldUserId);
        LogUtils.i("getHTMLPath = " + path);
        return path;
    }

    /**
     * 获取手机系统主版本号
     */
    public int getSystemVersion() {
        // Takes the part of RELEASE before the first dot: "8.1.0" gives 8 and "11" gives 11. A
        // value that does not start with digits fails parseInt, is logged, and leaves the default
        // 6.
        String version = android.os.Build.VERSION.RELEASE;
        int i = 6;
        try {
            if (version == "") {
            } else {
                i = Integer.parseInt(version.split("\\.")[0]);
            }
        } catch (Exception e) {
            LogUtils.i("getSystemVersion Exception", e);
        }
        return i;
    }

    //拼凑路径
    private String getHTMLPathAbout(String path) {
        // Fills the single %s with the installed app's version name.
        path = String.format(path, AppUtils.getAppVersionName());
        LogUtils.i("当前app版本号: = " + AppUtils.getAppVersionName());
        LogUtils.i("getHTMLPathAbout = " + path);
        return path;
    }

    /**
     * Reads the pet name and avatar URL from preferences and falls back to the stored username,
     * which showDate writes. A logged-out user gets the guest label and the default head icon.
     */
    private void setInfo() {
        if (User.getInstance().isLogin()) {
            String tempName = SPUtils.getInstance().getString(Constants_User.pet_name);
            String tempUrl = SPUtils.getInstance().getString(Constants_User.url_iamge);
            LogUtils.i("获取个人信息:" + tempUrl);
            if (TextUtils.isEmpty(tempName)) {
                tempName = SPUtils.getInstance().getString(Constants_User.username);
            }
            my_info_username.setText(tempName);
            ImagePicker.getInstance().setCircularImager(mAct, my_info_Imag, tempUrl);
            if (!TextUtils.isEmpty(tempName)) {
                isRefreshMyinfo = true;
            }
        } else {
            my_info_username.setText("登录/注册");
            my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's clearMemory must be called on the main thread, hence the check.
        if (Util.isOnMainThread()) {
            Glide.get(mAct).clearMemory();
        }
    }

    private void Html2Div() {
    }

    /**
     * 模拟socket
     */
    private void socketTest() {
        //开启新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends a UDP greeting first, and only after that opens the TCP connection.
                send("嘿嘿，你好啊，服务器..");
                // Connects to port 3046 on a fixed host. Must stay on this worker thread, since
                // Android forbids network I/O on the main thread.
                try {
                    //创建Socket
                    Socket socket = new Socket("10.5.231.52", 3046);
                    Log.i("Android", "与服务器建立连接：" + socket);
                    try {
                        //向服务器发送消息
                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                        // writeUTF sends a two-byte length prefix followed by modified UTF-8, so
                        // the server has to read that framing.
                        dos.writeUTF("嘿嘿，你好啊，服务器..");
                        Log.i("Android", "发送消息：" + socket);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //得到Socket的输入流
                    BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    //接收服务器发送的消息
                    String result = br.readLine();
                    // readLine blocks until the server sends a newline or closes the connection.
                    Log.i("Android", "与服务器建立连接：" + result);

                    // Views cannot be touched from this thread, so the reply goes through the
                    // main-thread handler with what = 1.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);


                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A null message is replaced by a default text. Each call opens a new DatagramSocket and sends
     * one packet to port 3046 on a fixed host, and any failure is only logged.
     */
    public void send(String message) {
        if (message == null)
            message = "Hello IdeasAndroid!";
        int server_port = 3046;
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        InetAddress local = null;
        try {
            local = InetAddress.getByName("10.5.231.67");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        int msg_length = message.length();
        byte[] messageByte = message.getBytes();
        DatagramPacket p = new DatagramPacket(messageByte, msg_length, local, server_port);
        try {
            s.send(p);
            Log.i("Android", "发送消息：" + message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Html.fromHtml passes tags it does not know, such as audio, to this handler. The opening tag
     * records the current output length, and the closing tag spans the text emitted between the
     * two positions.
     */
    public class GameTagHandler implements Html.TagHandler {
        private int startIndex = 0;
        private int stopIndex = 0;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase().equals("audio")) {
                if (opening) {
                    startGame(tag, output, xmlReader);
                } else {
                    endGame(tag, output, xmlReader);
                }
            }
        }

        /**
         * Reads a SAX property named "color"; a parser that doesn't recognise or support it raises
         * an exception, which is logged. The span start is recorded either way.
         */
        public void startGame(String tag, Editable output, XMLReader xmlReader) {
            try {
                String attribute = (String) xmlReader.getProperty("color");
            } catch (SAXNotRecognizedException e) {
                e.printStackTrace();
            } catch (SAXNotSupportedException e) {
                e.printStackTrace();
            }
            startIndex = output.length();
        }

        public void endGame(String tag, Editable output, XMLReader xmlReader) {
            // startIndex is a single field, so nested audio tags overwrite the outer start and
            // each span begins at the most recent opening tag.
            stopIndex = output.length();
            output.setSpan(new GameSpan(), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            try {
                String attribute = (String) xmlReader.getProperty("color");
            } catch (SAXNotRecognizedException e) {
                e.printStackTrace();
            } catch (SAXNotSupportedException e) {
                e.printStackTrace();
            }
        }

        /**
         * ClickableSpan already declares onClick(View), so one method satisfies both the span and
         * the View.OnClickListener interface.
         */
        private class GameSpan extends ClickableSpan implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Log.e("asdf", "sdsdfs");
            }
        }
    }

    private void setHtml() {
        // Captures the word characters between a bare <audio> and </audio>. In html4 each audio
        // tag has attributes and an empty body, so the loop logs nothing for that input.
        Pattern p = Pattern.compile("<audio>(\\w+)</audio>");  // 正则表达式，取左右html标签之间的内容
        Matcher m = p.matcher(html4);
        while (m.find()) {
            Log.e("asdf", m.group(1));
        }
    }


    /**
     * Sample HTML with an inline image, an icon and two audio elements, used as input by setHtml.
     */
    private String html4 = "<p>\n" +
            "    窗前明月光，<img src=\"http://files.staging.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/331728145a7d62464f8d201db8da65f1.png\" title=\"1567998220910198.png\" alt=\"1567998220910198.png\"/>，举头望明月，\n" +
            "</p>\n" +
            "<p>\n" +
            "    <img src=\"http://www.staging.example/Ueditor/dialogs/attachment/fileTypeImages/icon_mp3.gif\"/>\n" +
            "    <audio style=\"fon stylet-size:13px; color:#0066cc;\" controls=\"controls\" src=\"http://files.staging.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/9949afff80c3e600cc1d44f8ca0ccf69.mp3\"></audio>\n" +
            "    <audio style=\"fon stylet-size:13px; color:#0066cc;\" controls=\"controls\" src=\"http://files.staging.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/9949afff80c3e600cc1d44f8ca0ccf69.mp3\"></audio>\n" +
            "</p>\n" +
            "<p>\n" +
            "    <br/>\n" +
            "</p>\n" +
            "<p>\n" +
            "    <br/>\n" +
            "</p>";

    /**
     * Cleared after the missing-permission dialog is shown, so initMap stops requesting again in
     * this instance.
     */
    private boolean isNeedCheck = true;
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Compared by value in findDeniedPermissions, which skips it unless needCheckBackLocation is
     * set.
     */
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Default request list, which includes storage; initMap swaps it for a location-only list on
     * newer systems.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            BACK_LOCATION_PERMISSION
    };
    private boolean needCheckBackLocation = false;

    private void initMap() {
        // SDK_INT above 28 means Android 10 or later, and the app must also target above 28 before
        // background location is requested.
        if (Build.VERSION.SDK_INT > 28 && mAct.getApplicationInfo().targetSdkVersion > 28) {
            needPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    BACK_LOCATION_PERMISSION
            };
            needCheckBackLocation = true;
        }
        // Runtime permission requests exist only from Android 6.0 (API 23).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用动态权限
            if (isNeedCheck) {
                checkPermissions(needPermissions);
            }
        }
    }

    @TargetApi(23)
    private void checkPermissions(String... permissions) {
        try {
            // Both the device and the app's target SDK must be at least 23, or nothing is
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mAct.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // 验证是否许可权限
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                // A null list, which comes from an exception, or an empty list both mean there is
                // nothing to ask for.
                if (null == needRequestPermissonList || needRequestPermissonList.size() <= 0) {
                    return;
                }
                try {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // getMethod finds the public requestPermissions(String[], int) inherited by
                    // the fragment. The outcome comes back to onRequestPermissionsResult with
                    // request code 0, and a failed reflective call is silently ignored.
                    Method method = getClass().getMethod("requestPermissions",new Class[]{String[].class,
                            int.class});
                    method.invoke(this,array, PERMISSON_REQUESTCODE);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = null;
        try {
            needRequestPermissonList = new ArrayList();
            if (Build.VERSION.SDK_INT >= 23 &&
                    mAct.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                for (String perm : permissions) {
                    // A permission is asked for when it is not granted or when the system says to
                    // show a rationale. Background location is left out unless
                    // needCheckBackLocation was set by initMap.
                    if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                            || shouldShowMyRequestPermissionRationale(perm)) {
                        if (!needCheckBackLocation
                                && BACK_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissonList.add(perm);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any exception turns the result into null, which checkPermissions treats as nothing
            // to request.
            needRequestPermissonList = null;
        }
        return needRequestPermissonList;
    }

    //检测权限是否已经授权
    //调用原生方法
    private int checkMySelfPermission(String perm){
        // Starts as DENIED, so a failed reflective lookup makes the permission count as missing
        // and it gets requested.
        int granted = PackageManager.PERMISSION_DENIED;
        try{
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
            Integer permissionInt = (Integer)method.invoke(this, perm);
            granted = permissionInt.intValue();
        }catch (Throwable throwable){
        }
        return granted;
    }

    private boolean shouldShowMyRequestPermissionRationale(String perm){
        // Starts as false, so a failed reflective call adds no rationale-based request.
        boolean granted = false;
        try{
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            Boolean permissionInt = (Boolean)method.invoke(this, perm);
            granted = permissionInt.booleanValue();
        }catch (Throwable throwable){
        }
        return granted;
    }

    //检测是否所有的权限都已经授权
    @TargetApi(23)
    private boolean verifyPermissions(int[] grantResults) {
        // Returns false on the first denied result; an empty array, or an exception while
        // iterating, yields true.
        try{
            for(int result:grantResults)
            {
                if(result != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            return true;
        }catch(Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            // Only request code 0 with at least one denial shows the dialog, and isNeedCheck is
            // then cleared so the request is not repeated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    requestCode == PERMISSON_REQUESTCODE &&
                    !verifyPermissions(grantResults)){
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }

    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
            builder.setTitle("提示");
            builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限");

            // 拒绝, 退出应用
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                // Cancel calls finish(); the dialog text says the app cannot work
                                // without the permissions.
                                finish();
                            }catch(Throwable e){
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setPositiveButton("设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                // The Settings button opens this app's system details page, where
                                // the user can grant permissions by hand.
                                startAppSettings();
                            }catch(Throwable e){
                                e.printStackTrace();
                            }
                        }
                    });
            // Not cancelable, so the user has to pick one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * 启动应用的设置
     *
     */
    private void startAppSettings() {
        try{
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" URI with this app's package name makes the settings screen open on this
            // app.
            intent.setData(Uri.parse("package:" + mAct.getPackageName()));
            startActivity(intent);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Engine setup is asynchronous, and the greeting is spoken only after onInit reports success
     * and Simplified Chinese is available. The click listener set here replaces the one findView
     * put on the same openai view.
     */
    private void initTtp() {
        txtSpeechInput = view.findViewById(R.id.openai);
        tts = new TextToSpeech(mAct, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // setLanguage reports missing voice data or an unsupported locale through its
                    // return code, and either one shows a toast instead of speaking.
                    int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result ==
                            TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(mAct, "Language not supported", Toast.LENGTH_SHORT).show();
                    } else {
                        speak("你好呀");
                    }
                }
            }
        });

        txtSpeechInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
    }

    private void speak(String text) {
        // QUEUE_FLUSH drops anything still queued, so the newest text always interrupts the
        // previous one.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void promptSpeechInput() {
        // Free-form recognition in zh-CN. The recognised text comes back to this fragment's
        // onActivityResult under REQ_CODE_SPEECH_INPUT (100).
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Speech input to text...");
        try {
            // Devices without a speech recognizer throw ActivityNotFoundException, and the user
            // gets a toast instead.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(JMRTCInternalUse.getApplicationContext(),
                    "Opps! Your device doesn't support Speech to Text",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works with HtmlTagHandler2, which passes the SAX Attributes of each tag. The text inside an
     * audio tag is colored with fontColor when the closing tag arrives.
     */
    public class SpanTagHandler implements HtmlTagHandler2.TagHandler {
        private int startIndex = 0;
        private int endIndex = 0;
        private String fontColor = "";

        @Override
        public void handleTag(boolean opening, String tag, Editable output, Attributes attrs) {
            if (tag.toLowerCase().equals("audio")) {
                // 获取开始位置
                if (opening) {
                    int len = attrs.getLength();
                    for (int i = 0; i < len; i++) {
                    }
                    // Start of the colored range is the output length at the opening tag; a nested
                    // audio tag would overwrite it.
                    startIndex = output.length();
                } else {
                    // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color and throws
                    // IllegalArgumentException for anything else, so fontColor must be in one of
                    // those forms before a closing tag is handled.
                    endIndex = output.length();
                    // 将标签中的内容设置为fontColor颜色
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
