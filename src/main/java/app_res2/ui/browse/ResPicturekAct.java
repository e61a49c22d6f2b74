/*
 * Shows one picture whose URL arrives in the launching Intent: GIF URLs are played by Glide in a
 * plain ImageView, while any other URL is first downloaded to a file by Glide and then handed to a
 * zoomable subsampling view, with a bundled placeholder shown in the meantime. On start the screen
 * also reports the resource as fully read when an item and course id are present, sends a viewing
 * log, and asks the presenter for the favourite status of fid. The presenter answers through
 * showDate, which keeps the field types and the star icon in step. types always holds the action
 * the next tap on the star will send: "Collect" while not collected and "CancelCollect" once
 * collected.
 */
package app_res2.ui.browse;

import android.graphics.PointF;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import pelderix.module.courseprofile.CollectionStatusData;

import app_res2.presenter.ResWebPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;

/**
 * ARouter route string; callers open this screen by this path, so it must match the path they
 * build.
 */
@Route(path = "/app_res/ResPicturekAct")
public class ResPicturekAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {

    SubsamplingScaleImageView iv_picture;
    Toolbar toolbar;
    AppCompatActivity mAct;
    ResWebPresenter presenter;

    /**
     * Wall-clock milliseconds of the latest onResume.
     */
    long start;
    String course_id, fid;
    String path;
    String title;
    String from;
    String item_id;
    String resource;
    private String progress = "0";
    private ImageView res_image_picturek;

    private CollectionStatusData.DataBean colldata;
    private ImageView sc_res;
    private String is_end = "";

