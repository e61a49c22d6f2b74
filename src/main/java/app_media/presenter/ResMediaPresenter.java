/*
 * Sends the media-resource screen's server requests and hands the replies to the view: saving and
 * loading video progress, related resources, paged comments, likes, evaluations, resource edits,
 * video details, answer submission, document progress and favourites. Most request methods read
 * the token and user id from the logged-in User, show a toast and send nothing when no user is
 * logged in, and build an OkHttp form body that goes through a Retrofit ApiService on the IO
 * scheduler, with replies observed on the main thread. Results reach the view through
 * iView.showDate with a string tag that tells the view which request answered, such as "0" or "1"
 * for progress, "2" for related resources, "3" for comments and "2021" for video details. Failures
 * go either to a toast or to the inherited error method. The isDoubleItem flag is shared state:
 * several requests set it to true when sent and their error handlers set it to false, and the view
 * can read it back through getDoubleItem.
 */
package app_media.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import pelderix.module.courseprofile.CollectionStatusData;

import app_media.api.ApiService;
import app_media.module.CommentBean;
import app_media.module.ResProgressData;
import app_media.module.ResVideoContentData;
import app_media.module.SaveTextBean;
import app_media.ui.ResMediaAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.LogModel;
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
 * Presenter bound to an ICommIView. mContent, multipleStatusView, pageSize, error, getZbPointLog
 * and MonitoringLog are not declared here, so they come from BasePresenter.
 */
public class ResMediaPresenter extends BasePresenter<ICommIView> {
    private AppCompatActivity act;
    /**
     * Starts true. setResVodieProgress, getResVodieProgress, getSameRes, getCommentList,
     * getVideoContent, saveResAwers and saveTextProgress set it to true just before sending. The
     * error handlers of all of these except getVideoContent set it to false, so after such a
     * failure it reads false until the next of these requests is sent.
     */
    boolean isDoubleItem = true;
    /**
     * Presenter实现类
     *
     * @param context act
     * @param iView   接口
     */
    public ResMediaPresenter(Context context, ICommIView iView) {
        super(context, iView);
        // The cast throws ClassCastException unless the context passed in is an AppCompatActivity,
        // so this presenter can only be built from such an activity.
        act = (AppCompatActivity) context;
    }
    /**
     * Called from the network error handlers to clear the flag. A caller may also set it directly.
     */
    public void setDoubleItem(boolean item){
        isDoubleItem = item;
    }
    
    /**
     * Lets the view check whether the most recent flag-setting request ended in a network error.
     */
    public boolean getDoubleItem(){
        return isDoubleItem;
    } 

