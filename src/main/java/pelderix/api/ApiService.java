/*
 * Declares the app's HTTP calls for Retrofit; each returns an RxJava Observable that emits the
 * reply parsed into the named model type. POST methods use fixed absolute addresses and send a
 * RequestBody that the caller builds, so the caller handles parameter encoding. GET methods marked
 * with @Url receive their address at call time, which lets callers add query strings. Because the
 * annotated addresses are absolute, they do not depend on the Retrofit instance's base URL.
 * Retrofit.create produces the implementation, and a request goes out only when the returned
 * Observable is subscribed.
 */
package pelderix.api;

import pelderix.module.VersionData;
import pelderix.module.conversation.MailListData;
import pelderix.module.course.CertiFicaBean;
import pelderix.module.course.ClassSelectData;
import pelderix.module.course.CourseActivityCountData;
import pelderix.module.course.CourseActivityData;
import pelderix.module.course.CourseClassInfoData;
import pelderix.module.course.CourseData;
import pelderix.module.course.CourseResData;
import pelderix.module.course.CourseVideoData;
import pelderix.module.course.CourseWeightData;
import pelderix.module.course.LearningCouresPrsData;
import pelderix.module.course.LearningData;
import pelderix.module.course.LearningPrsData;
import pelderix.module.course.classroom.ClassRoomRequirementModule;
import pelderix.module.course.classroom.ClassRoomTeahinModule;
import pelderix.module.courseinfo.CourseClassData;
import pelderix.module.courseinfo.CourseInfoData;
import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseprofile.CollectionStatusData;
import pelderix.module.courseprofile.CourseDirectoryData;
import pelderix.module.courseprofile.CourseEvaluateData;
import pelderix.module.courseprofile.CourseProfileData;
import pelderix.module.push.BackLogData;
import pelderix.module.temp.CourseDataNew;
import pelderix.module.temp.MajorListData;
import pelderix.module.temp.MajorSchoolData;
import pelderix.module.temp.QuitCourseData;
import pelderix.ui.main.BannerData;

import com.mimerio.basiclib.module.BaseData;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.model.info.StuInfoData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Two methods share the name quitCourse. The String version issues a GET to that address and
 * parses QuitCourseData, while the RequestBody version posts to the fixed quit path and parses
 * CommModel. Java chooses between them by argument type, so passing a bare null needs a cast.
 * getCourseStatus and getApplyCourse emit the reply as a String, and userInsert emits an untyped
 * Object.
 */
public interface ApiService {


    //获取在线视频状态
    @POST("http://api.portal.example/index.php?r=AppApi/api/get-video-status")
    Observable<CourseVideoData> getVideoStatus(@Body RequestBody requestBody);




    /**
     * 用户班级列表
     */
    @POST("http://api.portal.example/index.php?r=AppApi/api/class-list")
    Observable<ClassSelectData> getCouresUserClassList(@Body RequestBody requestBody);

    /**
     * 学习进度
     */
    @POST("http://api.portal.example/index.php?r=app-student-exercise/course-study-list")
    Observable<LearningCouresPrsData> getCourseAProgrss(@Body RequestBody requestBody);


    /**
     * 课程状态
     */
    @GET()
    Observable<String> getCourseStatus(@Url String Url);

    /**
     * 获取学分证书
     */
    @POST("http://api.portal.example/index.php?r=app-student/app-get-credit")
    Observable<CertiFicaBean> getCertiFicate(@Body RequestBody requestBody);

    /**
     * 课程中心推荐的轮播图
     */
    @POST("http://api.portal.example/index.php?r=app-student/app-get-figure")
    Observable<BannerData> getBanner(@Body RequestBody requestBody);

    /**
     * 首页待办事项
     */
    @POST("http://api.portal.example/index.php?r=app-student/assistan-shou-ye")
    Observable<BackLogData> getBacklog(@Body RequestBody requestBody);

    /**
     * 获取个人信息
     */
    @POST("http://api.portal.example/index.php?r=app-student/app-get-xm-profile")
    Observable<StuInfoData> getMyInfo(@Body RequestBody requestBody);

    /**
     * 课程中心新接口
     */
    @GET()
    Observable<CourseDataNew> getCourseCenterNew(@Url String url);

    /**
     * 所有课程分页接口
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-page-list")
    Observable<CourseData> getCourseList(@Body RequestBody requestBody);


    /**
     * 我的课程 新接口
     */
    @GET()
    Observable<CourseDataNew> getMyCourseNew(@Url String url);


    /**
     * 新接口
     * 我的课程分页接口
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-my-course-page-list")
    Observable<CourseData> getMyCourseList(@Body RequestBody requestBody);


    /**
     * 获取专业列表
     */
    @GET("http://uc.portal.example/xiaomi/index.php/zhangsan/url")
    Observable<MajorListData> getMajorList();

    /**
     * 获取专业学校列表
     */
    @GET()
    Observable<MajorSchoolData> getMajorSchoolList(@Url String Url);

    /**
     * 接口：退出课程
     */
    @GET
    Observable<QuitCourseData> quitCourse(@Url String url);


