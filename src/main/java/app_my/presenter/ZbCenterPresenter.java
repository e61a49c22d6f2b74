/*
 * Fetches live-center data for the current user: a summary, a paged detail list, a sign-in call
 * and a paged class-recording list. Each one posts a form body keyed by the stored user id, runs
 * on the io scheduler and delivers on the main thread. Results go to the shared ICommIView through
 * showDate, with a string tag ("zbcenter200", "sigin200", "0" or "900") marking which response
 * arrived. Both paged lists route server codes through the same branching in matching and
 * matchingClassReaking, which use the page number to treat a later-page 404 as the end of the
 * list.
 */
package app_my.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app_my.api.ApiService;
import app_my.module.ZbCenterData;
import app_my.module.ZbClassReakinData;
import app_my.module.ZbDetailData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ZbCenterPresenter extends BasePresenter<ICommIView> {
    /**
     * Defaults to true and is only read or written through setDoubleItem and getDoubleItem; none
     * of the requests here consult it.
     */
    boolean isDoubleItem = true;

    public void setDoubleItem(boolean isDoubleItem) {
        this.isDoubleItem = isDoubleItem;
    }

    public boolean getDoubleItem() {
        return isDoubleItem;
    }

    public ZbCenterPresenter(Context mContext, ICommIView iView) {
        super(mContext, iView);
    }

    /**
     * 获得直播中心数据
     */
    public void getZbCenter() {
        // The token is used only in the log line below; the request body does not include it.
        String token = User.getInstance().getToken();

        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
        }

        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList token " + token + ",,courseId = " + userId);

        // The summary request sends only userId.
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getZbCenter(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ZbCenterData>() {
                    @Override
                    public void accept(ZbCenterData groupTaskData) throws Exception {
                        // Only "200" reaches the view, tagged "zbcenter200". Any other code shows
                        // the server message as a toast, and the view receives nothing.
                        if (groupTaskData.getCode().equals("200")) {
                            iView.showDate(groupTaskData, "zbcenter200");
                        } else {
                            Toast.makeText(mContent, groupTaskData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures go to error() with the throwable's text; unlike getZbSigin, the
                        // status view is not touched here.
                        error(throwable.toString());
                    }
                });

    }


    /**
     * 获得直播中心详情
     */
    public void getZbCenterDetailList(int page, String courseId) {
        // courseId is only logged; it is not sent to the server.
        String token = User.getInstance().getToken();

        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
        }

        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList token " + token + ",,courseId = " + courseId);

        // page is sent as text with a fixed pageSize of 10. For example, page 3 posts page="3" and
        // pageSize="10", which asks for the server's third block of ten.
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("page", "" + page)
                .add("pageSize", "10")
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getZbCenterDetailList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ZbDetailData>() {
                    @Override
                    public void accept(ZbDetailData groupTaskData) throws Exception {
                        // page is passed along so matching can tell a first-page 404 from a
                        // later-page one.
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
     * Routes a detail response by code. On "200" with items, the list goes to the view tagged "0".
     * On "200" with an empty list, only the status view shows "暂无数据" and the view gets nothing. On
     * "200" with null data, nothing happens. "404" sends an empty list, plus an error only when
     * page ≤ 1. "900" sends an empty list tagged "900". Any other code sends the server message to
     * error(). Example: page 3 with code "404" takes the page > 1 branch, so the view gets an
     * empty list and no error.
     */
    private void matching(ZbDetailData model, int page) {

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
                            // With a status view attached, delivery waits 1000 ms, and the view
                            // update and showContent then happen together in the same posted
                            // Runnable.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            // Without a status view, the list is delivered at once with no delay.
                            iView.showDate(model.getData(), "0");
                        }

                    }

                }
            } else if (model.getCode().equals("404") && page > 1) {

                // This branch must stay ahead of the plain "404" check. Otherwise running out of
                // pages while paging would also raise the "暂无数据" error.
                List<ZbDetailData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");

            } else if (model.getCode().equals("404")) {

                // Reached for a "404" on page 1, or on any page ≤ 1: the view is cleared with an
                // empty list and the error is reported.
                List<ZbDetailData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
                error("暂无数据");

            } else if (model.getCode().equals("900")) {

                // "900" is forwarded only as a tag with an empty list; no message is shown here.
                List<ZbDetailData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");
            } else {
                error(model.getMsg());
            }

        }
    }

    /**
     * 获得直播签到
     */
    public void getZbSigin() {
        // As in the other requests, the token and project id are read, but only userId goes into
        // the body.
        String token = User.getInstance().getToken();

        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
        }

        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList token " + token + ",,courseId = " + userId);

        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)

                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getZbSigin(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel groupTaskData) throws Exception {
                        // The content view is restored before the code is checked, so it happens
                        // for every server code.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // "200" hands the whole CommModel to the view tagged "sigin200"; other
                        // codes only toast the server message.
                        if (groupTaskData.getCode().equals("200")) {
                            iView.showDate(groupTaskData, "sigin200");
                        } else {
                            Toast.makeText(mContent, groupTaskData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures here show a fixed "server busy" toast instead of calling
                        // error(), then restore the content view.
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }

                    }
                });

    }


/**
 * 获得课堂实录分类数据
 */
public void getZbClassReakinglList(int page, String courseId) {
    // Same shape as getZbCenterDetailList: courseId is only logged, and the body carries userId,
    // page and a fixed pageSize of 10.
    String token = User.getInstance().getToken();

    String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
    if (TextUtils.isEmpty(projectId)) {
    }

    String userId = User.getInstance().getUid();
    LogUtils.i("getCourseList token " + token + ",,courseId = " + courseId);

    RequestBody boby = new FormBody.Builder()
            .add("userId", userId)
            .add("page", "" + page)
            .add("pageSize", "10")
            .build();
    Retrofit0.getRetrofit().create(ApiService.class)
            .getZbClassReakinglList(boby)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ZbClassReakinData>() {
                @Override
                public void accept(ZbClassReakinData groupTaskData) throws Exception {
                    // page is captured from the enclosing call so the handler can separate
                    // first-page and later-page 404s.
                    matchingClassReaking(groupTaskData, page);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    error(throwable.toString());
                }
            });

}

    /**
     * Uses the same code handling as matching(): delayed delivery on "200", an empty list on "404"
     * with an error only for page 1, and the "900" tag.
     */
    private void matchingClassReaking(ZbClassReakinData model, int page) {

        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {

            if (model.getCode().equals("200")) {

                if (model.getData() != null) {
                    // An empty "200" list never reaches the view; only the status view, if
                    // present, shows "暂无数据".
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
                            // With no status view attached, the items are delivered immediately
                            // instead of after the 1000 ms delay.
                            iView.showDate(model.getData(), "0");
                        }

                    }

                }
            } else if (model.getCode().equals("404") && page > 1) {

                List<ZbClassReakinData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");

            } else if (model.getCode().equals("404")) {

                List<ZbClassReakinData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
                error("暂无数据");

            } else if (model.getCode().equals("900")) {

                List<ZbClassReakinData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");
            } else {
                // Codes other than "200", "404" and "900" send the server message to error().
                error(model.getMsg());
            }

        }
    }

}
