package app_login.api;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;

import app_login.module.ForgetData;
import app_login.module.LoginData;
import app_login.module.RegisterData;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录、注册、找回密码、账号管理
 */
public interface ApiService {

    //账号密码登录
    @POST("http://api.learnhub.example/index.php?r=app-login/app-user-login")
    Observable<LoginData> userlogin(@Body RequestBody requestBody);

    //短信验证码登录
    @POST("http://api.learnhub.example/index.php?r=app-login/app-sms-login")
    Observable<LoginData> smslogin(@Body RequestBody requestBody);

    //发送短信验证码
    @POST("http://api.learnhub.example/index.php?r=app-login/app-send-sms")
    Observable<CommModel> getSMS(@Body RequestBody requestBody);

    //注册
    @POST("http://api.learnhub.example/index.php?r=app-login/app-register")
    Observable<RegisterData> register(@Body RequestBody requestBody);

    //设置用户名
    @POST("http://api.learnhub.example/index.php?r=app-login/app-reset-username")
    Observable<CommModel> resetUsername(@Body RequestBody requestBody);

    //找回密码: 验证手机号
    @POST("http://api.learnhub.example/index.php?r=app-login/app-inspect-user")
    Observable<ForgetData> inspectUser(@Body RequestBody requestBody);

    //注销账号
    @POST("http://api.learnhub.example/index.php?r=app-login/app-delete-user")
    Observable<CommModel> deleteUser(@Body RequestBody requestBody);

    //设置新密码 / 修改密码
    @POST("http://api.learnhub.example/index.php?r=app-login/app-new-password")
    Observable<CommModel2> newPassword(@Body RequestBody requestBody);

    //扫码登录电脑端
    @POST("http://api.learnhub.example/index.php?r=app-login/app-login-pc")
    Observable<CommModel2> loginPC(@Body RequestBody requestBody);

    //扫班级二维码注册
    @POST("http://api.learnhub.example/index.php?r=app-login/app-scan-register")
    Observable<CommModel> ScanRegister(@Body RequestBody requestBody);

    //更换绑定手机号
    @POST("http://api.learnhub.example/index.php?r=app-login/app-bind-phone")
    Observable<CommModel> buidPhon(@Body RequestBody requestBody);
}
