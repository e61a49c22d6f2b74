/*
 * Reports video progress for a course item, loads a resource's bookmark status, and adds or
 * removes bookmarks. Each request is a form post through Retrofit, runs on the IO scheduler and
 * delivers its result on the Android main thread. The token and user id are read from User each
 * time a call is made. isDoubleItem is the only field the requests change: the constructor clears
 * it, a sent progress upload sets it, and a failed upload clears it again. Bookmark replies reach
 * the view through showDate with the fixed tags "collectionresinfo200" and "collectionres200", and
 * the view tells them apart by tag.
 */
package app_res2.presenter;

import android.content.Context;
import android.widget.Toast;

import pelderix.api.ApiService;
import pelderix.module.courseprofile.CollectionStatusData;

import app_res2.api.ResApiService;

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

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ResWebPresenter extends BasePresenter<ICommIView> {
    String page_size = "20";
    /**
     * Declared true, but the constructor sets it to false. A new presenter therefore reports false
     * until setResVodieProgress sends a request.
     */
    boolean isDoubleItem = true;

    public ResWebPresenter(Context mContent, ICommIView iView) {
        super(mContent, iView);
        setDoubleItem(false);

    }

    /**
     * Overwrites isDoubleItem with the given value. The progress upload's error callback also
     * calls this to reset the flag.
     */
    public void setDoubleItem(boolean isSaveState) {
        this.isDoubleItem = isSaveState;
    }

    public boolean getDoubleItem() {
        return isDoubleItem;
    }


    String path;

    private String getPath() {
        return path;
    }

    public void saveResProgress1(String item_id, String course_id) {
        getPath();
    }


    /**
     * The "" + prefix on the later fields turns a null userId, itemId, fileId, current_progress,
     * is_end or type into the text "null" instead of a null value. token, projectId and courseId
     * are added as they are.
     */
    public void setResVodieProgress(String courseId, String itemId, String fileId, String current_progress, String is_end, String type) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList courseId " + courseId);
        LogUtils.i("getCourseList itemId " + itemId);
        LogUtils.i("getCourseList fileId " + fileId);
        LogUtils.i("getCourseList current_progress " + current_progress);
        LogUtils.i("getCourseList is_end " + is_end);
        LogUtils.i("getCourseList type " + type);

        // A logged-out user only gets a toast asking them to log in. No request is built and
        // isDoubleItem keeps its current value.
        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody boby = new FormBody.Builder()
                    .add("token", token)
                    .add("projectId", projectId)
                    .add("courseId", courseId)
                    .add("userId", "" + userId)
                    .add("itemId", "" + itemId)
                    .add("fileId", "" + fileId)
                    .add("current_progress", "" + current_progress)
                    .add("is_end", "" + is_end)
                    .add("type", "" + type)
                    .build();
            // The flag is set before subscribing, so it is true while the upload is in flight. It
            // stays true after a reply of any code, and only the error callback resets it.
            isDoubleItem = true;
            Retrofit0.getRetrofit().create(ResApiService.class)
                    .setResVodioProgress(boby)
                    .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                    .subscribe(new Consumer<CommModel>() {
                        @Override
                        public void accept(CommModel model) {
                            LogUtils.i("getCourseStudents getCode " + model.getCode());
                            // The reply code only changes what is logged. A non-200 reply leaves
                            // isDoubleItem true, unlike a thrown error.
                            if (model.getCode().equals("200")) {
                                LogUtils.i("更新进度成功:" );

                            } else {
                                LogUtils.i("更新进度失败:"  );
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                            setDoubleItem(false);
                            LogUtils.i("更新进度失败:"  );
                        }
                    });

        }
    }

    /**
     * 资源详情
     *
     * @param resourceId
     */
    public void getCollectionResInfo(String resourceId) {
        // Uses the ApiService interface rather than ResApiService. Every reply first switches the
        // status view to content. Code 200 then passes the CollectionStatusData payload to the
        // view tagged "collectionresinfo200", and any other code shows the server message as a
        // toast.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        LogUtils.i("resourceId", resourceId);
        LogUtils.i("userId", userId);
        RequestBody boby = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("userId", userId)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getCollectionResInfo(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<CollectionStatusData>() {
                    @Override
                    public void accept(CollectionStatusData model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                            iView.showDate(model.getData(), "collectionresinfo200");
                        } else {
                            Toast.makeText(mContent,model.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures show a fixed busy-server toast and are also passed to error.
                        // The status view is not switched to content on this path.
                        LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                        Toast.makeText(mContent,"服务器繁忙，请稍后尝试!",Toast.LENGTH_SHORT).show();
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 添加删除收藏
     *
     * @param resourceId
     */
    public void CollectionRes(String resourceId, String type) {

        // type is sent to the server as given, and this method does not branch on its value. The
        // same reply handling applies to adding and removing a bookmark.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        LogUtils.i("resourceId", resourceId);
        LogUtils.i("type", type);
        LogUtils.i("userId", userId);
        RequestBody boby = new FormBody.Builder()
                .add("resourceId", resourceId)
                .add("userId", userId)
                .add("type", type)
                .add("token", token)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .CollectionRes(boby)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        LogUtils.i("CourseProfileFM getCode " + model.getCode() + ",,getMsg = " + model.getMsg());
                        if ("200".equals(model.getCode())) {
                            // On code 200, getZbPointLog is called first with the user id,
                            // "bookmarks", the resource id and "100". The server message is then
                            // shown as a toast, and the view gets an empty string tagged
                            // "collectionres200".
                            getZbPointLog(userId, "bookmarks", resourceId, "100");
                            Toast.makeText(mContent,model.getMsg(),Toast.LENGTH_SHORT).show();
                            iView.showDate("", "collectionres200");
                        } else {
                            Toast.makeText(mContent,model.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                        Toast.makeText(mContent,"服务器繁忙，请稍后尝试!",Toast.LENGTH_SHORT).show();
                        // A failure gets the same busy-server toast as getCollectionResInfo, and
                        // the throwable text is passed to error. The view is not told about the
                        // failed bookmark change.
                        error(throwable.toString());
                    }
                });
    }
}
