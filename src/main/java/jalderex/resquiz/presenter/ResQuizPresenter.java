/*
 * Sends the quiz screens' form requests for the signed-in user, taking the token and uid from User
 * and the project id from SPUtils, which is swapped for a temporary one when the testPush flag is
 * set. Each call runs on the io scheduler and its result is handled on the main thread, where the
 * string code picks what happens: data goes to iView.showDate with a string tag naming what
 * arrived, and other outcomes become toasts, RxBus events, a dialog, a login redirect, or closing
 * ResQuizCardFM.mAct and ResQuizMainAct.mAct. A final submit flows submitAnswer → resolveData2 →
 * showOrFinish or toFinish. Objective papers open a result screen, and other papers only close.
 * File upload shares a Handler with a progress dialog: callbacks store values in uploadProgress
 * and dialogText and post message numbers that the handler applies to dialogPopWindow.
 */
package jalderex.resquiz.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import jalderex.module.QuizImageData;
import jalderex.module.QuizResultData;
import jalderex.module.QuizsData;
import jalderex.resquiz.ResQuizCardFM;
import jalderex.resquiz.ResQuizMainAct;
import jalderex.resquiz.api.ApiService;
import jalderex.resquiz.module.ArchiveVData;
import jalderex.resquiz.module.ResQuidInfoData;

import app_task.api.ProgressRequestBody;
import app_task.api.UploadCallbacks;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommReturnModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.UpdateDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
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

/**
 * Description: <作业模块接口请求>
 */

public class ResQuizPresenter extends BasePresenter<ICommIView> {

    String paperType_subjective = "paperType.subjective";
    /**
     * showOrFinish compares paperType against this value; any other paperType, the subjective one
     * included, takes the finish-only path.
     */
    String paperType_objective = "paperType.objective";

    /**
     * mContent, iView, multipleStatusView, error and MonitoringLog are used below without being
     * declared here, so they come from BasePresenter.
     */
    public ResQuizPresenter(Context context, ICommIView view) {
        super(context, view);
    }

