/*
 * Runs the account flows of the login module: password and SMS login, SMS code requests, normal
 * and QR-scan registration, setting a username, forgot-password checks, password changes, phone
 * rebinding, account deletion and PC login by QR token. Each public method builds a form body,
 * sends it through the ApiService created from Retrofit0 on the io scheduler and handles the reply
 * on the Android main thread. Replies update the SPUtils store and the User singleton, post RxBus
 * events, and show toasts and status through the inherited iView, mContent and multipleStatusView.
 * They also route with MyARouter and close screens through their static mAct fields. DeleteUser,
 * buidPhon and loginPC read the uid and token from User, so they only make sense after a login has
 * run saveUser.
 */
package app_login.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app_login.api.ApiService;
import app_login.module.ForgetData;
import app_login.module.LoginData;
import app_login.module.RegisterData;
import app_login.ui.AddUserNameFM;
import app_login.ui.EditPasswordFM;
import app_login.ui.Forget1FM;
import app_login.ui.ForgetDeleteFM;
import app_login.ui.LoginSMSFM;
import app_login.ui.LoginUserFM;
import app_login.ui.RegisterFM;
import app_login.ui.ScanRegisterAct;

import app_my.ui.MineSettingFM;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.jpush.JPushUtil;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.CommDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Presenter bound to an ICommIView. Every reply callback runs on the main thread, so it may touch
 * views, toasts and activities directly.
 */
public class LoginPresenter extends BasePresenter<ICommIView> {
    /**
     * SMS business types. getSMS sends one of them as the "type" field, and inspectUser always
     * sends the recover-password one so the code is checked against the same purpose it was
     * requested for.
     */
    public static String GETSMSBY_SINGIN = "sendMsgBusinessType.singin";
    public static String GETSMSBY_REGISTER = "sendMsgBusinessType.register";
    public static String GETSMSBY_RECPRVERPASSWORD = "sendMsgBusinessType.recoverPassword";
    public static String GETSMSBY_CHANGEPHONENUMBER = "sendMsgBusinessType.changePhonenumber";
    public static String GETSMSBY_CHANGEPHONENDELETE = "sendMsgBusinessType.delUser";
    /**
     * Marks a password login in saveUser's from argument. smslogin passes "loginsms" instead,
     * which takes the other routing branch.
     */
    public static String LOGIN_TYPE = "loginuser";
    /**
     * Kept apart from the base class fields because saveUser casts it to AppCompatActivity for
     * routing and the JPushUtil lookups need it.
     */
    public Context context;
    public LoginPresenter(Context context, ICommIView iView) {
        super(context, iView);
        this.context = context;
    }

