/*
 * Fetches the server's result for a scanned code and turns its status code into UI outcomes.
 * getSweepInfo posts type and id as a form body, runs the request on the IO scheduler and delivers
 * the SweepCodeData or the error on the main thread. sweepInfo branches on the response code. On
 * success it hands the data to the view after a short delay, and on a login-expired code it starts
 * the login flow. On the other codes it shows the server message and finishes the result screen
 * through ZxingSecondResultAct's static handle. Each delayed step depends on the status view set
 * on the base presenter.
 */
package calvavan.presenter;

import android.content.Context;
import android.widget.Toast;

import arouter.RestLoginUtls;

import calvavan.api.ApiService;
import calvavan.module.SweepCodeData;
import calvavan.ui.ZxingSecondResultAct;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import jalderex.api.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ZxingSeconPresenter extends BasePresenter<ICommIView> {
    public ZxingSeconPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /**
     * type is final so the success callback can forward it through sweepInfo to the view's
     * showDate, where type[0] selects what to open.
     */
    public void getSweepInfo(final String type, String id) {
        LogUtils.i("getSweepInfo type "+type);
        LogUtils.i("getSweepInfo id "+id);
        RequestBody boby = new FormBody.Builder()
                .add("type", type)
                .add("id",id)
                .build();
        // subscribeOn moves the network call off the main thread, and observeOn returns both
        // callbacks to it so they can touch views and show toasts.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getSweepInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SweepCodeData>() {
                    @Override
                    public void accept(final SweepCodeData sweepCodeData) {
                        sweepInfo(sweepCodeData,type);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        // Any failure, whether network or parsing, shows a generic busy message.
                        // After one second the status view returns to content and the result
                        // screen is closed. If no status view was set, nothing here closes the
                        // screen.
                        Toast.makeText(mContent, "服务器繁忙，请稍后尝试！", Toast.LENGTH_SHORT).show();
                        if (multipleStatusView!=null){
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    multipleStatusView.showContent();
                                    if (ZxingSecondResultAct.mAct!=null)
                                        ZxingSecondResultAct.mAct.finish();
                                }
                            },1000);
                        }
                    }
                });

    }

    /**
     * The response code is compared as a string. For example, "200" with non-null data waits 500
     * ms, switches the status view to content and then calls showDate(data, type).
     */
    private void sweepInfo(final SweepCodeData sweepCodeData,final String type) {
        LogUtils.i("sweepInfo getCode "+sweepCodeData.getCode());
        if (sweepCodeData!=null) {
            // On success, showDate is skipped when data is null, which leaves the screen open on
            // its content view.
            if (sweepCodeData.getCode().equals("200")) {
                if (multipleStatusView!=null) {
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            if (sweepCodeData.getData()!=null){
                                iView.showDate(sweepCodeData,type);
                            }
                        }
                    }, 500);
                }
            } else if (sweepCodeData.getCode().equals("900")) {
                // Code 900 shows the server message, switches the status view to its error state
                // and starts the login flow. This branch does not finish the result screen.
                Toast.makeText(mContent, sweepCodeData.getMsg(), Toast.LENGTH_SHORT).show();
                if(multipleStatusView != null){
                    multipleStatusView.showError("登录已失效，请重新登录");
                }
                RestLoginUtls.getInstance() .goToLogin(mContent);

            }else if(sweepCodeData.getCode().equals("404")) {
                Toast.makeText(mContent, sweepCodeData.getMsg(), Toast.LENGTH_SHORT).show();
                if (multipleStatusView!=null){
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            if (ZxingSecondResultAct.mAct!=null)
                                ZxingSecondResultAct.mAct.finish();
                        }
                    },1000);
                }
                // The screen is finished right away. The delayed runnable checks mAct again
                // because onDestroy may have cleared it by the time the second has passed.
                if (ZxingSecondResultAct.mAct!=null)
                    ZxingSecondResultAct.mAct.finish();
            }else if(sweepCodeData.getCode().equals("400")) {
                // Code 400 takes the same close path as 404, but here the toast is shown after the
                // finish call instead of before it.
                if (multipleStatusView!=null){
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            if (ZxingSecondResultAct.mAct!=null)
                                ZxingSecondResultAct.mAct.finish();
                        }
                    },1000);
                }
                if (ZxingSecondResultAct.mAct!=null)
                    ZxingSecondResultAct.mAct.finish();
                Toast.makeText(mContent, sweepCodeData.getMsg(), Toast.LENGTH_SHORT).show();
            }else if(sweepCodeData.getCode().equals("900")) {
                if(multipleStatusView!=null)
                    multipleStatusView.showError("登录已失效，请重新登录");
                if (multipleStatusView!=null){
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            multipleStatusView.showContent();
                            if (ZxingSecondResultAct.mAct!=null)
                                ZxingSecondResultAct.mAct.finish();
                        }
                    },1000);
                }
                if (ZxingSecondResultAct.mAct!=null)
                    ZxingSecondResultAct.mAct.finish();
                Toast.makeText(mContent, sweepCodeData.getMsg(), Toast.LENGTH_SHORT).show();
                RestLoginUtls.getInstance().goToLogin(mContent);
            }else {
                // Any other code closes the screen at once, without resetting the status view, and
                // shows the server message.
                if (ZxingSecondResultAct.mAct!=null)
                    ZxingSecondResultAct.mAct.finish();
                Toast.makeText(mContent, sweepCodeData.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
