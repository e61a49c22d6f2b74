/*
 * Presenter for student sign-in: it sends sign-in requests by code, by scan and by location, and
 * fetches sign-in info, monthly sign-in history and a paged sign-in list. Each public method
 * builds a form-encoded body and calls ApiService through Retrofit0, with the network call on
 * Schedulers.io and results delivered on the Android main thread. Results go to the view through
 * iView.showDate(payload, tag), where the tag string ("200", "400", "0" or "900") tells the view
 * how to read a payload whose type differs per call. Most requests read the project id from
 * SPUtils, swapping in tempCourseProjectId when the testPush flag is set. Each successful code,
 * scan or location sign-in also sends a monitoring log through SigninSubmisstionLogInfo.
 */
package app_member.presenter.signin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app_member.api.ApiService;
import app_member.module.SiginListData;
import app_member.module.SignHistoryInfoData;
import app_member.module.SignInfoData;
import app_member.module.SweepModule;
import app_member.ui.signin.StudentSigninFM;

import app_media.module.CommentBean;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Uses the inherited iView, mContent, multipleStatusView, error and MonitoringLog members.
 * multipleStatusView may be null, so every use of it here is guarded by a null check.
 */
public class StudentSigninPresenter extends BasePresenter<ICommIView> {

    /**
     * Both arguments go to BasePresenter. The callbacks below reach them through the inherited
     * mContent and iView.
     */
    public StudentSigninPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /**
     * 学生签到
     */
    public void StudentSignin(String sign_id, String code) {
        // Token and uid come from the User singleton. If the testPush flag is true, the stored
        // project_id is replaced by tempCourseProjectId. An empty project id is sent as it is
        // here, without the "-1" fallback used by getSigninInfo.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        String user_id = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList sign_id " + sign_id);
        LogUtils.i("getCourseList code " + code);
        LogUtils.i("getCourseList user_id " + user_id);
        // The "" + prefix turns a null user_id or code into the text "null", so
        // FormBody.Builder.add always gets a non-null value. sign_id, token and projectId are
        // added without that guard.
        RequestBody boby = new FormBody.Builder()
                .add("sign_id", sign_id)
                .add("token", token)
                .add("projectId", projectId)
                .add("user_id", "" + user_id)
                .add("code", "" + code)
                .build();

        // The request runs on the io scheduler and the callbacks run on the main thread, which is
        // what allows the Toast and view calls inside them.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .StudentSignin(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        // The status view is switched back to content before the result code is
                        // checked, so it leaves the loading state whether the sign-in succeeds or
                        // not.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // The code is compared as the string "200". Writing it as
                        // "200".equals(...) avoids a NullPointerException when the code is
                        // missing.
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "签到成功！", Toast.LENGTH_SHORT).show();
                            // On success, the monitoring log is sent first. Then the activity held
                            // in the static StudentSigninFM.mAct is finished, if one is set.
                            SigninSubmisstionLogInfo();
                            if (StudentSigninFM.mAct != null) {
                                StudentSigninFM.mAct.finish();
                            }
                        } else {
                            // Any other code only shows the server's message; the view receives no
                            // showDate call.
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network or parsing failure is logged, the content view is restored,
                        // and the error text goes to the inherited error handler.
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }
    /**
     * 获取签到信息
     * @param course_id
     * @param party_id
     */
    public void getSigninInfo(String course_id, final String party_id) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        // If no project id is stored, "-1" is sent instead; for example, an empty string becomes
        // projectId=-1.
        if (TextUtils.isEmpty(projectId)) {
            projectId = "-1";
        }
        String user_id = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId "+projectId+" course_id "+course_id + " signId "+party_id+" user_id "+user_id);

        // party_id is sent as signId. The field names differ from StudentSignin (userId and
        // course_id here, user_id there), so each endpoint's names must be kept as written.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("course_id", "" + course_id)
                .add("userId",""+user_id)
                .add("signId",party_id)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getSigninInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignInfoData>() {
                    @Override
                    public void accept(SignInfoData model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // The data is passed to the view whatever the code is; only the tag
                        // differs: "200" for success and "400" for any other code.
                        if (model != null) {
                            LogUtils.i(">>>>签到信息:" + model.getCode());
                            if ("200".equals(model.getCode())) {
                                iView.showDate(model.getData(),"200");
                            } else {
                                iView.showDate(model.getData(),"400");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 获取签到历史信息
     * @param course_id
     */
    public void getHistorySigninInfo(String course_id,String year,String month) {
        // Uses the same project id rule as StudentSignin, with no "-1" fallback. year and month
        // are sent as text, with a null becoming "null".
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        String user_id = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList course_id " + course_id);
        LogUtils.i("getCourseList year " + year);
        LogUtils.i("getCourseList month " + month);
        LogUtils.i("getCourseList user_id " + user_id);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId",projectId)
                .add("courseId", "" + course_id)
                .add("userId",""+user_id)
                .add("year",""+year)
                .add("month",""+month)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getHistorySigninInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignHistoryInfoData>() {
                    @Override
                    public void accept(final SignHistoryInfoData model) {
                        // Neither callback here resets multipleStatusView directly; on success,
                        // matching decides what the status view shows.
                        if (model!=null){
                            LogUtils.i(">>>>签到历史信息:" + model.getCode());
                            // The page argument is fixed at 0 because matching does not use it.
                            matching(model,0);
                        }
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
     * 数据适配
     *
     * @param model
     * @param page
     */
    private void matching(final SignHistoryInfoData model,int page) {
        // Branches on the response code. For "200" with a non-empty list, the data is shown; for
        // "200" with an empty list, an error text appears in the status view; for "200" with null
        // data, nothing happens. For "404", the error text is shown and showDate still receives
        // the data, which may be null. Any other code goes to error with the server message.
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            // The runnable captures the final model, so the data and the switch
                            // back to content both happen together 1000 ms later. Without a status
                            // view, the data is delivered at once.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(),"0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(),"0");
                        }
                    }
                }
            }else if (model.getCode().equals("404")){
                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无数据");
                }
                iView.showDate(model.getData(),"0");
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * 扫码签到
     * @param sign_id
     * @param course_id
     * @param tcuid
     * @param time
     */
    public void SweepSignin(String sign_id, String course_id, final String type, String tcuid, String time) {
        // Unlike the other sign-in calls, this body carries no projectId. The stored project_id
        // and the second getUid call are read without being used.
        String token = User.getInstance().getToken();
        SPUtils.getInstance().getString(Constants_Course.project_id);
        String userid = User.getInstance().getUid();

        User.getInstance().getUid();

        LogUtils.i("getCourseList student_id " + userid);
        LogUtils.i("getCourseList sign_id " + sign_id);
        LogUtils.i("getCourseList course_id " + course_id);
        LogUtils.i("getCourseList type " + type);
        LogUtils.i("getCourseList uid " + tcuid);
        LogUtils.i("getCourseList time " + time);
        // tcuid is sent as uid and time as times. For times, a null time becomes an empty string
        // rather than "null"; for example, time == null gives times=. userid, sign_id and
        // course_id are added without a null guard.
        RequestBody boby = new FormBody.Builder()
                .add("student_id", userid)
                .add("signId", sign_id)
                .add("course_id", course_id)
                .add("type", ""+type)
                .add("uid", ""+tcuid)
                .add("token", ""+token)
                .add("times",""+(time==null?"":time))
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .SweepSignin(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SweepModule>() {
                    @Override
                    public void accept(SweepModule model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // The whole SweepModule goes to the view with "200" or "400", so the view
                        // gets a result on failure too. Unlike StudentSignin, no activity is
                        // finished here.
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "签到成功！", Toast.LENGTH_SHORT).show();
                            iView.showDate(model,"200");
                            SigninSubmisstionLogInfo();
                        } else {
                            iView.showDate(model,"400");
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
                        error(throwable.toString());
                    }
                });
}

    /**
     * Collects the stored course ids and the user's old id, then forwards them to the inherited
     * MonitoringLog with a fixed operation code and an empty name and time. courseid and objectid
     * both read t_old_id. The project id here ignores the testPush swap.
     */
    public void SigninSubmisstionLogInfo() {
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String operation_code="15060001";
        String  operation_name="";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time="";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid,  objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * 学生定位签到
     */
    public void StudentLaactionSignin(String sign_id, String address, String jindu, String weidu) {
        // address is only logged; the body carries sign_id, token, projectId, user_id and the two
        // coordinates. jindu is sent as longitude and weidu as latitude, so callers must pass
        // longitude before latitude.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        String user_id = User.getInstance().getUid();
        LogUtils.i("StudentLaactionSignin address " + address);
        LogUtils.i("StudentLaactionSignin sign_id " + sign_id);
        LogUtils.i("StudentLaactionSignin jindu " + jindu);
        LogUtils.i("StudentLaactionSignin weidu " + weidu);
        LogUtils.i("StudentLaactionSignin user_id " + user_id);
        RequestBody boby = new FormBody.Builder()
                .add("sign_id", sign_id)
                .add("token", token)
                .add("projectId", projectId)
                .add("user_id", "" + user_id)
                .add("latitude", "" + weidu)
                .add("longitude", "" + jindu)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .StudentLaactionSignin(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, "签到成功", Toast.LENGTH_SHORT).show();
                            SigninSubmisstionLogInfo();
                            // On success, the view gets the fixed payload "0" with tag "200". On
                            // failure, only a toast is shown and showDate is not called.
                            iView.showDate("0","200");
                        } else {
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
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Requests one page of 10 entries. The project id falls back to "-1" when it is empty and,
     * unlike most other calls here, is not swapped under testPush. page is sent as its decimal
     * text, for example page=2.
     */
    public void geSiginList(final int page, final String courseId) {
        User.getInstance().getToken();
        String  userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)){
            projectId="-1";
        }
        LogUtils.i("geSiginList token " + userId+",,courseId = "+courseId );
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("courseId", courseId)
                .add("projectId", projectId)
                .add("page", ""+page)
                .add("pageSize", "10")
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .geSiginList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SiginListData>() {
                    @Override
                    public void accept(SiginListData groupTaskData) throws Exception {
                        // The code and message are logged before matchingSiginList decides what
                        // the view gets.
                        LogUtils.i("geSiginList token " + userId+",,getCode = "+groupTaskData.getCode());
                        LogUtils.i("geSiginList token " + userId+",,getMsg = "+groupTaskData.getMsg());
                        matchingSiginList(groupTaskData,page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, only error is called; the status view is not reset here.
                        error(throwable.toString());
                        LogUtils.i("geSiginList token " + userId+",,getMsg = "+throwable.toString());
                    }
                });

    }
    /**
     * 数据适配
     *
     * @param model
     * @param page
     */
    private void matchingSiginList(final SiginListData model, int page) {
        // Works like matching for the "200" and default cases. The extra branches give the view an
        // empty list, so it can tell that no more entries came. The list's element type does not
        // matter to the view, because the list is always empty.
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
                                    iView.showDate(model.getData(),"0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(),"0");
                        }
                    }
                }
            }else if (model.getCode().equals("404")){
                // For a page after the first, a "404" means there are no further entries. For
                // example, geSiginList(2, id) returning 404 produces only showDate([], "0"),
                // keeping the entries already shown. On the first page, error("暂无数据") is also
                // called.
                if (page > 1) {//刷新
                    List<CommentBean.DataBean> tempList = new ArrayList<>();
                    iView.showDate(tempList,"0");
                } else {//空页面
                    List<CommentBean.DataBean> tempList = new ArrayList<>();
                    iView.showDate(tempList,"0");
                    error("暂无数据");

                }


            } else  if (model.getCode().equals("900")){
                // A "900" code reaches the view as an empty list with tag "900", so the view can
                // handle that case separately from an empty result.
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList,"900");
            } else {
                error(model.getMsg());
            }
        }
    }
}
