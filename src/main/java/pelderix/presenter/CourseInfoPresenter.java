/*
 * Presenter that loads and changes course data over a Retrofit API with RxJava, then hands the
 * results to an ICommIView. Every request builds a form body from the caller's course id, the
 * token in the User singleton and usually a project id kept in SPUtils. Each request runs on the
 * io scheduler, and its callback is observed on the Android main thread. Read calls pass their
 * response to a private matching* method, which checks the code string and calls iView.showDate
 * with a tag ("0", "1" or "2"). When a status view is attached, that call happens after a 1000 ms
 * delay. Write calls show toasts, record operation logs, broadcast bus events and finish
 * activities held in static fields.
 */
package pelderix.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import pelderix.api.ApiService;
import pelderix.module.course.CourseData;
import pelderix.module.courseinfo.CourseClassData;
import pelderix.module.courseinfo.CourseInfoData;
import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseprofile.CollectionStatusData;
import pelderix.module.courseprofile.CourseDirectoryData;
import pelderix.module.courseprofile.CourseEvaluateData;
import pelderix.module.courseprofile.CourseProfileData;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.courseinfo.CourseInfoFM;
import pelderix.ui.course.courseinfo.CourseToEvaluateFM;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the course detail screens. The view tells results apart only by the tag string
 * passed to showDate, so the same tag can carry different payload types depending on which request
 * answered.
 */
public class CourseInfoPresenter extends BasePresenter<ICommIView> {
    /**
     * Set from the constructor's context by a cast, so the context passed in must be an
     * AppCompatActivity or construction throws ClassCastException.
     */
    private AppCompatActivity act;
    /**
     * Collects one profile bean per successful profile response. Nothing here clears it, so each
     * later success adds to what the view receives.
     */
    private List<CourseProfileData.DataBean> tempProfileList = new ArrayList<>();
    /**
     * Collects whole directory responses, not just their data, and grows in the same way as the
     * profile list.
     */
    private List<CourseDirectoryData> tempDirectory = new ArrayList<>();
    /**
     * Gathers course info beans for matchingInfo, which appends to it before every delivery.
     */
    private List<CourseInfoData.DataBean> tempInfo = new ArrayList<>();
    private String pageSize = "10";


    public CourseInfoPresenter(Context mContent, ICommIView iView) {
        super(mContent, iView);
        // Keeps the activity form of the context, while the base presenter keeps the original for
        // toasts.
        this.act = (AppCompatActivity) mContent;
    }

    /**
     * Requests the course profile. The answer goes through matchingProfile, which reaches the view
     * with tag "0".
     */
    public void getCourseProfile(String course_id) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        // Uses a fixed project id here, whereas the other requests read the stored project id from
        // SPUtils.
        String projectId = "1";

