package jalderex.api;

import jalderex.module.AllQuiData;
import jalderex.module.LibayQuiData;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizImageData;
import jalderex.module.QuizInfoData;
import jalderex.module.QuizResultData;
import jalderex.module.QuizTestInfBean;
import jalderex.module.QuizTimeData;
import jalderex.module.QuizsData;

import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommReturnModel;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * 答题接口
 */
public interface ApiService {

    //测验详情
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-quiz-info")
    Observable<QuizInfoData> getQuizInfo(@Body RequestBody body);

    //试卷题目(限时)
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-quiz-list-time-limit")
    Observable<QuizsData> getQuizListTimeLimit(@Body RequestBody body);

    //试卷题目
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-quiz-list")
    Observable<QuizsData> getQuizList(@Body RequestBody body);

    //保存一题答案
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-save-quiz-answer")
    Observable<CommReturnModel> postAnswer(@Body RequestBody body);

    //交卷
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-submit-quiz-answer")
    Observable<QuizResultData> submitAnswer(@Body RequestBody body);

    //答案解析
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-quiz-analyze")
    Observable<QuizAnalyzeData> quizAnalyze(@Body RequestBody body);

    //答题记录
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-quiz-answer-record")
    Observable<QuizResultData> quizAnswerRecord(@Body RequestBody body);

    //考试剩余时间
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-quiz-time")
    Observable<QuizTimeData> getQuizTime(@Body RequestBody body);

    //随堂测试信息
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-get-quiz-test-info")
    Observable<QuizTestInfBean> getQuizTestInfo(@Body RequestBody body);

    //提交随堂测试
    @POST("http://api.quiz-server.example/index.php?r=app-student/app-submit-quiz-test")
    Observable<CommModel> submissionQuizTest(@Body RequestBody body);

    //课程题库
    @POST("http://api.quiz-server.example/index.php?r=app-student-exercise/get-course-ques-list")
    Observable<AllQuiData> getCouresQuiesList(@Body RequestBody body);

    //课程题库(按题型)
    @POST("http://api.quiz-server.example/index.php?r=app-student-exercise/get-course-ques-list-net")
    Observable<AllQuiData> getCouresQuiesListnet(@Body RequestBody body);

    //课程题库统计
    @POST("http://api.quiz-server.example/index.php?r=app-student-exercise/get-course-ques-count")
    Observable<LibayQuiData> getCouresQuiesListnetCount(@Body RequestBody body);

    //题库: 保存一题答案
    @POST("http://api.quiz-server.example/index.php?r=app-student-exercise/save-answer-one")
    Observable<CommModel2> saveAnswerOne(@Body RequestBody body);

    //题库: 删除一题答案
    @POST("http://api.quiz-server.example/index.php?r=app-student-exercise/delete-answer-one")
    Observable<CommModel2> delectAnswerOne(@Body RequestBody body);

    //上传答题附件, url 由调用方给出
    @Multipart
    @POST
    Observable<QuizImageData> postFiles(@Url String url, @Part MultipartBody.Part file, @PartMap HashMap<String, RequestBody> params);
}
