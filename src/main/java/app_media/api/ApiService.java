/*
 * Declares the Retrofit endpoints the media screens call for learning progress, sibling resources,
 * comments and likes, resource feedback, the content placed inside a video, quiz answers and
 * document reading time. Each method posts a form RequestBody and returns an RxJava Observable of
 * the parsed reply.
 */
package app_media.api;

import app_media.module.CommentBean;
import app_media.module.ResProgress;
import app_media.module.ResProgressData;
import app_media.module.ResVideoContentData;
import app_media.module.SaveTextBean;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.model.res.ResourceBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    //保存资源学习进度
    @POST("http://api.portal.example/index.php?r=app-student/save-resource-progress")
    Observable<CommModel> setResVodioProgress(@Body RequestBody requestBody);

    //获取资源学习进度
    @POST("http://api.portal.example/index.php?r=app-student/get-resource-progress")
    Observable<ResProgressData> getResVodioProgress(@Body RequestBody requestBody);

    //同级资源
    @POST("http://api.portal.example/index.php?r=app-student/same-level-resource")
    Observable<ResourceBean> getSameRes(@Body RequestBody requestBody);

    //资源评论列表
    @POST("http://api.portal.example/index.php?r=app-student/resource-comment-list")
    Observable<CommentBean> getCommentList(@Body RequestBody requestBody);

    //点赞
    @POST("http://api.portal.example/index.php?r=app-student/comment-like")
    Observable<CommModel> setLike(@Body RequestBody requestBody);

    //取消点赞
    @POST("http://api.portal.example/index.php?r=app-student/comment-cancel-like")
    Observable<CommModel> cancelLikes(@Body RequestBody requestBody);

    //资源评价
    @POST("http://api.portal.example/index.php?r=app-student/resource-comment")
    Observable<LogModel> setResEvaluate(@Body RequestBody requestBody);

    //资源不能播放时标记
    @POST("http://api.portal.example/index.php?r=app-student/edit-resource")
    Observable<CommModel> editResoure(@Body RequestBody requestBody);

    //视频中插入的资源和试题
    @POST("http://api.portal.example/index.php?r=app-student/video-bind-content")
    Observable<ResVideoContentData> getVideoContent(@Body RequestBody requestBody);

    //视频中试题的答案
    @POST("http://api.portal.example/index.php?r=app-student/video-question-answer")
    Observable<CommModel> saveResAwers(@Body RequestBody requestBody);

    //文档阅读时长
    @POST("http://api.portal.example/index.php?r=app-student/document-play-time")
    Observable<SaveTextBean> saveTextProgress(@Body RequestBody requestBody);

    //旧接口保存进度, 地址由专业地址拼接
    @POST
    Observable<ResProgress> saveResProgress2(@Url String url, @Body RequestBody requestBody);
}
