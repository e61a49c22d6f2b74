/*
 * Declares Retrofit endpoints, each returning an RxJava Observable that performs the request when
 * subscribed. getXGMsg fetches from a URL given in full at call time through @Url. The other
 * methods POST a caller-built RequestBody to fixed absolute URLs, which take the place of any base
 * URL set on the Retrofit instance. isRead and getStatus share the generic CommModel2 response
 * type.
 */
package app_push.api;

import app_media.module.CommentBean;
import app_push.module.NoticeBean;
import app_push.module.NoticeNewBean;
import app_push.module.XGMsgData;

import com.mimerio.basicres.model.CommModel2;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 获取推送消息数据
     */
    @GET //设置访问的地址
    Observable<XGMsgData> getXGMsg(@Url String url);

    /**
     * 获取课程通知
     */
    @POST("http://api.service.example/index.php?r=app-course/app-get-course-notice")
    Observable<CommentBean> getCourseMsg(@Body RequestBody body);

    /**
     * 获取推送消息列表
     */
    @POST("http://api.service.example/index.php?r=app-student/app-get-push-message-list")
    Observable<NoticeBean> getNoticeMsg(@Body RequestBody body);

    /**
     * 获取助教通知
     * @param body
     * @return
     */
    @POST("http://api.service.example/index.php?r=app-student/assistan-list")
    Observable<NoticeNewBean> getNewNoticeMsg(@Body RequestBody body);

    /**
     * 发布消息设置已读
     * @param body
     * @return
     */
    @POST("http://api.service.example/index.php?r=app-student/assistan-is-read")
    Observable<CommModel2> isRead(@Body RequestBody body);

    /**
     * 获取助教状态
     * @param body
     * @return
     */
    @POST("http://api.service.example/index.php?r=app-student/assistan-status")
    Observable<CommModel2> getStatus(@Body RequestBody body);

}