    /**
     * 课程搜索接口
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-search-course")
    Observable<CourseData> getCourseSearchNew(@Body RequestBody requestBody);

    /**
     * 接口：获取课程简介
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-introduction")
    Observable<CourseProfileData> getCourseProfile(@Body RequestBody requestBody);


    /**
     * Saves a course evaluation by posting the caller-built body unchanged; the reply is read as
     * the shared CommModel type, like the collection, forum-status and body-based quit calls.
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-save-course-evaluate")
    Observable<CommModel> saveCourseEvaluation(@Body RequestBody requestBody);

    /**
     * 接口：获取课程评价
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-evaluation")
    Observable<CourseEvaluateData> getCourseEvaluation(@Body RequestBody requestBody);

    /**
     * 接口：获取课程目录
     */

    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-directory")
    Observable<CourseDirectoryData> getCourseDirectory(@Body RequestBody requestBody);

    /**
     * 接口：获取课程班级列表
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-class-list")
    Observable<CourseClassData> getCourseClass(@Body RequestBody requestBody);

    /**
     * 通讯录（班级成员）
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-class-member")
    Observable<MailListData> getMailList(@Body RequestBody requestBody);

    /**
     * 查询班级名称
     */
    @POST("http://api.portal.example/index.php?r=AppApi/api/get-class-name")
    Observable<CourseClassInfoData> getCourseClassInfo(@Body RequestBody requestBody);


    /**
     * 接口：获取课程详情
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-details")
    Observable<CourseInfoData> getCourseInfo(@Body RequestBody requestBody);

    /**
     * 课程教师列表
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-teacher-list")
    Observable<CourseTeamData> getCourseTeam(@Body RequestBody requestBody);

    /**
     * 新增收藏的课程
     */
    @POST("http://api.portal.example/index.php?r=app-student/collection-course")
    Observable<CommModel> CollectionCourse(@Body RequestBody requestBody);


    /**
     * 收藏资源
     */
    @POST("http://api.portal.example/index.php?r=app-student/collection-resource")
    Observable<CommModel> CollectionRes(@Body RequestBody requestBody);


    /**
     * 获取课程收藏状态
     */
    @POST("http://api.portal.example/index.php?r=app-student/collection-course-status")
    Observable<CollectionStatusData> getCollectionInfo(@Body RequestBody mRequest);

    /**
     * 获取资源收藏状态
     */
    @POST("http://api.portal.example/index.php?r=app-student/collection-resource-status")
    Observable<CollectionStatusData> getCollectionResInfo(@Body RequestBody mRequest);

    /**
     * 收藏的课程列表
     */
    @POST("http://api.portal.example/index.php?r=app-student/collection-course-list")
    Observable<CourseData> getCollectionCourseList(@Body RequestBody requestBody);

    /**
     * 测验列表
     */
    @POST("http://api.portal.example/index.php?r=app-student-exercise/quiz-list")
    Observable<CourseActivityData> getStatisticeActivity(@Body RequestBody requestBody);

    /**
     * 课程权重说明
     */
    @POST("http://api.portal.example/index.php?r=app-teacher-two/course-weight-desc")
    Observable<CourseWeightData> getStatisticeWeight(@Body RequestBody requestBody);

    /**
     * 获取版本号码
     */
    @POST("http://api.portal.example/index.php?r=app-teacher-two/app-get-version")
    Observable<VersionData> getVersions(@Body RequestBody requestBody);


    /**
     * 判断bbs是否显示
     */
    @POST("http://api.portal.example/index.php?r=app-student/app-forum-status")
    Observable<CommModel> bbsIsShow(@Body RequestBody requestBody);

    /**
     * 课表要求
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-schedule-require")
    Observable<ClassRoomRequirementModule> getClassRoomRequirements(@Body RequestBody requestBody);

    /**
     * 学习进度列表
     */
    @POST("http://api.portal.example/index.php?r=app-teacher-two/tcourse-student-uniterm")
    Observable<LearningPrsData> getLearningProgress(@Body RequestBody requestBody);



    /**
     * 学习达标检查
     */
    @POST("http://api.portal.example/index.php?r=app-teacher-two/study-standard-check")
    Observable<LearningData> getLearningRecord(@Body RequestBody requestBody);



    /**
     * 课程活动列表
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-course-activity-list")
    Observable<CourseActivityData> getCourseActivity(@Body RequestBody requestBody);

    /**
     * 课程权重
     */
    @POST("http://api.portal.example/index.php?r=app-teacher-two/course-weight")
    Observable<CourseResData> getCourseAResWeight(@Body RequestBody requestBody);


    /**
     * 获取课表列表
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-get-schedule-list")
    Observable<ClassRoomTeahinModule> getClassRoomTecahinList(@Body RequestBody requestBody);

    /**
     *  个人信息
     */
    @GET()
    Observable<BaseData> getPersonal(@Url String url);

    /**
     * 上报用户登入信息
     */
    @GET
    Observable<Object> userInsert(@Url String url);

    /**
     *  申请课程
     */
    @GET()
    Observable<String> getApplyCourse(@Url String Url);


    /**
     *  活动计数
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-activity-count")
    Observable<CourseActivityCountData>  getCourseActivityCount(@Body RequestBody requestBody);



    /**
     *  手机签到
     */
    @POST("http://api.portal.example/index.php?r=base/mobile-sign")
    Observable<CommModel2> mobileSing(@Body RequestBody mRequest);


    /**
     *  学员加入课程
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-join-course")
    Observable<LogModel> joinCourse(@Body RequestBody body);


    /**
     *   学员退出课程
     */
    @POST("http://api.portal.example/index.php?r=app-course/app-quit-course")
    Observable<CommModel> quitCourse(@Body RequestBody body);

}
