/*
 * Position check-in screen. It reads signId and course_id from the intent. It then either asks for
 * location permission or locates at once, and shows the place text that GPSUtils returns. The
 * button runs a new locate, and only if that locate produced a latitude does it send signId, the
 * address and the stored longitude and latitude through StudentSigninPresenter. The presenter's
 * reply comes back in showDate, which closes the screen when the first type is "200".
 */
package app_member.ui.signin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app_member.presenter.signin.StudentSigninPresenter;
import app_member.utls.GPSUtils;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.wzk.R;

/**
 * 位置签到(extras "signId", "course_id"): GPSUtils 取当前位置, 签到按钮提交经纬度, 成功后关闭
 */
public class LocationModeSourceActivity_Old extends BaseActivity implements ICommIView {

    /**
     * Created in presenterInit; it must exist before initView hands it the status view and before
     * the button can submit.
     */
    private StudentSigninPresenter presenter;
    private String signId;
    private String course_id;
    /**
     * Place text from the last locate call, sent with the sign-in; it stays empty until a locate
     * runs.
     */
    private String address = "";
    private TextView location_place;

    @Override
    protected int getLayoutResId() {
        return R.layout.location_signin_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new StudentSigninPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        signId = getIntent().getStringExtra("signId");
        course_id = getIntent().getStringExtra("course_id");
        ((TextView) findViewById(R.id.tv_title)).setText("位置签到");
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        location_place = (TextView) findViewById(R.id.location_place);
        multipleStatusView = findViewById(R.id.msv_location);
        presenter.setMultipleStatusView(multipleStatusView);
        findViewById(R.id.location_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 没有取到本次定位时不提交
                if (locate()) {
                    // The loading state stays up until the presenter reports back through the
                    // status view or showDate.
                    multipleStatusView.showLoading();
                    // Longitude and latitude are read from the SPUtils keys that GPSUtils wrote
                    // during the locate call just above.
                    presenter.StudentLaactionSignin(signId, address, SPUtils.getInstance().getString("locationLongitude"),
                            SPUtils.getInstance().getString("locationLatitude"));
                }
            }
        });
        // Without coarse permission, both coarse and fine are requested with
        // GPSUtils.LOCATION_CODE and nothing is located here. When it is granted, the screen
        // locates at once so the place text is filled before the user taps.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, GPSUtils.LOCATION_CODE);
        } else {
            locate();
        }
    }

    /**
     * 定位并显示地点; GPSUtils 只在取到位置时写入经纬度, 所以先清掉上一次的
     */
    private boolean locate() {
        // Removing the keys first matters: coordinates left from an earlier locate would otherwise
        // make this call report success even when the new lookup wrote nothing.
        SPUtils.getInstance().remove("locationLongitude");
        SPUtils.getInstance().remove("locationLatitude");
        address = GPSUtils.getInstance().getProvince(this);
        location_place.setText(address);
        // Success is judged by the latitude key alone. If GPSUtils writes nothing, getString gives
        // an empty string, so this returns false and the button sends nothing.
        return !TextUtils.isEmpty(SPUtils.getInstance().getString("locationLatitude"));
    }

    @Override
    public void showDate(Object object, String... type) {
        // Only "200" closes the screen; any other code keeps it open. An empty type array would
        // throw here.
        if ("200".equals(type[0])) {
            finish();
        }
    }
}
