/*
 * Drives the quiz, exam and question-bank screens: each request method builds a form or multipart
 * body from its arguments, the logged-in user from User and ids kept in SPUtils, sends it through
 * a Retrofit ApiService on the io scheduler and handles the reply on the Android main thread.
 * Replies are routed by their code string to the view's showDate with a string tag, to RxBus
 * events, to toasts, or to finishing the activities held in QuizCardFM.mAct, QuizMainAct.mAct and
 * QuizTestFM.mAct. Submitting a paper runs submitAnswer, then resolveData2, then showOrFinish,
 * which opens the result fragment for objective papers or shows a pending-grading toast and closes
 * the quiz screens. Shared state is the upload dialog and its percentage, handed to the field
 * Handler as numbered messages, plus the reusable notice dialog and the wrong-answer list.
 */
package jalderex.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import pelderix.aop.annotation.Async;
import pelderix.aop.annotation.Safe;
import jalderex.api.ApiService;
import jalderex.api.Retrofit0;
import jalderex.module.AllQuiData;
import jalderex.module.LibayQuiData;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizImageData;
import jalderex.module.QuizInfoData;
import jalderex.module.QuizResultData;
import jalderex.module.QuizTestInfBean;
import jalderex.module.QuizTimeData;
import jalderex.module.QuizsData;
import jalderex.ui.quiz.QuizCardFM;
import jalderex.ui.quiz.QuizMainAct;
import jalderex.ui.quiz.QuizTestFM;

import app_task.api.ProgressRequestBody;
import app_task.api.UploadCallbacks;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.model.CommReturnModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.UpdateDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.wzk.db.DBUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import wzk.db.QuizTab;

/**
 * The view is the generic ICommIView, so every result reaches it through showDate(Object, String
 * tag) and the tag is the only way the view tells one response from another, for example "1997"
 * for question lists, "1998" for the remaining time and "00001" for a failed submit.
 */
public class QuizPresenter extends BasePresenter<ICommIView> {

  /**
   * Created lazily on the first setDBData call and then reused for every later insert and load.
   */
  DBUtil dbUtil;
  /**
   * Notice dialog built once by ShowDialog2 and reused, so a second "over" reply refills and
   * reshows the same instance instead of stacking a new one.
   */
  OkClanDialog dialog2;
  /**
   * Upload progress popup; a new one is created by showUploadProgress each time handler message 1
   * arrives, and dialogDissmis hides it.
   */
  private UpdateDialog dialogPopWindow;
  /**
   * Text that handler message 0 writes into the upload popup; showUploadProgress sets it just
   * before sending that message.
   */
  private String mgs;
  /**
   * Last upload percentage, written by the ProgressRequestBody callback and read later when
   * handler message 4 is handled, so the popup always shows the most recent value that had been
   * stored when the message ran.
   */
  private int p;
  /**
   * time1 is stamped with System.currentTimeMillis when the setDBData insert thread starts.
   */
  long time1, time2;

  public QuizPresenter(Context mContext1, ICommIView iView1) {
    super(mContext1, iView1);
  }

  /**
   * Loads the quiz header; the reply goes through resolveData with tag "0", and whenever data is
   * present its quiz type is also saved in preferences.
   */
  public void getQuizInfo(String quizId) {
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    // When the testPush preference is true the temporary course project id replaces the normal
    // one; the same switch recurs in many request methods below, so both keys must stay in step.
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }

    LogUtils.i("getQuizInfo" + " quizId " + quizId + ",," + "userId = " + userId);
    RequestBody boby = new FormBody.Builder()
            .add("quizId", quizId)
            .add("userId", userId)
            .add("projectId", projectId)
            .add("token", token)
            .build();

