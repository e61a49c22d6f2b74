/*
 * Shows one image from an intent-supplied URL in a zoomable SubsamplingScaleImageView. A bundled
 * placeholder is shown first. Glide then downloads the image to a file and the view switches to
 * that file. When both item and course ids are present, opening the screen reports progress once
 * through the presenter. Presenter replies are ignored.
 */
package app_res2.ui.browse;

import android.graphics.PointF;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import app_res2.presenter.ResWebPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;

/**
 * 图片资料查阅
 */
@Route(path = "/app_res/SecanPicturekAct")
public class SecanPicturekAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    Toolbar toolbar;
    String course_id;
    String item_id;
    String path;
    String title;
    long start;
    AppCompatActivity mAct;
    SubsamplingScaleImageView iv_picture;
    ResWebPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.seacn_act_picture;
    }

    @Override
    protected void presenterInit() {
        // initView calls the presenter, so it must be created before initView runs.
        presenter = new ResWebPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        course_id = mAct.getIntent().getStringExtra(Constants.key1);
        // The extras are read in a different order from ResWebkAct: key2 holds item_id here, not a
        // file id.
        item_id = mAct.getIntent().getStringExtra(Constants.key2);
        path = mAct.getIntent().getStringExtra(Constants.key3);
        title = mAct.getIntent().getStringExtra(Constants.key4);
        LogUtils.i(":::::图片地址:" + path);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        iv_picture = findViewById(R.id.iv_picture);
        multipleStatusView = findViewById(R.id.msv_mainui_course);
        presenter.setMultipleStatusView(multipleStatusView);
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
        // Both the refresh and show-loading callbacks route to this activity's onRefresh.
        initWebview(mAct, new CallBack() {
            @Override
            public void getRefresh() {
                SecanPicturekAct.this.onRefresh();
            }

            @Override
            public void getLoadMore() {

            }

            @Override
            public void getShowLoading() {
                SecanPicturekAct.this.onRefresh();
            }
        });
        // The placeholder stays visible until the download below completes.
        iv_picture.setImage(ImageSource.resource(R.mipmap.coursepic), new ImageViewState(1, new PointF(0, 0), 100));
        // downloadOnly gives a file on disk, which the scale view can load by path and decode in
        // tiles.
        Glide.with(this).load(path).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                iv_picture.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(1, new PointF(0, 0), 0));
            }
        });


        //存储资料进度
        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id)) {
            // Sent once per initView, regardless of how long the image stays on screen.
            presenter.saveResProgress1(item_id, course_id);
        }
        initBar();
    }

    /**
     * Sets the toolbar title and makes its navigation button close the screen.
     */
    private void initBar() {
        mAct = this;
        //设置标题
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
    }
}
