/*
 * Requests the member list of a course and hands it to the view. getCourseStudents builds a form
 * with the course id plus the token and uid from User, posts it through Retrofit0 on the IO
 * scheduler, and observes the reply on the main thread. matchingStudents then either delivers the
 * list with the tag "0" or reports an error. A transport failure passes the throwable's text to
 * error, and a refused reply passes the server's msg.
 */
package app_member.presenter;

import android.content.Context;

import app_member.api.ApiService;
import app_member.module.StudentData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 教师签到菜单、签到结束页与课程成员页的presenter
 */
public class MainStudentPresenter extends BasePresenter<ICommIView> {

    public MainStudentPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /**
     * 获取某一课程的学员列表
     */
    public void getCourseStudents(String courseId) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseStudents courseId " + courseId);
        // The three form keys courseId, token and userId are what the course-students endpoint
        // receives. Token and uid are read at call time, so the current login is used.
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getCourseStudents(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StudentData>() {
                    @Override
                    public void accept(StudentData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode());
                        matchingStudents(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("MainStudentPresenter getCourseStudents error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 数据适配
     */
    private void matchingStudents(final StudentData model) {
        // Success needs both code "200" and a non-null data. An empty list still counts as success
        // and is shown, while code "200" with null data goes to error with msg.
        if ("200".equals(model.getCode()) && model.getData() != null) {
            if (multipleStatusView != null) {
                // When a status view is attached, the list is delivered and content shown after a
                // fixed 1000 ms delay. Without one, the list is delivered at once.
                multipleStatusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tag "0" is passed to showDate, which CourseLeaguerFM does not check.
                        iView.showDate(model.getData(), "0");
                        multipleStatusView.showContent();
                    }
                }, 1000);
            } else {
                iView.showDate(model.getData(), "0");
            }
        } else {
            error(model.getMsg());
        }
    }
}
