/*
 * Retrofit interface for the task endpoints, each returning an RxJava Observable. Most calls POST
 * a caller-built request body to a fixed absolute URL, which Retrofit uses in place of the base
 * URL. getTask, saveTask and getTaskReport2 take the full URL from the caller instead.
 */
package app_task.api;

import app_task.module.FilesData;
import app_task.module.GroupTaskData;
import app_task.module.TaskData;
import app_task.module.TaskDesData;
import app_task.module.TaskDetailsData;
import app_task.module.TaskReportData;

import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommReturnModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService {

    //获取任务列表
    @GET()
    Observable<TaskData> getTask(@Url String url);

    //获取分组任务
    @POST("http://api.task-service.example/index.php?r=app-student/app-get-course-task")
    Observable<GroupTaskData> getGroupTask(@Body RequestBody body);

    //获取已做任务
    @POST("http://api.task-service.example/index.php?r=app-student/app-get-course-task-report")
    Observable<TaskDesData> getHaveDoneTask(@Body RequestBody body);

    //获取任务详情
    @POST("http://api.task-service.example/index.php?r=app-student/app-get-course-task-info")
    Observable<TaskDetailsData> getTaskDetails(@Body RequestBody body);

    //校验任务
    @POST("http://api.task-service.example/index.php?r=app-student-exercise/verify-task")
    Observable<CommModel> getTaskInfo(@Body RequestBody body);

    //提交任务
    @POST("http://api.task-service.example/index.php?r=app-student/app-submit-course-task")
    Observable<CommReturnModel> SubmisstTask(@Body RequestBody body);

    //上传文件
    @Multipart
    @POST("http://203.0.113.10/index.php?r=app-student/app-task-files-input")
    Observable<FilesData> postFiles(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> description);


    //提交任务
    @POST
    Observable<String> saveTask(@Url String url, @Body RequestBody body);

    //获取任务报告
    @POST
    Observable<TaskReportData> getTaskReport2(@Url String url);
}
