/*
 * Presenter that fetches the major list through ApiService and hands it to the bound view. The
 * request runs on an IO thread and its result is delivered on the main thread.
 */
package pelderix.presenter;

import android.content.Context;

import pelderix.api.ApiService;
import pelderix.module.temp.MajorListData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import jalderex.api.Retrofit0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 专业选择
 */
public class MajorPresenter extends BasePresenter<ICommIView> {

    public MajorPresenter(Context context, ICommIView view) {
        super(context, view);
    }

    //获取专业列表
    public void getMajorList() {
        // subscribeOn runs the call on Schedulers.io; observeOn returns the result to the main
        // thread so iView can update widgets.
        Retrofit0.getRetrofit()
                .create(ApiService.class)
                .getMajorList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MajorListData>() {
                    @Override
                    public void accept(MajorListData model) throws Exception {
                        // Hands over the info list with type "0"; the list may be null if the
                        // reply had none.
                        iView.showDate(model.getInfo(), "0");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Logs the failure, then passes its text to the base error handling.
                        LogUtils.i("MajorPresenter getMajorList error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }
}