    //TODO 视频进度
    public void  setResVodieProgress(String courseId,String itemId,String fileId,String current_progress,String is_end,String type){
        // Reports playback progress for one file of a course item. The project id comes from
        // SharedPreferences under Constants_Course.project_id, and the token and uid come from the
        // User singleton. All values are read and logged before the login check, so they are read
        // even when nothing is sent.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("setResVodieProgress projectId "+projectId);
        LogUtils.i("setResVodieProgress userId "+userId);
        LogUtils.i("setResVodieProgress courseId "+courseId);
        LogUtils.i("setResVodieProgress itemId "+itemId);
        LogUtils.i("setResVodieProgress fileId "+fileId);
        LogUtils.i("setResVodieProgress current_progress "+current_progress);
        LogUtils.i("setResVodieProgress is_end "+is_end);
        LogUtils.i("setResVodieProgress type "+type);
        // Without a logged-in user only a short toast is shown and no request is made, so no
        // callback reaches the view.
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            // A null courseId is sent as an empty field. The other values are concatenated onto
            // "", which under Java string rules turns a null into the text "null" instead of
            // passing null to add.
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId==null?"":courseId)
                    .add("userId", ""+userId)
                    .add("itemId", ""+itemId)
                    .add("fileId", ""+fileId)
                    .add("current_progress", ""+current_progress)
                    .add("is_end", ""+is_end)
                    .add("type", ""+type)
                    .build();
            // Set before the request goes out, so a read of getDoubleItem made while the call is
            // in flight returns true.
            isDoubleItem = true;
            // subscribeOn(Schedulers.io()) runs the HTTP call off the main thread, and
            // observeOn(mainThread) delivers both callbacks on the UI thread, where toasts and
            // view updates are allowed.
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .setResVodioProgress(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        LogUtils.i("setResVodieProgress getCode " + model.getCode());
                        // The reply code is compared as the string "200". Any reply code only
                        // produces a log line here, and nothing is passed to the view.
                        if (model.getCode().equals("200")) {
                            LogUtils.i("更新进度成功:");
                        } else {
                            LogUtils.i("更新进度失败:");
                        }
                    }, throwable -> {//业务逻辑错误
                        LogUtils.i("setResVodieProgress getCourseStatus error = " + throwable.toString());
                        // Only a transport or parsing error, raised as a throwable, reaches here
                        // and clears the flag. A non-200 reply goes through the success callback
                        // instead.
                        setDoubleItem(false);
                        LogUtils.i("更新进度成功:");
                    });
        }
    }

    //TODO 视频进度
    public void getResVodieProgress(String courseId,String itemId,String fileId,String type) {
        // Loads the saved progress for a file. The reply is routed through infoSetData with the
        // caller's type so the view can tell which kind of progress came back.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getResVodieProgress projectId "+projectId);
        LogUtils.i("getResVodieProgress userId "+userId);
        LogUtils.i("getResVodieProgress courseId "+courseId);
        LogUtils.i("getResVodieProgress itemId "+itemId);
        LogUtils.i("getResVodieProgress fileId "+fileId);
        LogUtils.i("getResVodieProgress type "+type);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            // Unlike setResVodieProgress, courseId is added as given, without a null-to-empty
            // conversion.
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId)
                    .add("userId", ""+userId)
                    .add("itemId", ""+itemId)
                    .add("fileId", ""+fileId)
                    .add("type", ""+type)
                    .build();
            isDoubleItem = true;
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .getResVodioProgress(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResProgressData>() {
                        @Override
                        public void accept(ResProgressData model) {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            // The int argument 2 selects nothing inside infoSetData. The type
                            // string is what is passed through to showDate.
                            infoSetData(model, 2,type);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            // A failed call uses the same "1" tag as a non-200 reply, but with
                            // null data and without the type argument, so the view must handle a
                            // null payload under that tag.
                            iView.showDate(null, "1");
                        }
                    });
        }
    }


    /**
     * Maps a progress reply to a view tag. A "200" with data gives tag "0" plus the data, a "404"
     * also gives tag "0" with whatever data came back, and any other code gives tag "1". For
     * example, a "500" reply calls showDate(data, "1", type). A "200" with null data calls
     * nothing.
     */
    private void infoSetData(ResProgressData model, int temp,String type) {
        //拿到结果集
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {//成功
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        if (multipleStatusView != null)
                            multipleStatusView.showError("暂无相关数据");
                    } else {//有数据  延时1秒加载
                        // When a status view is attached, the data is shown after a 1000 ms delay
                        // posted on that view. Otherwise it is shown at once.
                        if (multipleStatusView != null) multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iView.showDate(model.getData(), "0",type);
                                // Switched to the content state only after showDate, so the view
                                // already holds the data when it becomes visible.
                                multipleStatusView.showContent();

                            }
                        }, 1000);
                        else iView.showDate(model.getData(), "0",type);
                    }
                }

            } else if (model.getCode().equals("404")) {

                // A 404 is still delivered under the success tag "0", so the view sees "no saved
                // progress" as a normal result and not as a failure.
                iView.showDate(model.getData(), "0",type);
            } else {
                iView.showDate(model.getData(), "1",type);
            }
        }
    }
    
    
    /**
     * TODO 相同资源
     * @param courseId
     * @param itemId
     */
    public void getSameRes(String courseId, String itemId) {
        // Asks for resources related to the given course item. The reply goes through
        // getSameResData, and a network error goes to error().
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId "+projectId);
        LogUtils.i("getCourseList courseId "+courseId);
        LogUtils.i("getCourseList itemId "+itemId);
        LogUtils.i("getCourseList userId "+userId);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId)
                    .add("itemId", ""+itemId)
                    .add("userId", userId)
                    .build();
            // Set to true here, and cleared in the error handler below.
            isDoubleItem = true;
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .getSameRes(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResourceBean>() {
                        @Override
                        public void accept(ResourceBean model) {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            getSameResData(model, 2);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            error(throwable.toString());
                        }
                    });
        }
    }


    /**
     * Every reply code, whether 200, 404 or anything else, reaches the view under tag "2" with the
     * reply's data. The single case that skips showDate is a 200 whose data is null, so the view
     * must tolerate null or empty data under this tag.
     */
    private void getSameResData(ResourceBean model, int temp) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {//成功
                if (model.getData() != null) {
                    iView.showDate(model.getData(), "2");
                }

            } else if (model.getCode().equals("404")) {
                iView.showDate(model.getData(), "2");
            } else {
                iView.showDate(model.getData(), "2");
            }
        }
    }
    
    /**
     * TODO 评论列表
     * @param courseId
     * @param resourceId
     * @param page
     */
    public void getCommentList(String courseId, String resourceId,int page) {
        // Fetches one page of comments for a resource. page is 1-based as used by getCommentData,
        // where any page above 1 that gets a 404 is treated as the end of the list.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId "+projectId);
        LogUtils.i("getCourseList courseId "+courseId);
        LogUtils.i("getCourseList resourceId "+resourceId);
        LogUtils.i("getCourseList page "+page);
        LogUtils.i("getCourseList userId "+userId);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            // pageSize is the base-class value and must already be a String, since
            // FormBody.Builder.add takes String values. The page number is converted with "".
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId)
                    .add("userId", userId)
                    .add("resourceId", ""+resourceId)
                    .add("pageSize", pageSize)
                    .add("page", ""+page)
                    .build();
            isDoubleItem = true;
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .getCommentList(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommentBean>() {
                        @Override
                        public void accept(CommentBean model) {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            // The requested page goes along with the reply so the handler can tell
                            // an empty first page from running past the last page.
                            getCommentData(model, page);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            error(throwable.toString());
                        }
                    });
        }
    }


    /**
     * Maps a comment reply to the view under tag "3", with model.getNum() as the third argument. A
     * 200 with data shows the list, delayed 1000 ms if a status view exists. A 404 on page 3 sends
     * an empty list. A 404 on page 1 first calls error("暂无数据") and then sends an empty list. Any
     * other code only calls error with the server message.
     */
    private void getCommentData(CommentBean model, int page) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());

        if (model != null) {
            if (model.getCode().equals("200")) {//成功
                if (model.getData() != null) {

                    if (model.getData() == null) {
                        if (multipleStatusView != null)
                            multipleStatusView.showError("暂无相关数据");
                    } else {//有数据  延时1秒加载
                        if (multipleStatusView != null) multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iView.showDate(model.getData(), "3",model.getNum());
                                multipleStatusView.showContent();
                            }
                        }, 1000);
                        else iView.showDate(model.getData(), "3",model.getNum());
                    }
                }

            } else if (
                    model.getCode().equals("404") && page > 1) {//最后一页
                // This 404 branch must be checked before the plain 404 branch below. Otherwise a
                // later page running out would also raise the "no data" error.
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "3",model.getNum());
            } else if (model.getCode().equals("404")) {
                // error is called before the empty list is delivered, so any error state it sets
                // can be replaced when the view receives the empty list.
                error("暂无数据");
                List<CommentBean.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "3",model.getNum());

            } else {//加载失败
                // No showDate call here, so the view receives no "3" update for this reply.
                error(model.getMsg());
            }
        }
    }


    /**
     * TODO 点赞
     * @param courseId
     * @param objectId
     */
    public void setLike(String courseId, String objectId) {
        // Sends a like for objectId in the course. The reply's code and message are only logged,
        // and a network error goes to error(). This request does not touch isDoubleItem.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId "+projectId);
        LogUtils.i("getCourseList userId "+userId);
        LogUtils.i("getCourseList courseId "+courseId);
        LogUtils.i("getCourseList objectId "+objectId);

        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId)
                    .add("userId", userId)
                    .add("objectId", ""+objectId)
                    .build();
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .setLike(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommModel>() {
                        @Override
                        public void accept(CommModel model) {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            LogUtils.i("点赞" + model.getMsg());
                            if ("200".equals(model.getCode())){

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            error(throwable.toString());
                        }
                    });
        }
    }
    /**
     * TODO 取消点赞
     * @param courseId
     * @param objectId
     */
    public void cancelLikes(String courseId, String objectId) {
        // Removes a like for objectId. It builds the same form fields as setLike and handles the
        // reply the same way, only with a different ApiService endpoint.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId "+projectId);
        LogUtils.i("getCourseList userId "+userId);
        LogUtils.i("getCourseList courseId "+courseId);
        LogUtils.i("getCourseList objectId "+objectId);

        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId)
                    .add("userId", userId)
                    .add("objectId", ""+objectId)
                    .build();
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .cancelLikes(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommModel>() {
                        @Override
                        public void accept(CommModel model) {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            LogUtils.i("取消点赞" + model.getMsg());
                            if ("200".equals(model.getCode())){

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            error(throwable.toString());
                        }
                    });
        }
    }

    /**
     * TODO 资源评价
     * @param courseId
     * @param objectId
     * @param content
     */
    public void setResEvaluate(String courseId, String objectId, String content) {
        // Submits an evaluation text for a resource. On a "200" reply it writes a monitoring log
        // entry for the new record and then broadcasts an RxBus event. On any other code it shows
        // the server message as a toast.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();

        LogUtils.i("getCourseList projectId "+projectId);
        LogUtils.i("getCourseList userId "+userId);
        LogUtils.i("getCourseList courseId "+courseId);
        LogUtils.i("getCourseList objectId "+objectId);
        LogUtils.i("getCourseList content "+content);
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId)
                    .add("userId", userId)
                    .add("objectId", ""+objectId)
                    .add("content", ""+content)
                    .build();
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .setResEvaluate(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LogModel>() {
                        @Override
                        public void accept(LogModel model) {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            LogUtils.i("评价" + model.getMsg());
                            if ("200".equals(model.getCode())){
                                // getData() must be non-null on a 200 reply, since getOld_id is
                                // read from it without a check. The id it returns is passed on as
                                // the logged resource id.
                                ResSubmissionCodeLogInfo(model.getData().getOld_id());
                                // Posted after the log call, so subscribers are notified only once
                                // the monitoring entry has been requested.
                                postRxBus();//评价成功通知
                            }else {
                                Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            error(throwable.toString());
                        }
                    });
        }
    }

    /**
     * Broadcasts ResMediaAct.ResEvaluateSucess on the shared RxBus so that any subscriber can
     * react to a successful evaluation.
     */
    private void postRxBus() {
        RxBus.getIntanceBus().post(new RxEvent(ResMediaAct.ResEvaluateSucess));
    }

    /**
     * TODO 编辑资源
     * @param resourceId
     */
    public void editResoure(String resourceId) {
        // Sends a resource edit with only the resource id and token. There is no login check here,
        // and on a "200" reply a Constants_Rxbus.Refresh_res_video event is posted so subscribers
        // can reload the video.
        String token = User.getInstance().getToken();//传递参数
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i(" resourceId "+resourceId);
        // A null resourceId is passed to add unchanged here, with no empty-string guard.
        RequestBody boby = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .editResoure(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    LogUtils.i("getCourseList getCode " + model.getCode());
                    // A non-200 reply is only logged above. It neither notifies the view nor calls
                    // error().
                    if ("200".equals(model.getCode())) {
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Refresh_res_video));
                    }
                }, throwable -> {//业务逻辑错误
                    LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                    error(throwable.toString());
                });
    }

    /**
     * TODO 视频详情
     * @param courseId
     * @param fileId
     * @param reference_id
     */
    public void getVideoContent(String courseId, String fileId, String reference_id) {

        // Requests the details of a video by course and reference id. Both the success and the
        // error path end at showDate with tag "2021", so the view always gets that tag back,
        // except after a 200 reply with null data.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        
        LogUtils.i("getVideoContent resourceId "+fileId);
        LogUtils.i("getVideoContent userId "+userId);
        LogUtils.i("getVideoContent reference_id "+reference_id);
        
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            // A null reference_id is sent as an empty field. The fileId parameter is logged but is
            // not added to the form.
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("courseId", courseId)
                    .add("userId", ""+userId)
                    .add("reference_id", reference_id==null?"":reference_id)
                    .build();
            isDoubleItem = true;
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .getVideoContent(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResVideoContentData>() {
                        @Override
                        public void accept(ResVideoContentData model) {
                            LogUtils.i("getVideoContent getCode " + model.getCode());
                            // This resolves to the one-argument infoSetData overload, chosen by
                            // the ResVideoContentData parameter type, not to the progress
                            // overload.
                            infoSetData(model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            List<ResVideoContentData.DataBean> list = new ArrayList<>();
                            // A failed call hands the view an empty list, never null, under the
                            // same "2021" tag that success uses. The view has to tell the two
                            // apart by the contents.
                            iView.showDate(list, "2021");//错误返回值  code 2021
                        }
                    });
        }
    }


    /**
     * Any reply code calls showDate(data, "2021") with the reply's data, so a 404 or another
     * failure code reaches the view the same way a success does. The single case with no call is a
     * 200 whose data is null.
     */
    private void infoSetData(ResVideoContentData model) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {//成功
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        iView.showDate(model.getData(), "2021");//成功返回 code 2021
                    } else {
                        iView.showDate(model.getData(), "2021");
                    }
                }
            } else if (model.getCode().equals("404")) {
                iView.showDate(model.getData(), "2021");
            } else {
                iView.showDate(model.getData(), "2021");
            }
        }
    }

    /**
     * TODO 答案提交
     * @param courseId
     * @param elementId
     * @param answer
     */
    public void saveResAwers(String courseId, String elementId, String answer) {
        // Submits an answer for one element of a course. The reply is not passed to the view.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getVideoContent courseId "+courseId);
        LogUtils.i("getVideoContent elementId "+elementId);
        LogUtils.i("getVideoContent userId "+userId);
        LogUtils.i("getVideoContent answer "+answer);
 
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("elementId", elementId)
                    .add("courseId", courseId)
                    .add("userId", ""+userId)
                    .add("answer", ""+answer)
                    .build();
            isDoubleItem = true;
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .saveResAwers(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommModel>() {
                        // The answer submission reply is only logged. A network error clears the
                        // flag and is reported through error().
                        @Override
                        public void accept(CommModel model) {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + model.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            // Clears the shared flag, so getDoubleItem reports false after a
                            // failed submission.
                            setDoubleItem(false);
                            error(throwable.toString());
                        }
                    });
        }
    }
    
    /**
     * TODO 保存文档进度
     * @param fileId
     */
    public void saveTextProgress(String fileId) {
        // Marks a document file's progress using only the file id and token.
        String token = User.getInstance().getToken();//传递参数
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();


        LogUtils.i("saveTextProgress fileId "+fileId);
 
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("fileId", fileId)
                    .build();
            isDoubleItem = true;
            Retrofit0.getRetrofit()
                    .create(ApiService.class)
                    .saveTextProgress(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SaveTextBean>() {
                        @Override
                        public void accept(SaveTextBean model) {
                            LogUtils.i("saveTextProgress getCode " + model.getCode());
                            // The whole SaveTextBean is passed to the view whatever its code,
                            // under tag "20210701", so the view must check the code itself.
                            iView.showDate(model, "20210701");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {//业务逻辑错误
                            LogUtils.i("saveTextProgress getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            // A failure sends null under tag "1", the same tag used for failures
                            // of the progress request.
                            iView.showDate(null, "1");
                        }
                    });
        }
    }

    /**
     * TODO 查询资源是否已经收藏
     * @param resourceId
     */
    public void getCollectionResInfo(String resourceId) {
        // Asks whether the current user has favourited the resource. There is no login check, and
        // a null resourceId is sent as an empty field.
        String token = User.getInstance().getToken();//传递参数
        String userId = User.getInstance().getUid();
        LogUtils.i("resourceId",resourceId);
        LogUtils.i("userId",userId);

        RequestBody boby = new FormBody.Builder()
                .add("resourceId", resourceId==null?"":resourceId)
                .add("userId", userId)
                .add("token", token)
                .build();

        // Uses the ApiService imported by its full package name from outside app_media.api, not
        // the one used by the requests above.
        Retrofit0.getRetrofit()
                .create(pelderix.api.ApiService.class)
                .getCollectionResInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CollectionStatusData>() {
                    @Override
                    public void accept(CollectionStatusData model) {
                        // The status view is switched to content on any reply, before the code is
                        // checked.
                        if (multipleStatusView != null) multipleStatusView.showContent();
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() +",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                           // A "200" reply passes the favourite status data under tag
                           // "collectionresinfo200". Other codes only show the server message as a
                           // toast.
                           iView.showDate(model.getData(),"collectionresinfo200");
                        } else {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                        // A network failure shows both a generic busy toast and the base class's
                        // error handling.
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();
                        error(throwable.toString());
                    }
                });
    }

    /**
     * TODO 收藏
     * @param resourceId
     * @param type
     */
    public void CollectionRes(String resourceId, String type) {
        // Adds or changes a favourite for the resource. type is sent as given. There is no login
        // check, and null arguments go straight to add.
        String token = User.getInstance().getToken();//传递参数
        String userId = User.getInstance().getUid();
        LogUtils.i("resourceId",resourceId);
        LogUtils.i("type",type);
        LogUtils.i("userId",userId);

        RequestBody boby = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("userId", userId)
                .add("type", type)
                .add("token", token)
                .build();

        Retrofit0.getRetrofit()
                .create(pelderix.api.ApiService.class)
                .CollectionRes(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        if (multipleStatusView != null) multipleStatusView.showContent();
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() +",,getMsg = " + model.getMsg());
                        // On success the order is: toast the server message, record a points log
                        // entry with action "bookmarks" and value "100", and then tell the view
                        // with an empty payload under "collectionres200".
                        if ("200".equals(model.getCode())) {
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                            getZbPointLog(userId, "bookmarks",resourceId,"100");
                            iView.showDate("","collectionres200");//成功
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
    }

    /**
     * TODO  资源评价日志
     * @param resourceId
     */
    public void ResSubmissionCodeLogInfo(String resourceId) {
        // Builds one monitoring log entry for an evaluation. The two old course ids and the
        // project id come from SharedPreferences, and the user's old id comes from User. The
        // operation name and time are sent as empty strings.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = resourceId;//课程 资源id
        String operation_code = "15020015";// 15020015  资源评价
        String operation_name = "";
        String projectId =  SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String  userId = User.getInstance().getOld_id();
        // The arguments are passed to MonitoringLog in a fixed order: the two course ids, the
        // object id, the code, the name, the project, the time and the user.
        MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);
    }
}
