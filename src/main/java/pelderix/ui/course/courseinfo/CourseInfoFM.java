/*
 * Shows one course's details in a fragment and lets the user collect it, open related course
 * screens or quit it. On the first load and on every resume it asks CourseInfoPresenter for the
 * course info and the collection status, and each answer comes back through showDate under a type
 * tag. The course id comes from the host activity's intent and a second id from SharedPreferences,
 * and both go into the collect request. The field types carries the collect state between the
 * click handler, the presenter's replies and the icon.
 */
package pelderix.ui.course.courseinfo;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.courseinfo.CourseInfoData;
import pelderix.module.courseprofile.CollectionStatusData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.CommDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

/**
 * 课程详情页面
 */
@Route(path = "/pelderix/CourseInfoFM")
public class CourseInfoFM extends BaseFragment implements ICommIView, View.OnClickListener {


    private Toolbar toolbar;

    private ImageView iv_courseinfo_cover;
    private TextView tv_courseinfo_title;
    private TextView tv_courseinfo_school;
    private TextView tv_courseinfo_major;
    private TextView tv_courseinfo_teacher;
    private TextView tv_courseinfo_code;
    private TextView tv_courseinfo_info;
    private TextView tv_courseinfo_info2;
    private TextView tv_courseinfo_info3;
    private TextView tv_courseinfo_info4;
    private ImageView iv_courseinfo_qr;
    private TextView tv_courseinfo_cycle;

    /**
     * This field is static, so it holds the activity from whichever instance last ran initBar,
     * until that instance is destroyed.
     */
    public static AppCompatActivity mAct;
    private CourseInfoPresenter presenter;


    /**
     * Wall-clock time in milliseconds of the last onResume.
     */
    private long start;

    private boolean isRefresh = true;
    /**
     * Guards startLoad so its initial load runs once per instance.
     */
    private boolean isStartLoad = false;
    /**
     * Set when requests go out, but initRefresh and onRefresh clear it first, so it never holds
     * back a request here.
     */
    private boolean isCallRefresh = false;
    private ImageView coure_mycollection;
    /**
     * The action the next collect click sends: "Collect" while the course is not collected and
     * "CancelCollect" while it is. It also picks the icon, my_coll_n for "Collect" and my_coll_p
     * otherwise.
     */
    private String types = "Collect";

    private String courseId = "";
    private String bcourseId = "";

