package app_member.ui.signin;

import android.support.v7.app.AppCompatActivity;

/**
 * 定位签到(extras "signId", "course_id"). 逻辑在 StudentSigninPresenter.StudentLaactionSignin 与
 * GPSUtils, 随签到模块接入; 这里只有课程页等入口所需的类
 */
public class LocationModeSourceActivity_Old extends AppCompatActivity {
}
