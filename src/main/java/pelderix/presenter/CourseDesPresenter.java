/*
 * Turns user actions on course-detail screens into form-encoded POST calls, built with OkHttp
 * FormBody and sent through the ApiService interface created from Retrofit0. Every request except
 * getBanner reads the user's uid from the User singleton, and some also read a project id from
 * SPUtils. Each request runs on the io scheduler and delivers its result on the Android main
 * thread. Results reach the screen through iView.showDate(data, tag), where the string tag tells
 * the view which response arrived, such as "joincourse", "collection200" or "2000". A successful
 * join also opens the course screen, posts join events on EventBus, closes the static
 * CourseProfileFM and SearchAct activities and writes a monitoring log.
 */
package pelderix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import pelderix.api.ApiService;
import pelderix.module.course.ClassSelectData;
import pelderix.module.courseprofile.CollectionStatusData;
import pelderix.module.temp.CourseData;
import pelderix.ui.course.courseprofile.CourseProfileFM;
import pelderix.ui.main.BannerData;
import pelderix.ui.menu.SearchAct;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The view gets every result through the one showDate callback, so the tag strings used below are
 * its contract with this presenter and must stay in step with the view's handling.
 */
public class CourseDesPresenter extends BasePresenter<ICommIView> {
    public CourseDesPresenter(Context context, ICommIView iCommIView) {
        super(context, iCommIView);
        // Field initializers run before the constructor body, so isDoubleItem starts as true but
        // is already false once construction finishes.
        setDoubleItem(false);

    }

    String path;
    String page_size = "20";


    //是否第2次点击相同条目
    boolean isDoubleItem = true;

    public void setDoubleItem(boolean isDoubleItem) {
        this.isDoubleItem = isDoubleItem;
    }

    public boolean getDoubleItem() {
        return this.isDoubleItem;
    }

