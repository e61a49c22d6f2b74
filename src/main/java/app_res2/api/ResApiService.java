/*
 * Retrofit declarations for resource endpoints: each one is a POST whose whole payload is a
 * RequestBody built by the caller and whose reply arrives as an RxJava Observable. The @POST
 * values are full URLs, which Retrofit uses in place of the base URL. Lists, catalog and searches
 * parse to ResourceBean, previews and collections to RePreViewBean, and the mark and progress
 * calls to CommModel.
 */
package app_res2.api;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.res.RePreViewBean;
import com.mimerio.basicres.model.res.ResourceBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * With Retrofit's RxJava adapter a request is sent when its Observable is subscribed, not when the
 * method is called.
 */
public interface ResApiService {

    //章节下的资源
    @POST("http://api.portal.example/index.php?r=app-student/item-resource")
    Observable<ResourceBean> getResource(@Body RequestBody requestBody);

    //课程目录
    @POST("http://api.portal.example/index.php?r=app-student/course-catalog")
    Observable<ResourceBean> geCatalog(@Body RequestBody requestBody);

    //课程资源分类列表(可按标题搜索)
    @POST("http://api.portal.example/index.php?r=app-student/branch-resource")
    Observable<ResourceBean> getBranchRescourse(@Body RequestBody requestBody);

    //全部资源搜索
    @POST("http://api.portal.example/index.php?r=app-student/search-all-resource")
    Observable<ResourceBean> getBranchAllRescourse(@Body RequestBody requestBody);

    //课程资源章节
    @POST("http://api.portal.example/index.php?r=app-student/resource-preview")
    Observable<RePreViewBean> getResPreViewData(@Body RequestBody requestBody);

    //收藏的资源
    @POST("http://api.portal.example/index.php?r=app-student/collection-resource-list")
    Observable<RePreViewBean> getCollectionResList(@Body RequestBody requestBody);

    //资源不能播放时标记
    @POST("http://api.portal.example/index.php?r=app-student/edit-resource")
    Observable<CommModel> editResoure(@Body RequestBody requestBody);

    //保存资源学习进度
    @POST("http://api.portal.example/index.php?r=app-student/save-resource-progress")
    Observable<CommModel> setResVodioProgress(@Body RequestBody requestBody);
}
