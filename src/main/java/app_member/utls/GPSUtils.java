/*
 * A lazily created singleton that reads the device's last known location and turns it into an
 * address string. getProvince first checks coarse permission and whether the GPS provider is on.
 * If GPS is off, it opens the location settings screen. If fine permission is missing, it requests
 * it. Only when both checks pass does it read a cached location. In each of those early cases it
 * returns "", and the outcome reaches the activity later under OPEN_GPS_CODE or LOCATION_CODE, so
 * the caller has to call again. A successful read stores the coordinates and city in SPUtils, and
 * getDistance computes great-circle distance in meters.
 */
package app_member.utls;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.wzk.BaseApp;

import java.io.IOException;
import java.util.List;

public class GPSUtils {

    //定位回调
    public final static int LOCATION_CODE = 1000;
    //开启GPS回调
    public final static int OPEN_GPS_CODE = 1001;
    //地球半径
    private static final double EARTH_RADIUS = 6378137.0;
    private static GPSUtils instance;
    public String province = "";
    /**
     * Reassigned on every getProvince call from the activity passed in.
     */
    private LocationManager locationManager;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static GPSUtils getInstance() {
        if (instance == null) {
            instance = new GPSUtils();
        }
        return instance;
    }

    /**
     * 获取省份
     */
    @TargetApi(Build.VERSION_CODES.M)
    public String getProvince(final AppCompatActivity context) {

        // This stays null unless coarse permission, the GPS provider and fine permission all pass.
        // Even then, getLastKnownLocation may still return null.
        Location location = null;

        Log.i("GPS: ", "getProvince");
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        //判断是否授权
        int permission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without coarse permission nothing is requested, and the method falls through to return
        // "".
        if (permission == PackageManager.PERMISSION_GRANTED) {
            boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (ok) {//开了定位服务

                // The request is asynchronous. The result goes to the activity's
                // onRequestPermissionsResult with LOCATION_CODE, and this call returns "".
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    //申请精确定位权限
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_CODE);

                } else {//已授予精确定位权限
                    // The passive provider returns a cached fix from any provider without starting
                    // new updates.
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }

            } else {
                // A failed toast is swallowed so the settings screen still opens.
                try {
                    Toast.makeText(BaseApp.getContext(), "系统检测到未开启GPS定位服务!", Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                }

                //直接跳转到手机原生的设置界面。
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The user's return from settings reaches the activity's onActivityResult with
                // OPEN_GPS_CODE.
                context.startActivityForResult(intent, OPEN_GPS_CODE);
            }
        }
        String address = "";
        if (location != null) {
            Log.i("GPS: ", "获取位置信息成功");
            Log.i("GPS: ", "经度：" + location.getLatitude());
            Log.i("GPS: ", "纬度：" + location.getLongitude());
            // Both coordinates are stored as decimal strings built by concatenating with "".
            SPUtils.getInstance().put("locationLongitude", location.getLongitude() + "");
            SPUtils.getInstance().put("locationLatitude", location.getLatitude() + "");
            address = getAddress(location.getLatitude(), location.getLongitude(), context);

            Log.i("GPS: ", "location：" + address);
            // The result is in meters and is only logged. Note that longitude comes before
            // latitude in the argument order.
            double ss = getDistance(location.getLongitude(), location.getLatitude(), 116.353589, 40.029288);
            Log.i("GPS: ", "location：距离" + ss);
            double ss2 = getDistance(0, 0, 0, 0);
            Log.i("GPS: ", "location：距离ss2" + ss2);
        } else {
            Log.i("GPS: ", "获取位置信息失败，请检查是够开启GPS,是否授权");
        }
        // This is "" on every failure path and also when the geocoder finds no address.
        return address;
    }


    //根据经纬度获取具体地址
    public String getAddress(double latitude, double longitude, Context context) {
        // Stays "" if the geocoder throws IOException or returns an empty list.
        String cityName = "";
        List<Address> addList = null;
        Geocoder ge = new Geocoder(context);
        try {
            // Asks for at most one match, so the list has size 0 or 1.
            addList = ge.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Address ad = addList.get(0);

                Log.i("GPS: ", "ad：" + ad.getLocality());
                Log.i("GPS: ", "ad：" + ad.getSubAdminArea());

                StringBuilder sb = new StringBuilder();
                // The upper bound is inclusive. Lines are joined with no separator, so lines "A"
                // and "B" give "AB".
                for (int j = 0; j <= ad.getMaxAddressLineIndex(); j++) {
                    String line = ad.getAddressLine(j);
                    if (line != null) {
                        sb.append(line);
                    }
                }
                cityName = sb.toString();
                // Stores the locality under cityName, separately from the full address string that
                // is returned.
                SPUtils.getInstance().put("cityName", ad.getLocality());
            }
        }
        return cityName;
    }


    /**
     * 根据经纬度 计算 距离
     */
    public double getDistance(double longitude1, double latitude1,
                              double longitude2, double latitude2) {
        // This is the haversine formula: a and b are the latitude and longitude differences in
        // radians, and s becomes the central angle, which is then scaled by EARTH_RADIUS in
        // meters.
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, for example 1234.567891 → 12345678.91 → 12345679 → 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Converts degrees to radians, for example 180 gives π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
