/*
 * Sends a keyword search to the school-domain endpoint and hands the parsed result to the bound
 * view. The request runs on the io scheduler, and both callbacks run on the Android main thread.
 * There, the inherited status view, if one is attached, is switched back to content before the
 * server code is checked or the error is reported.
 */
package app_my.presenter;

import android.content.Context;
import android.widget.Toast;

import app_my.api.ApiService;
import app_my.module.SearcHomeData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import jalderex.api.Retrofit0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class SearchHomePresenter extends BasePresenter<ICommIView> {
    public SearchHomePresenter(Context mContext, ICommIView iView) {
        super(mContext, iView);
    }

    /**
     * 获得学校关联域名
     */
    public void getSchoolDomain(final String keywords) {
        User.getInstance().getToken();

        SPUtils.getInstance().getString(Constants_Course.project_id);

        User.getInstance().getUid();
        LogUtils.i("getSchoolDomain keywords " + keywords);
        // The form body carries only the "keywords" field; no user or project fields are sent with
        // it.
        RequestBody boby = new FormBody.Builder()
                .add("keywords", keywords)
                .build();
        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread) lets
        // the callbacks touch views and show toasts.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getSchoolDomain(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearcHomeData>() {
                    @Override
                    public void accept(SearcHomeData model) {
                        LogUtils.i("SchoolAct  getSchool3 = " + (model.getData() == null ? 0 : model.getData().size()));
                        LogUtils.i("SchoolAct  getSchool3 = " + (model.getData() == null ? 0 : model.getData().size()));
                        // multipleStatusView is inherited and may be absent, so every use of it is
                        // null-checked.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }

                        // Both "200" and "404" reach the view with the same "200" tag, so the view
                        // cannot tell them apart by tag. "404" also reports "暂无数据" through error()
                        // and toasts the server message. Any other code produces no view call and
                        // no message.
                        if (model.getCode().equals("200")) {
                            iView.showDate(model, "200");
                        } else if (model.getCode().equals("404")) {
                            error("暂无数据");
                            iView.showDate(model, "200");
                            Toast.makeText(mContent, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the content view is restored first, then the throwable's text
                        // is passed to error().
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });

    }
}