    //用户登录
    public void userlogin(final String tel, final String pass) {
        // Uses the push registration id and device id cached in SPUtils. Either one that is
        // missing is read from JPushUtil and written back, so later logins reuse the same values.
        String mRegistrationID = SPUtils.getInstance().getString(Constants.push_token);
        String device_id = SPUtils.getInstance().getString(Constants.device_id);
        if (TextUtils.isEmpty(mRegistrationID)) {
            //消息推送ID
            mRegistrationID = JPushUtil.getRegistrationID(context);
            SPUtils.getInstance().put(Constants.push_token, mRegistrationID);
        }
        if (TextUtils.isEmpty(device_id)) {
            //设备唯一标识
            device_id = JPushUtil.getDeviceId(context);
            SPUtils.getInstance().put(Constants.device_id, device_id);
        }
        // The password is sent as a lower-case MD5 hex string. register, resetUsername,
        // newPassword and ScanRegister hash it the same way, so the value sent at login matches
        // the one sent when the password was set.
        RequestBody boby = new FormBody.Builder()
                .add("username", tel)
                .add("password", EncryptUtils.encryptMD5ToString(pass).toLowerCase())
                .add("deviceType", "Android")
                .add("pushToken", mRegistrationID)
                .add("machineId", device_id)
                .build();
        Log.i("wzk", "userlogin tel = " + tel);
        // The request runs on the io scheduler and the result is observed on the main thread,
        // because saveUser shows toasts and finishes activities.
        Retrofit0.getRetrofit().create(ApiService.class).userlogin(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginData>() {
                    @Override
                    public void accept(LoginData model) {
                        // Passes the typed password and LOGIN_TYPE, so saveUser stores these
                        // credentials in User and also takes the password-login branch.
                        saveUser(model, tel, pass, LOGIN_TYPE);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network or parse failure never reaches saveUser, so it goes only to
                        // the inherited error handler and the log.
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });

    }

    //验证码登录
    public void smslogin(String tel, String code, String device_id) {
        // Fills and caches the push token and device id exactly as userlogin does. The body is
        // built from the cached or looked-up mdevice_id, not from the device_id argument.
        String mRegistrationID = SPUtils.getInstance().getString(Constants.push_token);
        String mdevice_id = SPUtils.getInstance().getString(Constants.device_id);
        if (TextUtils.isEmpty(mRegistrationID)) {
            mRegistrationID = JPushUtil.getRegistrationID(context);
            SPUtils.getInstance().put(Constants.push_token, mRegistrationID);
        }
        if (TextUtils.isEmpty(mdevice_id)) {
            mdevice_id = JPushUtil.getDeviceId(context);
            SPUtils.getInstance().put(Constants.device_id, mdevice_id);
        }
        LogUtils.i("phone:" + tel);
        LogUtils.i("code:" + code);
        LogUtils.i("device_id:" + mdevice_id);
        LogUtils.i("pushToken:" + mRegistrationID);
        // The field names differ from userlogin (phone, code, device_id rather than username,
        // password, machineId), but both calls end in saveUser.
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("device_id", mdevice_id)
                .add("deviceType", "Android")
                .add("pushToken", mRegistrationID)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).smslogin(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginData>() {
                    @Override
                    public void accept(LoginData model) {
                        LogUtils.i("model:" + model.getCode());
                        LogUtils.i("model:" + model.getMsg());
                        // An empty password is handed over, so after an SMS login User holds "" as
                        // the password, and that is what loginPC later sends as verification.
                        saveUser(model, tel, "", "loginsms");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });

    }

    /**
     * Shared handler for both login replies. It restores the content view and calls showDate("",
     * "100") before looking at the code, so the view is told on every reply, whatever the outcome.
     */
    private void saveUser(LoginData model, String tel, String pass, String from) {
        if(multipleStatusView != null) {
            multipleStatusView.showContent();
        }
        iView.showDate("", "100");
        Log.i("wzk", "LoginAct saveUser,,getCode = " + model.getCode() + ",,getReason" + model.getData());
        // Success needs both code "200" and a non-null token. For example, code "200" with a null
        // token falls to the last branch and calls showDate with the server message and "404".
        if ("200".equals(model.getCode()) && model.getData().getToken() != null) {
            // Copies every profile field from the reply into the User singleton, together with the
            // phone and password passed in by the caller.
            User.getInstance().setUser(model.getData().getUid(), model.getData().getUsername(), model.getData().getId(),
                    model.getData().getPet_name(), model.getData().getMobilephone(), model.getData().getType(), model.getData().getSchool_id(),
                    model.getData().getDepartment_id(), model.getData().getMajor_id(), model.getData().getToken(), tel, pass, model.getData().getUrl_image(),
                    model.getData().getProject_id(),model.getData().getClass_id(),model.getData().getRole_name(),model.getData().getOld_id());
            LogUtils.i("login saveUser getOld_id " + model.getData().getOld_id()  );
            // Stores the completeness flag as the string "true" or "false". It is "false" if any
            // of school_id, major_id or pet_name is empty; for example school "12", major "" and
            // pet name "Li" gives "false".
            if (TextUtils.isEmpty(model.getData().getSchool_id()) || TextUtils.isEmpty(model.getData().getMajor_id()) || TextUtils.isEmpty(model.getData().getPet_name())) {
                SPUtils.getInstance().put(Constants_User.user_isComplete, "false");
            } else {
                SPUtils.getInstance().put(Constants_User.user_isComplete, "true");
            }

            // Two events are posted so both general login listeners and the course profile
            // listener can react.
            postRxBus(Constants_Rxbus.login_success);
            postRxBus(Constants_Rxbus.coures_courseprofile_login_success);
            // Both branches restart the main UI only when the isOutAppLoging flag is set, then
            // reset the flag so the next login does not open it again. Only the password branch
            // also closes LoginUserFM here.
            if(from.equals(LOGIN_TYPE)){
                if(SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                    // The cast throws ClassCastException unless the presenter was built with an
                    // AppCompatActivity as its context.
                    MyARouter.StartSplashActARouter("/pelderix/MainuiAct",null, (AppCompatActivity) context);
                    SPUtils.getInstance().put("isOutAppLoging",false);
                }
                if(LoginUserFM.mAct != null)
                LoginUserFM.mAct.finish();
            }else{
                if(SPUtils.getInstance().getBoolean("isOutAppLoging")) {
                    MyARouter.StartSplashActARouter("/pelderix/MainuiAct",null, (AppCompatActivity) context);
                    SPUtils.getInstance().put("isOutAppLoging",false);
                }
            }
            // Closes whichever login screens are still open, so an SMS login also leaves
            // LoginUserFM.
            if(LoginUserFM.mAct != null)
            LoginUserFM.mAct.finish();
            if(LoginSMSFM.mAct != null)
            LoginSMSFM.mAct.finish();
            // If LoginUserFM.mAct is null, the call throws a NullPointerException; it is caught
            // and printed, so the success toast below still shows.
            try {
                LoginUserFM.mAct.finish();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            Toast.makeText(mContent, "登录成功!", Toast.LENGTH_SHORT).show();
        } else if ("400".equals(model.getCode())) {
            Log.i("wzk", "LoginAct login2 code = 400 -->" + model.getMsg());
            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
        }else {
            iView.showDate(model.getMsg(), "404");
            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    //获取验证码
    public void getSMS(String tel, String type) {
        // type should be one of the GETSMSBY_* constants. deviceType is fixed to "student" here,
        // while the login calls send "Android".
        Log.i("wzk", "LoginAct login2 ");
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("type", type)
                .add("deviceType", "student")
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getSMS(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if (model == null) {
                            return;
                        } else if ("200".equals(model.getCode())) {
                            SMSSucessLogInfo();
                            Toast.makeText(mContent, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        } else if ("400".equals(model.getCode()) && "该手机号已注册".equals(model.getMsg())) {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            postRxBus();
                        } else {
                            iView.showDate(model.getMsg(), "404");
                            postRxBus();
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        postRxBus();
                        Log.i("wzk", "LoginPresenter getSMS " + type + ",,," + throwable.toString());
                    }
                });
    }
    public static int back1 = 1;
    //用户注册
    public void register(String tel, String pass, String code, String union_id, String studentType) {
        LogUtils.i("register  project_id",""+union_id);
        RequestBody boby = new FormBody.Builder()
                .add("username", tel)
                .add("password", EncryptUtils.encryptMD5ToString(pass).toLowerCase())
                .add("code", code)
                .add("userType", "userType.student")
                .add("project_id", union_id)
                .add("studentType", studentType)
                .build();
        Log.i("wzk", "LoginAct login2 tel = " + tel + ",,code = " + code);
        Retrofit0.getRetrofit().create(ApiService.class).register(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterData>() {
                    @Override
                    public void accept(RegisterData model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On success the phone is remembered as the last user, the forget event is
                        // posted, and AddUserNameFM opens with the new userId and the plain
                        // password. resetUsername hashes that password again, then RegisterFM is
                        // closed.
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "注册成功", Toast.LENGTH_SHORT).show();
                            SPUtils.getInstance().put(Constants_User.user, tel);
                            postRxBus(Constants_Rxbus.forget);
                            String userid = model.getData().getUserId();
                            MyARouter.ARouterCallFM("/app_login/LoginManager","/app_login/AddUserNameFM",userid,pass);
                            if (RegisterFM.mAct != null)
                                RegisterFM.mAct.finish();
                        } else {
                            // Failures notify the view with "500" in addition to the toast.
                            iView.showDate(model.getMsg(), "500");
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });

    }
    /**
     * Posts Register_Repeat with no payload. The overload further down posts any given status.
     */
    private void postRxBus() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Register_Repeat));
    }

    /**
     * 设置用户名
     */
    public void resetUsername(final String byname, String userid, String pass) {
        LogUtils.i("username" + byname);
        LogUtils.i("userid" + userid);
        RequestBody boby = new FormBody.Builder()
                .add("username", byname)
                .add("userId", userid)
                .add("password", EncryptUtils.encryptMD5ToString(pass).toLowerCase())
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).resetUsername(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "设置成功", Toast.LENGTH_SHORT).show();
                            SPUtils.getInstance().put(Constants_User.byname, byname);
                            if (AddUserNameFM.mAct != null)
                                AddUserNameFM.mAct.finish();

                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });

    }

    /**
     * 忘记密码1
     *
     * @param tel
     * @param code RecoverPassword
     */
    public void inspectUser(final String tel, final String code) {
        // First forgot-password step: checks the phone and SMS code under the recover-password
        // type.
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("type", GETSMSBY_RECPRVERPASSWORD)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).inspectUser(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForgetData>() {
                    @Override
                    public void accept(ForgetData model) {
                        Log.i("wzk", "LoginAct inspectUser getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Both branches call showDate("", ""). On "200" the flow goes on to
                        // Forget2FM only when the reply carries a user_id, passing that id and the
                        // phone; an empty id shows a dialog on Forget1FM asking for a fresh SMS
                        // check.
                        if ("200".equals(model.getCode())) {
                            iView.showDate("", "");
                            if(!TextUtils.isEmpty(model.getData().getUser_id()))
                            MyARouter.ARouterCallFM("/app_login/LoginManager","/app_login/Forget2FM",""+model.getData().getUser_id(),tel);
                            else
                                ShowDialog(Forget1FM.mAct,"请重新获取短信进行验证",0);
                        } else {
                            if(multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            iView.showDate("", "");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }

                });

    }

    /**
     * Holds the most recent dialog built by ShowDialog.
     */
    CommDialog dialog;
    /**
     * Builds a new CommDialog on the given context each time and shows msg. The callback does
     * nothing, so the dialog only informs the user.
     */
    private void ShowDialog(Context context,String msg,int type){
        dialog = null;
        if(dialog == null)
            dialog = new CommDialog(context);
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {

            }
        });
    }
    /**
     * 注销用户
     */
    public void DeleteUser(final String tel,String code) {
        // Reads the logged-in uid and token from User. The uid is sent both as userId and as
        // update_by.
        String userId = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("userId", userId)
                .add("update_by", userId)
                .add("token", token)
                .build();
        Log.i("wzk", "LoginAct DeleteUser phone = " + tel +",,userId = " + userId);
        Retrofit0.getRetrofit().create(ApiService.class).deleteUser(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct inspectUser getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On "200" the view is told first, then outApp clears the session and
                        // closes the settings and delete screens.
                        if ("200".equals(model.getCode())) {
                            iView.showDate("", "");
                            outApp();
                        } else {
                            if(multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            iView.showDate("", "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }

                });

    }

    /**
     * Calls LoginOutJg, then clears the User singleton, then closes MineSettingFM and
     * ForgetDeleteFM if they are open. It is used after account deletion.
     */
    public void  outApp(){

        LoginOutJg();
        User.getInstance().cleanInfo();
        if (MineSettingFM.mAct != null)
            MineSettingFM.mAct.finish();

        if (ForgetDeleteFM.mAct != null)
            ForgetDeleteFM.mAct.finish();
    }

    /**
     * 修改密码
     */
    public void newPassword(String pass1, String pass2, String user_id, String oldPassword, String type, final String userName) {
        // The old password is optional. When it is empty the field is sent as "" rather than as
        // the hash of an empty string, while both new passwords are always hashed.
        String oldmd5 = "";
        if(!TextUtils.isEmpty(oldPassword))
            oldmd5 = EncryptUtils.encryptMD5ToString(oldPassword).toLowerCase();
        LogUtils.i("user_id:",user_id);
        RequestBody boby = new FormBody.Builder()
                .add("user_id", user_id)
                .add("oldPassword", oldmd5)
                .add("password", EncryptUtils.encryptMD5ToString(pass1).toLowerCase())
                .add("repassword", EncryptUtils.encryptMD5ToString(pass2).toLowerCase())
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).newPassword(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                    @Override
                    public void accept(CommModel2 model) {
                        Log.i("wzk", "LoginAct newPassword getCode..>>> = " + model.getCode() + ",,getMsg = " + model.getMsg() +"::tel"+userName);
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        if ("200".equals(model.getCode())) {
                            // type "EditPasswordFM" means a logged-in edit: that screen is closed
                            // and an operation log entry is written. Any other type is the forgot
                            // flow, which remembers userName as the last user and routes to
                            // Forget3FM.
                            if("EditPasswordFM".equals(type)){ //编辑
                                if (EditPasswordFM.mAct != null)
                                    EditPasswordFM.mAct.finish();
                                UpdatePasswrodOrSetLogInfo("17010025");
                            }else{
                                SPUtils.getInstance().put(Constants_User.user, "" +userName);
                                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/Forget3FM");

                            }

                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }

                });

    }
    /**
     * Forgot-flow overload: it passes an empty old password and an empty type, so the reply always
     * takes the Forget3FM branch.
     */
    public void newPassword(String pass1, String pass2, String user_id, final String userName) {
        LogUtils.i(":::"+user_id);

        newPassword(pass1, pass2, user_id,"","",userName);
    }
    /**loginPC
     *
     */
    public void loginPC(String tokenQR){
        // Sends the scanned QR token with the uid and whatever User.getPass() returns. After an
        // SMS login that is the "" stored by saveUser.
        String uid =  User.getInstance().getUid();
        //User 保存的已是密码的 MD5
        String verification =  User.getInstance().getPass();
        RequestBody boby = new FormBody.Builder()
                .add("token", tokenQR)
                .add("uid", uid)
                .add("verification", verification)
                .build();
        LogUtils.i("getCourseList uid = " + uid);
        Retrofit0.getRetrofit().create(ApiService.class).loginPC(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                    @Override
                    public void accept(CommModel2 model) {
                        LogUtils.i("getCourseList getCode " + model.getCode() );
                        // The whole reply goes to the view with "0", whatever the code, so the
                        // view decides how to show success or failure.
                        iView.showDate(model,"0");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = "+throwable.toString() );
                        error(throwable.toString());
                    }

                });
    }
    /**
     * Posts an RxEvent carrying the given status string, such as the login or forget events.
     */
    private void postRxBus(String status) {
        RxBus.getIntanceBus().post(new RxEvent(status));
    }


    /**
     *  二维码扫码注册
     */
    public void ScanRegister(String school_id, String department_id, String major_id, String class_id,
                             String phone, String username, String passwrod, String name, String studnet_id, final String phone_code) {
        // Registers with the school, department, major and class taken from a QR code, plus the
        // phone, the SMS code and the hashed password.
        RequestBody boby = new FormBody.Builder()
                .add("school_id", school_id)
                .add("department_id", department_id)
                .add("major_id", major_id)
                .add("class_id", class_id)
                .add("mobilephone", phone)
                .add("username", username)
                .add("password", EncryptUtils.encryptMD5ToString(passwrod).toLowerCase())
                .add("pet_name", name)
                .add("student_no", studnet_id)
                .add("code", phone_code)
                .build();
        LogUtils.i("wzk", "ScanRegister school_id = " + school_id);
        LogUtils.i("wzk", "ScanRegister department_id = " + department_id);
        LogUtils.i("wzk", "ScanRegister major_id = " + major_id);
        LogUtils.i("wzk", "ScanRegister class_id = " + class_id);
        LogUtils.i("wzk", "ScanRegister mobilephone = " + phone);
        LogUtils.i("wzk", "ScanRegister username = " + username);
        LogUtils.i("wzk", "ScanRegister pet_name = " + name);
        LogUtils.i("wzk", "ScanRegister student_no = " + studnet_id);
        LogUtils.i("wzk", "ScanRegister code = " + phone_code);
        Retrofit0.getRetrofit().create(ApiService.class).ScanRegister(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct login2 getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "注册成功", Toast.LENGTH_SHORT).show();
                            SPUtils.getInstance().put(Constants_User.user, phone);
                            // LoginUserFM is opened from ScanRegisterAct.mAct before that activity
                            // is finished, so the routing call runs while the activity still
                            // exists.
                            MyARouter.callUI("/app_login/LoginManager","/app_login/LoginUserFM",ScanRegisterAct.mAct);
                            if (ScanRegisterAct.mAct != null)
                                ScanRegisterAct.mAct.finish();
                        } else {
                            // A failure shows the server message in a dialog on the scan screen
                            // instead of a toast, and also notifies the view with "500".
                            iView.showDate(model.getMsg(), "500");
                            ShowDialog(ScanRegisterAct.mAct,""+model.getMsg(),0);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                        Log.i("wzk", "LoginAct login2 " + throwable.toString());
                    }
                });

    }

    //验证码发送成功后，插入日志

    private void SMSSucessLogInfo(){
        // Builds a monitoring entry with a fixed operation code and empty course, object, name and
        // time fields. The project id comes from the my_project_id key, unlike
        // UpdatePasswrodOrSetLogInfo, which reads Constants_Course.project_id.
        String bcourseid = "";
        String courseid  = "";
        String objectid= "";
        String operation_code = "11000006";
        String operation_name= "";
        String projectId  =SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time= "";
        String userId= User.getInstance().getOld_id();
        MonitoringLog(bcourseid,  courseid,  objectid,  operation_code,  operation_name,  projectId,  time,  userId);
    }
    //修改密码 或者 设置密码成功后，插入操作日志
    public void UpdatePasswrodOrSetLogInfo(String operationCode){
        // Same entry layout as the SMS log, but the caller supplies the operation code;
        // newPassword passes one after a logged-in edit.
        String bcourseid = "";
        String courseid  = "";
        String objectid= "";
        String operation_name= "";
        String projectId  =SPUtils.getInstance().getString(Constants_Course.project_id);
        String time= "";
        String userId= User.getInstance().getOld_id();
        MonitoringLog(bcourseid,  courseid,  objectid,  operationCode,  operation_name,  projectId,  time,  userId);

    }


    /**
     * 更换手机
     */
    public void buidPhon(String tel, String code) {
        // Rebinds the phone for the logged-in user, using the token and uid held in User.
        String token = User.getInstance().getToken();
        String userId= User.getInstance().getUid();
        RequestBody boby = new FormBody.Builder()
                .add("phone", tel)
                .add("code", code)
                .add("token", token)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).buidPhon(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        Log.i("wzk", "LoginAct inspectUser getCode = " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On "200" the cached mobilephone is updated and the view gets "200". Both
                        // branches toast the server message rather than fixed text.
                        if ("200".equals(model.getCode())) {
                            SPUtils.getInstance().put(Constants_User.mobilephone, tel + "");
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            iView.showDate("", "200");

                        } else {
                            if(multipleStatusView != null) {
                                multipleStatusView.showContent();
                            }
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }

                });

    }
}