    /**
     * 获取作业信息
     *
     * @param quizId
     */
    public void getResQuizInfo(String quizId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // Under the testPush flag the temporary course project id replaces the normal one. The
        // same swap is repeated in the list, answer, submit and record requests but not in the
        // archive or upload requests.
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        LogUtils.i("getResQuizInfo quizId " + quizId + ",,userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("quizId", quizId)
                .add("userId", userId)
                .add("projectId", projectId)
                .add("token", token)
                .build();
        // Like the list, answer, submit and record calls, this goes through jalderex.api.Retrofit0.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getResQuizInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResQuidInfoData>() {
                    @Override
                    public void accept(ResQuidInfoData model) {
                        // Success is handed to resolveData on the main thread because observeOn
                        // moved delivery there, so view and Toast calls are allowed.
                        resolveData(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // On a network or parsing failure only error() is called, and the status
                        // view is not switched back to content here.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Dispatches on the response code. "200" and "404" both pass the model to the view with that
     * code as the tag, "900" sends the user to login through RestLoginUtls, and any other code
     * shows the server message. The status view is switched to content before any branch runs.
     */
    private void resolveData(ResQuidInfoData model) {
        LogUtils.i("resolveData getCode " + model.getCode());
        // multipleStatusView may be null when the screen has none, so every use in this class is
        // checked first.
        if (multipleStatusView != null) {
            multipleStatusView.showContent();
        }
        if (model.getCode().equals("200")) {
            if (model != null) {
                if (multipleStatusView != null) {
                    // A zero delay still queues showDate on the status view's message queue
                    // instead of calling it inline, so it runs on a later pass after the current
                    // work.
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iView.showDate(model, "200");
                        }
                    }, 0);
                } else {
                    iView.showDate(model, "200");
                }
            } else {
                Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (model.getCode().equals("404")) {
            if (multipleStatusView != null) {
                multipleStatusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iView.showDate(model, "404");
                        // showContent is called again after the view handles the 404 model, since
                        // showDate may have changed what the status view displays.
                        multipleStatusView.showContent();
                    }
                }, 0);
            } else {
                iView.showDate(model, "404");
            }
        } else if (model.getCode().equals("900")) {
            RestLoginUtls.getInstance().goToLogin(mContent);
        } else {
            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param quizId 作业的id
     * @param type   根据类型查询   相应的试题
     */
    public void getResQuizList(String quizId, String type) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        LogUtils.i("getResQuizList quizId " + quizId);
        LogUtils.i("getResQuizList userId " + userId);
        LogUtils.i("getResQuizList type " + type);
        RequestBody boby = new FormBody.Builder()
                .add("quizId", quizId)
                .add("projectId", projectId)
                .add("token", token)
                .add("userId", userId)
                .add("type", type)
                .build();
        jalderex.api.Retrofit0.getRetrofit().create(ApiService.class)
                .getResQuizList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizsData>() {
                    @Override
                    public void accept(QuizsData model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Unlike resolveData, every code other than "200" here, including "900",
                        // only shows the server message.
                        if (model.getCode().equals("200")) {
                            iView.showDate(model, "list200");
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // On failure the content is restored, error() runs, and a busy-server
                        // toast is shown, so the user sees feedback even when the view ignores
                        // error().
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 动态获取拍照和读候内存权限
     * 需要授权  android.permission.CAMERA  和 android.permission.WRITE_EXTERNAL_STORAGE
     */
    public void permissions2(Activity activity) {
        // Runtime permission checks exist only from API 23, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_PERMISSIONS = 101;
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //验证是否许可权限
            for (String str : permissions) {
                // The loop stops at the first permission that is not granted and then requests
                // both together, so one prompt covers whichever are still missing; the answer
                // arrives in the activity's permission callback with request code 101.
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
                    return;
                }
            }
        }
    }


    /**
     * 保存作业答案接口
     *
     * @param quizListId   作业id
     * @param quesId       试题id
     * @param answer       答案
     * @param score        分数
     * @param currentItem  当前页的item
     * @param coun         总item个数
     * @param optionInpute
     */
    public void postAnswer(String quizListId, String quesId, String answer, String score, int currentItem, int coun, String optionInpute) {
        // currentItem and coun are used only to decide how many events to post and are not sent to
        // the server; optionInpute travels as file_id.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        LogUtils.i("getQuizInfo userId = " + userId);
        // answer becomes an empty string when null. The other values are added as given, so
        // callers must not pass null for them.
        RequestBody boby = new FormBody.Builder()
                .add("resultId", quizListId)
                .add("quesId", quesId)
                .add("answer", answer == null ? "" : answer)
                .add("projectId", projectId)
                .add("token", token)
                .add("userId", userId)
                .add("score", score)
                .add("file_id", optionInpute)
                .build();
        LogUtils.i("QuizInFM postAnswer quizListId = " + quizListId + ",,,quesId = " + quesId + ",,,answer = " + answer + ",,,projectId = " + projectId
                + ",,,userId = " + userId + ",,,score = " + score + ",,,file_id = " + optionInpute);
        jalderex.api.Retrofit0.getRetrofit().create(ApiService.class)
                .postAnswer(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommReturnModel>() {
                    @Override
                    public void accept(CommReturnModel model) {
                        LogUtils.i("QuizInFM postAnswer  = " + model.getMsg());
                        LogUtils.i("QuizInFM postAnswer  = " + model.getCode());
                        if (model != null) {
                            if ("200".equals(model.getCode())) {
                                // The tracking call is wrapped so that a failure inside it, for
                                // example from a missing data block, does not stop the events
                                // posted below.
                                try {
                                    SaveQuizLogInfo(model.getData().getOld_id(), "保存答案:" + answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // quiz_QuizCardFM is posted once for each successful save and a
                                // second time when currentItem equals coun. Saving item 5 of 5
                                // therefore posts it twice, while item 3 of 5 posts it once.
                                postRxBus(Constants_Rxbus.quiz_QuizCardFM);
                                if (currentItem == coun) {
                                    postRxBus(Constants_Rxbus.quiz_QuizCardFM);
                                }
                            } else if ("400".equals(model.getCode())) {
                                // A "400" response raises an event only when the data status is
                                // "over"; other 400 responses produce nothing.
                                if ("over".equals(model.getData().getStatus())) {
                                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted_over, "该测验或者考试已经结束!"));
                                }
                            } else if ("603".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submitted, "该测验或者考试已经提交!"));
                            } else if ("602".equals(model.getCode())) {
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect, "该测验或者考试已经删除!"));
                            } else {
                                // Any unlisted code is forwarded as quiz_other carrying the server
                                // message, so subscribers can still show it.
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_other, model.getMsg()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("QuizInFM postAnswer error = " + throwable.toString());
                        // An empty CommReturnModel is sent with tag "2020" so the view can react
                        // to the failed save without a server response.
                        CommReturnModel model = new CommReturnModel();
                        iView.showDate(model, "2020");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 提交作业答案（最终提交答案）
     *
     * @param quizResultId 作业id
     * @param quizListId   作业整体id
     * @param quizId       试题id
     * @param ques_num     试题个数
     * @param paperType    试题类型
     */
    public void submitAnswer(String quizResultId, String quizListId, String quizId, String ques_num, String paperType, String startTime, boolean submitType, String quiz_status) {
        // startTime, submitType and quiz_status are not in the Javadoc. submitType only matters on
        // failure, and quiz_status is passed through to the result screen.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        String start_time = startTime;
        // An empty startTime falls back to the value stored under the uid concatenated with
        // quizResultId; uid "u7" and result id "r3" read key "u7r3".
        if (TextUtils.isEmpty(start_time)) {
            start_time = SPUtils.getInstance().getString(User.getInstance().getUid() + quizResultId);
        }

        LogUtils.i("QuizInFM submitAnswer quizListId = " + quizListId + ",,,quizId = " + quizId + ",,,ques_num = " + ques_num + ",,,paperType = " + paperType + ",,,projectId = " + projectId
                + ",,,userId = " + userId + ",,,start_time = " + start_time);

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
        // This call builds jalderex.api.ApiService by its full name, not the imported
        // jalderex.resquiz.api.ApiService used by the info and list calls.
        jalderex.api.Retrofit0.getRetrofit().create(jalderex.api.ApiService.class)
                .submitAnswer(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizResultData>() {
                    @Override
                    public void accept(QuizResultData model) {

                        //跟踪测验 提交
                        if ("200".equals(model.getCode())) {
                            QuizSubmissionLogInfo();
                        }
                        resolveData2(model, quizId, paperType, quizResultId, quiz_status);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                        // The view always gets tag "00001" on failure. When submitType is true
                        // both quiz screens are also closed, so a failed final submit takes the
                        // user out of the quiz.
                        iView.showDate("", "00001");
                        error(throwable.toString());
                        if (submitType) {
                            if (ResQuizCardFM.mAct != null) {
                                ResQuizCardFM.mAct.finish();
                            }
                            if (ResQuizMainAct.mAct != null) {
                                ResQuizMainAct.mAct.finish();
                            }
                        }

                    }
                });
    }

    /**
     * from is null for a normal submit and "quizinfo" when quizAnswerRecord calls in; showOrFinish
     * uses it to decide whether the screens close. A "200" with data waits 1000 ms on the status
     * view, or goes on at once without one. A "200" without data goes straight to toFinish.
     */
    private void resolveData2(QuizResultData model, final String quizId, final String paperType, final String quizResultId, final String from, final String quiz_status) {
        LogUtils.i("resolveData getCode " + model.getCode());
        if (model.getCode().equals("200")) {
            if (model.getData() != null) {

                if (multipleStatusView != null) {
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            showOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);
                        }
                    }, 1000);
                } else {
                    showOrFinish(paperType, model, quizId, quizResultId, from, quiz_status);
                }
            } else {
                toFinish();
            }
        } else if ("400".equals(model.getCode())) {
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
            // With status "over", quiz_submit_finish is posted and the dialog's buttons close both
            // screens. Any other "400" leaves the user in place with tag "00001" and the server
            // message passed to error().
            if ("over".equals(model.getData().getStatus())) {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                ShowDialog2("该测验或者考试已经结束!");
            } else {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                iView.showDate(model, "00001");
                error(model.getMsg());
            }
        } else if ("603".equals(model.getCode())) {
            // "603" posts quiz_submit_finish and closes only the card screen before toasting the
            // message; ResQuizMainAct is left open in this branch.
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
            if (ResQuizCardFM.mAct != null) {
                ResQuizCardFM.mAct.finish();
            }
            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
            // Unlisted codes send an empty string with tag "00001", unlike the 400 branch, which
            // passes the model itself.
            iView.showDate("", "00001");
            error(model.getMsg());
        }
    }

    /**
     * Passing null selects the closing path of toFinish(String).
     */
    private void toFinish() {
        toFinish(null);
    }

    /**
     * For an objective paper both branches open ResQuizResultFM through MyARouter with the result
     * model, both ids and quiz_status. Only when from is null do they also post quiz_submit_finish
     * and close both screens. A non-objective paper goes to toFinish(from), which acts only for a
     * null from, so a "quizinfo" review of a subjective paper changes nothing here.
     */
    private void showOrFinish(String paperType, QuizResultData model, String quizId, String quizResultId, String from, String quiz_status) {
        if (from == null) {
            if (paperType_objective.equals(paperType)) {
                LogUtils.i("headData getId = " + model.getData().getScore() + ",,,position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
                // The router call comes before the finish calls below, so ResQuizCardFM.mAct is
                // still the live activity when it is used as the starting context.
                MyARouter.ARouterCallFM(ResQuizCardFM.mAct, "/jalderex/QuizManager", "/jalderex/ResQuizResultFM", model, quizId, quizResultId, quiz_status);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                if (ResQuizCardFM.mAct != null) {
                    ResQuizCardFM.mAct.finish();
                }
                if (ResQuizMainAct.mAct != null) {
                    ResQuizMainAct.mAct.finish();
                }
            } else {
                toFinish();
            }
        } else {
            if (paperType_objective.equals(paperType)) {
                LogUtils.i("headData getId = " + model.getData().getScore() + ",,,position = " + model.getData().getQuiz_name() + ",getIs_correct = " + model.getData().getEvaluated_time());
                LogUtils.i("headData getId = " + model.getData().getScore() + ",,,position = " + model.getData().getQuiz_name() + ",quiz_status = " + quiz_status);
                // Coming from the answer record, the result screen opens on top and the existing
                // quiz screens are left open.
                MyARouter.ARouterCallFM(ResQuizCardFM.mAct, "/jalderex/QuizManager", "/jalderex/ResQuizResultFM", model, quizId, quizResultId, quiz_status);

            } else {
                toFinish(from);
            }
        }
    }

    /**
     * Fixes from to null, which makes every call through this overload take the full submit path.
     */
    private void showOrFinish(String paperType, QuizResultData model, String quizId, String quizResultId, String quiz_status) {
        showOrFinish(paperType, model, quizId, quizResultId, null, quiz_status);
    }

    /**
     * Only a null from shows the pending-review toast, posts quiz_submit_finish and closes both
     * screens; any non-null from returns without doing anything.
     */
    private void toFinish(String from) {
        if (from == null) {
            Toast.makeText(mContent, "提交成功!待老师批阅后可查看成绩！", Toast.LENGTH_SHORT).show();
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
            if (ResQuizCardFM.mAct != null) {
                ResQuizCardFM.mAct.finish();
            }
            if (ResQuizMainAct.mAct != null) {
                ResQuizMainAct.mAct.finish();
            }
        }
    }

    /**
     * Passes a null from, so results reached through submitAnswer take the full submit path.
     */
    private void resolveData2(QuizResultData model, final String quizId, final String paperType, final String quizResultId, String quiz_status) {
        resolveData2(model, quizId, paperType, quizResultId, null, quiz_status);
    }

    //跟踪测验 提交
    public void QuizSubmissionLogInfo() {
        String b_old_id;
        String t_old_id;
        String activit_old_id;
        String loginfo_quiz_type;
        String activityType_quiz;//作业
        String activityType_quiz_zy;//作业（章节）
        String QuizTypeExam;//考试
        String operation_code;
        String operation_name;
        String projectid;

        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectid = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
            b_old_id = SPUtils.getInstance().getString(Constants_Course.tempCourseb_old_id);
            t_old_id = SPUtils.getInstance().getString(Constants_Course.tempCourset_old_id);
            activit_old_id = SPUtils.getInstance().getString(Constants_Course.tempTestold_id);
            loginfo_quiz_type = SPUtils.getInstance().getString(Constants_Course.tempTestType);
        } else {
            b_old_id = SPUtils.getInstance().getString(Constants_Course.b_old_id);
            t_old_id = SPUtils.getInstance().getString(Constants_Course.t_old_id);
            activit_old_id = SPUtils.getInstance().getString(Constants.activit_old_id);
            loginfo_quiz_type = SPUtils.getInstance().getString(Constants.loginfo_quiz_type);
            projectid = SPUtils.getInstance().getString(Constants_Course.project_id);
        }
        activityType_quiz = "quizType.task";//作业
        activityType_quiz_zy = "quizType.quiz";//作业（章节）
        QuizTypeExam = "quizType.exam";//考试

        LogUtils.i("作业测验开始类型" + loginfo_quiz_type);
        operation_code = "";
        // An empty or unrecognised quiz type leaves operation_code as an empty string, which is
        // still passed to MonitoringLog.
        if (!TextUtils.isEmpty(loginfo_quiz_type)) {
            if (loginfo_quiz_type.equals(activityType_quiz)) {
                operation_code = "15020010";
            } else if (loginfo_quiz_type.equals(activityType_quiz_zy)) {
                operation_code = "15050010";
            } else if (loginfo_quiz_type.equals(QuizTypeExam)) {
                operation_code = "15050002";
            }
        }


        operation_name = "";  //操作的名称
        String time = "";
        // The tracking user id is User's getOld_id, not the getUid value sent with the quiz
        // requests.
        String userId = User.getInstance().getOld_id();
        MonitoringLog(b_old_id,
                t_old_id,
                activit_old_id,
                operation_code,
                operation_name,
                projectid,
                time, userId);
    }

    //跟踪测验 保存答案
    public void SaveQuizLogInfo(String old_id, String name) {
        String b_old_id;
        String activit_old_id;
        String t_old_id;
        String operation_code;
        String operation_name;
        String projectid;

        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectid = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
            b_old_id = SPUtils.getInstance().getString(Constants_Course.tempCourseb_old_id);
            t_old_id = SPUtils.getInstance().getString(Constants_Course.tempCourset_old_id);
        } else {
            b_old_id = SPUtils.getInstance().getString(Constants_Course.b_old_id);
            t_old_id = SPUtils.getInstance().getString(Constants_Course.t_old_id);
            projectid = SPUtils.getInstance().getString(Constants_Course.project_id);
        }
        activit_old_id = old_id;
        //保存答案
        operation_code = "15010090";
        operation_name = name;  //操作的名称
        String time = "";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(b_old_id,
                t_old_id,
                activit_old_id,
                operation_code,
                operation_name,
                projectid,
                time, userId);
    }

