/*
 * Retrofit interface for scan-code lookups and old-style resource queries; each method returns an
 * Observable that runs nothing until subscribed, and getResState1 takes a full URL built by the
 * caller.
 */
package calvavan.api;

import calvavan.module.Res2Data;
import calvavan.module.SweepCodeData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    //二维码内容 (type: qrType.*, id)
    @POST("http://api.portal.example/index.php?r=app-student/scan-code-info")
    Observable<SweepCodeData> getSweepInfo(@Body RequestBody requestBody);

    //旧接口: 资源的打开方式, 地址由专业地址拼接
    @GET
    Observable<Res2Data> getResState1(@Url String url);
}
