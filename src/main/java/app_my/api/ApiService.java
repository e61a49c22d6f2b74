/*
 * A Retrofit interface that describes the profile, class, major, school, logout, points, signin,
 * avatar upload and activity endpoints as POST calls. Most methods send a RequestBody as the raw
 * body and return an RxJava Observable of the declared model. The absolute URL in each @POST
 * replaces any Retrofit base URL, and the server route is chosen by the r query parameter. Under
 * the RxJava adapter, a request is sent when its Observable is subscribed.
 */
package app_my.api;

import app_my.module.DepartmentData;
import app_my.module.ImageData;
import app_my.module.School2Data;
import app_my.module.SearcHomeData;
import app_my.module.UnionData;
import app_my.module.ZbCenterData;
import app_my.module.ZbClassReakinData;
import app_my.module.ZbDetailData;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.info.StuInfoData;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Some endpoints share a result type. getDepartment, getMajor, getMajorSearch and getNewMajor all
 * yield DepartmentData, while getSchool3 and SchoolSearch both yield School2Data.
 */
public interface ApiService {


    /**
     * 更新用户信息
     */
    @POST("http://api.learning.example/index.php?r=app-student/app-update-xm-profile")
    Observable<CommModel> UpdataInfo(@Body RequestBody params);

    /**
     * 我的信息
     */
    @POST("http://api.learning.example/index.php?r=app-student/app-get-xm-profile")
    Observable<StuInfoData> getMyInfo(@Body RequestBody params);


    /**
     * 我的班级
     */
    @POST("http://api.learning.example/index.php?r=app-student/app-get-department-page-list")
    Observable<DepartmentData> getDepartment(@Body RequestBody params);

    /**
     * 我的专业
     */
    @POST("http://api.learning.example/index.php?r=app-student/app-get-major-page-list")
    Observable<DepartmentData> getMajor(@Body RequestBody params);

    /**
     * 搜索专业
     */
    @POST("http://api.learning.example/index.php?r=app-teacher/app-search-major-list")
    Observable<DepartmentData> getMajorSearch(@Body RequestBody params);


    /**
     * This is the "-new" variant of the major page list route and returns the same DepartmentData
     * as getMajor.
     */
    @POST("http://api.learning.example/index.php?r=app-student/app-get-major-page-list-new")
    Observable<DepartmentData> getNewMajor(@Body RequestBody params);


    /**
     * Uses the app-student school page route and parses the response into School2Data, the same as
     * SchoolSearch.
     */
    @POST("http://api.learning.example/index.php?r=app-student/app-get-school-page-list")
    Observable<School2Data> getSchool3(@Body RequestBody params);


    /**
     * 搜索学校
     */
    @POST("http://api.learning.example/index.php?r=app-teacher/app-search-school-list")
    Observable<School2Data> SchoolSearch(@Body RequestBody params);


    /**
     * Logout takes the same RequestBody form as the other calls and returns the generic CommModel.
     */
    @POST("http://api.learning.example/index.php?r=base/app-user-logout")
    Observable<CommModel> getUserOut(@Body RequestBody params);

    //更改用户名
    @POST("http://api.learning.example/index.php?r=base/reset-username")
    Observable<CommModel> setUpdateUserName(@Body RequestBody params);

    /**
     * 积分中心
     */
    @POST("http://api.learning.example/index.php?r=app-student-exercise/get-point")
    Observable<ZbCenterData> getZbCenter(@Body RequestBody params);

    /**
     * 积分详情列表
     */
    @POST("http://api.learning.example/index.php?r=app-student-exercise/get-point-detail")
    Observable<ZbDetailData> getZbCenterDetailList(@Body RequestBody params);

    /**
     * 积分排名详情列表
     */
    @POST("http://api.learning.example/index.php?r=app-student-exercise/get-point-class")
    Observable<ZbClassReakinData> getZbClassReakinglList(@Body RequestBody params);

    /**
     * 签到
     */
    @POST("http://api.learning.example/index.php?r=app-student-exercise/sign")
    Observable<CommModel> getZbSigin(@Body RequestBody params);


    @Multipart
    @POST("http://203.0.113.10/index.php?r=app-student/app-head-images-input")
    Observable<ImageData> UpdataImage(@Part MultipartBody.Part file);


    /**
     * Uses the app-teacher-two collaborate school list route and parses the response into
     * SearcHomeData.
     */
    @POST("http://api.learning.example/index.php?r=app-teacher-two/app-collaborate-school-list")
    Observable<SearcHomeData> getSchoolDomain(@Body RequestBody params);


    //联盟  活动
    @POST("http://api.learning.example/index.php?r=app-teacher/app-project-list")
    Observable<UnionData> getUnion(@Body RequestBody params);


}
