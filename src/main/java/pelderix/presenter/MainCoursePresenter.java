/*
 * Presenter that fetches course, learning, profile, banner, backlog, sign-in and version data over
 * Retrofit and hands each result to the attached ICommIView through showDate. The second argument
 * of showDate is a tag that tells the view which answer arrived. Each request builds an OkHttp
 * form body from the User singleton and values saved in SPUtils, runs on the io scheduler and is
 * observed on the main thread. List answers pass through matching, matchingCollection, resolveData
 * or infoSetData, which branch on the server code. The shared token and userId fields and the
 * inherited multipleStatusView decide what is sent and whether delivery is delayed.
 */
package pelderix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import pelderix.api.ApiService;
import pelderix.module.VersionData;
import pelderix.module.course.CertiFicaBean;
import pelderix.module.course.CourseActivityCountData;
import pelderix.module.course.CourseActivityData;
import pelderix.module.course.CourseClassInfoData;
import pelderix.module.course.CourseData;
import pelderix.module.course.CourseResData;
import pelderix.module.course.CourseVideoData;
import pelderix.module.course.CourseWeightData;
import pelderix.module.course.LearningCouresPrsData;
import pelderix.module.course.LearningData;
import pelderix.module.course.LearningPrsData;
import pelderix.module.push.BackLogData;
import pelderix.module.temp.CourseDataNew;
import pelderix.ui.main.BannerData;

import app_member.module.SignInfoData;

import zendevik.UpdataDialogAct;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The view type is the generic ICommIView, so a screen using this presenter must tell results
 * apart by the tag string given to showDate rather than by method. Several requests reuse the same
 * tag, such as "0", "200" or "400".
 */
public class MainCoursePresenter extends BasePresenter<ICommIView> {

    /**
     * Token shared by getCourseList, getBacklog, getCollectionCourseList and getCourseSearchNew,
     * each of which overwrites it before use. The other methods read the token into a local, so
     * the value held here may be left over from an earlier call.
     */
    private String token;
    /**
     * Shared user id, written by getCourseList, getBacklog and getCollectionCourseList. It is
     * empty after getCourseList or getBacklog runs without a logged-in user.
     */
    private String userId;
    /**
     * Activity used as the launch context for ARouter navigation in callLearnUI and callDesUI.
     */
    private AppCompatActivity act;

    public MainCoursePresenter(Context context, ICommIView view) {
        super(context, view);
        // The context must be an AppCompatActivity; any other Context makes this cast throw
        // ClassCastException when the presenter is built.
        act = (AppCompatActivity) context;
    }


    /**
     * 获取当前课程
     *
     * @param page
     */

