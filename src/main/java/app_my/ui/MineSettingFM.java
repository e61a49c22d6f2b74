/*
 * Builds the settings screen: it shows account details such as the masked phone number, school
 * name and app version, and routes each row's tap to the screen that handles it. The host activity
 * is stored in the static mAct field during initBar, and every click handler, the dialog and the
 * push calls rely on it. Login state is read from User and saved values from SPUtils, and
 * isLoginUser re-applies them on view setup, on resume and when edit_user RxBus events arrive. Two
 * switches control the IM no-disturb setting and push delivery, each saved per user id. Logout
 * goes through a confirmation dialog to presenter.outApp.
 */
package app_my.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app_login.ui.CommAct;

import app_my.presenter.MyActPresenter;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.wzk.R;

@Route(path = "/app_my/MineSettingFM")
public class MineSettingFM extends BaseFragment implements ICommIView {
    /**
     * This field is static, so it holds the activity that most recently built this fragment's
     * view, until that fragment is destroyed. Every click handler below uses it.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private MyActPresenter presenter;
    private Switch setting_switch_push, aSwitch;
    private TextView about_app_version, about_app_des;
    private LinearLayout privacy_clause_layout, user_agreement_layout;
    private LinearLayout setting_content_update_name;
    private TextView setting_content_outloging;
    private TextView my_item_login_out;
    private TextView setting_content_phone_tv;
    private boolean checkState;
    private TextView web_address;
    private TextView stud_info_schools_name;
    private TextView version_tv, zhuxiao;
    private LinearLayout setting_content_schools;
    private long start;
    private final String JGPUSHSWITCH = "JGPUSHSWITCH";
    private final String JGIMSWITCH = "JGIMSWITCH";

    /**
     * Creates the presenter with the host activity and this fragment as its view. findView calls
     * presenter.initRxBus, so this must run before initView.
     */
    @Override
    protected void initPresenter() {
        presenter = new MyActPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_act_setting;
    }

    @Override
    public void initView() {
        // initBar comes first because it assigns mAct, which the handlers attached in findView
        // use.
        initBar();
        findView();
    }