    @Override
    protected void initPresenter() {
        // initView, the RxBus callback and the click handlers all call into presenter, so it has
        // to exist before any of them run.
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo2;
    }

    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        if (!isStartLoad) {//防止二次加载数据
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {

        // initBar has to run first because it assigns mAct, which the next line reads.
        initBar();

        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        // The second id comes from SharedPreferences under Constants.bcourse_id, not from the
        // intent, and is sent only with the collect request.
        bcourseId = SPUtils.getInstance().getString(Constants.bcourse_id);

        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        presenter.setMultipleStatusView(multipleStatusView);

        iv_courseinfo_cover = view.findViewById(R.id.iv_courseinfo_cover);
        tv_courseinfo_title = view.findViewById(R.id.tv_courseinfo_title);
        tv_courseinfo_school = view.findViewById(R.id.tv_courseinfo_school);
        tv_courseinfo_major = view.findViewById(R.id.tv_courseinfo_major);
        tv_courseinfo_teacher = view.findViewById(R.id.tv_courseinfo_teacher);
        tv_courseinfo_code = view.findViewById(R.id.tv_courseinfo_code);
        tv_courseinfo_info = view.findViewById(R.id.tv_courseinfo_info);
        tv_courseinfo_info2 = view.findViewById(R.id.tv_courseinfo_info2);
        tv_courseinfo_info3 = view.findViewById(R.id.tv_courseinfo_info3);
        tv_courseinfo_info4 = view.findViewById(R.id.tv_courseinfo_info4);
        iv_courseinfo_qr = view.findViewById(R.id.iv_courseinfo_qr);
        tv_courseinfo_cycle = view.findViewById(R.id.tv_courseinfo_cycle);
        view.findViewById(R.id.flayout_courseinfo_class).setOnClickListener(this);
        view.findViewById(R.id.flayout_courseinfo_team).setOnClickListener(this);
        view.findViewById(R.id.flayout_courseinfo_evaluate).setOnClickListener(this);
        view.findViewById(R.id.tv_courseinfo_out_tv).setOnClickListener(this);
        view.findViewById(R.id.iv_courseinfo_qr).setOnClickListener(this);
        // Only the evaluate-reply event reloads the page, so evaluation_status is fetched again
        // and the evaluate tile routes by the new value.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {

                if (TextUtils.equals(event.getName(), Constants_Rxbus.Course_evaluate_reply)) {
                    //刷新 当前数据
                    LogUtils.i("CourseInfoFM rxbus  " + event.getName());
                    isCallRefresh = false;
                    initRefresh();
                }
            }
        });
        // 收藏
        coure_mycollection = view.findViewById(R.id.coure_mycollection);

        coure_mycollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-out user is sent to the login screen with a toast, and no request is
                // made.
                if (User.getInstance().isLogin()) {

                    if (multipleStatusView != null)
                        multipleStatusView.showLoading();
                    // types is sent as it stands and is flipped only when the presenter reports
                    // "collection200", so a failed request leaves the icon unchanged.
                    presenter.CollectionCourse(courseId, bcourseId, types);

                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    Toast.makeText(mAct, "请登录后再收藏!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This sets the icon before the server status arrives, and because types starts as
        // "Collect" it shows the not-collected icon.
        if (types.equals("Collect")) {
            coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
        } else {
            coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
        }
    }


    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.course_info2));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Shows the loading state and then fetches. It needs multipleStatusView, so it can only run
     * after initView.
     */
    public void initRefresh() {
        isCallRefresh = false;
//        重新加载的
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * The flag is cleared first, so every call sends both requests, course info and collection
     * status, and their answers reach showDate separately.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseInfo(courseId);

            presenter.getCollectionInfo(courseId);

        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }


    }


    @Override
    public void showDate(Object object, String... type) {

        // type must hold at least one tag, or type[0] throws. Each tag is checked on its own, so a
        // single call matches at most one branch.
        if (type[0].equals("1")) {
            infoModel = (CourseInfoData.DataBean) object;
            initDatas(infoModel);
        }
        // A collect request succeeded, so the state flips. For example, after "Collect" was sent,
        // types becomes "CancelCollect" and the filled icon shows.
        if (type[0].equals("collection200")) {

            if (types.equals("Collect")) {
                types = "CancelCollect";
            } else {
                types = "Collect";
            }

            if (types.equals("Collect")) {
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }

        }

        if (type[0].equals("collectioninfo200")) {

            colldata = (CollectionStatusData.DataBean) object;

            // Only the exact string "false" counts as not collected, and any other value counts as
            // collected. getStatus must not return null here.
            if (colldata.getStatus().equals("false")) {
                types = "Collect";
            } else {
                types = "CancelCollect";
            }

            if (types.equals("Collect")) {
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_n));
            } else {
                coure_mycollection.setImageDrawable(getResources().getDrawable(R.mipmap.my_coll_p));
            }


        }

    }

    private CollectionStatusData.DataBean colldata;
    /**
     * infoModel, courseName, pathQR and evaluation_status are filled by initDatas. Until the first
     * info reply they are null, so the evaluate tile falls through to CourseToEvaluateFM.
     */
    CourseInfoData.DataBean infoModel;
    String courseName;
    String pathQR;
    String evaluation_status;//评价状态

    /**
     * Copies the model's fields into the views. The cycle text comes from SharedPreferences key
     * "cycle" rather than the model, and both image loads sit in a try block, so a loader failure
     * is only logged and the text stays filled.
     */
    private void initDatas(CourseInfoData.DataBean model) {
        LogUtils.i(":获取详情的状态:" + model.getEvaluation_status());
        courseName = model.getName();
        evaluation_status = model.getEvaluation_status();
        tv_courseinfo_title.setText(courseName);

        tv_courseinfo_school.setText(model.getSchool_name());
        tv_courseinfo_major.setText(model.getMajor_name());
        tv_courseinfo_teacher.setText(model.getPet_name());

        tv_courseinfo_code.setText(model.getCourse_invitation());
        tv_courseinfo_info.setText(model.getContent());
        tv_courseinfo_info2.setText(model.getStudy_plan());
        tv_courseinfo_info3.setText(model.getStudy_require());
        tv_courseinfo_info4.setText(model.getExam_plan());
        pathQR = model.getQRcode();
        try {
            String cycle = SPUtils.getInstance().getString("cycle", "");
            tv_courseinfo_cycle.setText(cycle);
            ImagePicker.getInstance().setImager(mAct, iv_courseinfo_qr, model.getQRcode());
            ImagePicker.getInstance().setImager(mAct, iv_courseinfo_cover, model.getImage_url());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, on top of startLoad's one-time load, so returning from
        // the evaluate or collection screens shows fresh data.
        onRefresh();
        start = System.currentTimeMillis();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still holds this instance's activity, so a
        // newer instance's reference is not wiped.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    /**
     * Created on first use by ShowDialog and reused afterwards.
     */
    CommDialog dialog;


    @Safe
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flayout_courseinfo_class://上课指南
                // Navigation happens only when onMoreClick returns false. A true result leaves the
                // click doing nothing more here.
                if (onMoreClick(iv_courseinfo_qr)) {

                } else {
                    MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseClassFM");
                }
                break;
            case R.id.flayout_courseinfo_team://教师团队
                if (onMoreClick(iv_courseinfo_qr)) {

                } else {
                    // The team screen is opened with courseId as its argument.
                    MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseTeamFM", courseId);
                }
                break;
            case R.id.flayout_courseinfo_evaluate://课程评价
                if (onMoreClick(iv_courseinfo_qr)) {

                } else {
                    LogUtils.i("callRecyclerView   evaluation_status = " + evaluation_status);
                    // The status "yesOrNo.yes" opens CourseEvaluateFM with the course name, the id
                    // and an origin tag. Any other value, null included, opens CourseToEvaluateFM
                    // with just the id.
                    if ("yesOrNo.yes".equals(evaluation_status)) {
                        MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseEvaluateFM",
                                courseName, courseId, "from_course_info");
                    } else {
                        MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseToEvaluateFM", courseId);
                    }
                }
                break;
            case R.id.tv_courseinfo_out_tv://退出
                // Quitting goes through a confirm dialog, and only confirming it calls quitCourse.
                ShowDialog("确定退出课程吗？", 0);
                break;

            case R.id.iv_courseinfo_qr://二维码
                onMoreClick(iv_courseinfo_qr);
                break;
        }
    }

    /**
     * One CommDialog is reused, and each show registers a fresh callback bound to the current
     * courseId. flag is not read.
     */
    private void ShowDialog(String msg, int flag) {
        if (dialog == null) {
            dialog = new CommDialog(mAct);
        }
        dialog.putInfo(msg).show().callBack(new CommDialog.CallBack() {
            @Override
            public void callOnclick() {

                presenter.quitCourse(courseId);
            }
        });
    }


}
