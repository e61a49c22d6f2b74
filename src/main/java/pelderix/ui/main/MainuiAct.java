/*
 * Hosts a two-tab home screen in which a TabLayout and a ViewPager stay in step through paired
 * listeners. The pager serves two prebuilt fragments. On each page or tab change, it may show a
 * one-time prompt asking for storage access, and that prompt leads to a runtime permission request
 * whose result closes the prompt. A header button shows a stored web address in a dialog and
 * copies it to the clipboard. Other helpers open a login route, app-settings prompts and privacy
 * dialogs, each lazily creating its dialog and remembering shown prompts in SPUtils flags.
 */
package pelderix.ui.main;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.aop.annotation.Async;
import pelderix.weigst.dialog.PcAddressDialog;
import pelderix.weigst.dialog.PowerDialog2;
import pelderix.weigst.dialog.PrivacyProtocolDialog;
import pelderix.weigst.dialog.PrivacyProtocolDialogTow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.NotificationsUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the activity with ARouter under this path so other modules can open it by route string
 * instead of by class.
 */
@Route(path = "/pelderix/MainuiAct")
public class MainuiAct extends MainBaseActivity {

    /**
     * Static handle to the live instance, used by the dialogs, the login route and the clipboard
     * helper; it is set in onCreate and cleared in onDestroy.
     */
    public static AppCompatActivity mAct;