    public void getCourseList(final int page) {
        //判断是否登录

        if (User.getInstance().isLogin()) {
            // A logged-in user supplies the real token and uid. The else branch writes empty
            // strings, so the form fields are still present and non-null without a login.
            token = User.getInstance().getToken();
            userId = User.getInstance().getUid();
        } else {
            token = "";
            userId = "";
        }
        LogUtils.i("getCourseListttttt userId = " + userId);

        // Form for the paged course list. pageSize is the inherited page-size string, and page is
        // turned into text, so page 2 is sent as "2".
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("pageSize", pageSize)
                .add("page", page + "")
                .add("userId", userId)
                .build();
        // The network call runs on the io scheduler and both consumers run on the main thread, so
        // they can touch the view and the status view directly.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(CourseData model) throws Exception {
                        LogUtils.i("推荐课程" + model.getCode());

                        // matching decides what the view receives. The page number is passed on so
                        // that a 404 on a later page can be told apart from a 404 on the first
                        // page.
                        matching(model, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseList error = " + throwable.toString());
                        // On a network or parsing failure the inherited error handler gets the
                        // message. The view also receives an empty string with tag "500", so it
                        // learns of the failure through showDate as well.
                        error(throwable.toString());
                        iView.showDate("", "500");
                    }
                });
    }

    /**
     * 我的课程
     */
    public void getMyCourseList(final int page) {

        // Unlike getCourseList, this reads the token and uid without checking isLogin. They go
        // into locals that leave the shared fields untouched.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // A missing project id is normalised to an empty string, so the projectId field carries an
        // empty value rather than null.
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("token", token)
                .add("page", page + "")
                .add("pageSize", pageSize)
                .add("projectId", projectId)
                .build();
        LogUtils.i("getMyCourseList userId " + userId + ",projectId " + projectId);
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getMyCourseList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(CourseData model) throws Exception {
                        LogUtils.i("getMyCourseList getCode " + model.getCode());

                        // My-course answers share the code handling of the public list, including
                        // the 404 paging rule and the 900 redirect to login.
                        matching(model, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getMyCourseList error = " + throwable.toString());
                        // Unlike getCourseList, a failure here reports only through error and
                        // sends nothing to the view.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 获取课程数据
     *
     * @param courseId
     * @param status
     * @param type
     */
    public void getCourseActivity(String courseId, String status, String type) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        // The project id is sent as read from SPUtils, without the empty-value normalisation used
        // in getMyCourseList.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList courseId = " + courseId);

        // type may be null and is then sent as an empty string; courseId and status are sent as
        // given.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId)
                .add("status", status)
                .add("type", type == null ? "" : type)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseActivity(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseActivityData>() {
                    @Override
                    public void accept(CourseActivityData model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());

                        // resolveData handles the answer. It shows the list on "200" with data,
                        // sets the status view's error text on an empty list or "404", and opens
                        // login on "900".
                        resolveData(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 数据匹配
     *
     * @param model
     */
    private void matching(final CourseData model, final int page) {
        // Runs on the main thread with the parsed CourseData from getCourseList, getMyCourseList
        // or getCourseSearchNew.
        LogUtils.i("getCourseList getCode " + model.getCode());
        LogUtils.i("getCourseList getCode22222 " + (model.getData() == null ? 0 : model.getData().size()));

        // The order of the tests matters: "200" first, then "404" on a page after the first, then
        // "900", then "404" on the first page. Any other code reaches error with the server
        // message.
        if (model != null) {
//            判断接口返回状态
            if (model.getCode().equals("200")) {
//                判断Data是否为空
                if (model.getData() != null) {
//                    判断列表中的size是否为0
                    if (model.getData().size() == 0) {
                        // An empty "200" list sets the no-data text on the status view only, and
                        // showDate is not called. A "200" answer with null data falls through and
                        // calls nothing at all.
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {
//                        向UI传递数据
                        LogUtils.i("getCourseList getCodetDat22222 else else ");
                        if (multipleStatusView != null) {
                            // With a status view, the list is delivered after 1000 ms through the
                            // view's postDelayed, and showContent replaces the status layout at
                            // the same moment. Example: a "200" answer with 3 courses reaches
                            // showDate with tag "0" one second later.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            LogUtils.i("getCourseList getCode333333 " + model.getData().size());
                            // Without a status view, the list goes to the view at once with the
                            // same tag "0".
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            }
//            翻页时返回404
            else if (model.getCode().equals("404") && page > 1) {
//                向UI传递空集合
                List<CourseData.DataBean> tempList = new ArrayList<>();
                // A 404 on page 2 or later is treated as the end of the list: the view gets an
                // empty list with tag "0" and no error is raised. Example: page 3 answering "404"
                // adds nothing.
                iView.showDate(tempList, "0");
            }
//            返回900 跳转登录页
            else if (model.getCode().equals("900")) {
                // Code "900" sends the user to the login screen through RestLoginUtls, using the
                // inherited context.
                RestLoginUtls.getInstance().goToLogin(mContent);
            }
//            返回404 显示错误
            else if (model.getCode().equals("404")) {
                // A 404 on the first page reports no data through error. The view also receives an
                // empty list with tag "0".
                error("暂无数据");

                List<CourseData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else if (model.getCode().equals("900")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showError("登录已失效，请重新登录");
                }
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                // Any other code shows the server's own message through the inherited error
                // handler.
                error(model.getMsg());
            }
        }
    }

    /**
     * 数据匹配
     *
     * @param model
     */
    private void resolveData(final CourseActivityData model) {
        // Handles CourseActivityData from getCourseActivity and getStatisticeActivity. It follows
        // matching but has no page parameter, so every "404" is treated as no data.
        LogUtils.i("getCourseActivity getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            // A non-empty activity list is handed over 1000 ms later, together
                            // with showContent, when a status view exists. Otherwise it is
                            // delivered immediately below.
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
            } else if (model.getCode().equals("900")) {
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else if (model.getCode().equals("404")) {
                // On "404" both the status view's error text and the inherited error handler
                // receive the no-data message. The view itself gets nothing.
                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无数据");
                }
                error("暂无数据");
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Chooses a screen for a course item by type. "1" or "2" opens the course detail route, "3" or
     * "5" opens the course route, and any other type, such as "4", does nothing.
     */
    private void switchUI(pelderix.module.temp.CourseData item, String type) {
        if (type.equals("1") || type.equals("2")) {
            callDesUI(item, type);
        } else if (type.equals("3") || type.equals("5")) {
            callLearnUI(item);
        }
    }

    private void callLearnUI(pelderix.module.temp.CourseData item) {
        // The bundle carries the course id and name as strings and the whole item as a Parcelable,
        // under key1 to key3. Appending "" turns a null name into the text "null".
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, item.getCourse_id() + "");
        bundle.putString(Constants.key2, item.getName() + "");
        bundle.putParcelable(Constants.key3, item);
        // Navigation goes through MyARouter by route path, using the activity from the constructor
        // as the launch context.
        MyARouter.StartARouter("/pelderix/CourseAct", bundle, act);
    }

    public void callDesUI(pelderix.module.temp.CourseData item, String type) {
        Bundle bundle = new Bundle();
        // The detail route receives the item under key1 and the type under key2. A receiving
        // screen reads the item from key1 here but from key3 in callLearnUI.
        bundle.putParcelable(Constants.key1, item);
        bundle.putString(Constants.key2, type);
        MyARouter.StartARouter("/pelderix/CourseInfoAct", bundle, act);
    }

    /**
     * Delivers the data list of a CourseDataNew with tag "0". With a status view this happens one
     * second later, together with showContent; otherwise it happens at once.
     */
    private void showContent(final CourseDataNew model) {
        if (multipleStatusView != null) {
            multipleStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iView.showDate(model.data, "0");
                    multipleStatusView.showContent();
                }
            }, 1000);
        } else {
            iView.showDate(model.data, "0");
        }
    }

    /**
     * 课程搜索
     *
     * @param courseNmae
     * @param userId
     */
    public void getCourseSearchNew(final String courseNmae, final String userId, final int page) {
        // The saved project id and the token are read and logged, and the shared token field is
        // overwritten. The form below, however, sends empty strings for both projectId and token.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        token = User.getInstance().getToken();
        LogUtils.i("getCourseSearchNew projectId "+projectId);
        LogUtils.i("getCourseSearchNew courseName "+courseNmae);
        LogUtils.i("getCourseSearchNew userId "+userId);
        LogUtils.i("getCourseSearchNew userId "+page);

        // The search form uses the userId parameter rather than the logged-in uid. A null
        // courseNmae or userId becomes the text "null" through the string concatenation.
        RequestBody boby = new FormBody.Builder()
                .add("projectId", "")
                .add("courseName", courseNmae + "")
                .add("userId", userId + "")
                .add("token", "")
                .add("pageSize", pageSize + "")
                .add("page", page + "")
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getCourseSearchNew(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(CourseData model) throws Exception {
                        LogUtils.i("getCourseSearchNew getCode " + model.getCode());
                        // Search results use the same handling as the course list, so a "404" on
                        // page 2 or later ends the list without an error.
                        matching(model, page);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("getCourseSearchNew getCourseSearchNew error = " + throwable.toString());
                        error(throwable.toString());


                    }
                });
    }

    /**
     * @param userId
     */
    public void getMyInfo(String userId) {
        User.getInstance().getToken();

        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        String token1 = User.getInstance().getToken();

        LogUtils.i("获取个人信息getCourseList projectId " + projectId + " userId " + userId);

        // Profile form: the token from the User singleton, the saved project id as read, and the
        // userId argument, with null turned into "null".
        RequestBody boby = new FormBody.Builder()
                .add("token", token1)
                .add("projectId", projectId)
                .add("userId", userId + "")
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getMyInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StuInfoData>() {
                    @Override
                    public void accept(StuInfoData model) throws Exception {
                        LogUtils.i("getCourseStudents getCode " + model.getCode());

                        // The profile answer is handled as page 1, so the later-page "404" branch
                        // in infoSetData does not apply to this call.
                        infoSetData(model, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getMyInfo error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Wraps the single profile DataBean in a one-element list before calling showDate with tag
     * "0", so the view receives a list as it does for the course requests.
     */
    private void infoSetData(final StuInfoData model, final int page) {
        // array is final so the delayed Runnable can fill it. It is filled only when the data is
        // delivered, not when it is created.
        final List<StuInfoData.DataBean> array = new ArrayList<>();

        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
//                        向UI传递数据
                        LogUtils.i("getCourseStudents getCode 11111");
                        // With a status view, the profile is added and shown after 1000 ms,
                        // together with showContent. Otherwise it is added and shown at once.
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    array.add(model.getData());
                                    iView.showDate(array, "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            array.add(model.getData());
                            iView.showDate(array, "0");
                        }
                    }
                }
            }
//            翻页时返回404
            else if (model.getCode().equals("404") && page > 1) {
//                向UI传递空集合
                List<StuInfoData.DataBean> tempList = new ArrayList<>();
                // A later-page "404" hands the view an empty list with tag "0" and switches the
                // status view to content.
                iView.showDate(tempList, "0");
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
            }
//            返回900 跳转登录页
            else if (model.getCode().equals("900")) {
                // Code "900" sends an empty list with tag "900", switches the status view to
                // content, logs out through outApp and only then opens login. The saved
                // credentials are therefore cleared and the logout event is posted before
                // navigation.
                List<StuInfoData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                outApp();
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * 获取首页轮播图
     */
    public void getBanner() {
        // The banner request sends an empty form body, with no token or user id.
        RequestBody boby = new FormBody.Builder()
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getBanner(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerData>() {
                    @Override
                    public void accept(BannerData model) throws Exception {
                        LogUtils.i("推荐课程" + model.getCode());
                        // Banner data goes to the view with tag "9" without a check of the server
                        // code, so a non-200 answer is passed on with whatever getData returns.
                        iView.showDate(model.getData(), "9");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getBanner error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * 获取待办事项
     */

    public void getBacklog() {

        //判断是否登录
        if (User.getInstance().isLogin()) {
            // Same fallback as getCourseList: empty strings are written to the shared token and
            // userId fields when no user is logged in.
            token = User.getInstance().getToken();
            userId = User.getInstance().getUid();
        } else {
            token = "";
            userId = "";
        }
        LogUtils.i("getCourseListttttt userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getBacklog(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BackLogData>() {
                    @Override
                    public void accept(BackLogData model) throws Exception {
                        LogUtils.i("getBacklog待办事项" + model.getCode());
                        // matchbacklog forwards the data only when the code is "200".
                        matchbacklog(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure of this request is only logged; neither the view nor the error
                        // handler is told.
                        LogUtils.i("getBacklog getCourseList error = " + throwable.toString());

                    }
                });
    }

    /**
     * Only a "200" answer reaches the view, with tag "backlog200". Any other code is logged with
     * its message, and the screen is left as it was.
     */
    private void matchbacklog(BackLogData model) {
        LogUtils.i("getBacklog getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                iView.showDate(model.getData(), "backlog200");
            } else {
                LogUtils.i("getBacklog getBacklog " + model.getMsg());
            }
        }
    }

    //退出账号
    public void outApp() {
        // LoginOutJg runs first. Then the saved user name and password are overwritten with empty
        // strings, and finally the login_out event is posted so RxBus subscribers can react.
        LoginOutJg(); // 解除绑定
        SPUtils.getInstance().put(Constants_User.user, "");
        SPUtils.getInstance().put(Constants_User.pass, "");
//        发送退出事件
        postRxBus(Constants_Rxbus.login_out);

    }


    /**
     * Wraps the event name in an RxEvent and posts it on the bus returned by getIntanceBus.
     */
    private void postRxBus(String event) {
        RxBus.getIntanceBus().post(new RxEvent(event));
    }


    /**
     * 获取证书后返回状态
     *
     * @param courseId
     */
    public void getCertiFicateActivity(String courseId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("getCertiFicateActivity courseId = " + courseId);
        LogUtils.i("getCertiFicateActivity userId " + userId);

        // The certificate request sends courseId, token and userId.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCertiFicate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CertiFicaBean>() {
                    @Override
                    public void accept(CertiFicaBean model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // The status view is switched to content before the code is checked, so
                        // any loading layout is replaced whether or not the answer is "200".
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Comparing with "200".equals avoids a NullPointerException when the
                        // answer has no code. A non-200 answer is shown as a short toast with the
                        // server message.
                        if ("200".equals(model.getCode())) {
                            iView.showDate(model.getData(), "200");
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 获取课程数据  讨论区是否显示
     *
     * @param courseId
     */
    public void bbsIsShow(String courseId) {
        User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCertiFicateActivity courseId = " + courseId);

        // Only courseId is sent. The token, uid and project id read above stay out of the form.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .bbsIsShow(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On "200" the view gets an empty payload with tag "2020", so the tag
                        // alone carries the result. Other codes show the server message as a
                        // toast.
                        if (model.getCode().equals("200")) {
                            iView.showDate("", "2020");
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 获取课程活动数量
     *
     * @param courseId
     */
    public void getCourseActivityCount(String courseId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList courseId = " + courseId);

        // Form fields: courseId, the token, the project id as read, and the logged-in uid.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseActivityCount(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseActivityCountData>() {
                    @Override
                    public void accept(CourseActivityCountData model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());


                        // Only a "200" answer reaches the view, with the whole model and tag
                        // "202132". Other codes are dropped without a message.
                        if ("200".equals(model.getCode())) {
                            iView.showDate(model, "202132");

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());

                        error(throwable.toString());
                    }
                });
    }

    /**
     * 获取课程视频拖动状态
     *
     * @param courseId
     */
    public void getVideoStatus(String courseId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList user_id " + userId + ",,,courseId = " + courseId);

        // Only course_id is sent, under a snake_case key, unlike the courseId key used by most
        // other requests here.
        RequestBody boby = new FormBody.Builder()
                .add("course_id", courseId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getVideoStatus(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseVideoData>() {
                    @Override
                    public void accept(CourseVideoData model) throws Exception {
                        LogUtils.i("getCourseClassInfo getCode " + model.getCode());
                        LogUtils.i("getCourseClassInfo getVideo_drag " + model.getData().getVideo_drag());

                        // The video drag setting is cached in SPUtils under "coures_video_status"
                        // for later reads. Any non-200 answer stores "1" instead.
                        if ("200".equals(model.getCode())) {
                            SPUtils.getInstance().put("coures_video_status", model.getData().getVideo_drag());

                        } else {
                            SPUtils.getInstance().put("coures_video_status", "1");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also stores "1", so once either consumer has run, the
                        // key holds the server value or "1".
                        SPUtils.getInstance().put("coures_video_status", "1");
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());

                    }
                });
    }


    /**
     * 获取课程/班级信息
     *
     * @param courseId
     */
    public void getCourseClassInfo(String courseId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList user_id " + userId + ",,,courseId = " + courseId);

        // Class info is requested with the snake_case keys course_id and user_id.
        RequestBody boby = new FormBody.Builder()
                .add("course_id", courseId)
                .add("user_id", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseClassInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseClassInfoData>() {
                    @Override
                    public void accept(CourseClassInfoData model) throws Exception {
                        LogUtils.i("getCourseClassInfo getCode " + model.getCode());

                        // Only "200" reaches the view, with tag "couresclassinfo200". Other codes
                        // and failures are only logged, so the view hears nothing in those cases.
                        if ("200".equals(model.getCode())) {

                            iView.showDate(model, "couresclassinfo200");

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {


                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());

                    }
                });
    }


    /**
     * 获取课程资源权重
     *
     * @param
     */
    public void getCourseAResWeight(String courseId) {
        User.getInstance().getToken();
        String userId = User.getInstance().getUid();


        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList courseId = " + courseId);
        // The resource-weight request sends the course id under tcourseId together with the
        // logged-in uid.
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseAResWeight(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseResData>() {
                    @Override
                    public void accept(CourseResData model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // The view gets the whole model either way, tagged "200" or "400". On a
                        // failure it gets an empty string under "400", so a handler for "400" must
                        // accept both a CourseResData and a String.
                        if (model.getCode().equals("200")) {
                            LogUtils.i("getCourseAResWeight getCode " + model.getCode());
                            iView.showDate(model, "200");
                        } else {
                            iView.showDate(model, "400");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        iView.showDate("", "400");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 获取学习记录
     *
     * @param
     */
    public void getLearningRecord(String courseId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String classId = SPUtils.getInstance().getString(Constants_User.my_class_id);
        String bcourseId = SPUtils.getInstance().getString(Constants.bcourse_id, "");
        // A missing class id is sent as "-1", while a missing bcourseId is sent as an empty string
        // through the getString default.
        if (TextUtils.isEmpty(classId)) {
            classId = "-1";
        }
        LogUtils.i("getLearningRecord   tcourseId" + courseId);
        LogUtils.i("getLearningRecord   bcourseId" + bcourseId);

        LogUtils.i("getLearningRecord   projectId" + projectId);
        LogUtils.i("getLearningRecord   classId" + classId);
        LogUtils.i("getLearningRecord   search");
        LogUtils.i("getLearningRecord   userId" + userId);

        // search is sent empty, while classId, bcourseId and projectId come from SPUtils and
        // tcourseId is the argument.
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .add("bcourseId", bcourseId)
                .add("projectId", projectId)
                .add("classId", classId)
                .add("search", "")
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getLearningRecord(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LearningData>() {
                    @Override
                    public void accept(LearningData model) throws Exception {
                        LogUtils.i("getLearningRecord getCode " + model.getCode());
                        if (model.getCode().equals("200")) {
                            LogUtils.i("getLearningRecord getCode " + model.getCode());
                            // Tag "20210305" marks a successful learning-record answer. Any other
                            // code sends the model with "400", and a failure sends an empty string
                            // with "400".
                            iView.showDate(model, "20210305");
                        } else {
                            iView.showDate(model, "400");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        iView.showDate("", "400");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 课程学习进度
     *
     * @param
     */
    public void getLearningProgress(String courseId) {
        String userId = User.getInstance().getUid();

        LogUtils.i("getLearningRecord   tcourseId" + courseId);


        LogUtils.i("getLearningRecord   userId" + userId);

        // Progress needs only the course id, under tcourseId, and the logged-in uid.
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getLearningProgress(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LearningPrsData>() {
                    @Override
                    public void accept(LearningPrsData model) throws Exception {
                        LogUtils.i("getLearningRecord getCode " + model.getCode());
                        // Success and failure use their own tags, "20210306" and "20210306400", so
                        // they do not collide with the "200" and "400" used by getCourseAResWeight
                        // and getCourseAProgrss.
                        if (model.getCode().equals("200")) {
                            LogUtils.i("getLearningRecord getCode " + model.getCode());
                            iView.showDate(model, "20210306");
                        } else {
                            iView.showDate(model, "20210306400");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        iView.showDate("", "20210306400");
                        error(throwable.toString());
                    }
                });
    }


    /**
     * 获取课程进度
     *
     * @param
     */
    public void getCourseAProgrss(String courseId) {
        User.getInstance().getToken();
        String userId = User.getInstance().getUid();


        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseAProgrss(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LearningCouresPrsData>() {
                    @Override
                    public void accept(LearningCouresPrsData model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // This reuses the "200" and "400" tags of getCourseAResWeight, so a screen
                        // that issues both requests must check the payload type to tell them
                        // apart.
                        if (model.getCode().equals("200")) {
                            LogUtils.i("getCourseAResWeight getCode " + model.getCode());
                            iView.showDate(model, "200");
                        } else {
                            iView.showDate(model, "400");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        iView.showDate("", "400");
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 获取课程数据
     *
     * @param courseId
     * @param status
     * @param type
     */
    public void getStatisticeActivity(String courseId, String status, String type) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("getCourseList courseId = " + courseId);
        // Like getCourseActivity but without status and projectId; a null type is again sent as an
        // empty string.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("userId", userId)
                .add("type", type == null ? "" : type)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getStatisticeActivity(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseActivityData>() {
                    @Override
                    public void accept(CourseActivityData model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());

                        // The same resolveData rules apply, so a non-empty activity list reaches
                        // the view with tag "0".
                        resolveData(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * 获取 权重信息
     *
     * @param courseId
     */
    public void getStatisticeWeight(String courseId) {
        LogUtils.i("getCourseList courseId = " + courseId);

        // Only the course id is sent, under tcourseId.
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getStatisticeWeight(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseWeightData>() {
                    @Override
                    public void accept(CourseWeightData model) throws Exception {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        LogUtils.i("getCourseActivity getCode " + model.getCode());

                        // These branches follow resolveData, except that "900" hands the data to
                        // the view with tag "900" instead of opening the login screen.
                        if (model != null) {
                            if (model.getCode().equals("200")) {
                                if (model.getData() != null) {
                                    if (model.getData().size() == 0) {
                                        if (multipleStatusView != null) {
                                            multipleStatusView.showError("暂无数据");
                                        }
                                    } else {
                                        if (multipleStatusView != null) {
                                            // As elsewhere, a non-empty weight list is delivered
                                            // 1000 ms later, together with showContent, when a
                                            // status view exists.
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
                            } else if (model.getCode().equals("900")) {
                                iView.showDate(model.getData(), "900");
                            } else if (model.getCode().equals("404")) {
                                if (multipleStatusView != null) {
                                    multipleStatusView.showError("暂无数据");
                                }
                                error("暂无数据");
                            } else {
                                error(model.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        // On failure the status view is switched back to content before the error
                        // is reported.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });
    }


    /**
     * 获取当前svrsion code 获取最新版本
     */
    public void getVersions() {

        // The installed version name is sent to the server, while the integer version code is kept
        // for comparison with the answer.
        String versions = AppUtils.getAppVersionName();
        final int versionCode = AppUtils.getAppVersionCode();
        // status, type and operation_system are fixed strings; only versions changes between
        // builds.
        RequestBody boby = new FormBody.Builder()
                .add("versions", versions)
                .add("status", "true")
                .add("type", "get")
                .add("operation_system", "AndroidS")
                .build();
        LogUtils.i("getVersions  versions = " + versions);
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getVersions(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionData>() {
                    @Override
                    public void accept(VersionData model) throws Exception {
                        LogUtils.i("getPushAddress getCourseStatus code = " + model.getCode());
                        if (model.getCode().equals("200")) {
                            // The server version is parsed as an int. A non-numeric value makes
                            // parseInt throw, and RxJava then routes the exception to the error
                            // consumer below, which only logs it.
                            int serviceCode = Integer.parseInt(model.getData().getVersion_code());
                            LogUtils.i("getPushAddress getCourseStatus versionCode = " + versionCode);
                            LogUtils.i("getPushAddress getCourseStatus serviceCode = " + serviceCode);
                            // The update screen opens only when the installed code is lower than
                            // the server code. Example: installed 12 and server "15" gives 12 <
                            // 15, so UpdataDialogAct starts; equal codes or a higher installed
                            // code do nothing.
                            if (versionCode < serviceCode) {
                                // The dialog receives the client version, update text, update
                                // method and APK URL under key1 to key4, in that order.
                                Intent intent = new Intent(mContent, UpdataDialogAct.class);
                                intent.putExtra(Constants.key1, model.getData().getClient_version());
                                intent.putExtra(Constants.key2, model.getData().getUpdate_desc());
                                intent.putExtra(Constants.key3, model.getData().getUpdate_method());
                                intent.putExtra(Constants.key4, model.getData().getApk_url());
                                mContent.startActivity(intent);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("getPushAddress getCourseStatus error = " + throwable.toString());

                    }
                });
    }

    /**
     * 获取  收藏课程列表
     *
     * @param page
     */

    public void getCollectionCourseList(final int page) {

        // Unlike getCourseList, there is no fallback for a missing login: the token and uid are
        // read straight into the shared fields.
        token = User.getInstance().getToken();
        userId = User.getInstance().getUid();

        LogUtils.i("getCourseListttttt userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("pageSize", pageSize)
                .add("page", page + "")
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCollectionCourseList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(CourseData model) throws Exception {
                        LogUtils.i("收藏课程" + model.getCode());
                        // matchingCollection applies the code rules of matching to the
                        // favourite-course list.
                        matchingCollection(model, page);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseList error = " + throwable.toString());
                        error(throwable.toString());
                        // On failure the view gets an empty string with tag "500" after the error
                        // is reported.
                        iView.showDate("", "500");
                    }
                });
    }

    /**
     * Same branching as matching. Non-empty "200" data goes out with tag "0", delayed 1000 ms when
     * there is a status view. A later-page "404" gives an empty list, a first-page "404" gives an
     * error plus an empty list, "900" opens login, and any other code shows the server message.
     */
    private void matchingCollection(final CourseData model, final int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        LogUtils.i("getCourseList getCode22222 " + (model.getData() == null ? 0 : model.getData().size()));

        if (model != null) {
//            判断接口返回状态
            if (model.getCode().equals("200")) {
//                判断Data是否为空
                if (model.getData() != null) {
//                    判断列表中的size是否为0
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {
//                        向UI传递数据
                        LogUtils.i("getCourseList getCodetDat22222 else else ");
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            LogUtils.i("getCourseList getCode333333 " + model.getData().size());
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            }
//            翻页时返回404
            else if (model.getCode().equals("404") && page > 1) {
//                向UI传递空集合
                List<CourseData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            }
//            返回900 跳转登录页
            else if (model.getCode().equals("900")) {
                RestLoginUtls.getInstance().goToLogin(mContent);
            }
//            返回404 显示错误
            else if (model.getCode().equals("404")) {
                error("暂无数据");

                List<CourseData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else if (model.getCode().equals("900")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showError("登录已失效，请重新登录");
                }
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * 签到状态
     */
    public void getSigninInfo(String course_id) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // When the testPush flag is set, the temporary course project id replaces the saved one,
        // and an empty result becomes "-1". Example: testPush false and no saved id gives "-1".
        if (SPUtils.getInstance().getBoolean(Constants.testPush)) {
            projectId = SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId);
        }
        if (TextUtils.isEmpty(projectId)) {
            projectId = "-1";
        }
        String user_id = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId + " course_id " + course_id+
                " signId "  + " user_id "  + user_id);
        // signId is sent empty, and a null course_id or user_id becomes "null" through
        // concatenation.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("course_id", course_id + "")
                .add("userId", user_id + "")
                .add("signId", "")
                .build();
        // This call uses the ApiService of the app_member module, not the one imported for the
        // other requests, and still goes through Retrofit0.
        Retrofit0.getRetrofit()
                .create(app_member.api.ApiService.class)
                .getSigninInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignInfoData>() {
                    @Override
                    public void accept(SignInfoData model) throws Exception {
                        if (model != null) {
                            LogUtils.i(">>>>签到信息:" + model.getCode());

                            // A non-null answer reaches the view tagged "sig200" on success and
                            // "sig400" otherwise. A network failure sends an empty string with
                            // "sig500" after the error is reported.
                            if ("200".equals(model.getCode())) {
                                iView.showDate(model.getData(), "sig200");
                            } else {
                                iView.showDate(model.getData(), "sig400");
                            }
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                        iView.showDate("", "sig500");
                    }
                });

    }


}
