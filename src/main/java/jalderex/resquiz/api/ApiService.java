package jalderex.resquiz.api;

import jalderex.module.QuizsData;
import jalderex.resquiz.module.ArchiveVData;
import jalderex.resquiz.module.ResQuidInfoData;

import com.mimerio.basicres.model.CommReturnModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 资源测验(可多次作答)接口
 */
public interface ApiService {

    //测验信息: 未完成与已交的答卷
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-res-quiz-info")
    Observable<ResQuidInfoData> getResQuizInfo(@Body RequestBody body);

    //试卷题目: type 为 "again"(重新答题) 或 "continue"(继续答题)
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-res-quiz-list")
    Observable<QuizsData> getResQuizList(@Body RequestBody body);

    //保存一题答案(同 jalderex.api.ApiService.postAnswer)
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-save-quiz-answer")
    Observable<CommReturnModel> postAnswer(@Body RequestBody body);

    //存档卷库
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-archive-volume-list")
    Observable<ArchiveVData> getArchiveVolumeList(@Body RequestBody body);
}
