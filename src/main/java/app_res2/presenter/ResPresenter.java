/*
 * Fetches course catalogs, resource lists, search results, preview data and bookmarked resources
 * from the resource API and hands them to the attached view. Each public method reads the token
 * and user id from User and the project id from SPUtils, builds a form body, and subscribes to a
 * Retrofit call that runs on the IO scheduler and calls back on the Android main thread.
 * Successful replies go through one of three mappers (matching, matPreViewching,
 * CollectionmatPreViewching). Each mapper switches on the string code to show data, an empty list,
 * an error state or, in matching only, the login screen. Transport failures go to the inherited
 * error method.
 */
package app_res2.presenter;

import android.content.Context;

import app_res2.api.ResApiService;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.res.RePreViewBean;
import com.mimerio.basicres.model.res.ResourceBean;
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

/**
 * Holds no request state of its own. Every call rebuilds its parameters from User and SPUtils when
 * it is made, so a changed token or project id takes effect on the next request. The view, context
 * and status view used by the callbacks are inherited from BasePresenter.
 */
public class ResPresenter extends BasePresenter<ICommIView> {

    /**
     * The context passed here is what matching later uses to open the login screen when the server
     * replies with code 900.
     */
    public ResPresenter(Context mContent, ICommIView iView) {
        super(mContent, iView);
    }

    /**
     * 根据类型获取目录或资源列表
     */
    public void getRescourse(int page, String type, String courseId, String UnChangeedCourse_id) {
        // Only the exact string "courseItemType.chapter" selects the catalog request. Any other
        // value, including different casing, loads item resources instead. type must be non-null
        // because equals is called on it. Both branches map their reply as page 1.
        if (type.equals("courseItemType.chapter")) {
            Catalog(courseId);
        } else {
            Resourte(courseId, UnChangeedCourse_id);
        }
    }