        // The form sends only courseId, token and projectId; the uid read above is not sent.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("token", token)
                .add("projectId", projectId)
                .build();
        // Network work runs on the io scheduler and the consumers run on the main thread, so the
        // callbacks below may touch views and show toasts.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseProfile(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseProfileData>() {
                    @Override
                    public void accept(CourseProfileData model) {
                        // Every success response, whatever its code, goes to matchingProfile,
                        // which decides between data and error.
                        matchingProfile(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // Passes the exception text to the inherited error handler; the view gets
                        // no showDate call on failure.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Requests the course chapter directory. A successful answer is appended to tempDirectory and
     * the whole list reaches the view with tag "1".
     */
    public void getCourseDirectory(String course_id) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        // Reads the project id saved under the course project key, so a project must have been
        // stored before this call for the server to get a meaningful value.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("CourseDirectoryFM projectId " + projectId);


        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("token", token)
                .add("projectId", projectId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseDirectory(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseDirectoryData>() {
                    @Override
                    public void accept(CourseDirectoryData model) {
                        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
                        // Passes the whole response model on, because matchingDirectory stores
                        // models rather than their data.
                        matchingDirectory(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // Failures skip the directory list entirely and only reach the inherited
                        // error handler.
                        error(throwable.toString());
                    }
                });
    }


    /*
    * 课程评价
    * */
    public void saveCourseEvaluation(String course_id, String score, String content) {
        // Submits a course rating and comment. The response reaches the view with tag "1" before
        // any code check, on success and on failure alike.
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // Unlike the read requests, this form also carries userId, score and content, all sent as
        // strings.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", uid)
                .add("score", score)
                .add("content", content)
                .build();
        LogUtils.i("saveCourseEvaluation courseId " + course_id + " userId " + uid + " score " + score + " content " + content);
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .saveCourseEvaluation(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        LogUtils.i("saveCourseEvaluation getCode " + model.getCode());
                        // Returns the status view to its content state first, so a loading
                        // indicator does not stay up whatever the server code is.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // The view gets the raw model with tag "1" and must read its code itself
                        // to tell a saved rating from a rejected one.
                        iView.showDate(model, "1");
                        // Compares the literal first so that a null code takes the else branch
                        // instead of throwing.
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "保存成功", Toast.LENGTH_SHORT).show();
                            // Records operation code 11010026 through EndOrEvaluateCourseLogInfo,
                            // which reads the course ids from SPUtils, not from this call's
                            // arguments.
                            EndOrEvaluateCourseLogInfo("11010026");
                            // Announces the new rating on RxBus, then closes the rating screen
                            // through its static activity reference if one is set.
                            postRxBus();
                            if (CourseToEvaluateFM.mAct != null)
                                CourseToEvaluateFM.mAct.finish();
                        } else {
                            // Any non-200 code shows the server message and leaves the rating
                            // screen open, so the user can retry.
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Sends an empty CommModel with tag "1" so the view is still told that the
                        // submit finished, even though no response came back.
                        CommModel model = new CommModel();
                        iView.showDate(model, "1");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Posts a Course_evaluate_reply event on RxBus so other subscribers can react to a submitted
     * rating.
     */
    private void postRxBus() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Course_evaluate_reply));
    }


    /*
       * 查看评价
       * */
    public void getCourseEvaluation(String course_id, final int page) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // The page number is not part of the request; it only travels to matchingEvaluation to
        // decide how a 404 answer is shown.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("token", token)
                .add("projectId", projectId)
                .build();
        // Requests the list of ratings for the course. The results reach the view with tag "2".
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseEvaluation(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseEvaluateData>() {
                    @Override
                    public void accept(CourseEvaluateData model) {
                        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
                        // Passes page along, because a 404 means something different on the first
                        // page than on later ones.
                        matchingEvaluation(model, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Requests course info for this user. Unlike the profile request, it also sends userId.
     */
    public void getCourseInfo(String course_id) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", uid)
                .build();
        // Routes success to matchingCouseInfo, which hands the data straight to the view instead
        // of collecting it in tempInfo.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseInfoData>() {
                    @Override
                    public void accept(CourseInfoData model) {
                        LogUtils.i("getCourseInfo getCode " + model.getCode());
                        matchingCouseInfo(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Requests the course classes. The data reaches the view with tag "0", the same tag the team
     * and profile results use.
     */
    public void getCourseClass(String course_id) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("token", token)
                .add("projectId", projectId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseClass(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseClassData>() {
                    @Override
                    public void accept(CourseClassData model) {
                        LogUtils.i("getCourseClass getCode " + model.getCode());
                        // An empty class list becomes a status view error, not a showDate call;
                        // see matchingClass.
                        matchingClass(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseClass error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Requests the course team members. matchingTeam maps both an empty list and a 404 code to a
     * no-data error.
     */
    public void getCourseTeam(String course_id) {
        String token = User.getInstance().getToken();
        String uid = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // Logs the course and project ids that the team request is about to send.
        LogUtils.i("courseId = " + course_id + ",,projectId:" + projectId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("token", token)
                .add("projectId", projectId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseTeam(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseTeamData>() {
                    @Override
                    public void accept(CourseTeamData model) {
                        LogUtils.i("getCourseTeam getCode " + model.getCode());
                        matchingTeam(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseTeam error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * Asks the server to drop the user from the course. On code 200 it broadcasts the quit and
     * closes the course screens.
     */
    public void quitCourse(String course_id) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        // Sends userId, projectId, token and courseId; field order does not matter to a form body.
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("projectId", projectId)
                .add("token", token)
                .add("courseId", course_id)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .quitCourse(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        LogUtils.i("quitCourse getCode " + model.getCode());
                        // Only an exact "200" counts as success; any other code just shows the
                        // server message.
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            // Records operation code 11010029 for the quit, using the course ids
                            // stored in SPUtils.
                            EndOrEvaluateCourseLogInfo("11010029");
                            // Broadcasts the quit three ways so that EventBus MessageEvent
                            // subscribers, sticky EventBus subscribers and RxBus subscribers each
                            // hear it.
                            EventBus.getDefault().post(new MessageEvent(Constants_Rxbus.quit_course));
                            // Posts the bare constant as a sticky event. EventBus keeps it and
                            // delivers it to subscribers that register later, so screens created
                            // afterwards still see the quit.
                            EventBus.getDefault().postSticky(Constants_Rxbus.quit_course);
                            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quit_course));
                            // Finishes the course info screen and then the course activity through
                            // their static references, each guarded against null in case that
                            // screen is already gone.
                            if (CourseInfoFM.mAct != null) {
                                CourseInfoFM.mAct.finish();
                            }
                            if (CourseAct.mAct != null) {
                                CourseAct.mAct.finish();
                            }
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter quitCourse error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Turns a team response into view state. With code 200, a null data list does nothing, an
     * empty list shows a no-data error, and a non-empty list reaches the view with tag "0". Code
     * 404 becomes a no-data error, and any other code becomes the server message.
     */
    private void matchingTeam(final CourseTeamData model) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
            // Compares the code with equals on the model's value, so a response with a null code
            // would throw here.
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {
                        if (multipleStatusView != null) {

                            // When a status view exists, delivery waits 1000 ms on the view's
                            // handler; the status view turns to content only after the data has
                            // been handed over.
                            multipleStatusView.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            iView.showDate(model.getData(), "0");
                                            multipleStatusView.showContent();
                                        }
                                    },
                                    1000);

                        } else {
                            // Without a status view the data is delivered at once, so callers see
                            // no delay.
                            iView.showDate(model.getData(), "0");
                        }
                    }


                }
            } else if (model.getCode().equals("404")) {
                // Treats 404 as "no data" with a fixed message instead of the server's message.
                error("暂无数据");

            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Same flow as matchingTeam for class lists, except that it has no separate 404 branch, so
     * every non-200 code shows the server's message.
     */
    private void matchingClass(final CourseClassData model) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            // An empty class list shows a status view error and nothing reaches
                            // the view, so the view's last data stays on screen.
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {

                            multipleStatusView.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            iView.showDate(model.getData(), "0");
                                            multipleStatusView.showContent();
                                        }
                                    },
                                    1000);

                        } else {
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * With code 200 and non-null data, appends the profile bean to tempProfileList and delivers
     * the whole list with tag "0". For example, two successful profile calls on one presenter
     * deliver a list of size 2.
     */
    private void matchingProfile(final CourseProfileData model) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {

                    tempProfileList.add(model.getData());
                    if (multipleStatusView != null) {

                        // The delayed runnable reads tempProfileList when it runs, so any bean
                        // added during the 1000 ms wait is included in that delivery.
                        multipleStatusView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        iView.showDate(tempProfileList, "0");
                                        multipleStatusView.showContent();
                                    }
                                },
                                1000);

                    } else {
                        iView.showDate(tempProfileList, "0");
                    }
                }
            } else {
                // A non-200 profile code goes to the error handler with the server message and
                // leaves the list as it was.
                error(model.getMsg());
            }
        }
    }

    /**
     * With code 200 and non-null data, appends the whole directory model to tempDirectory and
     * delivers the list with tag "1". The view therefore gets models, each still holding its own
     * code and data.
     */
    private void matchingDirectory(CourseDirectoryData model) {

        LogUtils.i("matchingDirectory getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {

                    tempDirectory.add(model);
                    // Logs the list size after appending, so repeated loads show up here as a
                    // growing count.
                    LogUtils.i("matchingDirectory getCode " + tempDirectory.size());
                    if (multipleStatusView != null) {

                        multipleStatusView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tag "1" here carries a list of directory models, while
                                        // getCourseInfo uses the same tag for a single info bean.
                                        iView.showDate(tempDirectory, "1");
                                        multipleStatusView.showContent();
                                    }
                                },
                                1000);

                    } else {
                        iView.showDate(tempDirectory, "1");
                    }
                }
            } else {

                // The error path leaves tempDirectory as it was.
                error(model.getMsg());
            }
        }
    }

    /**
     * Turns a rating list response into view state. A non-empty list reaches the view with tag
     * "2", an empty one shows a status view error, and a 404 is split by page.
     */
    private void matchingEvaluation(final CourseEvaluateData model, final int page) {
        LogUtils.i("CourseDirectoryFM getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    // An empty list with code 200 is shown as an error even on later pages. Only a
                    // 404 is treated as the end of paging.
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {

                            multipleStatusView.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Tag "2" tells the view that this payload is a page
                                            // of ratings.
                                            iView.showDate(model.getData(), "2");
                                            multipleStatusView.showContent();
                                        }
                                    },
                                    1000);

                        } else {
                            iView.showDate(model.getData(), "2");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                // A 404 on a later page means there are no more ratings. For example, page 3 with
                // 404 sends an empty list with tag "0", while page 1 with 404 goes to error with
                // the server message.
                if (page > 1) {
                    // The empty list's element type does not matter to the view, which only sees
                    // that nothing was returned.
                    List<CourseData.DataBean> tempList = new ArrayList<>();
                    iView.showDate(tempList, "0");
                } else {
                    error(model.getMsg());
                }
            } else {

                error(model.getMsg());
            }
        }
    }


    /**
     * Appends each successful info bean to tempInfo and delivers the whole list with tag "1",
     * following the same delayed pattern as the other matching methods.
     */
    private void matchingInfo(CourseInfoData model) {
        LogUtils.i("matchingInfo getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {

                    // Growth matches the other collected lists: each success adds exactly one
                    // bean.
                    tempInfo.add(model.getData());
                    LogUtils.i("matchingInfo getCode " + tempInfo.size());
                    if (multipleStatusView != null) {

                        multipleStatusView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        iView.showDate(tempInfo, "1");
                                        multipleStatusView.showContent();
                                    }
                                },
                                1000);

                    } else {
                        iView.showDate(tempInfo, "1");
                    }
                }
            } else {

                error(model.getMsg());
            }
        }
    }

    /**
     * Delivers the single info bean with tag "1" without collecting it, so repeated calls replace
     * the view's data instead of adding to it.
     */
    private void matchingCouseInfo(final CourseInfoData model) {
        LogUtils.i("matchingInfo getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {

                    if (multipleStatusView != null) {

                        multipleStatusView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The final model captured by the runnable is read after
                                        // the delay, and the status view turns to content
                                        // afterwards.
                                        iView.showDate(model.getData(), "1");
                                        multipleStatusView.showContent();
                                    }
                                },
                                1000);

                    } else {
                        iView.showDate(model.getData(), "1");
                    }
                }
            } else {

                // Non-200 info codes reach the error handler with the server message.
                error(model.getMsg());
            }
        }
    }

    /**
     * 收藏课程
     * <p>
     * courseId : 课程ID
     * bcourseId : 班课ID
     */
    public void CollectionCourse(final String course_id, String bcourse_id, String type) {
        // Sends courseId, bcourseId, userId, type and token, but no projectId. On code 200 it
        // records a bookmarks point log and signals the view with tag "collection200".
        String token = User.getInstance().getToken();
        // Declared final, like course_id, because the anonymous consumer below reads both for the
        // point log.
        final String userId = User.getInstance().getUid();
        LogUtils.i("courseId", course_id);
        LogUtils.i("bcourse_id", bcourse_id);
        LogUtils.i("type", type);
        LogUtils.i("userId", userId);

        // Whatever the caller passes as type goes to the server unchanged; the collect or
        // uncollect meaning is left to the server.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("bcourseId", bcourse_id)
                .add("userId", userId)
                .add("type", type)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .CollectionCourse(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        // Clears the status view before the code check, so loading ends whether or
                        // not the server accepted the change.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                            // Shows the server message on both branches; only the 200 branch also
                            // logs points and tells the view.
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            // Reports a bookmarks action for this user and course with the value
                            // "100" through the inherited point log method.
                            getZbPointLog(userId, "bookmarks", course_id, "100");
                            // An empty payload with tag "collection200" is enough for the view,
                            // which only needs to know that the change succeeded.
                            iView.showDate("", "collection200");
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                        // A network failure shows a fixed busy message before the error handler
                        // runs, so the user always gets feedback.
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 查询收藏状态
     * <p>
     * courseId : 课程id
     * userId :  用户uid
     */
    public void getCollectionInfo(String course_id) {
        // Asks whether this user has collected the course, sending courseId, userId and token.
        String token = User.getInstance().getToken();
        final String userId = User.getInstance().getUid();
        LogUtils.i("courseId", course_id);
        LogUtils.i("userId", userId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", course_id)
                .add("userId", userId)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCollectionInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CollectionStatusData>() {
                    @Override
                    public void accept(CollectionStatusData model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                            // The collection status data reaches the view with tag
                            // "collectioninfo200" only for code 200; other codes only show a
                            // toast.
                            iView.showDate(model.getData(), "collectioninfo200");
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                        // Failures get the same fixed busy toast as CollectionCourse, followed by
                        // the error handler.
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 课程结束评价操作日志
     *
     * @param type 操作代码
     */
    public void EndOrEvaluateCourseLogInfo(String type) {
        // Builds an operation log entry from stored values: the course and class ids come from
        // SPUtils, not from the caller, so the entry names whichever course was saved last.
        String bcourse_id = SPUtils.getInstance().getString(Constants.bcourse_id);
        String course_id = SPUtils.getInstance().getString(Constants.course_id);
        // objectId, operationName and userAccountCategoryCode are sent empty; only the operation
        // code changes between callers.
        String objectId = "";
        String operationCode = type;
        String operationName = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userAccountCategoryCode = "";
        // Uses the user's old id instead of the uid sent by the other requests.
        String uid = User.getInstance().getOld_id();
        // Passes all eight values, in order, to the inherited MonitoringLog. In this file the type
        // is 11010026 after a saved rating and 11010029 after quitting a course.
        MonitoringLog(bcourse_id, course_id, objectId, operationCode, operationName, projectId, userAccountCategoryCode, uid);
    }


}
