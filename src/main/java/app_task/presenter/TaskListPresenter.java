/*
 * Loads a group's task list and a single task's details for an ICommIView screen, and hands each
 * result to the view's showDate with a tag string ("6", "task200" or "task400") so one view method
 * can tell the answers apart. Both requests are form-encoded POSTs built from the User singleton
 * and, for the list, the project id stored in shared preferences. Each request runs on the RxJava
 * IO scheduler and is delivered on the Android main thread. The context, view, status view and
 * error helper it uses come from BasePresenter.
 */
package app_task.presenter;

import android.content.Context;
import android.widget.Toast;

import app_task.api.ApiService;
import app_task.module.GroupTaskData;

import arouter.RestLoginUtls;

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

public class TaskListPresenter extends BasePresenter<ICommIView> {


    /**
     * Both arguments go to BasePresenter, which exposes them to this class as mContent and iView.
     */
    public TaskListPresenter(Context mContent, ICommIView iCommIView) {
        super(mContent, iCommIView);
    }


    /**
     * @param type 任务id
     */
    public void getGroupTask(String type) {

        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String taskId = type;
        String userId = User.getInstance().getUid();


        LogUtils.i("getGroupTask projectId " + projectId);
        LogUtils.i("getGroupTask taskId " + taskId);
        LogUtils.i("getGroupTask userId " + userId);

        // okhttp's FormBody.Builder.add rejects a null value with a NullPointerException, so a
        // missing token, uid or project id fails here before any request is sent.
        RequestBody body = new okhttp3.FormBody.Builder()
                .add("projectId", projectId)
                .add("token", token)
                .add("taskId", taskId)
                .add("userId", userId)
                .build();

        // Success goes to DataCombination; a transport or parsing failure reaches the second
        // consumer, which passes the throwable's text to BasePresenter.error.
        Retrofit0
                .getRetrofit()
                .create(ApiService.class)
                .getGroupTask(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupTaskData>() {
                    @Override
                    public void accept(GroupTaskData groupTaskData) throws Exception {
                        DataCombination(groupTaskData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });

    }


    /**
     * Branches on the server code string: "200" shows the data under tag "6", "900" sends the user
     * to the login flow, and any other code reports the server message through error().
     */
    private void DataCombination(final GroupTaskData model) {
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if ("200".equals(model.getCode())) {
                if (multipleStatusView != null) {
                    // When a status view exists, the data and the switch to content are posted to
                    // run 100 ms later on the view's handler, after this method has returned.
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iView.showDate(model.getData(), "6");
                            multipleStatusView.showContent();
                        }
                    }, 100);
                } else {
                    iView.showDate(model.getData(), "6");
                }

            } else if (model.getCode().equals("900")) {
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                error(model.getMsg());
            }
        }


    }


    // 任务详情
    public void getTaskInfo(String taskId) {

        // The project id is read only for the log line below; the request body carries just the
        // task id and user id.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String taskIds = taskId;
        String userId = User.getInstance().getUid();

        LogUtils.i("getTaskInfo projectId " + projectId);
        LogUtils.i("getTaskInfo taskId " + taskIds);
        LogUtils.i("getTaskInfo userId " + userId);

        RequestBody body = new FormBody.Builder()
                .add("taskId", taskIds)
                .add("userId", userId)
                .build();


        Retrofit0
                .getRetrofit()
                .create(ApiService.class)
                .getTaskInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(CommModel model) throws Exception {

                        // The status view is switched back to content before the code is checked,
                        // in both the success and the error consumer.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }

                        LogUtils.i("getTaskInfo getCode " + model.getCode());
                        LogUtils.i("getTaskInfo getMsg " + model.getMsg());

                        // Only "200" counts as success; every other code, with no special case for
                        // "900", reaches the view as "task400" together with the server message.
                        if (model.getCode().equals("200")) {
                            iView.showDate(model.getMsg(), "task200");
                        } else {
                            iView.showDate(model.getMsg(), "task400");
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        LogUtils.i("getTaskInfo throwable " + throwable.toString());

                        // Unlike getGroupTask, a failure here shows a fixed toast instead of
                        // calling error().
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试!", Toast.LENGTH_SHORT).show();


                    }
                });
    }


}