    /**
     * Loads the resources of one item. The first argument is sent as itemId and the second as
     * courseId, so callers pass the item id first and the course id second.
     */
    private void Resourte(String courseId, String UnChangeedCourse_id) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList itemId " + courseId);
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList courseId " + UnChangeedCourse_id);
        LogUtils.i("getCourseList userId " + userId);
        // OkHttp's FormBody.Builder throws on a null value, so every value added here must be
        // non-null before the request can be built.
        RequestBody boby = new FormBody.Builder()
                .add("itemId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("courseId", UnChangeedCourse_id)
                .add("userId", userId)
                .build();
        // The returned Disposable is not stored, so nothing in this class cancels the request. The
        // callbacks run whenever the reply or failure arrives.
        Retrofit0.getRetrofit().create(ResApiService.class)
                .getResource(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<ResourceBean>() {
                    @Override
                    public void accept(ResourceBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // The reply is mapped as page 1, so a 404 here shows the empty-state
                        // error. It is not treated as the end of a paged list.
                        matching(model, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // Network, HTTP and parsing failures arrive here as a Throwable. Its text
                        // goes to the inherited error handler, and showDate is not called on this
                        // path.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Requests the chapter catalog of a course through the geCatalog endpoint. Unlike Resourte it
     * sends no item id or user id, but it expects the same ResourceBean reply and uses the same
     * mapper.
     */
    private void Catalog(String courseId) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList projectId " + projectId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .build();
        Retrofit0.getRetrofit().create(ResApiService.class)
                .geCatalog(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<ResourceBean>() {
                    @Override
                    public void accept(ResourceBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        matching(model, 1);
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
     * 获取章节下资源列表
     *
     * @param page
     * @param courseId
     */
    public void getBranchRescourse(final int page, String courseId, String type) {
        // Page size is fixed at 20. The caller's page is sent to the server and also passed to
        // matching, so a 404 on page 2 or later is read as the end of the list rather than as no
        // data at all.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        int pageSize = 20;
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i(" courseId " + courseId);
        LogUtils.i(" projectId " + projectId);
        LogUtils.i(" page " + page);
        LogUtils.i(" pageSize " + pageSize);
        LogUtils.i(" userId " + userId);
        LogUtils.i("搜索的样式 " + type);

        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("page", page + "")
                .add("pageSize", pageSize + "")
                .add("type", type)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit().create(ResApiService.class)
                .getBranchRescourse(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<ResourceBean>() {
                    @Override
                    public void accept(ResourceBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // page is declared final so this anonymous consumer can capture it.
                        // Passing it on is what lets matching tell a first-page 404 from a
                        // later-page 404.
                        matching(model, page);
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
     * 搜索课程下所有安分类搜索
     *
     * @param page
     * @param courseId
     */
    public void getSearchRescourse(final int page, String courseId, String type, String title) {
        // Uses the same getBranchRescourse endpoint as the chapter list, but adds a title filter
        // and asks for 100 items per page.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i(" courseId " + courseId);
        LogUtils.i(" projectId " + projectId);
        LogUtils.i(" page " + page);
        LogUtils.i(" pageSize " + 100);
        LogUtils.i("搜索的样式 " + type);
        LogUtils.i("userId " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("page", page + "")
                .add("pageSize", 100 + "")
                .add("type", type)
                .add("title", title)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit().create(ResApiService.class)
                .getBranchRescourse(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<ResourceBean>() {
                    @Override
                    public void accept(ResourceBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // The reply is mapped as page 1 whatever page was requested. A 404 on a
                        // later search page therefore still switches the status view to the
                        // no-data error.
                        matching(model, 1);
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
     * 匹配请求数据解析
     *
     * @param model
     */
    private void matching(final ResourceBean model, int page) {
        // Maps a ResourceBean reply by its string code. For code 200 with a non-empty list, the
        // list is sent to the view tagged "0". An empty list only switches the status view to the
        // no-data error and does not call the view. Null data does nothing at all.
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
                            // When a status view exists, the list and the switch to content are
                            // posted together 1000 ms later, so both appear in the same step.
                            // Without a status view, the list is sent at once with no delay.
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
            } else if (model.getCode().equals("404") && page == 1) {
                // First-page 404, for example getBranchRescourse(1, ...). The view gets an empty
                // list tagged "404" and the status view shows the no-data message.
                List<ResourceBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "404");
                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无数据");
                }
            } else if (model.getCode().equals("404") && page > 1) {
                // Later-page 404, for example page 3 of a title search through
                // getSearchAllRescourse. Only an empty list tagged "0" is sent, and the status
                // view is left alone, so rows already on screen stay visible.
                List<ResourceBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else if (model.getCode().equals("404")) {
                // Reached only for a 404 with page 0 or below. It reports through error and then
                // sends an empty list tagged "404".
                error("暂无数据");
                List<ResourceBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "404");
            } else if (model.getCode().equals("900")) {
                // Code 900 opens the login screen through RestLoginUtls with the stored context.
                // The view receives no data on this path.
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                // Any other code sends an empty list tagged with that code, so the view can react
                // to the exact value. It then passes the server's message to error.
                List<ResourceBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, model.getCode());
                error(model.getMsg());
            }

        }
    }

    /**
     * 课程资源章节数据
     *
     * @param page
     * @param courseId
     */
    public void getResPreViewData(final int page, String courseId, String scheduleId, String type) {
        // Loads preview data for a course and schedule as an RePreViewBean. The reply goes to
        // matPreViewching and is always mapped as page 1.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i(" courseId " + courseId);
        LogUtils.i(" scheduleId " + scheduleId);
        LogUtils.i("type " + type);
        LogUtils.i(" userId " + userId);
        LogUtils.i("projectId " + projectId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("scheduleId", scheduleId)
                .add("projectId", projectId)
                .add("userId", userId)
                .add("type", type)
                .build();
        Retrofit0.getRetrofit().create(ResApiService.class)
                .getResPreViewData(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<RePreViewBean>() {
                    @Override
                    public void accept(RePreViewBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        matPreViewching(model, 1);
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
     * 匹配请求数据解析
     *
     * @param model
     */
    private void matPreViewching(final RePreViewBean model, int page) {
        // Handles code 200 the same way as matching, including the 1000 ms delay. Any 404,
        // whatever the page, sends an empty list tagged "0" and shows the no-data error. There is
        // no login redirect for code 900.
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
            } else if (model.getCode().equals("404")) {
                List<ResourceBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无相关数据");
                }
            } else if (model.getCode().equals("404")) {
                error("暂无数据");
            } else {
                // Every code other than 200 and 404, code 900 included, only reports the server
                // message through error. The view gets no update on this path.
                error(model.getMsg());
            }

        }
    }

    //收藏资源编辑
    public void editResoure(String resourceId) {
        // Sends only the resource id and the token.
        String token = User.getInstance().getToken();
        User.getInstance().getUid();
        SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i(" resourceId " + resourceId);
        RequestBody boby = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit().create(ResApiService.class)
                .editResoure(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // On code 200, posts the Refresh_res_video event on the RxBus so that its
                        // subscribers can reload. Any other code is dropped without a message to
                        // the user.
                        if ("200".equals(model.getCode())) {
                            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Refresh_res_video));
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

    //全资源搜索
    public void getSearchAllRescourse(final int page, String title) {
        // Searches across all resources by title, 10 per page, with no course, project or user id.
        // The real page is passed to matching, so an empty later page ends paging quietly while an
        // empty first page shows the error state.
        String token = User.getInstance().getToken();
        LogUtils.i(title + title);
        LogUtils.i(" page " + page);
        LogUtils.i(" pageSize " + 10);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("page", page + "")
                .add("pageSize", 10 + "")
                .add("title", title)
                .build();
        Retrofit0.getRetrofit().create(ResApiService.class)
                .getBranchAllRescourse(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<ResourceBean>() {
                    @Override
                    public void accept(ResourceBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        matching(model, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    //收藏资源
    public void getCollectionResList(final int page) {
        // Pages through the user's bookmarked resources 10 at a time. The real page is passed on
        // to CollectionmatPreViewching.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i(" userId " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("userId", userId)
                .add("page", page + "")
                .add("pageSize", "" + 10)
                .build();
        Retrofit0.getRetrofit().create(ResApiService.class)
                .getCollectionResList(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<RePreViewBean>() {
                    @Override
                    public void accept(RePreViewBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        CollectionmatPreViewching(model, page);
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
     * 匹配请求数据解析
     *
     * @param model
     */
    private void CollectionmatPreViewching(final RePreViewBean model, int page) {
        // Works like matPreViewching, but the 404 handling depends on page. On a later page only
        // an empty list tagged "0" is sent. On page 1 or below, error receives the no-data text
        // and the view also gets an empty list tagged "0". In neither case is the status view
        // switched to its error state.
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
                            // Uses a 100 ms delay here, where the other two mappers wait 1000 ms
                            // before showing content.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 100);
                        } else {
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                List<ResourceBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else if (model.getCode().equals("404")) {
                error("暂无数据");
                List<ResourceBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else {
                // Any other code, 900 included, is only reported through error, with no view
                // update.
                error(model.getMsg());
            }

        }
    }
}