    /**
     * Maps a join-status code from the table below to user feedback: 0, 3, 4 and 6 only show a
     * toast, 2 tells the view the request is pending with tag "2", and both 1 and 5 count as
     * success and send tag "15". A null, empty or unlisted code, such as "7", does nothing.
     */
    private void switchType(String code) {
        if (!TextUtils.isEmpty(code)) {
            //课程加入状态
            //0:加入失败;1:加入成功;2:已申请等待审核;3:权限不足 4:验证失败 5:班级加入成功 6:老师身份不能报名自己的课程
            if ("0".equals(code)) {
                Toast.makeText(mContent, "网络故障，稍后重试!", Toast.LENGTH_SHORT).show();
            } else if ("2".equals(code)) {
                iView.showDate(null, "2");
                Toast.makeText(mContent, "报名成功！请等待审核!", Toast.LENGTH_SHORT).show();
            } else if ("3".equals(code)) {
                Toast.makeText(mContent, "没有权限!", Toast.LENGTH_SHORT).show();
            } else if ("4".equals(code)) {
                Toast.makeText(mContent, "验证不通过，请重新登录后再试!", Toast.LENGTH_SHORT).show();
            } else if ("5".equals(code) || "1".equals(code)) {
                Toast.makeText(mContent, "报名成功!", Toast.LENGTH_SHORT).show();
                iView.showDate(null, "15");
            } else if ("6".equals(code)) {
                Toast.makeText(mContent, "您是老师身份,不能报名自己的课程!", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Opens the course screen through ARouter, passing the id and name as strings and the whole
     * item as a Parcelable under three keys. Appending "" turns the id into text whatever its
     * type, and a null name arrives as the text "null". Afterwards isDoubleItem is cleared.
     */
    public void callLearnUI(CourseData item) {
        LogUtils.i("ID:" + item.getCourse_id());
        ARouter.getInstance()
                .build("/pelderix/CourseAct")
                .withString(Constants.key1, item.getCourse_id() + "")
                .withString(Constants.key2, item.getName() + "")
                .withParcelable(Constants.key3, item)
                .navigation();
        setDoubleItem(false);

    }

    /**
     * Wraps the string in an RxEvent and posts it on the shared RxBus instance.
     */
    private void postRxBus(String ss) {
        RxBus.getIntanceBus().post(new RxEvent(ss));
    }

    /**
     * 加入课程
     */
    public void joinCourse(String courseId, String course_name, String bcourse_id, String course_image, String course_froum, String classId) {
        // bundle stays null unless courseId is non-empty, and every later use sits inside that
        // branch, so the null is never passed on.
        Bundle bundle = null;


        if (!TextUtils.isEmpty(courseId)) {
            bundle = new Bundle();
            bundle.putString("course_name", course_name);
            bundle.putString("course_id", courseId);
            // Prefixing "" stores a null argument as the text "null" rather than as a null extra;
            // course_name and course_id are stored without this, so they can stay null.
            bundle.putString("course_image", "" + course_image);
            bundle.putString("bcourse_id", "" + bcourse_id);
            bundle.putString("course_froum", "" + course_froum);
            String authorizationToken = User.getInstance().getToken();
            String uid = User.getInstance().getUid();
            //项目ID
            String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
            // A missing project id is sent as "-1" rather than left empty.
            if (TextUtils.isEmpty(project_id)) project_id = "-1";


            LogUtils.i("courseId", courseId);
            LogUtils.i("userId", uid);
            LogUtils.i("projectId", project_id);
            LogUtils.i("classId", classId);
            //创建参数
            RequestBody boby = new FormBody.Builder()
                    .add("courseId", courseId)
                    .add("userId", uid)
                    .add("projectId", project_id)
                    .add("class_id", classId)
                    .add("token", authorizationToken)
                    .build();
            // The anonymous Consumer can only capture effectively final locals, and bundle is
            // reassigned above, so it is copied into a variable that is never reassigned.
            Bundle finalBundle1 = bundle;
            //创建网络请求，返回rxjava被监听对象
            Retrofit0.getRetrofit().create(ApiService.class).joinCourse(boby)
                    .subscribeOn(Schedulers.io())               // 在io线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理请求结果
                    .subscribe(new Consumer<LogModel>() {              //真实的监听者
                        @Override
                        public void accept(LogModel model) {

                            if (multipleStatusView != null) multipleStatusView.showContent();
                            LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                            // Only codes 200, 603 and 401 are acted on; any other code just shows
                            // the content view and logs.
                            if ("200".equals(model.getCode())) {

                                // On 200 the view gets the whole model under tag "joincourse"
                                // before navigation, then the old_id from the response data is
                                // passed to JoinCourseLogInfo as the operation body id.
                                iView.showDate(model, "joincourse");
                                //上传日志
                                JoinCourseLogInfo(model.getData().getOld_id());
                                MyARouter.StartARouter("/pelderix/CourseAct", finalBundle1, CourseProfileFM.mAct);
                                // Both a plain MessageEvent and a sticky raw string are posted.
                                // Sticky delivery lets subscribers that register later, after
                                // navigation, still see the join. The two events have different
                                // types, so a subscriber must listen for the matching one.
                                EventBus.getDefault().post(new MessageEvent(Constants_Rxbus.join_course));
                                EventBus.getDefault().postSticky(Constants_Rxbus.join_course);

                                // The static activity references are null-checked because they may
                                // be null; they are finished only after CourseAct has been
                                // started.
                                if (CourseProfileFM.mAct != null)
                                    CourseProfileFM.mAct.finish();
                                if (SearchAct.mAct != null)
                                    SearchAct.mAct.finish();
                                Toast.makeText(mContent, "加入成功", Toast.LENGTH_SHORT).show();
                            }
                            else if ("603".equals(model.getCode())) {
                                // Code 603 takes the event and navigation path without notifying
                                // the view, logging or showing a toast, and it finishes only
                                // CourseProfileFM, not SearchAct.
                                EventBus.getDefault().post(new MessageEvent(Constants_Rxbus.join_course));
                                EventBus.getDefault().postSticky(Constants_Rxbus.join_course);

                                MyARouter.StartARouter("/pelderix/CourseAct", finalBundle1, CourseProfileFM.mAct);
                                if (CourseProfileFM.mAct != null)
                                    CourseProfileFM.mAct.finish();
                            } else if ("401".equals(model.getCode())) {
                                Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                            // Any error from the request chain skips the content view and goes to
                            // the inherited error handler as the throwable's text.
                            error(throwable.toString());
                        }
                    });
        } else {
            Log.i("wzk", "CourseProfileFM joinCourse ---> courseId ==null");

        }


    }//end joinCourse()


    public void getBanner() {

        // The banner request sends an empty form body.
        RequestBody boby = new FormBody.Builder()
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getBanner(boby)
                .subscribeOn(Schedulers.io())               // 在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理请求结果
                .subscribe(new Consumer<BannerData>() {              //真实的监听者
                    @Override
                    public void accept(BannerData model) {
                        LogUtils.i("推荐课程" + model.getCode());
                        // The data is forwarded under tag "9" without checking the response code,
                        // so a non-200 reply still reaches the view.
                        iView.showDate(model.getData(), "9");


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
     * 收藏课程
     */
    public void CollectionCourse(String courseId, String bCourseId, String type) {
        // type is passed through unchanged; this method does not interpret it and leaves its
        // meaning to the server.
        String authorizationToken = User.getInstance().getToken();
        String uid = User.getInstance().getUid();

        LogUtils.i("courseId", courseId);
        LogUtils.i("bcourse_id", bCourseId);
        LogUtils.i("type", type);
        LogUtils.i("userId", uid);
        //创建参数
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("bcourseId", bCourseId)
                .add("userId", uid)
                .add("type", type)
                .add("token", authorizationToken)
                .build();
        //创建网络请求，返回rxjava被监听对象
        Retrofit0.getRetrofit().create(ApiService.class).CollectionCourse(boby)
                .subscribeOn(Schedulers.io())               // 在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理请求结果
                .subscribe(new Consumer<CommModel>() {              //真实的监听者
                    @Override
                    public void accept(CommModel model) {

                        if (multipleStatusView != null) multipleStatusView.showContent();
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {

                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();

                            // After a successful bookmark, the inherited getZbPointLog is called
                            // with the captured uid, the action "bookmarks", the course id and the
                            // value "100". uid can be used inside the Consumer because it is never
                            // reassigned.
                            getZbPointLog(uid, "bookmarks", courseId, "100");

                            // The view gets an empty string under tag "collection200", which only
                            // signals success.
                            iView.showDate("", "collection200");

                        } else {
                            // Non-200 replies show the server's message but do not notify the
                            // view.
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                        // Unlike joinCourse, failures here also show a generic busy toast before
                        // the inherited error handling.
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();

                        error(throwable.toString());
                    }
                });
    }//end CollectionCourse()


    // getCollectionInfo
    public void getCollectionInfo(String courseId) {
        String authorizationToken = User.getInstance().getToken();
        String uid = User.getInstance().getUid();

        LogUtils.i("courseId", courseId);
        LogUtils.i("userId", uid);
        //创建参数
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("userId", uid)
                .add("token", authorizationToken)
                .build();
        //创建网络请求，返回rxjava被监听对象
        Retrofit0.getRetrofit().create(ApiService.class).getCollectionInfo(boby)
                .subscribeOn(Schedulers.io())               // 在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理请求结果
                .subscribe(new Consumer<CollectionStatusData>() {              //真实的监听者
                    @Override
                    public void accept(CollectionStatusData model) {

                        if (multipleStatusView != null) multipleStatusView.showContent();
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                            // Only the data part reaches the view, under tag "collectioninfo200";
                            // any other code shows the server message instead.
                            iView.showDate(model.getData(), "collectioninfo200");
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();

                        error(throwable.toString());
                    }
                });
    }//end getCollectionInfo()


    /**
     * 获取课程班级信息
     *
     * @param courseId
     */
    public void getCouresUserClassList(String courseId) {
        // An empty or null course id skips the request and only logs.
        if (!TextUtils.isEmpty(courseId)) {
            String authorizationToken = User.getInstance().getToken();
            String userId = User.getInstance().getUid();
            String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
            if (TextUtils.isEmpty(project_id)) {
            }

            // Unlike the other calls, this request sends only course_id and user_id, with
            // snake_case keys, and no token.
            LogUtils.i("courseId", courseId);
            LogUtils.i("userId", userId);

            //创建参数

            RequestBody boby = new FormBody.Builder()
                    .add("course_id", courseId)
                    .add("user_id", userId)
                    .build();
            //创建网络请求，返回rxjava被监听对象
            Retrofit0.getRetrofit().create(ApiService.class).getCouresUserClassList(boby)
                    .subscribeOn(Schedulers.io())               // 在io线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理请求结果
                    .subscribe(new Consumer<ClassSelectData>() {              //真实的监听者
                        @Override
                        public void accept(ClassSelectData model) {

                            if (multipleStatusView != null) multipleStatusView.showContent();
                            LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                            if ("200".equals(model.getCode())) {
                                // The whole model goes to the view under tag "2000"; any other
                                // code leaves the view unchanged apart from showing the content
                                // view.
                                iView.showDate(model, "2000");
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                            error(throwable.toString());
                        }
                    });
        } else {
            Log.i("wzk", "CourseProfileFM joinCourse ---> courseId ==null");

        }

    }//end getCouresUserClassList()


    /**
     * 监控日志JoinCourseLogInfo() 加入课程
     * 参数
     * B课程ID
     * T课程ID
     * 操作主体id
     * 操作编号  10010020加入课程
     * 操作名称
     * 项目ID
     * 操作列表（内容）
     * 所属用户ID
     */
    public void JoinCourseLogInfo(String courseId) {
        // Reads the B and T course ids and the project id from SPUtils, then passes them with the
        // given id to the inherited MonitoringLog in this fixed argument order.
        String B_Course_ID = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String T_Course_ID = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String Operation_Body_ID = courseId;
        String Operation_code = "10010020";
        // The operation name and the operation list are sent as empty strings.
        String Operation_Name = "";
        String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
        String Operation_List = "";
        //获取M3_id
        String M3_id = User.getInstance().getOld_id();
        MonitoringLog(B_Course_ID, T_Course_ID, Operation_Body_ID, Operation_code, Operation_Name, project_id, Operation_List, M3_id);
    }


}