    // subscribeOn(io) runs the HTTP call off the UI thread and observeOn(mainThread) brings both
    // consumers back to the main thread, which is what lets them touch views, toasts and dialogs
    // directly.
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .getQuizInfo(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizInfoData>() {
              @Override
              public void accept(@NonNull QuizInfoData model) throws Exception {
                // resolveData decides between showing data, showing a toast, or sending the user
                // to login, based only on the code string.
                resolveData(model.getCode(), model.getMsg(), model.getData());
                if (model.getData() != null) {
                  // Saved under "endquizType" whenever data is non-null, whatever the code is, so
                  // a 404 reply with data still overwrites the stored type.
                  SPUtils.getInstance().put("endquizType",model.getData().getQuiz_type());

                  LogUtils.i("QuizInfoFM getQuizInfo quizResultId" + " model.getData().getResult_id() = " + model.getData().getResult_id());
                }

              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                // The throwable text is handed to the inherited error(), which is the only failure
                // reporting this request has.
                error(throwable.toString());
              }
            });
  }

  /**
   * Same request fields and reply handling as getQuizList, only the ApiService endpoint differs;
   * the list arrives at the view tagged "1997".
   */
  public void getQuizListTimeLimit(String quizId, String paperId, String resultId) {
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    LogUtils.i("getQuizList" + " paperId " + paperId + ", quizId " + quizId + ", projectId " + projectId + ", resultId " + resultId + ", userId " + userId);
    RequestBody boby = new FormBody.Builder()
            .add("paperId", paperId)
            .add("quizId", quizId)
            .add("projectId", projectId)
            .add("token", token)
            .add("resultId", resultId)
            .add("userId", userId)
            .build();

    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .getQuizListTimeLimit(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizsData>() {
              @Override
              public void accept(@NonNull QuizsData model) throws Exception {
                resolveData(model.getCode(), model.getMsg(), model,"1997");
                // quize_service_Response is posted after success and after failure alike, so a
                // listener waiting for the server round trip is always released.
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            });
  }


  /**
   * Fetches the question list of a paper for a result id; the reply goes through resolveData with
   * tag "1997", then quize_service_Response is posted.
   */
  public void getQuizList(String quizId, String paperId, String resultId) {
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    LogUtils.i("getQuizList" + " paperId " + paperId + ", quizId " + quizId + ", projectId " + projectId + ", resultId " + resultId + ", userId " + userId);
    RequestBody boby = new FormBody.Builder()
            .add("paperId", paperId)
            .add("quizId", quizId)
            .add("projectId", projectId)
            .add("token", token)
            .add("resultId", resultId)
            .add("userId", userId)
            .build();

    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .getQuizList(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizsData>() {
              @Override
              public void accept(@NonNull QuizsData model) throws Exception {
                resolveData(model.getCode(), model.getMsg(), model,"1997");
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            });
  }

  /**
   * Shared reply router: the status view is switched to content first, then "200" with a model
   * shows the data, "404" shows whatever model came back, "900" sends the user to login and any
   * other code toasts msg. Example: code "200", tag "1997", status view present, so content is
   * shown now, showDate runs on the next pass of the view's queue and the second showContent is
   * skipped.
   */
  private void resolveData(final String code, final String msg, final Object model, final String methodType) {
    LogUtils.i("resolveData" + " getCode " + code);
    if (multipleStatusView != null) {
      multipleStatusView.showContent();
    }
    if (code.equals("200")) {
      if (model != null) {
        if (multipleStatusView != null) {
          // A zero delay still posts the runnable to the view's message queue, so showDate runs
          // after the current main-thread work finishes rather than inside this callback.
          multipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
              iView.showDate(model,methodType);
              // Only for tag "1997" is the status view left as it is after showDate; every other
              // tag switches it to content again.
              if(!"1997".equals(methodType)) {
                multipleStatusView.showContent();
              }
            }
          }, 0);
        } else {
          iView.showDate(model,methodType);
        }
      } else {
        // A "200" reply without a model is reported as a toast of the server message instead of
        // reaching the view.
        Toast.makeText(mContent, msg, Toast.LENGTH_SHORT).show();
      }
    } else if (code.equals("404")) {
      if (multipleStatusView != null) {
        multipleStatusView.postDelayed(new Runnable() {
          @Override
          public void run() {
            iView.showDate(model,methodType);
            multipleStatusView.showContent();
          }
        }, 0);
      } else {
        iView.showDate(model,methodType);
      }
    }else if(code.equals("900")){
      // Code "900" sends the user to the login flow through RestLoginUtls and nothing reaches the
      // view.
      RestLoginUtls.getInstance().goToLogin(mContent);
    } else {
      Toast.makeText(mContent, msg, Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Overload used by getQuizInfo; the tag "0" means the second showContent in the 200 branch
   * always runs.
   */
  private void resolveData(String code, String msg, Object model) {
    resolveData(code , msg , model , "0");
  }

  /**
   * Paper type values compared against the paperType argument in showOrFinish and
   * submitshowOrFinish; only the objective value leads to the result screen, any other value takes
   * the pending-grading path.
   */
  String paperType_subjective = "paperType.subjective"; //主观题
  String paperType_objective = "paperType.objective"; //客观题

  /**
   * Saves one answer for one question; answer may be null and is then sent as an empty string,
   * while the other values are added as given. The server code is turned into RxBus events rather
   * than view calls, except on network failure.
   */
  public void postAnswer(String quizListId, String quesId, final String answer, final
  String score, final int currentItem, final int coun, String file_id) {
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    LogUtils.i("getQuizInfo" + " userId = " + userId);
    RequestBody boby = new FormBody.Builder()
            .add("resultId", quizListId)
            .add("quesId", quesId)
            .add("answer", answer == null ? "" : answer)
            .add("projectId", projectId)
            .add("token", token)
            .add("userId", userId)
            .add("score", score)
            .add("file_id", file_id)
            .build();
    LogUtils.i("QuizInFM postAnswer" + " quizListId = " + quizListId + ",,," + "quesId = " + quesId + ",,," + "answer = " + answer + ",,," + "projectId = " + projectId + ",,," + "userId = " + userId + ",,," + "score = " + score + ",,," + "file_id = " + file_id);
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .postAnswer(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommReturnModel>() {
              @Override
              public void accept(@NonNull CommReturnModel model) throws Exception {
                LogUtils.i("QuizInFM postAnswer" + "  = " + model.getMsg());
                LogUtils.i("QuizInFM postAnswer" + "  = " + model.getCode());
                if(null != model){
                  // On "200" the answer is written to the monitoring log first; the try/catch
                  // keeps a log failure, such as missing data, from stopping the card refresh
                  // event posted next.
                  if("200".equals(model.getCode())){
                    try {
                      SaveQuizLogInfo(model.getData().getOld_id(),"保存答案:"+answer);
                    }catch (Exception e){
                      e.printStackTrace();
                    }
                    postRxBus(Constants_Rxbus.quiz_QuizCardFM);
                    if(currentItem == coun){
                      postRxBus(Constants_Rxbus.quiz_QuizCardFM);
                    }
                  }else if("400".equals(model.getCode())){
                    // A "400" reply only produces an event when the data status is "over"; any
                    // other 400 status is ignored here.
                    if("over".equals(model.getData().getStatus())){
                      RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted_over,"该测验或者考试已经结束!"));
                    }
                  }else if("603".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted,"该测验或者考试已经提交!"));
                  }else if("602".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect,"该测验或者考试已经删除!"));
                  }else{
                    // Codes other than 200, 400, 603 and 602 forward the server's own message on
                    // the quiz_other event.
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_other,model.getMsg()));
                  }
                }



              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("QuizInFM postAnswer error = " + throwable.toString());
                // A network failure reaches the view as an empty CommReturnModel tagged "2020",
                // not as a toast or error().
                CommReturnModel  model = new CommReturnModel();
                iView.showDate(model, "2020");
              }
            });
  }

  /**
   * Hands in a whole paper; quizListId is sent as resultId while quizResultId is used for the
   * start-time fallback and for routing to the result screen. submitType only changes failure
   * handling: when true both quiz activities are closed after an error.
   */
  public void submitAnswer(final String quizResultId, String quizListId, final String quizId, String ques_num , final String paperType, final String startTime, final boolean submitType, final String quiz_status) {
    String token = User.getInstance().getToken();
    final String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    String start_time = startTime;
    // An empty startTime falls back to the preference saved under uid + quizResultId, for example
    // uid "u1" and result "r9" read key "u1r9".
    if (TextUtils.isEmpty(start_time)) {
      start_time = SPUtils.getInstance().getString(User.getInstance().getUid() + quizResultId);
    }

    LogUtils.i("QuizInFM submitAnswer" + " quizListId = " + quizListId + ",,," + "quizId = " + quizId + ",,," + "ques_num = " + ques_num + ",,," + "paperType = " + paperType + ",,," + "projectId = " + projectId + ",,," + "userId = " + userId + ",,," + "start_time = " + start_time);
    RequestBody boby = new FormBody.Builder()
            .add("resultId", quizListId)
            .add("quizId", quizId)
            .add("ques_num", ques_num)
            .add("userId", userId)
            .add("projectId", projectId)
            .add("token", token)
            .add("paperType", paperType)
            .add("start_time", start_time)
            .build();

    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .submitAnswer(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizResultData>() {
              @Override
              public void accept(@NonNull QuizResultData model) throws Exception {
                // Only a "200" reply writes the submission log and the point log before routing;
                // the point log receives the user id, "activities", the quiz id and "100".
                if("200".equals(model.getCode())) {
                  QuizSubmissionLogInfo();
                  getZbPointLog(userId, "activities", quizId, "100");
                }
                // resolveData2 is called for every code, including failures reported inside the
                // reply body.
                resolveData2(model , quizId, paperType, quizResultId, quiz_status);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                // Tag "00001" with an empty string tells the view the submission failed before
                // error() reports the throwable text.
                iView.showDate("", "00001");
                error(throwable.toString());
                if (submitType) {
                  if (QuizCardFM.mAct != null) {
                    QuizCardFM.mAct.finish();
                  }
                  if (QuizMainAct.mAct != null) {
                    QuizMainAct.mAct.finish();
                  }
                }
              }
            });
  }

  /**
   * Routes a submit or record reply: "200" with data goes to showOrFinish, one second later when a
   * status view exists; "200" without data takes the pending-grading exit; "400" with status
   * "over" shows the closing dialog; "603" closes the card screen with a toast; anything else
   * reaches the view as "00001" and error(). from is null on the submit path and "quizinfo" on the
   * record path.
   */
  private void resolveData2(final QuizResultData model , final String quizId, final String paperType, final String quizResultId, final String from, final String quiz_status) {
    LogUtils.i("resolveData" + " getCode " + model.getCode());
    if (model.getCode().equals("200")) {
      if (model.getData() != null) {
        if (multipleStatusView != null) {
          // The one second delay applies only when a status view exists; without one, showOrFinish
          // runs at once.
          multipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
              multipleStatusView.showContent();
              showOrFinish(paperType , model ,quizId, quizResultId, from, quiz_status);
            }
          }, 1000);
        } else {
          showOrFinish(paperType , model ,quizId, quizResultId, from, quiz_status);
        }

      } else {
        toFinish();
      }
    } else if ("400".equals(model.getCode())) {
      if (multipleStatusView != null) {
        multipleStatusView.showContent();
      }
      // getData() is read here without a null check, so a "400" reply is expected to carry data
      // with a status.
      if("over".equals(model.getData().getStatus())){
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
        ShowDialog2("该测验或者考试已经结束!");
      }else{
        if (multipleStatusView != null) {
          multipleStatusView.showContent();
        }
        // Unlike the final else branch, the 400 case hands the reply model itself to the view
        // under "00001", not an empty string.
        iView.showDate(model, "00001");
        error(model.getMsg());
      }
    }else if("603".equals(model.getCode())){
      // "603" closes only the card activity and leaves QuizMainAct open, unlike the other submit
      // exits.
      RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
      if (QuizCardFM.mAct != null) {
        QuizCardFM.mAct.finish();
      }
      Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
    } else {
      if (multipleStatusView != null) {
        multipleStatusView.showContent();
      }
      iView.showDate("", "00001");
      error(model.getMsg());
    }
  }

  /**
   * Submit-path overload: a null from makes showOrFinish close the quiz screens after routing.
   */
  private void resolveData2(final QuizResultData model , final String quizId, final String paperType, final String quizResultId, final String quiz_status) {
    resolveData2( model ,  quizId,  paperType,  quizResultId, null, quiz_status);
  }

  /**
   * Four cases: null from with an objective paper routes to the result fragment, posts
   * quiz_submit_finish and closes both quiz activities; null from with another paper type shows
   * the pending-grading toast and closes them; a non-null from with an objective paper only
   * routes; a non-null from with another paper type calls toFinish(from), which does nothing.
   */
  private void showOrFinish(final String paperType, final QuizResultData model, final String quizId, final String quizResultId, final String from, final String quiz_status) {
    if(from == null){
      if(paperType_objective.equals(paperType)){
        LogUtils.i("headData" + " getId = " + model.getData().getScore() + ",,," + "position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
        // QuizCardFM.mAct, the two route strings and the result data go to MyARouter.ARouterCallFM
        // before the activities are finished below.
        MyARouter.ARouterCallFM(QuizCardFM.mAct, "/jalderex/QuizManager", "/jalderex/QuizResultFM",model,quizId, quizResultId, quiz_status);
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
        if (QuizCardFM.mAct != null) {
          QuizCardFM.mAct.finish();
        }
        if (QuizMainAct.mAct != null) {
          QuizMainAct.mAct.finish();
        }
      }else{
        toFinish();
      }
    }else{
      if(paperType_objective.equals(paperType)){
        LogUtils.i("headData" + " getId = " + model.getData().getScore() + ",,," + "position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
        // The record path opens the result fragment without posting quiz_submit_finish and without
        // closing any activity.
        MyARouter.ARouterCallFM(QuizCardFM.mAct, "/jalderex/QuizManager", "/jalderex/QuizResultFM",model,quizId,quizResultId,quiz_status);
      }else{
        toFinish(from);
      }
    }
  }

  private void showOrFinish(final String paperType, final QuizResultData model, final String quizId, final String quizResultId, final String quiz_status) {
    showOrFinish(paperType ,model ,quizId, quizResultId,null, quiz_status);
  }

  /**
   * Acts only when from is null: toasts that the paper was handed in and awaits teacher grading,
   * posts quiz_submit_finish and closes whichever quiz activities are still referenced.
   */
  private void toFinish(String from){
    if(from == null ){
      Toast.makeText(mContent, "提交成功!待老师批阅后可查看成绩！", Toast.LENGTH_SHORT).show();
      RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
      if (QuizCardFM.mAct != null) {
        QuizCardFM.mAct.finish();
      }
      if (QuizMainAct.mAct != null) {
        QuizMainAct.mAct.finish();
      }
    }
  }

  private void toFinish(){
    toFinish(null);
  }

  //测验试卷题目信息接口
  public void quizAnalyze(String resultId, String quizId,String flag) {
    // Loads the answer analysis of a result; flag is passed through unchanged and the reply goes
    // to resolveData3.
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    RequestBody boby = new FormBody.Builder()
            .add("resultId", resultId)
            .add("projectId", projectId)
            .add("token", token)
            .add("quizId", quizId)
            .add("flag", flag)
            .build();
    LogUtils.i("QuizInFM quizAnalyze" + " resultId = " + resultId + ",,," + "projectId = " + projectId + ",,," + "quizId = " + quizId + ",,," + "flag = " + flag);
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .quizAnalyze(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizAnalyzeData>() {
              @Override
              public void accept(@NonNull QuizAnalyzeData model) throws Exception {
                resolveData3(model);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                error(throwable.toString());
              }
            });
  }


  /**
   * Shows the analysis list with tag "0" only for "200" with data, delayed one second when a
   * status view exists; every other outcome goes to error() with the server message.
   */
  private void resolveData3(final QuizAnalyzeData model) {
    LogUtils.i("resolveData3" + " getCode " + model.getCode());
    if (model.getCode().equals("200")) {
      if (model.getData() != null) {
        if (multipleStatusView != null) {
          multipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
              iView.showDate(model.getData(), "0");
              multipleStatusView.showContent();
            }
          }, 1000);
        } else {
          iView.showDate(model.getData(), "0");
        }

      } else {
        error(model.getMsg());
      }
    } else {
      error(model.getMsg());
    }
  }

  //是否答案错误
  @Async
  @Safe
  private void callData2(final List<QuizAnalyzeData.DataBean> model) {
    // Rebuilds the wrong-answer list from scratch on each call: an item with no selection is
    // added, and otherwise the item is added once for every answer flagged yesOrNo.yes whose code
    // differs from the selection. Example: correct answer "B", selection "A" adds the item;
    // selection "B" adds nothing.
    modelErrorAnswer.clear();
    for(QuizAnalyzeData.DataBean item1 :model){
      String selected = item1.getSelected();
      if(!TextUtils.isEmpty(selected)){
        List<QuizAnalyzeData.DataBean.AnswersBean> listAnswer = item1.getAnswers();
        for(QuizAnalyzeData.DataBean.AnswersBean item2 : listAnswer){
          if(yesOrNo_yes.equals(item2.getIs_right())){
            if(!selected.equals(item2.getAnsw_code())){
              modelErrorAnswer.add(item1);
            }
          }
        }
      }else{
        modelErrorAnswer.add(item1);
      }
    }
  }

  /**
   * Filled by callData2; getModelErrorAnswer returns this same list object, so callers see later
   * clears and additions.
   */
  private List<QuizAnalyzeData.DataBean> modelErrorAnswer = new ArrayList<QuizAnalyzeData.DataBean>();
  /**
   * Value of getIs_right that marks an answer as correct.
   */
  String yesOrNo_yes = "yesOrNo.yes";

  public List<QuizAnalyzeData.DataBean> getModelErrorAnswer() {
    return modelErrorAnswer;
  }

  //接口：测验答题记录接口
  public void quizAnswerRecord(final String quizId,final  String answerId , final String quiz_status) {
    // Fetches the answer record of a finished paper and routes it as an objective paper with from
    // "quizinfo", so a "200" reply opens the result fragment without closing any screen;
    // quize_service_Response is posted on success and failure.
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }

    RequestBody boby = new FormBody.Builder()
            .add("resultId", answerId)
            .add("projectId", projectId)
            .add("token", token)
            .add("quizId", quizId)
            .build();
    LogUtils.i("QuizInFM quizAnswerRecord" + " resultId = " + answerId + ",,," + "projectId = " + projectId + ",,," + "quizId = " + quizId);
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .quizAnswerRecord(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizResultData>() {
              @Override
              public void accept(@NonNull QuizResultData model) throws Exception {
                resolveData2(model,quizId, paperType_objective, answerId,"quizinfo", quiz_status);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                error(throwable.toString());
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            });
  }



  //接口：获取测验时间
  public void getQuizTime(final String resultId) {
    // Asks the server for the time of a result; a reply with data sends the int to the view tagged
    // "1998", and quize_service_Response is posted whatever the outcome.
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    RequestBody boby = new FormBody.Builder()
            .add("projectId", projectId)
            .add("token", token)
            .add("resultId", resultId)
            .build();
    LogUtils.i("QuizInFM quizAnswerRecord" + " projectId = " + projectId + ",,," + "resultId = " + resultId);
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .getQuizTime(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizTimeData>() {
              @Override
              public void accept(@NonNull QuizTimeData model) throws Exception {
                LogUtils.i("CourseListPresenter getQuizTime" + " accept = " + model.toString());
                if(null != model){
                  if(null != model.getData()){
                    if(null != model.getData()){
                      int tiem = model.getData().getTime();
                      iView.showDate(tiem, "1998");
                      LogUtils.i("CourseListPresenter getQuizTime" + " accept = " + model.toString());
                    }else{
                      LogUtils.i("CourseListPresenter getQuizTime" + " else 3 = ");
                    }
                  }else{
                    LogUtils.i("CourseListPresenter getQuizTime" + " else 2 = ");
                  }
                }else{
                  LogUtils.i("CourseListPresenter getQuizTime" + " else 1 = ");
                }
                // Posted after the null checks, so listeners are released even when the reply had
                // no data.
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("CourseListPresenter getQuizTime" + " error = " + throwable.toString());
                error(throwable.toString());
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
              }
            });
  }

  //基本的列表刷新
  private void  postRxBus(String status){
    // Posts an event carrying only the status string, with no message.
    RxBus.getIntanceBus().post(new RxEvent(status));
  }

  /**
   * Delegates with a null from, so submitAnswerInterfase follows the submit branch.
   */
  private void submitresolveData2(final QuizResultData model , final String quizId, final String paperType, final String quizResultId, final String quiz_status) {
    submitAnswerInterfase(model, quizId, paperType, quizResultId, null, quiz_status);
  }

  /**
   * Same code routing as resolveData2 with three differences: "200" goes to submitshowOrFinish,
   * which reloads the answer record instead of routing directly; a "400" with status "over" posts
   * an appservice event with the message instead of opening the dialog; and "603" has no own
   * branch, so it falls into the final else.
   */
  private void submitAnswerInterfase(final QuizResultData model, final String quizId, final String paperType, final String quizResultId, final String from, final String quiz_status) {
    LogUtils.i("resolveData" + " getCode " + model.getCode());
    if (model.getCode().equals("200")) {
      if (model.getData() != null) {
        if (multipleStatusView != null) {
          multipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
              multipleStatusView.showContent();
              submitshowOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);
            }
          }, 1000);
        } else {
          submitshowOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);
        }

      } else {
        toFinish();
      }
    } else if ("400".equals(model.getCode())) {
      if (multipleStatusView != null) {
        multipleStatusView.showContent();
      }
      if ("over".equals(model.getData().getStatus())) {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "该测验或者考试已经结束!"));
      } else {
        if (multipleStatusView != null) {
          multipleStatusView.showContent();
        }
        iView.showDate("", "00001");
        error(model.getMsg());
      }
    } else {
      if (multipleStatusView != null) {
        multipleStatusView.showContent();
      }
      iView.showDate("", "00001");
      error(model.getMsg());
    }
  }

  /**
   * For an objective paper both from branches reload the record through quizAnswerRecord, whose
   * reply then opens the result fragment, and post quiz_submit_finish at once; other paper types
   * end through toFinish or toFinish(from).
   */
  private void submitshowOrFinish(final String paperType, final QuizResultData model, final String quizId, final String quizResultId, final String from, final String quiz_status) {
    if (from == null) {
      if (paperType_objective.equals(paperType)) {
        LogUtils.i("headData" + " getId = " + model.getData().getScore() + ",,," + "position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
        this.quizAnswerRecord(quizId,quizResultId,quiz_status);
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
      } else {
        toFinish();
      }
    } else {
      if (paperType_objective.equals(paperType)) {
        LogUtils.i("headData" + " getId = " + model.getData().getScore() + ",,," + "position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
        this.quizAnswerRecord(quizId,quizResultId,quiz_status);
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
      } else {
        toFinish(from);
      }
    }
  }
  //测验交卷学习记录接口
  public void QuizSubmissionLogInfo(){
    // Writes the submission entry to the monitoring log; ids come from the temporary course keys
    // when testPush is set and from the normal keys otherwise, and the stored quiz type picks the
    // operation code.
    String bcourseid = "";
    String courseid ="";
    String projectId = "";
    String objectid = "";
    String shunxunhao =  "";
    String operation_code = "";
    String operation_name = "";
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
      bcourseid = SPUtils.getInstance().getString(Constants_Course.tempCourseb_old_id);
      courseid = SPUtils.getInstance().getString(Constants_Course.tempCourset_old_id);
      objectid = SPUtils.getInstance().getString(Constants_Course.tempTestold_id);
      shunxunhao = SPUtils.getInstance().getString(Constants_Course.tempTestType);
    }else{
      bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
      courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
      objectid = SPUtils.getInstance().getString(Constants.activit_old_id);
      shunxunhao = SPUtils.getInstance().getString(Constants.loginfo_quiz_type);
      projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    }
    String activityType_quiz = "quizType.task";
    String activityType_quiz_zy = "quizType.quiz";
    String QuizTypeExam = "quizType.exam";
    LogUtils.i("作业测验开始类型"+shunxunhao);
    // An empty or unmatched quiz type leaves operation_code empty, so the log entry is still sent.
    // Example: type "quizType.exam" gives "15050002".
    if(!TextUtils.isEmpty(shunxunhao)){
      if(shunxunhao.equals(activityType_quiz)){
        operation_code= "15020010";
      }else if(shunxunhao.equals(activityType_quiz_zy)){
        operation_code= "15050010";
      }else if(shunxunhao.equals(QuizTypeExam)){
        operation_code= "15050002";
      }
    }
    String  time = "";
    // The log uses the user's old_id rather than the uid sent in request forms.
    String userId = User.getInstance().getOld_id();
    MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);
  }
  //测验试卷题目信息接口
  public void quizAnswerRefresh(String quizId,final String  answerId) {
    // Calls the same answer-record endpoint as quizAnswerRecord but shows "200" data straight away
    // with tag "0", with no routing, no delay and no RxBus event.
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    RequestBody boby = new FormBody.Builder()
            .add("resultId", answerId)
            .add("projectId", projectId)
            .add("token", token)
            .add("quizId", quizId)
            .build();
    LogUtils.i("QuizInFM quizAnswerRecord" + " resultId = " + answerId + ",,," + "projectId = " + projectId + ",,," + "quizId = " + quizId);
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .quizAnswerRecord(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizResultData>() {
              @Override
              public void accept(@NonNull QuizResultData model) throws Exception {
                if (model.getCode().equals("200")) {
                  if (model.getData() != null) {
                    iView.showDate(model.getData(), "0");
                  }
                } else {
                  error(model.getMsg());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("quizAnswerRefresh" + " quizAnswerRefresh quizAnswerRefresh = " + throwable.toString());
                error(throwable.toString());
              }
            });
  }

  /**
   * Unlike most requests, this one ignores testPush and always reads the normal project id.
   */
  public void getQuizTestInfo(String courseId, String quizId) {
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    // An empty project id is sent as "-1" rather than as an empty field.
    if (TextUtils.isEmpty(projectId)){
      projectId = "-1";
    }
    LogUtils.i("getQuizTestInfo" + " courseId " + courseId );
    LogUtils.i("getQuizTestInfo" + " quizId " + quizId );
    LogUtils.i("getQuizTestInfo" + " userId " + userId );
    LogUtils.i("getQuizTestInfo" + " projectId " + projectId );
    RequestBody boby = new FormBody.Builder()
            .add("courseId", courseId)
            .add("quizId",quizId)
            .add("userId", userId)
            .add("projectId", projectId)
            .add("token", token)
            .build();
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .getQuizTestInfo(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizTestInfBean>() {
              @Override
              public void accept(@NonNull QuizTestInfBean model) throws Exception {
                quizTestResolveData(model);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }
                LogUtils.i("getQuizTestInfo" + " getQuizTestInfo error = " + throwable.toString());
                error(throwable.toString());
              }
            });
  }

  /**
   * The reply code itself is the view tag: "200" data is shown immediately, "404" data is shown on
   * the next pass of the view's queue, and any other code switches to content and calls error().
   */
  private void quizTestResolveData(final QuizTestInfBean model) {
      LogUtils.i("quizTestResolveData" + " getCode " + model.getCode());
      if (model.getCode().equals("200")) {
          if (model != null) {
              if (multipleStatusView != null) {
                  iView.showDate(model.getData(), model.getCode());
                  multipleStatusView.showContent();
              } else {
                  iView.showDate(model.getData(), model.getCode());
              }
          } else {
              error(model.getMsg());
          }
      } else if (model.getCode().equals("404")) {
          if (multipleStatusView != null) {
              multipleStatusView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      iView.showDate(model.getData(), model.getCode());
                      multipleStatusView.showContent();
                  }
              }, 0);
          } else {
              iView.showDate(model.getData(), model.getCode());
          }
      } else {
          if (multipleStatusView != null) {
              multipleStatusView.showContent();
          }
          error(model.getMsg());
      }
  }

  /**
   * Hands in a test answer using the normal project id only; "200" toasts the message and closes
   * QuizTestFM.mAct, any other code only toasts it.
   */
  public void submissionQuizTest(String quesId ,
                                 String quizId,
                                 String answer,
                                 String start_time) {
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    LogUtils.i("submissionQuizTest" + " quesId " + quesId );
    LogUtils.i("submissionQuizTest" + " quizId " + quizId );
    LogUtils.i("submissionQuizTest" + " userId " + userId );
    LogUtils.i("submissionQuizTest" + " projectId " + projectId );
    LogUtils.i("submissionQuizTest" + " answer " + answer );
    RequestBody boby = new FormBody.Builder()
            .add("quesId", quesId)
            .add("quizId",quizId)
            .add("userId", userId)
            .add("projectId", projectId)
            .add("token", token)
            .add("answer", answer)
            .add("start_time", start_time)
            .build();
    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .submissionQuizTest(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommModel>() {
              @Override
              public void accept(@NonNull CommModel model) throws Exception {
                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }
                if(null != model){
                  if(model.getCode().equals("200")){
                    Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                    if(QuizTestFM.mAct != null){
                      QuizTestFM.mAct.finish();
                    }
                  }else{
                    Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                  }
                }

              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }
                LogUtils.i("getQuizTestInfo" + " getQuizTestInfo error = " + throwable.toString());
                error(throwable.toString());
              }
            });
  }



  /**
   * Uploads an answer file with a progress popup. The MIME type comes from the text after the last
   * dot: "jpg" or "jpeg" gives image/jpeg, "png" and "gif" their image types, anything else goes
   * to getMimeType. The match is case-sensitive, so "a.JPG" takes the getMimeType path, and a path
   * without a dot compares the whole path as its extension.
   */
  public void postFile(String path ,  String quesId,String resultId) {
    String newsPath = path;
    LogUtils.i("compress join postFile" + " " + path);

    String type = "image/png";
    String mediatype = path.substring(path.lastIndexOf(".") + 1);
    if ("jpg".equals(mediatype) || "jpeg".equals(mediatype)) {
      type = "image/jpeg";
    } else if ("png".equals(mediatype)) {
      type = "image/png";
    } else if ("gif".equals(mediatype)) {
      type = "image/gif";
    } else {
      type =getMimeType(newsPath);
    }

    dialogIsShow();
    // Message 1 makes the handler create and show the popup on the handler's own thread instead of
    // in this call.
    handler.sendEmptyMessage(1);

    // The size is only logged; it does not change the upload.
    double sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);
    LogUtils.i("NotEditePresenter 选择图片的大小:" + sizes);

    LogUtils.i(">>>>>图片路径" + newsPath);
    if (TextUtils.isEmpty(type)) {
      type = "text/plain";
    }

    LogUtils.i(">>>>>type" + type);
    File file1 = new File(newsPath);

    RequestBody fileBody = RequestBody.create(MediaType.parse(type), file1);
    // Wraps the file so each progress callback stores the percentage in p and sends message 4,
    // moving the popup update onto the handler's thread.
    ProgressRequestBody requestFile = new ProgressRequestBody(file1, type, new UploadCallbacks() {


      @Override
      public void onFinish() {

      }

      @Override
      public void onProgressUpdate(int percentage) {
        p = percentage;
        LogUtils.i(">>>>上传进入1:" + p);
        handler.sendEmptyMessage(4);

      }

      @Override
      public void onError() {

      }
    });

    // The file travels as the multipart part "files" under its own file name.
    MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file1.getName(), requestFile);
    // getPath supplies the upload URL and setParams the four text parts that go with the file.
    Retrofit0.getUPDate()
            .postFiles(getPath(), mBody, setParams(User.getInstance().getUid(), quesId,resultId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizImageData>() {
              @Override
              public void accept(@NonNull QuizImageData model) throws Exception {
                LogUtils.i(" CourseMainNoteAddAct 图片上传 成功" + model.getCode());
                // The popup is dismissed before the reply is examined, so it closes whatever code
                // comes back.
                dialogDissmis();
                quizImageData(model);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }
                dialogDissmis();
                LogUtils.i(" CourseMainNoteAddAct 图片上传 失败" + throwable.toString());
                error(throwable.toString());
              }
            });
  }

  /**
   * Reads the MIME type from the media metadata of the file; any runtime failure, or a null path,
   * gives "text/plain". extractMetadata can also return null, which the callers then replace with
   * "text/plain" through TextUtils.isEmpty.
   */
  public String getMimeType(String filePath) {
    android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
    String mime = "text/plain";
    if (filePath != null) {
      try {
        mmr.setDataSource(filePath);
        mime = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
      } catch (IllegalStateException e) {
        // The return inside a catch still runs the finally block, so the retriever is released on
        // every path after setDataSource.
        return mime;
      } catch (IllegalArgumentException e) {
        return mime;
      } catch (RuntimeException e) {
        return mime;
      } finally {
        try {
          mmr.release();
        } catch (Exception e) {
          LogUtils.i("getMimeType release error = " + e.toString());
        }
      }
    }
    return mime;
  }

  /**
   * "200" hands the upload reply to the view tagged "2021"; every other code, 404 included, only
   * toasts the server message.
   */
  private void quizImageData(final QuizImageData model) {
    LogUtils.i("quizTestResolveData" + " getCode " + model.getCode());
    if (model.getCode().equals("200")) {
      if (model != null) {
        iView.showDate(model, "2021");
      } else {
        error(model.getMsg());
      }
    } else if (model.getCode().equals("404")) {
      Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Sets the inherited path_2 field as well as returning the URL, so the last chosen upload
   * address stays in that field.
   */
  private String getPath() {
    path_2 = "http://203.0.113.10/index.php?r=app-student/app-ques-files-input";
    LogUtils.i("    保存图片 = " + path_2);
    return path_2;
  }

  /**
   * Builds the text parts of the quiz upload; courseId is read from preferences, not passed in.
   */
  private HashMap<String, RequestBody> setParams(String userId, String quesId, String resultId) {
    //userId,courseId,quesId,resultId
    String couresId = SPUtils.getInstance().getString(Constants.course_id);
    LogUtils.i(">>>>>>>>>>>>>>::::" + "课程id" + couresId);
    HashMap<String, RequestBody> map = new HashMap<>();
    map.put("userId", toRequestBody(userId));
    map.put("courseId", toRequestBody(couresId));
    map.put("quesId", toRequestBody(quesId));
    map.put("resultId", toRequestBody(resultId));
    return map;
  }

  /**
   * Wraps a value as a text/plain body so it can be sent as a multipart text part.
   */
  private RequestBody toRequestBody(String value) {
    RequestBody requestBody =
            RequestBody.create(MediaType.parse("text/plain"), value);
    return requestBody;
  }

  /**
   * Writes an answer-save entry to the monitoring log with a fixed operation code; old_id becomes
   * the object id and name, such as the answer text prefixed by postAnswer, becomes the operation
   * name.
   */
  public void SaveQuizLogInfo(String old_id,String name){
    String projectId = "";
    String b_old_id = "";
    String t_old_id = "";
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
      b_old_id = SPUtils.getInstance().getString(Constants_Course.tempCourseb_old_id);
      t_old_id = SPUtils.getInstance().getString(Constants_Course.tempCourset_old_id);
    }else{
      b_old_id = SPUtils.getInstance().getString(Constants_Course.b_old_id);
      t_old_id = SPUtils.getInstance().getString(Constants_Course.t_old_id);
      projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    }
    String bcourseid = b_old_id;
    String courseid =t_old_id;
    String objectid = old_id;
    String operation_code = "15010090";
    String operation_name = name;
    String  time = "";
    String userId = User.getInstance().getOld_id();
    MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);
  }

  /**
   * Builds a fresh popup on each call, then sends message 0 so the "uploading" text is set by the
   * handler.
   */
  public void showUploadProgress() {
    dialogPopWindow = new UpdateDialog(mContent);
    dialogPopWindow.showPopupWindow();
    mgs = "正在上传...";
    handler.sendEmptyMessage(0);
  }

  private void dialogIsShow() {
    if (dialogPopWindow != null) {
      if (dialogPopWindow.isShow()) {

      }
    }
  }
  /**
   * removeCallbacksAndMessages(null) drops every pending message of this handler, so progress
   * messages still queued after the upload ends do not reach a dismissed popup.
   */
  private void dialogDissmis() {
    if (dialogPopWindow != null) {
      dialogPopWindow.popwindowdiss();
    }
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * A Handler built without a Looper binds to the looper of the thread that creates this
   * presenter. Message 0 sets the popup text, 1 shows the popup, 4 shows the percentage in p, and
   * 3 switches to content and sends the view an empty string tagged "0".
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          if (dialogPopWindow != null) {
            dialogPopWindow.TvsetText(mgs);
          }
          break;
        case 1:
          showUploadProgress();
          break;
        case 4:
          if (dialogPopWindow != null) {
            LogUtils.i(">>>>上传进入2" + p);
            dialogPopWindow.TvsetP(p);
          }
          break;
        // Message 3 is sent from the setDBData thread once the last question has been inserted.
        case 3:
          if (multipleStatusView != null) {
            multipleStatusView.showContent();
          }
          iView.showDate("", "0");
          break;
        default:
          break;
      }
    }
  };

    /**
     * Loads a course question bank as page 1 with page size 100000000, so one reply can hold up to
     * that many items. The view gets the model tagged "200" or "400" by code, or null tagged "500"
     * on network failure.
     */
    public void getQuizLibray(String couresId){
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)){
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        LogUtils.i("getQuizList" + " paperId " + couresId);
        RequestBody boby = new FormBody.Builder()
                .add("course_id", couresId)
                .add("page", "1")
                .add("pageSize", "100000000")
                .add("userId", userId)
           .add("token",token)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCouresQuiesList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllQuiData>() {
                    @Override
                    public void accept(@NonNull AllQuiData model) throws Exception {
                        LogUtils.i("作业测验开始类型"+model.getCode());
                        LogUtils.i("作业测验开始类型"+"couresId"+couresId);
                        if(multipleStatusView != null){
                            multipleStatusView.showContent();
                        }

                        if("200".equals(model.getCode())){
                            iView.showDate(model, "200");
                        }else{
                            iView.showDate(model, "400");
                        }

                      }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if(multipleStatusView != null){
                            multipleStatusView.showContent();
                        }
                        iView.showDate(null, "500");
                        error(throwable.toString());
                    }
                });
    }


    /**
     * Copies every question of the model into the local QuizTab table on a new thread; files and
     * answers are stored as Gson JSON text. Each insert increases count, and message 3 is sent
     * when count reaches the list size, e.g. after the third insert of three. An empty list runs
     * no insert and sends no message.
     */
    private void setDBData(final AllQuiData model , final String couresId){

        if(dbUtil == null){
            dbUtil = new DBUtil();
        }
        final Gson g = new Gson();
        String key[] = {"1"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                time1 = System.currentTimeMillis();
                int count = 0;
                for(int i = 0;i<model.getData().size();i++){
                    String couresid =  couresId;
                    String flile = g.toJson(model.getData().get(i).getFile()).toString();
                    String answer = g.toJson(model.getData().get(i).getAnswers()).toString();
                    LogUtils.i("作业测验开始类型"+"flile:"+flile);
                    LogUtils.i("作业测验开始类型"+"answer:"+answer);
                    LogUtils.i("(model.getData().get(i).getId():"+model.getData().get(i).getId());
                    LogUtils.i("(model.getData().get(i).getContent():"+model.getData().get(i).getContent());
                    LogUtils.i("(model.getData().get(i).getType():"+model.getData().get(i).getType());
                    LogUtils.i("(model.getData().get(i).couresId():"+couresid);
                    dbUtil.initQuizTab().insertQuizTab(model.getData().get(i).getId(),
                            couresid,
                            model.getData().get(i).getContent(),
                            model.getData().get(i).getType(),
                            model.getData().get(i).getDifficulty(),
                            model.getData().get(i).getScore(),
                            "",
                            flile,
                            answer,
                            model.getData().get(i).getAnsw_note());
                    count++;
                    if(count >= model.getData().size()){
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        }).start();
        // This load runs on the calling thread right after start(), without joining the insert
        // thread, so the logged count need not include the rows being inserted.
        List<QuizTab> quizTabs = dbUtil.initQuizTab().loadAllQuizTab();
        LogUtils.i("作业测验开始类型"+quizTabs.size());

    }

  /**
   * Loads the online question bank filtered by type; the view gets tags "200", "400" or "500" as
   * in getQuizLibray, but a successful reply does not switch the status view to content here.
   */
  public void getQuizLibraynet(String couresId , String type){
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    LogUtils.i("getQuizList" + " paperId " + couresId);
    LogUtils.i("getQuizList" + " type " + type);
    RequestBody boby = new FormBody.Builder()
            .add("tcourseId", couresId)
            .add("type", type)
            .add("userId", userId)
            .add("token", token)
            .build();

    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .getCouresQuiesListnet(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AllQuiData>() {
              @Override
              public void accept(@NonNull AllQuiData model) throws Exception {
                LogUtils.i("作业测验开始类型" + model.getCode());
                LogUtils.i("作业测验开始类型" + "couresId" + couresId);
                LogUtils.i("model.getData().size()" + model.getData().size());

                if ("200".equals(model.getCode())) {
                  iView.showDate(model, "200");
                } else {
                  iView.showDate(model, "400");
                }

              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }
                iView.showDate(null, "500");
                error(throwable.toString());
              }
            });
  }


  //保存一组题目答案
  public void saveAnswerOne(String couresId,String quizId, String answerId,String answerContent,String file_ids) {


    // Saves one answer of the question bank; a null answerContent is sent as an empty string. A
    // "200" reply does nothing further, and every "400" posts the "over" event without checking a
    // status, unlike postAnswer.
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    LogUtils.i("QuizInFM tcourseId  = "  + couresId);
    LogUtils.i("QuizInFM userId  = "  + userId);
    LogUtils.i("QuizInFM answerId  = "  + answerId);
    LogUtils.i("QuizInFM answerContent  = "  + answerContent);
    LogUtils.i("QuizInFM file_ids  = "  + file_ids);
    RequestBody boby = new FormBody.Builder()
            .add("tcourseId", couresId)
            .add("userId", userId)
            .add("token", token)
            .add("answerId", answerId)
            .add("answerContent", answerContent == null ? "" : answerContent)
            .add("file_id", file_ids)
            .build();

    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .saveAnswerOne(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommModel2>() {
              @Override
              public void accept(@NonNull CommModel2 model) throws Exception {
                LogUtils.i("QuizInFM postAnswer" + "  = " + model.getMsg());
                LogUtils.i("QuizInFM postAnswer" + "  = " + model.getCode());
                if(null != model){
                  if("200".equals(model.getCode())){
                  }else if("400".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted_over,"该测验或者考试已经结束!"));

                  }else if("603".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted,"该测验或者考试已经提交!"));
                  }else if("602".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect,"该测验或者考试已经删除!"));
                  }else{
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_other,model.getMsg()));
                  }
                }



              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("QuizInFM postAnswer error = " + throwable.toString());
                CommReturnModel  model = new CommReturnModel();
                // The network failure goes only to error(); the view receives no showDate call
                // here.
                error(throwable.toString());
              }
            });
  }


  //删除答案
  public void delectAnswerOne(String couresId,String quizId, String answerId,String answerContent,String file_ids) {


    // Deletes one saved answer; only the course id, user, token and answer id are sent, and the
    // reply codes map to the same RxBus events as saveAnswerOne.
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (SPUtils.getInstance().getBoolean(Constants.testPush)){
      projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
    }
    RequestBody boby = new FormBody.Builder()
            .add("tcourseId", couresId)
            .add("userId", userId)
            .add("token", token)
            .add("answerId", answerId)
            .build();

    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .delectAnswerOne(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommModel2>() {
              @Override
              public void accept(@NonNull CommModel2 model) throws Exception {
                LogUtils.i("QuizInFM postAnswer" + "  = " + model.getMsg());
                LogUtils.i("QuizInFM postAnswer" + "  = " + model.getCode());
                if(null != model){
                  if("200".equals(model.getCode())){
                  }else if("400".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted_over,"该测验或者考试已经结束!"));

                  }else if("603".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted,"该测验或者考试已经提交!"));
                  }else if("602".equals(model.getCode())){
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect,"该测验或者考试已经删除!"));
                  }else{
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_other,model.getMsg()));

                  }
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                LogUtils.i("QuizInFM postAnswer error = " + throwable.toString());
                CommReturnModel  model = new CommReturnModel();
                error(throwable.toString());
              }
            });
  }


  //图片上传地址
  private String getLibrayPath() {
    // Sets the shared path_2 field, like getPath, so the field holds whichever upload address was
    // chosen last.
    path_2 = "http://203.0.113.10/index.php?r=app-student-exercise/test-files-input-exercise";
    LogUtils.i("    保存图片 = " + path_2);
    return path_2;
  }

  /**
   * Same type detection and reply handling as postFile, but the file body has no progress
   * callback, so no message 4 is sent and the popup keeps its "uploading" text until it is
   * dismissed.
   */
  public void LibraypostFile(String path,String quesId,String resultId) {
    String newsPath = path;
    LogUtils.i("compress join postFile" + " " + path);

    String type = "image/png";
    String mediatype = path.substring(path.lastIndexOf(".") + 1);
    if ("jpg".equals(mediatype) || "jpeg".equals(mediatype)) {
      type = "image/jpeg";
    } else if ("png".equals(mediatype)) {
      type = "image/png";
    } else if ("gif".equals(mediatype)) {
      type = "image/gif";
    } else {
      type = getMimeType(newsPath);
    }
    if (TextUtils.isEmpty(type)) {
      type = "text/plain";
    }

    dialogIsShow();
    handler.sendEmptyMessage(1);

    double sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);
    LogUtils.i("NotEditePresenter 选择图片的大小:" + sizes);

    LogUtils.i(">>>>>图片路径" + newsPath);
    LogUtils.i(">>>>>type" + type);
    File file1 = new File(newsPath);

    RequestBody fileBody = RequestBody.create(MediaType.parse(type), file1);

    // The plain file body goes straight into the "files" part.
    MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file1.getName(), fileBody);

    Retrofit0.getUPDate()
            .postFiles(getLibrayPath(), mBody, setLibrayParams(User.getInstance().getUid(), quesId,resultId, User.getInstance().getToken()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QuizImageData>() {
              @Override
              public void accept(@NonNull QuizImageData model) throws Exception {
                LogUtils.i(" CourseMainNoteAddAct 图片上传 成功" + model.getCode());
                dialogDissmis();
                quizImageData(model);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }
                dialogDissmis();

                error(throwable.toString());
              }
            });
  }

  /**
   * Text parts of the question-bank upload: the course id from preferences is sent as tcourseId,
   * the token is included, and resultId travels as exerciseId.
   */
  private HashMap<String, RequestBody> setLibrayParams(String userId,String quesId,String resultId,String token) {
    String couresId = SPUtils.getInstance().getString(Constants.course_id);
    LogUtils.i(">>>>>>>>>>>>>>::::" + "课程id" + couresId);
    LogUtils.i(">>>>>>>>>>>>>>::::" + "userId" + userId);
    LogUtils.i(">>>>>>>>>>>>>>::::" + "quesId" + quesId);
    LogUtils.i(">>>>>>>>>>>>>>::::" + "exerciseId" + resultId);
    HashMap<String, RequestBody> map = new HashMap<>();
    map.put("userId", toRequestBody(userId));
    map.put("tcourseId", toRequestBody(couresId));
    map.put("token", toRequestBody(token));
    map.put("quesId", toRequestBody(quesId));
    map.put("exerciseId", toRequestBody(resultId));
    return map;
  }



  /**
   * Requests the question-bank summary for a course; only the data part reaches the view, tagged
   * "2021224" on "200", "400" on other codes and null with "500" on network failure.
   */
  public void getQuizLibraynetgetQuiz(String couresId ){
    String token = User.getInstance().getToken();
    String userId = User.getInstance().getUid();
    LogUtils.i("getQuizList" + " paperId " + couresId);
    RequestBody boby = new FormBody.Builder()
            .add("tcourseId", couresId)
            .add("userId", userId)
            .add("token", token)
            .build();

    Retrofit0.getRetrofit()
            .create(ApiService.class)
            .getCouresQuiesListnetCount(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<LibayQuiData>() {
              @Override
              public void accept(@NonNull LibayQuiData model) throws Exception {
                LogUtils.i("作业测验开始类型" + model.getCode());

                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }

                  if ("200".equals(model.getCode())) {
                    if (multipleStatusView != null) {
                      multipleStatusView.showContent();
                    }
                    iView.showDate(model.getData(), "2021224");

                  } else {
                    iView.showDate(model.getData(), "400");
                  }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                if (multipleStatusView != null) {
                  multipleStatusView.showContent();
                }

                iView.showDate(null, "500");
                error(throwable.toString());
              }
            });
  }



  //弹窗有提示，有选项
  private void ShowDialog2(String str) {
    // Both buttons of the notice dialog close QuizMainAct and then QuizCardFM, so either choice
    // leaves the quiz screens.
    if (dialog2 == null) {
      dialog2 = new OkClanDialog(mContent);
    }
    dialog2.putInfo(str, "知道了", "", "亲爱的同学：")
            .show()
            .callBack(new OkClanDialog.CallBack() {
              @Override
              public void callOnclick() {
                if (QuizMainAct.mAct != null) {
                  QuizMainAct.mAct.finish();
                }
                if (QuizCardFM.mAct != null) {
                  QuizCardFM.mAct.finish();
                }
              }

              @Override
              public void callOnClan() {
                if (QuizMainAct.mAct != null) {
                  QuizMainAct.mAct.finish();
                }
                if (QuizCardFM.mAct != null) {
                  QuizCardFM.mAct.finish();
                }
              }
            });
  }
  /**
   * From API 23 on, permissions are granted at runtime: the first permission found missing
   * triggers one request for the whole array with code 101 and the method returns. Below API 23
   * nothing is checked.
   */
  @Override
  public void permissions(AppCompatActivity activity) {
    int REQUEST_CODE_PERMISSIONS = 101;
    if (Build.VERSION.SDK_INT >= 23) {
      //验证是否许可权限
      String[] permissions = {
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.RECORD_AUDIO
      };
      for (String str : permissions) {
        if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
          //申请权限
          activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
          return;
        }
      }
    }
  }


  //申请权限 有一个不同
  public void permissions2(Activity activity) {
    // Same check as permissions but with camera and storage only, and for any Activity rather than
    // an AppCompatActivity.
    int REQUEST_CODE_PERMISSIONS = 101;
    if (Build.VERSION.SDK_INT >= 23) {
      //验证是否许可权限
      String[] permissions = {
              Manifest.permission.CAMERA,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
      };
      for (String str : permissions) {
        if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
          //申请权限
          activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
          return;
        }
      }
    }
  }

  //申请权限
  public void permissions3(Activity activity) {
    // Asks for camera and storage with request code 101 when either is missing, using the same
    // check-then-request steps as permissions2.
    int REQUEST_CODE_PERMISSIONS = 101;
    if (Build.VERSION.SDK_INT >= 23) {
      //验证是否许可权限
      String[] permissions = {
              Manifest.permission.CAMERA,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
      };
      for (String str : permissions) {
        if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
          //申请权限
          activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
          return;
        }
      }
    }
  }

}
