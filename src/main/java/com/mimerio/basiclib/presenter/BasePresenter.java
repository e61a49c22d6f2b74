/*
 * Base presenter holding the page context and view, plus an optional status view and refresh
 * layout that subclasses set. init hands control back to the view's initView, so a page builds its
 * presenter and calls init to start. It also offers an event-bus subscription, two fire-and-forget
 * form posts for operation logs and points, permission requests and IM logout. Subclasses report
 * failures through error, which stops any refresh or load-more and shows a toast.
 */
package com.mimerio.basiclib.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.module.BaseArrayModel;
import com.mimerio.basiclib.module.BaseData;
import com.mimerio.basiclib.retrofit.ApiService;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import cn.jpush.im.android.api.JMessageClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import jalderex.api.Retrofit0;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BasePresenter<V extends ICommIView> {
    /**
     * Used for toasts and passed to the event bus together with the subscription.
     */
    protected Context mContent;
    protected V iView;
    protected MultipleStatusView multipleStatusView;
    protected RefreshLayout refreshLayout;
    //子类请求的地址
    protected String path_2;
    //分页请求每页条数
    protected String pageSize = "10";
    private RxBus rxBus;

    public BasePresenter(Context mContent) {
        this.mContent = mContent;
    }

    /**
     * Use this constructor whenever init will be called; the one-argument form leaves iView null,
     * so init would throw.
     */
    public BasePresenter(Context mContent, V iView) {
        this.mContent = mContent;
        this.iView = iView;
    }

    //初始化页面
    public void init() {
        // For example TaskAddAct creates its presenter in presenterInit and calls init, which runs
        // its initView.
        iView.initView();
    }

    public void setMultipleStatusView(MultipleStatusView multipleStatusView) {
        this.multipleStatusView = multipleStatusView;
    }

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    //请求出错: 结束刷新并提示
    protected void error(String throwable) {
        // Only the refresh layout is reset here; a set multipleStatusView is left as it is.
        LogUtils.i("BasePresenter error = " + throwable);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The argument is a message string and is shown as given.
        Toast.makeText(mContent, throwable, Toast.LENGTH_SHORT).show();
    }

    public interface CallBack {
        void rxBusListener(RxEvent event);
    }

    public void initRxBus(final CallBack call) {
        // Subscribes at most once per presenter; later calls, even with another callback, are
        // ignored because rxBus is already set.
        if (rxBus == null) {
            rxBus = RxBus.getIntanceBus();
            Disposable disposable = rxBus.doSubscribe(RxEvent.class, new Consumer<RxEvent>() {
                @Override
                public void accept(@NonNull RxEvent event) throws Exception {
                    call.rxBusListener(event);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Bus errors are only logged, and the callback is not called.
                    Log.e("wzk", "registerRxBus=" + throwable.toString());
                }
            });
            rxBus.addSubscription(mContent, disposable);
        }
    }

    /**
     * 记录操作日志
     */
    public void MonitoringLog(String bcourseid, String courseid, String objectid, String operation_code,
                              String operation_name, String projectId, String time, String userId) {
        // Each value is prefixed with an empty string, so a null argument is sent as the text
        // "null" instead of failing.
        RequestBody body = new FormBody.Builder()
                .add("bcourseid", "" + bcourseid)
                .add("courseid", "" + courseid)
                .add("objectid", "" + objectid)
                .add("operation_code", "" + operation_code)
                .add("operation_name", "" + operation_name)
                .add("projectId", "" + projectId)
                .add("time", "" + time)
                .add("userId", "" + userId)
                .build();
        // Runs on the IO scheduler and returns on the main thread; the subscription is not kept,
        // so the call cannot be cancelled and its result is only logged.
        Retrofit0.getRetrofit().create(ApiService.class)
                .MonitoringLog(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseData>() {
                    @Override
                    public void accept(BaseData model) throws Exception {
                        LogUtils.i("MonitoringLog code = " + model.getCode());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("MonitoringLog error = " + throwable.toString());
                    }
                });
    }

    /**
     * 记录积分: type 积分类型, id 对象id, value 分值
     */
    public void getZbPointLog(String userId, String type, String id, String value) {
        // type and value are added as given, unlike the other fields, so they must not be null.
        RequestBody body = new FormBody.Builder()
                .add("userId", "" + userId)
                .add("type", type)
                .add("id", "" + id)
                .add("value", value)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getZbPointLog(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseArrayModel>() {
                    @Override
                    public void accept(BaseArrayModel model) throws Exception {
                        LogUtils.i("getZbPointLog code = " + model.getCode());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("getZbPointLog error = " + throwable.toString());
                    }
                });
    }

    //申请相机和存储权限 (子类按需覆盖)
    public void permissions(AppCompatActivity activity) {
        // Both variants call the same static check; permissions2 accepts any Activity, not only an
        // AppCompatActivity.
        BaseActivity.verifyCAMEARPermissions(activity);
    }

    public void permissions2(Activity activity) {
        BaseActivity.verifyCAMEARPermissions(activity);
    }

    //退出极光IM
    public void LoginOutJg() {
        JMessageClient.logout();
    }
}