    private void initBar() {
        // Overwrites the shared static reference, so the most recently created settings fragment
        // owns it.
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.mine_setting));
        // setSupportActionBar together with setHasOptionsMenu(true) is what makes the framework
        // call onCreateOptionsMenu and onOptionsItemSelected below.
        mAct.setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });

    }

    private void findView() {
        setting_switch_push = view.findViewById(R.id.setting_switch_push);
        aSwitch = view.findViewById(R.id.setting_switch);
        setting_content_update_name = view.findViewById(R.id.setting_content_update_name);
        setting_content_outloging = view.findViewById(R.id.btn_login_out);
        my_item_login_out = view.findViewById(R.id.my_item_login_out);
        setting_content_phone_tv = view.findViewById(R.id.setting_content_phone_tv);
        web_address = view.findViewById(R.id.web_address);
        setting_content_schools = view.findViewById(R.id.setting_content_schools);
        stud_info_schools_name = view.findViewById(R.id.stud_info_schools_name);
        // Missing keys come back from SPUtils as an empty string, so the label is cleared rather
        // than left unset.
        stud_info_schools_name.setText(SPUtils.getInstance().getString("seachhome_schoolname"));
        String web_addresss = SPUtils.getInstance().getString("seachhome_webaddress");
        version_tv = view.findViewById(R.id.version_tv);
        // The address label is only written when a value is saved; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(web_addresss)) {
            web_address.setText("电脑端地址:" + web_addresss);
        }
        setting_content_schools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mAct);
                MyARouter.callUI("/app_my/SearchHomeListAct", mAct);
            }
        });

        // Subscribes to bus events. edit_user refreshes the account rows, and login_out reloads
        // the school name and web address, which may have changed.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (event.getName().equals(Constants_Rxbus.edit_user)) {
                    Log.i("wzk", "MineSettingFM rxbus = " + event.getName());
                    isLoginUser();
                }
                if (event.getName().equals(Constants_Rxbus.login_out)) {
                    // Only the logout row is hidden here. isLoginUser hides both exit rows when
                    // the user is logged out.
                    if (!User.getInstance().isLogin()) {
                        setting_content_outloging.setVisibility(View.GONE);
                    }
                    stud_info_schools_name.setText(SPUtils.getInstance().getString("seachhome_schoolname"));
                    String web_addresss = SPUtils.getInstance().getString("seachhome_webaddress");
                    if (!TextUtils.isEmpty(web_addresss)) {
                        web_address.setText("电脑端地址:" + web_addresss);
                    }
                }
            }

        });

        // Runs before zhuxiao is looked up, so zhuxiao is still null on this first call. This is
        // why isLoginUser null-checks it.
        isLoginUser();
        //退出登录
        zhuxiao = view.findViewById(R.id.zhuxiao);
        // These handlers are always attached; isLoginUser shows both rows once the user is
        // logged in. Both the logout row and zhuxiao open the same confirmation dialog.
        setting_content_outloging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog("确定退出登录？", 0);
            }
        });
        zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog("确定退出登录？", 0);
            }
        });


        //修改密码
        view.findViewById(R.id.setting_content_updatepass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onMoreClick returns true the tap is dropped. The same guard is used by the
                // name, privacy, agreement and delete actions.
                if (onMoreClick(null)) {
                    return;
                }
                // A logged-out user is sent to the login screen instead of the password editor,
                // and the phone and name rows do the same.
                if (User.getInstance().isLogin())
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/EditPasswordFM");
                else
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
            }
        });


        //修改手机号
        view.findViewById(R.id.setting_content_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    // Opens CommAct with key1 naming the fragment route and key2 as an empty
                    // extra.
                    Intent intent = new Intent(mAct, CommAct.class);
                    intent.putExtra(Constants.key1, "/app_login/BindPhonForgetFM");
                    intent.putExtra(Constants.key2, "");
                    startActivity(intent);
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });
        //设置用户名
        setting_content_update_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreClick(null)) {
                    return;
                }
                if (User.getInstance().isLogin()) {
                    String usernmae = SPUtils.getInstance().getString(Constants_User.username);
                    // Renaming is offered only when the saved name fails isLetterDigit. Otherwise
                    // a toast says the name was already reset.
                    if (!StringUtils.isLetterDigit(usernmae)) {
                        MyARouter.ARouterCallFM(mAct, "/pelderix/MineManager", "/app_my/UpdateUserNameFM");
                    } else {
                        Toast.makeText(mAct, "您已重置过用户名！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }

            }
        });

        //消息通知
        view.findViewById(R.id.setting_content_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //设置消息通知开启或者关闭
        aSwitch.setChecked(SPUtils.getInstance().getBoolean(JGIMSWITCH + User.getInstance().getUid(), true));
        // Re-applies the saved choice to JMessage each time the view is built. The switch being on
        // sends 0 and off sends 1, and the result is only logged.
        JMessageClient.setNoDisturbGlobal(SPUtils.getInstance().getBoolean(JGIMSWITCH + User.getInstance().getUid(), true) ? 0 : 1, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.i(">>>::设置消息" + i);
            }
        });
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                LogUtils.i(">>>::按钮的状态" + b);
                // Kept so the failure branch can re-attach this same listener after the silent
                // revert.
                final CompoundButton.OnCheckedChangeListener self = this;
                if (User.getInstance().isLogin()) {
                    // The new state is saved only after JMessage reports success (code 0). On any
                    // other code the switch goes back to its previous value and nothing is stored.
                    JMessageClient.setNoDisturbGlobal(b ? 0 : 1, new BasicCallback() {
                        //注: 必须等于0的时候才会修改开关的配置
                        @Override
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                LogUtils.i(">>>::设置" + b);
                                SPUtils.getInstance().put(JGIMSWITCH + User.getInstance().getUid(), b);
                            } else {
                                // The listener is detached while the switch is flipped back, so
                                // no further setNoDisturbGlobal request is sent.
                                aSwitch.setOnCheckedChangeListener(null);
                                aSwitch.setChecked(!b);
                                aSwitch.setOnCheckedChangeListener(self);
                            }
                        }
                    });
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });


        //设置是否接收推送的通知开启或者关闭
        setting_switch_push.setChecked(SPUtils.getInstance().getBoolean(JGPUSHSWITCH + User.getInstance().getUid(), false));
        setting_switch_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                if (User.getInstance().isLogin()) {
                    // The choice is saved before stopPush or resumePush is called, and it is never
                    // reverted, because those calls return no result here.
                    SPUtils.getInstance().put(JGPUSHSWITCH + User.getInstance().getUid(), b);
                    if (b) {
                        LogUtils.i(">>>::开启" + b);
                        resumeReceiver();
                    } else {
                        LogUtils.i(">>>::关闭" + b);
                        cancelReceiver();
                    }
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });


        //隐私条款
        view.findViewById(R.id.privacy_clause_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onMoreClick(null)) {
                    return;
                }
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/PrivactClauseFM");
            }
        });


        //服务协议
        view.findViewById(R.id.user_agreement_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onMoreClick(null)) {
                    return;
                }
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterAgreementFM");
            }
        });


        // For a logged-out user, both exit rows are hidden.
        if (!User.getInstance().isLogin()) {
            setting_content_outloging.setVisibility(View.GONE);
            zhuxiao.setVisibility(View.GONE);
        }


        //版本
        view.findViewById(R.id.version_clause_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version row only triggers presenter.getVersions; any result is handled
                // inside the presenter.
                presenter.getVersions();
            }
        });


        // The label shows the installed package's versionName as AppUtils reports it.
        String versions = AppUtils.getAppVersionName();
        version_tv.setText(versions);

    }

    @Override
    public void showDate(Object o, String... s) {
        if ("v200".equals(s[0])) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records when the screen became visible again.
        start = System.currentTimeMillis();
        // Refreshing on resume picks up login, phone or username changes made on other screens
        // while this one was paused.
        isLoginUser();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this fragment's activity, so a newer fragment that
        // has reassigned mAct keeps its reference.
        if (mAct == getActivity()) mAct = null;
    }

    /**
     * 关闭接收推送.
     */
    private void cancelReceiver() {
        // Uses the application context so the call does not hold on to the activity.
        JPushInterface.stopPush(mAct.getApplicationContext());
    }

    /**
     * 恢复接收推送.
     */
    private void resumeReceiver() {
        JPushInterface.resumePush(mAct.getApplicationContext());
    }


    /**
     * Created on first use and reused afterwards; it is bound to the mAct that was current at
     * creation.
     */
    QuitCourseDialog dialog;

    /**
     * 退出登录
     */
    private void ShowDialog(String msg, int flag) {
        if (dialog == null)
            dialog = new QuitCourseDialog(mAct);
        // Each show registers a callback whose confirm action calls presenter.outApp, which
        // performs the logout.
        dialog.putInfo(msg)
                .show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                presenter.outApp();
            }
        });
    }

    private void isLoginUser() {
        // Logged in shows both switches, the exit rows and the masked phone number. Logged out
        // hides the switches and shows the rename row.
        if (User.getInstance().isLogin()) {
            getNmber();
            aSwitch.setVisibility(View.VISIBLE);
            setting_switch_push.setVisibility(View.VISIBLE);
            setting_content_outloging.setVisibility(View.VISIBLE);
            if (zhuxiao != null)
                zhuxiao.setVisibility(View.VISIBLE);

            String usernmae = SPUtils.getInstance().getString(Constants_User.username);
            LogUtils.i("设置的账号:" + usernmae);
            // The rename row is shown when the saved name is empty or fails either isAStart or
            // isLetterDigit, and hidden only when it passes both checks.
            if (TextUtils.isEmpty(usernmae) || !StringUtils.isAStart(usernmae) || !StringUtils.isLetterDigit(usernmae)) {
                if (setting_content_update_name != null)
                    setting_content_update_name.setVisibility(View.VISIBLE);
            } else {
                if (setting_content_update_name != null)
                    setting_content_update_name.setVisibility(View.GONE);

            }
        } else {
            if (setting_content_update_name != null)
                setting_content_update_name.setVisibility(View.VISIBLE);
            aSwitch.setVisibility(View.GONE);
            setting_switch_push.setVisibility(View.GONE);
        }
    }

    private String phoneNo = "";

    private void getNmber() {
        // Reads the phone number saved for the logged-in user, as written elsewhere.
        phoneNo = SPUtils.getInstance().getString(Constants_User.mobilephone);
        LogUtils.i("查看一下手机号码的问题，" + (phoneNo == null ? "null" : phoneNo));

        String ss = "";
        // Only 11-character values are masked; anything else, including an empty value, leaves an
        // empty label. For example, "12345678901" becomes "123" + "****" + "8901", giving
        // "123****8901".
        if (phoneNo != null && phoneNo.length() == 11) {
            ss = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, phoneNo.length());
        }
        if (setting_content_phone_tv != null)
            setting_content_phone_tv.setText(ss);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu's first item is the delete entry handled in onOptionsItemSelected, and it is
        // visible only to a logged-in user.
        inflater.inflate(R.menu.delete_update, menu);
        if (User.getInstance().isLogin())
            menu.getItem(0).setVisible(true);
        else menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the delete item is handled here. Its tap opens ForgetDeleteFM unless onMoreClick
        // drops it, and every path returns the superclass result.
        if (id == R.id.me_delect) {

            if (onMoreClick(null)) {
                return super.onOptionsItemSelected(item);
            }
            MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/ForgetDeleteFM");
        }
        return super.onOptionsItemSelected(item);
    }
}
