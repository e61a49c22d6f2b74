/*
 * Retrofit interface for two POST calls with a raw request body that return RxJava Observables;
 * the absolute URLs in the annotations are used as given and override any base URL.
 */
package com.mimerio.wzk.api;

import app_my.module.SearcHomeData;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    //按id获取学校信息
    @POST("http://api.learning.example/index.php?r=app-teacher-two/app-collaborate-school-list")
    Observable<SearcHomeData> getSchoolData(@Body RequestBody params);

    //上传推送token
    @POST("http://api.learning.example/index.php?r=app-student/app-update-push-token")
    Observable<Object> updatePushToken(@Body RequestBody params);
}
