package app_member.api;

import app_member.module.CourseData;
import app_member.module.EvaluateData;
import app_member.module.SiginListData;
import app_member.module.SignHistoryInfoData;
import app_member.module.SignInfoData;
import app_member.module.StudentData;
import app_member.module.SweepModule;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.model.info.StuInfoData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * retrofit的接口
 */

public interface ApiService {
    /**
     * 获取学员资料
     */
    @POST("http://api.school-app.example/index.php?r=app-student/app-get-xm-profile")
    Observable<StuInfoData> getStudInfo(@Body RequestBody info);

    /**
     * 获取我的课程列表
     */
    @POST("http://api.school-app.example/index.php?r=app-course/app-get-my-course-page-list")
    Observable<CourseData> getMyCourseList(@Body RequestBody info);

    /**
     * 获取某一课程的学员列表
     */
    @POST("http://api.school-app.example/index.php?r=app-course/app-get-course-member")
    Observable<StudentData> getCourseStudents(@Body RequestBody info);

    /**
     * 获取签到信息
     */
    @POST("http://api.school-app.example/index.php?r=app-student/app-get-signin-info")
    Observable<SignInfoData> getSigninInfo(@Body RequestBody info);

    /**
     * 学员签到
     */
    @POST("http://api.school-app.example/index.php?r=app-student/app-do-signin-info")
    Observable<CommModel> StudentSignin(@Body RequestBody info);

    /**
     * 学员扫二维码签到
     */
    @POST("http://api.school-app.example/index.php?r=course-teacher-info/code-sign-in")
    Observable<SweepModule> SweepSignin(@Body RequestBody info);

    /**
     * 学员定位签到
     */
    @POST("http://api.school-app.example/index.php?r=AppApi/api/positionsign")
    Observable<CommModel> StudentLaactionSignin(@Body RequestBody info);

    /**
     * 获取签到历史信息
     */
    @POST("http://api.school-app.example/index.php?r=app-student/app-get-signin-list")
    Observable<SignHistoryInfoData> getHistorySigninInfo(@Body RequestBody info);

    /**
     * 注册极光im
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json",
            "Authorization:<JPUSH_APP_KEY>:<JPUSH_MASTER_SECRET>"})//需要添加头
    @POST("https://api.im.jpush.cn/v1/users/")
    Observable<Object> RegisJiGuangIm(@Body RequestBody info);

    /**
     * 保存对课程的评价
     */
    @POST("http://api.school-app.example/index.php?r=app-course/app-save-student-evaluate")
    Observable<LogModel> SaveCourseEvaluate(@Body RequestBody info);

    /**
     * 获取课程的评价列表
     */
    @POST("http://api.school-app.example/index.php?r=app-course/app-get-student-evaluate-list")
    Observable<EvaluateData> getCourseEvaluate(@Body RequestBody info);

    /**
     * 回复对某一课程的评价
     */
    @POST("http://api.school-app.example/index.php?r=app-course/app-save-evaluate-reply")
    Observable<CommModel> ReplySaveEvaluate(@Body RequestBody info);
    /**
     * 查看对某一课程的评价
     */
    @POST("http://api.school-app.example/index.php?r=app-course/app-student-course-evaluate")
    Observable<EvaluateData> getStudent2CourseEvaluate(@Body RequestBody info);
    /**
     *学生签到列表
     */
    @POST("http://api.school-app.example/index.php?r=app-student-exercise/sign-list")
    Observable<SiginListData> geSiginList(@Body RequestBody info);
}