    private TabLayout institutionTablayout;
    private ViewPager viewPager;
    /**
     * Tab titles and icons are paired by index, so both arrays must keep the same length and order
     * as the fragments added in initView.
     */
    private final int[] TAB_TITLES = new int[]{R.string.str_course, R.string.str_my};
    private final int[] TAB_IMGS = new int[]{R.drawable.selector_image_res
                , R.drawable.selector_image_quiz};
    /**
     * Page count reported by the adapter; it equals the title count (2), so TAB_FRAGMENTS must
     * hold at least that many entries before the adapter is queried.
     */
    private final int COUNT = TAB_TITLES.length;
    private MyViewPagerAdapter mAdapter;
    /**
     * Filled once in initView and handed out by the adapter by position, so the same fragment
     * objects are reused for the activity's lifetime.
     */
    private List<Fragment> TAB_FRAGMENTS = new ArrayList<>();
    private BasePresenter basePresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_act_main;
    }

    @Override
    protected void presenterInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the tab layout, pager
        // and address button by id.
        setContentView(getLayoutResId());

        mAct = this;
        initView();

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // When the dark status-bar style cannot be applied, the bar falls back to black with alpha
        // 0x55 (85 of 255, about a third opaque), so that light content stays readable.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能白玩吧，所以就搞个半透明灰色吧
            int color = 0x55000000;
            StatusBarUtil.setStatusBarColor(this, color);
        }

        // Root-view fitting is enabled before the translucent and dark settings are applied and
        // switched off afterwards, so the final state is not fitting system windows.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        basePresenter = new BasePresenter<>(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    private void initView() {

        institutionTablayout = (TabLayout) findViewById(R.id.mainui_tabl_course);
        viewPager = (ViewPager) findViewById(R.id.mainui_vp_course);

        // Order matters: index 0 is the course page and index 1 is the mine page, matching
        // TAB_TITLES and TAB_IMGS.
        TAB_FRAGMENTS.add(new MainCourseFM());
        TAB_FRAGMENTS.add(new MainMineFM());

        initPager();

        findViewById(R.id.main_pcaddress_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The address dialog is created on the first click and reused afterwards.
                if (zbIllustrateDialog == null)
                    zbIllustrateDialog = new PcAddressDialog(mAct);

                // The same stored address is both shown in the dialog and placed on the clipboard.
                String webAddress = SPUtils.getInstance().getString("seachhome_webaddress");
                zbIllustrateDialog.putInfo(webAddress).show();

                copyText(webAddress);
            }
        });

    }

    private void initPager() {

        // Tabs are added before the adapter is attached, so the tab positions already exist when
        // the two sync listeners start mapping page index to tab index.
        setTabs(institutionTablayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        // Page swipes select the matching tab, and tab taps set the matching page; because of this
        // two-way link, one change can fire both onPageSelected and onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(institutionTablayout));
        institutionTablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        //无论左右滑，都要做预加载
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The storage prompt is shown only while write access is missing and the stored
                // flag is still false.
                if (!isSDiction()) {
                    if (!SPUtils.getInstance().getBoolean("isColseSdIction")) {
                        setPowerDialog();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        institutionTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Same gate as onPageSelected; since setPowerDialog writes the flag before showing
                // the dialog, the second of the two callbacks fired by one switch finds the flag
                // set and does not open a second prompt.
                if (!isSDiction()) {
                    if (!SPUtils.getInstance().getBoolean("isColseSdIction")) {
                        setPowerDialog();
                    }
                } else {
                    // Only when access is already granted and the first tab is chosen is a
                    // login_or_out event posted, carrying the position as the string "0".
                    if (tab.getPosition() == 0) {
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.login_or_out, "" + tab.getPosition()));
                    }

                    LogUtils.i("institutionTablayout  onTabSelected tab = " + tab.getText()
                            + ",p = " + tab.getPosition() + ",tag =" + tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                LogUtils.i("institutionTablayout  onTabUnselected tab = " + tab.getText()
                        + ",p = " + tab.getPosition() + ",tag =" + tab.getTag());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                LogUtils.i("institutionTablayout  onTabReselected tab = " + tab.getText()
                        + ",p = " + tab.getPosition() + ",tag =" + tab.getTag());
            }
        });

    }

    PowerDialog2 powerDialog;

    /**
     * Reuses one PowerDialog2 and stores the flag before showing it; after that, both the page and
     * tab gates skip the prompt for good.
     */
    private void setPowerDialog() {

        if (powerDialog == null)
            powerDialog = new PowerDialog2(mAct);

        SPUtils.getInstance().put("isColseSdIction", true);

        String info = "为了正常存储您的学生记录,保证您的正常学习不受影响，请您允许微知库学生端使用存储权限。";

        // The confirm button moves on to the runtime request in OpenSDDevice, while cancel only
        // sets the flag again, so declining never asks the system.
        powerDialog.putInfo(info).show().callBack(new PowerDialog2.CallBack() {
            @Override
            public void callOnclick() {
                SPUtils.getInstance().put("isColseSdIction", true);
                OpenSDDevice();
            }

            @Override
            public void callOnClean() {
                SPUtils.getInstance().put("isColseSdIction", true);
            }
        });
    }

    /**
     * Receives the result of the request made in OpenSDDevice and closes the storage prompt
     * whether access was granted or refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //权限请求回调
        if (requestCode == REQUEST_CODE_PERMISSIONS) { //请求码判断

            // Only the first result, write access, is checked, and an empty array counts as
            // refused; both branches end the same way, by dismissing the prompt if it exists.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//有权限

                if (powerDialog != null)
                    powerDialog.dismiss();
            } else {//取消或者被拒绝

                if (powerDialog != null)
                    powerDialog.dismiss();
            }

        } else {
            // Other request codes go on to the superclass so the fragments and base class still
            // get their results.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each tab gets an inflated custom view with its title and icon; the loop is bounded by the
     * icon array, so the title array must be at least as long.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitlees, int[] tabImgs) {

        for (int i = 0; i < tabImgs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.mainui_item_tab, null);
            tab.setCustomView(view);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab_text);
            tvTitle.setText(tabTitlees[i]);

            ImageView imgTab = (ImageView) view.findViewById(R.id.iv_tab_head);
            imgTab.setImageResource(tabImgs[i]);

            tabLayout.addTab(tab);
        }
    }

    /**
     * Serves the prebuilt fragments by position instead of creating new ones.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TAB_FRAGMENTS.get(position);
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        /**
         * Left empty so the superclass never removes or saves off a page's fragment; with the
         * offscreen limit of 2, both pages stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this instance, so a newer instance that has already
        // replaced mAct is not wiped by an older one being destroyed.
        if (mAct == this) {
            mAct = null;
        }
    }

    /**
     * Guards callLogin against opening the login route twice in a row.
     */
    boolean isCallLogin = false;

    @Async
    private void callLogin(int position) {

        // Acts only for a logged-out user on position 1; other positions or a logged-in user do
        // nothing.
        if (!User.getInstance().isLogin() && position == 1)
        {
            if (!isCallLogin) {
                isCallLogin = true;
                // Opens the login fragment route with request code 1998, whose result would come
                // back through onActivityResult.
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", MainuiAct.mAct, 1998);
            } else {
                // A call made while the guard is set does not open login; it clears the guard 1000
                // ms later. So the calls go: open, schedule reset, then open again once the reset
                // has run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCallLogin = false;
                    }
                }, 1000);
                Log.i("wzk", "callLogin   isCallLogin = true " + isCallLogin);
            }
        }
    }


    private void setNotifcation() {
        ShowPrivacyDialog();
    }

    QuitCourseDialog dialog;

    /**
     * Prompts the user to turn on notifications, records the key isSetNotifcation as shown, and on
     * confirm opens the system settings for this package.
     */
    private void ShowDialog() {

        if (dialog == null)
            dialog = new QuitCourseDialog(this);

        String info = "检测到您没有打开通知权限，是否去打开?";
        SPUtils.getInstance().put("isSetNotifcation", true);

        LogUtils.i("\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300binstitutionTablayout  onTabUnselected tab ="
                + (NotificationsUtils.isNotificationEnabled(this) ? false : true));

        dialog.putInfo(info).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                Intent localIntent = new Intent();
                // A new-task flag lets the settings screen start as its own task.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 9 onward, the app-details settings action with a package URI is used;
                // for API 8 and lower, the settings app's installed-details screen is addressed by
                // class name instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(localIntent);
            }
        });
    }

    /**
     * Same prompt as ShowDialog and shares its dialog instance, but it records a different key,
     * iisSetNotifcation, so the two have separate stored markers.
     */
    private void ShowDialog2() {

        if (dialog == null)
            dialog = new QuitCourseDialog(this);

        String info = "检测到您没有打开通知权限，是否去打开?";
        SPUtils.getInstance().put("iisSetNotifcation", true);

        LogUtils.i("\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300binstitutionTablayout  onTabUnselected tab ="
                + (NotificationsUtils.isNotificationEnabled(this) ? false : true));

        dialog.putInfo(info).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(localIntent);
            }
        });
    }

    PrivacyProtocolDialog privacyProtocolDialog;

    /**
     * Shows the first privacy dialog, reused across calls, and records the same key as ShowDialog;
     * both buttons leave all handling to the dialog itself.
     */
    private void ShowPrivacyDialog() {

        if (privacyProtocolDialog == null)
            privacyProtocolDialog = new PrivacyProtocolDialog(this);

        String info = "";
        SPUtils.getInstance().put("isSetNotifcation", true);

        privacyProtocolDialog.putInfo(info).show().callBack(new PrivacyProtocolDialog.CallBack() {
            @Override
            public void callOnclick() {


            }

            @Override
            public void callOnclean() {

            }
        });
    }


    PrivacyProtocolDialogTow privacyProtocolDialog2;

    /**
     * Shows the second privacy dialog and records the same key as ShowDialog2; confirm closes it,
     * and cancel hands a web address to the system.
     */
    private void ShowPrivacyDialog2() {

        if (privacyProtocolDialog2 == null)
            privacyProtocolDialog2 = new PrivacyProtocolDialogTow(this);

        String info = "";
        SPUtils.getInstance().put("iisSetNotifcation", true);

        privacyProtocolDialog2.putInfo(info).show().callBack(new PrivacyProtocolDialogTow.CallBack() {
            @Override
            public void callOnclick() {

                if (privacyProtocolDialog2 != null)
                    privacyProtocolDialog2.dismiss();
            }

            @Override
            public void callOncancel() {
                //这里前往应用商店
                Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=cc.wzk");
                // A VIEW intent lets the system choose an app to open the parsed address;
                // startActivity is called with no check that any handler exists.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Request code shared by OpenSDDevice and onRequestPermissionsResult, so the two must keep the
     * same value.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 101;

    /**
     * Below API 23 nothing is requested, because storage access is granted at install time.
     */
    private void OpenSDDevice() {

        //判断当前系统是否支持运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Write and read storage are requested together in one system dialog.
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,// 存储
                    Manifest.permission.READ_EXTERNAL_STORAGE,// 存储

            };

            // At the first permission not yet granted, both are requested and the method returns;
            // if both are already held, no request is made and the prompt stays open.
            for (String str : permissions) {
                // 检查当前权限是否已经授权过
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    // 如果还没有授权，则请求权限
                    requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isSDiction() {
        boolean is_permission;
        // Asks the package manager whether the package named here holds write-storage access; the
        // result feeds the gates in onPageSelected and onTabSelected.
        boolean permission_state = getApplicationContext().getPackageManager()
                .checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.mimerio.wzk") == PackageManager.PERMISSION_GRANTED;
        if (permission_state)
            is_permission = true;
        else
            is_permission = false;

        if (is_permission) {
            LogUtils.i("有权限的");
        } else {
            LogUtils.i("没有权限");
        }

        return is_permission;
    }


    /**
     * Puts the value on the clipboard as plain text with a fixed label, and does nothing if the
     * clipboard service is unavailable.
     */
    private void copyText(String value) {

        ClipboardManager cm = (ClipboardManager) mAct
                .getSystemService(mAct.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText("label", value);
            cm.setPrimaryClip(mClipData);
        }
    }

    /**
     * Address dialog created on the first click of the header button and reused afterwards.
     */
    private PcAddressDialog zbIllustrateDialog;

}
