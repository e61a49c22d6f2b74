package app_my.api;

import com.mimerio.basiclib.retrofit.API;

/**
 * 用户中心路径
 */
public class MyAPI {
    //登录信息: 用户名, token
    public static final String user_login_info = API.user_center + "/index.php?r=user/login-info&username=%s&token=%s";
    //登出: 用户名
    public static final String user_logout = API.user_center + "/index.php?r=user/logout&username=%s";
}
