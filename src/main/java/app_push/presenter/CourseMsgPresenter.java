/*
 * Presenter that loads course notices, user notices and the newer to-do message list from the
 * server, marks messages read and checks an item's status. Each public method reads the token or
 * user id from the User singleton, posts a form body through ApiService created from Retrofit0,
 * and receives the reply on the main thread. The matching methods then branch on the reply code
 * and pass data plus a tag string to iView.showDate, so the view tells outcomes apart by that tag.
 * multipleStatusView, when present, is switched between content and error states.
 */
package app_push.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app_push.api.ApiService;
import app_media.module.CommentBean;
import app_push.module.NoticeBean;
import app_push.module.NoticeNewBean;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.CommModel2;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CourseMsgPresenter extends BasePresenter<ICommIView> {

    public CourseMsgPresenter(Context mContent, ICommIView iView) {
        super(mContent, iView);
    }


    // 获取课程通知信息
    public void getCourseMsg(final int page, String courseId) {


        // page is sent to the server and also captured for matching, which uses it to tell a first
        // page from later pages when the reply code is 404.
        final String token = User.getInstance().getToken();
        User.getInstance().getUid();
        // A missing or empty project id is sent as "-1", so the form always carries the field.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "-1";
        }
        LogUtils.i("getCourseList courseId = " + courseId);

        // Page size is fixed at 20 here; every form value is a string, so numbers are joined with
        // "" to convert them.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("projectId", projectId + "")
                .add("token", token)
                .add("page", page + "")
                .add("pageSize", "20")
                .build();
        // subscribeOn(io) runs the request off the main thread and observeOn(mainThread) brings
        // both callbacks back to it, which the view and status-view calls in matching need.
        Retrofit0.getRetrofit().create(ApiService.class).getCourseMsg(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentBean>() {
                               @Override
                               public void accept(CommentBean groupTaskData) throws Exception {
                                   matching(groupTaskData, page);

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or parsing failures reach error with the exception text;
                                // matching is not called, so the view gets no showDate for this
                                // page.
                                error(throwable.toString());
                            }
                        });
    }

    /**
     * Routes a course-notice reply by its code; every showDate here uses tag "0" except the "900"
     * case. A "200" reply with null data makes no view call at all.
     */
    private void matching(final CommentBean model, final int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    // An empty list on code 200 only sets the status view's error state; iView is
                    // not told.
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            // With a status view, delivery waits 1000 ms and then shows content in
                            // the same runnable, so data and the content state change together;
                            // without one, the data goes straight to the view.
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
            }else if (model.getCode().equals("404") && page > 1) {
                // A 404 beyond the first page gives the view an empty list and raises no error.
                // Example: page 3 returning 404 lands here, while page 1 returning 404 falls to
                // the next branch, which also calls error.
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            }else if(model.getCode().equals("404")){
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
                error("暂无数据");
            } else if (model.getCode().equals("900")) {
                // Code 900 is passed on as the tag "900" with an empty list, leaving its handling
                // to the view.
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");
            } else {
                // Any other code forwards the server's message to error.
                error(model.getMsg());
            }
        }
    }


    // 课程通知信息
    public void getNoticeMsg(final int page) {
        // Same request shape as getCourseMsg, but keyed by user id instead of course and project,
        // still 20 per page.
        final String token = User.getInstance().getToken();
        final String userId = User.getInstance().getUid();
        LogUtils.i("getNoticeMsg userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("token", token)
                .add("page", page + "")
                .add("pageSize", "20")
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getNoticeMsg(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NoticeBean>() {
                               @Override
                               public void accept(NoticeBean groupTaskData) throws Exception {
                                   Noticematching(groupTaskData, page);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                error(throwable.toString());
                            }
                        });
    }

    /**
     * Unlike matching, each branch that calls the view first sets the status view to content, and
     * successful data carries tag "200"; a first-page 404 reaches the view as tag "404" instead of
     * going through error.
     */
    private void Noticematching(NoticeBean model, int page) {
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
                                    iView.showDate(model.getData(), "200");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(), "200");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                // A later-page 404 reuses tag "200" with an empty list, so the view receives it as
                // a successful but empty page.
                iView.showDate(tempList, "200");
            } else if (model.getCode().equals("404")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                LogUtils.i("返回:" + model.getCode().equals("404"));
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "404");
            } else if (model.getCode().equals("900")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                LogUtils.i("返回:" + model.getCode().equals("900"));
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "900");

            } else {
                error(model.getMsg());
            }
        }
    }


    // 新的消息列表：获取用户待办信息
    public void getNewNoticeMsg(final int page, int pageSize) {
        final String token = User.getInstance().getToken();
        final String userId = User.getInstance().getUid();
        LogUtils.i("getNoticeMsg userId = " + userId);
        LogUtils.i("getNoticeMsg page " + page + ",,pageSize = " + pageSize);
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("token", token)
                .add("page", page + "")
                .add("pageSize", "10") // 这个修改接口,在这里控制每页的数量
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getNewNoticeMsg(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NoticeNewBean>() {
                               @Override
                               public void accept(NoticeNewBean groupTaskData) throws Exception {
                                   NewNoticematching(groupTaskData, page);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                error(throwable.toString());
                                // Besides error, the view gets an empty string with tag "502", so
                                // it also learns of the failure through showDate.
                                iView.showDate("", "502");
                            }
                        });
    }

    /**
     * Passes the whole NoticeNewBean rather than its data list to the view. Tags are "200" for
     * data or a later-page 404, "404" for a first-page 404, "900", and "505" for any other code.
     */
    private void NewNoticematching(NoticeNewBean model, int page) {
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
                                    iView.showDate(model, "200");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model, "200");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && page > 1) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                iView.showDate(model, "200");
            } else if (model.getCode().equals("404")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                LogUtils.i("返回:" + model.getCode().equals("404"));
                // Order matters: content is shown first, the view is told "404", and then the
                // status view switches to the no-to-do error message, which is the state left on
                // screen.
                iView.showDate(model, "404");
                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无需要处理的消息/待办哦~");
                }
            } else if (model.getCode().equals("900")) {
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                LogUtils.i("返回:" + model.getCode().equals("900"));
                iView.showDate(model, "900");

            } else {
                // Unknown codes reach the view as tag "505" before error gets the server message.
                iView.showDate(model, "505");
                error(model.getMsg());
            }
        }
    }

    /**
     * Tells the server the user's messages are read; the reply code and any failure are only
     * logged, and the view is never notified.
     */
    public void isRead() {
        final String token = User.getInstance().getToken();
        final String userId = User.getInstance().getUid();
        LogUtils.i("getNoticeMsg userId = " + userId);
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).isRead(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                               @Override
                               public void accept(CommModel2 groupTaskData) throws Exception {

                                   LogUtils.i("getNoticeMsg token " + groupTaskData.getCode());

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                LogUtils.i("getNoticeMsg token " + throwable.toString());
                            }
                        });
    }


    /**
     * Posts only the user id and the item id; type is not sent, only handed back to the view on
     * success.
     */
    public void getStatus(String id, final String type) {
        User.getInstance().getToken();
        final String userId = User.getInstance().getUid();
        LogUtils.i("getNoticeMsg userId = " + userId);

        LogUtils.i("getNoticeMsg id " + id);
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("id", id)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getStatus(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel2>() {
                               @Override
                               public void accept(CommModel2 groupTaskData) throws Exception {

                                   LogUtils.i("getNoticeMsg token " + groupTaskData.getCode());
                                   if (groupTaskData.getCode().equals("200")) {
                                       // On 200 the caller's type returns with tag "isTo200",
                                       // letting the view know which kind of item passed the
                                       // check.
                                       iView.showDate(type, "isTo200");
                                   } else {
                                       // Any other code shows the server's message as a short
                                       // toast on mContent instead of going through the view.
                                       Toast.makeText(mContent, groupTaskData.getMsg(), Toast.LENGTH_SHORT).show();
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                LogUtils.i("getNoticeMsg token " + throwable.toString());
                                // Failures show a fixed server-busy toast rather than the
                                // exception text.
                                Toast.makeText(mContent, "服务器繁忙,请稍后尝试!", Toast.LENGTH_SHORT).show();
                            }
                        });
    }


}
