/*
 * Declares Retrofit endpoints that return RxJava Observables; no request is sent until a caller
 * subscribes. Methods with an @Url parameter use the full address the caller passes instead of the
 * base URL. The two fixed @POST routes are built at compile time from API.PREFIX plus a route
 * name, and send a caller-built RequestBody unchanged as the request body.
 */
package com.mimerio.basiclib.retrofit;

import com.mimerio.basiclib.module.BaseArrayModel;
import com.mimerio.basiclib.module.BaseData;
import com.mimerio.basiclib.module.LogData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {

    //上传文件的接口，返回LogData
    @Multipart//表单打包
    @POST//设置网络请求Post
    Observable<LogData> postFiles(@Url String url,@Part MultipartBody.Part file);//附加文件到Multipart中
    //上传文件的接口
    @Multipart//表单打包
    @POST//设置网络请求Post
    Observable<Object> postFile(@Url String url,@Part MultipartBody.Part file);//附加文件到Multipart中
    //获取专业列表用getMajorList
    @GET("http://uc.learnhub.example/xiaomi/index.php/staff/url")
    Observable<Object> getMajorList();
    //获取学校列表[搜索号码]用getMajorSchoolList
    @GET
    Observable<Object> getMajorSchoolList(@Url String url);
    //获取个人中心数据
    @GET
    Observable<List<Map<String, Object>>> getPersonal(@Url String url);

    /**
     * The body is sent as-is, so its media type is whatever the caller set when building the
     * RequestBody.
     */
    @POST(API.PREFIX + "mongo/log-info")
    Observable<BaseData> MonitoringLog(@Body RequestBody log1);
    @POST(API.PREFIX + "app-student-exercise/save-point")
    Observable<BaseArrayModel> getZbPointLog(@Body RequestBody log1);
}