    public final String voidType = "progressType.video";
    /**
     * documentType and isRead are the type and is_end values sent with the progress report in
     * initView.
     */
    public final String documentType = "progressType.document";
    private final String docmentTime = "100";
    private final String isRead = "yesOrNo.yes";
    /**
     * Starts as "Collect", so the unfilled star shows until the server status arrives.
     */
    private String types = "Collect";


    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_picture;
    }

    @Override
    protected void presenterInit() {
        // The presenter gets this activity as its view, so every result comes back through
        // showDate with a type tag.
        presenter = new ResWebPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        // Extras are read by fixed keys key1 to key7. path must be non-null, because endsWith is
        // called on it below.
        course_id = getIntent().getStringExtra(Constants.key1);
        fid = getIntent().getStringExtra(Constants.key2);
        path = getIntent().getStringExtra(Constants.key3);
        title = getIntent().getStringExtra(Constants.key4);
        from = getIntent().getStringExtra(Constants.key5);
        item_id = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        LogUtils.i(":::::图片地址:" + path);
        // refreshLayout and multipleStatusView are not declared here, so they are fields inherited
        // from BaseActivity.
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_refresh_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_picture = (SubsamplingScaleImageView) findViewById(R.id.iv_picture);
        res_image_picturek = (ImageView) findViewById(R.id.res_image_picturek);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_mainui_course);
        presenter.setMultipleStatusView(multipleStatusView);

        initBar();

        // Both the refresh callback and the show-loading callback of the inherited initWebview
        // route to onRefresh, whose body is empty in this class.
        initWebview(mAct, new CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                onRefresh();
            }
        });

        // The test is case-sensitive and matches only the end of the string, so "a.GIF" or
        // "a.gif?x=1" take the else branch.
        if (path.endsWith("gif")) {//如果是gif格式的图片用下面方法加载
            res_image_picturek.setVisibility(View.VISIBLE);
            callGlideGIF(res_image_picturek, path);
        } else {
            res_image_picturek.setVisibility(View.GONE);
            if (multipleStatusView != null) multipleStatusView.showLoading();
            // The placeholder drawable fills the view until the download below completes and
            // replaces it.
            iv_picture.setImage(
                    ImageSource.resource(R.mipmap.coursepic),
                    new ImageViewState(1F, new PointF(0, 0), 100));
            // 先下载图片文件，再交给大图控件加载

            Glide.with(this)
                    .load(path)
                    .downloadOnly(new SimpleTarget<File>() {
                        // Runs once Glide has stored the original bytes on disk. Passing a file
                        // path lets the subsampling view decode tiles from disk instead of holding
                        // one full bitmap. The view opens at scale 1, centre (0,0) and no
                        // rotation.
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            iv_picture.setImage(ImageSource.uri(resource.getAbsolutePath()),
                                    new ImageViewState(1F, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        }
                    });

            // This runs right after the download is started, not when it finishes, so the
            // placeholder is what shows in the meantime.
            if (multipleStatusView != null) multipleStatusView.showContent();
        }


        // Progress is reported only when both ids are non-empty. It is always reported as "100",
        // since viewing a picture counts as finishing it.
        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id)) {
            setResProgress("100", isRead, documentType);
        }

        ResPicturekActLogInfo();

        sc_res = (ImageView) findViewById(R.id.coure_mycollection);
        sc_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current types. The field flips only when the presenter answers with
                // "collectionres200".
                presenter.CollectionRes(fid, types);
            }
        });
        // Sets the star to match the initial types before the status request answers.
        if ("Collect".equals(types)) {
            sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
        } else {
            sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
        }
        // With no fid the star is hidden and no status is requested, so types stays "Collect".
        if (!TextUtils.isEmpty(fid)) {
            sc_res.setVisibility(View.VISIBLE);
            presenter.getCollectionResInfo(fid);
        } else sc_res.setVisibility(View.GONE);

    }

    /**
     * Titles longer than 12 characters are cut to their first 12. For example, a 20-character
     * title keeps characters 0 to 11. A null or empty title is passed on unchanged.
     */
    private void initBar() {
        mAct = this;

        if (!TextUtils.isEmpty(title) && title.length() > 12) {
            title = title.substring(0, 12);
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    /**
     * asGif makes Glide decode an animated GIF. DiskCacheStrategy.SOURCE caches the original bytes
     * rather than resized frames.
     */
    private void callGlideGIF(ImageView itemView, String url) {
        if (itemView != null)
            Glide.with(mAct).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemView);
    }

    /**
     * Makes two presenter calls in this order: a points log for "learned_resources" on fid with a
     * fixed "100", then the course participation progress with thisTime, is_end and type. The
     * is_end parameter hides the field of the same name.
     */
    private void setResProgress(String thisTime, String is_end, String type) {
        presenter.getZbPointLog(User.getInstance().getUid(),
                "learned_resources", fid, "100");
        //课程参与
        presenter.setResVodieProgress(course_id, item_id, fid, "" + thisTime, is_end, type);
    }

    /**
     * Dispatches on type[0], so the presenter must always pass at least one tag.
     */
    @Override
    public void showDate(Object object, String... type) {
        // A successful collect or cancel flips types. For example, "Collect" becomes
        // "CancelCollect" and the filled star is shown.
        if (type[0].equals("collectionres200"))  {
            if (types.equals("Collect")) {
                types = "CancelCollect";
            } else {
                types = "Collect";
            }
            if ("Collect".equals(types)) {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }

        // 获取收藏状态
        if (type[0].equals("collectionresinfo200")) {
            // object must be a DataBean whose status is not null. Only the exact text "false"
            // means not collected, and any other value is treated as collected.
            colldata = (CollectionStatusData.DataBean) object;
            if (colldata.getStatus().equals("false")) {
                types = "Collect";
            } else {
                types = "CancelCollect";
            }
            if ("Collect".equals(types)) {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                sc_res.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets start each time the screen returns to the foreground.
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

    /**
     * Reads the course ids and project id from SPUtils preferences, uses item_id as the object id
     * and the user's old id, and sends empty operation_name and time.
     */
    public void ResPicturekActLogInfo() {
        String bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId;
        bcourseid = SPUtils.getInstance().getString(Constants.bcourse_id);
        courseid = SPUtils.getInstance().getString(Constants.course_id);
        objectid = item_id;
        operation_code = "13040028"; //“13040028”	查看图片
        operation_name = "";
        projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        time = "";
        userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }
}
