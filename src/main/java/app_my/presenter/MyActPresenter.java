/*
 * Backs the settings screen's logout and version check. outApp first writes a monitoring log entry
 * and fires the server logout request. It then clears the local User, broadcasts login_out, sets
 * the isOutAppLoging flag and routes to the login screens before closing MineSettingFM.mAct.
 * getVersions compares the installed version code with the server's and opens UpdataDialogAct when
 * the server's is higher. The error override always restores the content view and skips the
 * inherited handling for any message containing 成功.
 */
package app_my.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import pelderix.module.VersionData;

import app_my.api.ApiService;
import app_my.api.MyAPI;
import app_my.ui.MineSettingFM;

import zendevik.UpdataDialogAct;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MyActPresenter extends BasePresenter<ICommIView> {

    public MyActPresenter(Context context, ICommIView view) {
        super(context, view);
    }

    @Override
    protected void error(String throwable) {
        Log.i("wzk", "MyAct MyActPresenter err = " + throwable);
        multipleStatusView.showContent();
        if (!throwable.contains("成功")) {
            super.error(throwable);
        }
    }

    /**
     * 退出登录
     */
    public void outApp() {
        LoginOutJg();
        //调用日志记录方法,调用当前退出
        LogOutLogInfo();
        //服务器登出: 请求取自当前会话, 须在清除前
        getUserOut();

        // getUserOut has only subscribed at this point, and the request body was already built
        // from the session, so clearing the user here does not change what is sent.
        User.getInstance().cleanInfo();
        postRxBus(Constants_Rxbus.login_out);
        //登录页返回时结束整个应用(LoginManager)
        SPUtils.getInstance().put("isOutAppLoging", true);
        // MineSettingFM.mAct serves as the routing context and is then finished, so outApp must be
        // called while that screen is registered.
        MyARouter.ARouterCallFM(MineSettingFM.mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
        MineSettingFM.mAct.finish();
    }


    private void postRxBus(String event) {
        RxBus.getIntanceBus().post(new RxEvent(event));
    }


    /**
     * 获取登录信息路径
     */
    private String getPath() {
        path_2 = String.format(MyAPI.user_login_info, User.getInstance().getName(), User.getInstance().getToken());
        Log.i("wzk", "获取登录信息");
        return path_2;
    }

    /**
     * 退出登录信息路径
     */

    private String getPathOut() {
        String str = String.format(MyAPI.user_logout, User.getInstance().getName());
        Log.i("wzk", "登出 =" + str);
        return str;
    }


    /**
     * 携带信息退出
     */
    private void showContent() {
        multipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                multipleStatusView.showContent();
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "退出登录！"));
            }
        }, 1000);
    }

    /**
     * 记录日志
     */
    public void LogOutLogInfo() {
        // Only the operation code, project id and user id carry values; the course, object, name
        // and time fields are sent as empty strings to the inherited MonitoringLog.
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String time = "";
        //  操作码 17010015	退出登录
        String operation_code = "17010015";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        // Uses getOld_id rather than getUid, unlike the other requests in this class.
        String userId = User.getInstance().getOld_id();


        MonitoringLog(bcourseid, courseid, objectid, operation_code,
                operation_name, projectId, time, userId);
    }


    /**
     * 退出App接口
     */

    public void getUserOut() {


        // Logout is fire-and-forget: the response is only logged, and errors are swallowed so that
        // local logout in outApp never depends on the server.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        String userId = User.getInstance().getUid();
        LogUtils.i("UserOut userId " + userId);
        LogUtils.i("UserOut  projectId" + projectId);
        RequestBody boby = new FormBody.Builder().add("userId", userId)
                .add("token", token)
                .add("projectId", projectId)
                .build();

        //人员退出
        Retrofit0.getRetrofit().create(ApiService.class)
                .getUserOut(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) throws Exception {
                        if (model != null) {
                            LogUtils.i(model.getMsg());
                            if ("200".equals(model.getCode())) {
                                LogUtils.i("退出Web服务器");

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * 获取最新的版本，有新版本时打开更新对话框
     */
    public void getVersions() {

        // versionCode is read once and captured by the response handler for the comparison below.
        String versions = AppUtils.getAppVersionName();
        int versionCode = AppUtils.getAppVersionCode();


        RequestBody boby = new FormBody.Builder()

                .add("versions", versions)
                .add("status", "true")
                .add("type", "get")
                .add("operation_system", "AndroidS")
                .build();
        LogUtils.i("getVersions  versions = " + versions);
        Retrofit0.getRetrofit().create(pelderix.api.ApiService.class)
                .getVersions(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionData>() {
                    @Override
                    public void accept(VersionData model) throws Exception {


                        LogUtils.i("getPushAddress getCourseStatus code = " + model.getCode());

                        if (model.getCode().equals("200")) {
                            // Integer comparison of the installed code with the server's
                            // version_code. For example, installed 12 and server "13" give 12 <
                            // 13, so the dialog opens with version, description, method and APK
                            // url as key1 to key4. Server "12" shows the up-to-date toast. A
                            // non-numeric version_code throws inside accept, which RxJava routes
                            // to the error consumer, where it is only logged.
                            int serviceCode = Integer.parseInt(model.getData().getVersion_code());
                            LogUtils.i("getPushAddress getCourseStatus versionCode = " + versionCode);
                            LogUtils.i("getPushAddress getCourseStatus serviceCode = " + serviceCode);
                            if (versionCode < serviceCode) {
                                Intent intent = new Intent(mContent, UpdataDialogAct.class);
                                intent.putExtra(Constants.key1, model.getData().getClient_version());
                                intent.putExtra(Constants.key2, model.getData().getUpdate_desc());
                                intent.putExtra(Constants.key3, model.getData().getUpdate_method());
                                intent.putExtra(Constants.key4, model.getData().getApk_url());
                                mContent.startActivity(intent);

                            } else {
                                Toast.makeText(mContent, "已经是最新版本了!", Toast.LENGTH_SHORT).show();

                            }


                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors during the version check are only logged; the user sees
                        // no message.
                        LogUtils.i("getPushAddress getCourseStatus error = " + throwable.toString());
                    }
                });

    }


}