    /**
     * Posts an event that has a tag only and no message, used for the card refresh events.
     */
    private void postRxBus(String status) {
        RxBus.getIntanceBus().post(new RxEvent(status));
    }

    /**
     * Created on first use and kept. Each ShowDialog2 call puts in new text and shows the same
     * instance again.
     */
    OkClanDialog dialog2;

    private void ShowDialog2(String message) {
        if (dialog2 == null) {
            dialog2 = new OkClanDialog(mContent);
        }
        // Both the confirm and the cancel callback close both screens, so either button takes the
        // user out of the quiz.
        dialog2.putInfo(message, "知道了", "", "亲爱的同学：").show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (ResQuizMainAct.mAct != null) {
                    ResQuizMainAct.mAct.finish();
                }
                if (ResQuizCardFM.mAct != null) {
                    ResQuizCardFM.mAct.finish();
                }
            }

            @Override
            public void callOnClan() {
                if (ResQuizMainAct.mAct != null) {
                    ResQuizMainAct.mAct.finish();
                }
                if (ResQuizCardFM.mAct != null) {
                    ResQuizCardFM.mAct.finish();
                }
            }
        });
    }

    private UpdateDialog dialogPopWindow;//更新提升框框的

    /**
     * A Handler built with no Looper binds to the thread that constructs the presenter, so the
     * upload callbacks post numbers here and the dialog is changed on that thread. 0 puts
     * dialogText into the dialog, 1 creates and shows it, 3 restores content and sends tag "0",
     * and 4 shows uploadProgress.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialogPopWindow != null) {
                        dialogPopWindow.TvsetText(dialogText);
                    }
                    break;
                case 1:
                    showUploadProgress();
                    break;
                case 3:
                    if (multipleStatusView != null) {
                        multipleStatusView.showContent();
                    }
                    iView.showDate("", "0");
                    break;
                case 4:
                    if (dialogPopWindow != null) {
                        LogUtils.i(">>>>上传进入2" + uploadProgress);
                        dialogPopWindow.TvsetP(uploadProgress);
                    }
                    break;
            }
        }
    };
    /**
     * Written by the progress callback and read when message 4 is handled, so several quick
     * updates may all display only the latest percentage.
     */
    private int uploadProgress;

    /**
     * 上传文件
     *
     * @param path
     */
    public void postFile(String path, String quesId, String resultId) {
        // The extension is the text after the last dot, compared case-sensitively. "a.JPG" yields
        // "JPG" and goes to getMimeType, and a path with no dot yields the whole path.
        final String newsPath = path;
        LogUtils.i("compress join postFile " + path);
        String mediatype = path.substring(path.lastIndexOf(".") + 1);
        //判断格式
        String type;
        if ("jpg".equals(mediatype) || "jpeg".equals(mediatype)) {
            type = "image/jpeg";
        } else if ("png".equals(mediatype)) {
            type = "image/png";
        } else if ("gif".equals(mediatype)) {
            type = "image/gif";
        } else {
            type = getMimeType(newsPath);
        }

        dialogIsShow();
        // Message 1 builds the dialog on the handler's thread, and showUploadProgress then posts
        // message 0 to set the text.
        handler.sendEmptyMessage(1);

        double sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);

        LogUtils.i("NotEditePresenter 选择图片的大小:" + sizes);
        LogUtils.i(">>>>>图片路径" + newsPath);
        LogUtils.i(">>>>>type" + type);

        final File file1 = new File(newsPath);
        RequestBody.create(MediaType.parse(type), file1);
        // ProgressRequestBody reports percentages through onProgressUpdate. Each value is stored
        // in uploadProgress and message 4 is posted so the dialog shows it.
        ProgressRequestBody requestFile = new ProgressRequestBody(file1, type, new UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                //更新上传的进度
                uploadProgress = percentage;
                LogUtils.i(">>>>上传进入1:" + uploadProgress);
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
        // The file is sent as a multipart part named "files" under its own file name.
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file1.getName(), requestFile);
        // Uses Retrofit0's upload service with the URL from getPath and the text parts from
        // setParams, unlike the form requests above.
        jalderex.api.Retrofit0.getUPDate().postFiles(getPath(), mBody, setParams(User.getInstance().getUid(), quesId, resultId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizImageData>() {
                    @Override
                    public void accept(QuizImageData model) {
                        LogUtils.i(" CourseMainNoteAddAct 图片上传 成功" + model.getCode());
                        // The dialog is closed before the result is handled, which also drops any
                        // progress messages still queued.
                        dialogDissmis();
                        quizImageData(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failure restores the content view and closes the dialog before reporting
                        // through error(), so no progress dialog is left on screen.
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
     * 获得类型 文件
     *
     * @param filePath
     * @return
     */
    public String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "text/plain";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (IllegalStateException e) {
                return mime;
            } catch (IllegalArgumentException e) {
                return mime;
            } catch (RuntimeException e) {
                return mime;
            } finally {
                // The finally block releases the retriever on both the success and exception
                // paths, and the else branch covers a null path, so every path releases it.
                releaseRetriever(mmr);
            }
        } else {
            releaseRetriever(mmr);
        }
        return mime;
    }

    /**
     * Any exception from release is only logged, so cleanup never escapes getMimeType.
     */
    private void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            LogUtils.i("release error = " + e.toString());
        }
    }

    /**
     * "200" passes the upload result to the view with tag "2021". "404" and every other code only
     * toast the server message.
     */
    private void quizImageData(QuizImageData model) {
        LogUtils.i("quizTestResolveData getCode " + model.getCode());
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
     * 保存图片的接口
     *
     * @return
     */
    private String getPath() {
        // The URL is also stored in path_2, a field not declared in this class, before being
        // returned.
        path_2 = "http://203.0.113.10/index.php?r=app-student/app-ques-files-input";
        LogUtils.i("    保存图片 = " + path_2);
        return path_2;
    }

    /**
     * courseId comes from SPUtils under Constants.course_id, not from the caller. The four values
     * become the text parts of the upload request.
     */
    private HashMap<String, RequestBody> setParams(String userId, String quesId, String resultId) {
        String couresId = SPUtils.getInstance().getString(Constants.course_id);
        LogUtils.i(">>>>>>>>>>>>>>::::课程id" + couresId);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userId", toRequestBody(userId));
        map.put("courseId", toRequestBody(couresId));
        map.put("quesId", toRequestBody(quesId));
        map.put("resultId", toRequestBody(resultId));
        return map;
    }

    private RequestBody toRequestBody(String value) {
        // Each value is wrapped as a text/plain body so it travels as a plain multipart field next
        // to the file.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

    /**
     * Builds a new UpdateDialog on each call and replaces the previous reference, so dialogDissmis
     * only closes the latest one.
     */
    public void showUploadProgress() {
        dialogPopWindow = new UpdateDialog(mContent);
        dialogPopWindow.showPopupWindow();
        dialogText = "正在上传...";
        handler.sendEmptyMessage(0);
    }

    /**
     * Set by showUploadProgress and read when the handler processes message 0.
     */
    private String dialogText;

    private void dialogIsShow() {
        if (dialogPopWindow != null) {
            if (dialogPopWindow.isShow()) {
            }
        }
    }

    /**
     * Besides closing the dialog, this clears every pending message and callback on handler, so a
     * late progress or text update cannot reach a dismissed dialog.
     */
    private void dialogDissmis() {
        if (dialogPopWindow != null) {
            dialogPopWindow.popwindowdiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 测验作业解析
     *
     * @param quizId   作业id
     * @param answerId 作业的整体id  （和作业相对）
     */
    public void quizAnswerRecord(final String quizId, final String answerId, final String quiz_status) {
        String token = User.getInstance().getToken();
        User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        RequestBody boby = new FormBody.Builder()
                .add("resultId", answerId)
                .add("projectId", projectId)
                .add("token", token)
                .add("quizId", quizId)
                .build();
        LogUtils.i("QuizInFM quizAnswerRecord resultId = " + answerId + ",,,projectId = " + projectId + ",,,quizId = " + quizId);
        jalderex.api.Retrofit0.getRetrofit().create(jalderex.api.ApiService.class)
                .quizAnswerRecord(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuizResultData>() {
                    @Override
                    public void accept(QuizResultData model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // A non-empty quiz type from the record is kept in SPUtils under
                        // "endquizType" for later screens.
                        if (!TextUtils.isEmpty(model.getData().getQuiz_type())) {
                            SPUtils.getInstance().put("endquizType", model.getData().getQuiz_type());
                        }
                        // Passing paperType_objective and from "quizinfo" makes a successful
                        // record open the result screen without closing the quiz screens.
                        resolveData2(model, quizId, paperType_objective, answerId, "quizinfo", quiz_status);
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter submitAnswer error = " + throwable.toString());
                        error(throwable.toString());

                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quize_service_Response));
                    }
                });
    }


    /**
     * 获取 档案 排列 接口
     *
     * @param page     当前页
     * @param courseId 课程id
     */
    public void getArchiveVolumeList(final int page, String courseId) {
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
        }
        LogUtils.i("getCourseList courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("userId", userId)
                .add("page", page + "")
                .add("pageSize", "10")
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getArchiveVolumeList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArchiveVData>() {
                    @Override
                    public void accept(ArchiveVData groupTaskData) throws Exception {
                        matching(groupTaskData, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });
    }

    /**
     * A "200" with an empty list shows the status view's no-data error without calling the view,
     * and a non-empty list reaches the view tagged "0" after 1000 ms. A "200" whose data is null
     * does nothing.
     */
    private void matching(ArchiveVData model, int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {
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
                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                List<ArchiveVData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else if (model.getCode().equals("404")) {
                List<ArchiveVData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
                error("暂无数据");
            } else if (model.getCode().equals("900")) {
                // "900" sends an empty list tagged "900" rather than going to login directly as
                // resolveData does.
                List<ArchiveVData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");
            } else {
                error(model.getMsg());
            }
        }
    }

}
