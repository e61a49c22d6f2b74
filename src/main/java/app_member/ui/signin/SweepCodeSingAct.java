/*
 * Shows the result of a QR-code check-in. It reads the sign id, course id, type, course name,
 * schedule id, uid and time from the launching intent, shows the stored user's nickname and
 * avatar, and immediately asks the presenter to perform the check-in. The presenter answers
 * through showDate with a status code in type[0]: "200" fills in the check-in time, stores the
 * course and project ids in shared preferences, shows a join button and submits a monitoring log
 * that reads those stored ids back. Any other code shows a failure message and a retry button that
 * repeats the request. The join button then routes to a classroom, a course page or a course
 * profile.
 */
package app_member.ui.signin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app_member.module.SweepModule;
import app_member.presenter.signin.StudentSigninPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SweepCodeSingAct 扫码签到
 */
@Route(path = "/app_member/SweepCodeSingAct")
public class SweepCodeSingAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private StudentSigninPresenter presenter;
    /**
     * Static reference to the live instance, set in initView and cleared in onDestroy only while
     * it still points at this activity.
     */
    public static AppCompatActivity mAct;
    String signId;
    String course_id;
    String type;
    long start;
    TextView sweep_lose_tv;
    String course_name;
    ImageView res_branch_text;
    TextView tv_title;
    String course_img;
    String bcourse_id;
    String course_froum;
    TextView sweep_joincourse;
    String sweepsingtime;
    SweepModule sweepModule;
    TextView sweep_yese_m_d;
    TextView sweep_tv_h;
    TextView sweep_tv_m;
    TextView sweep_tv_s;
    TextView seep_status;
    ImageView my_info_Imag;
    private boolean isSigin;
    String schedule_id;
    String uid;
    private String time = "";
    /**
     * Starts as "false" and is replaced by the server's join_status on success; a null value from
     * the server is handled by its own branch in onClick.
     */
    private String joninStatus = "false";
    String b_old_id;
    String t_old_id;

    @Override
    protected int getLayoutResId() {
        return R.layout.sweepcode_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new StudentSigninPresenter(this, this);
        presenter.init();
    }


    @Override
    public void initView() {
        // mAct must be set before findView, which passes it to ImagePicker; findView in turn must
        // run before initBar, which reads course_name, and before initRefresh, which uses
        // multipleStatusView.
        mAct = this;
        findView();
        initBar();
        initRefresh();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {


            }
        });
    }

    public void initRefresh() {

        // Shared by the first load and the failure-retry button; each call shows the loading view
        // and repeats the same request.
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Every argument comes from the launching intent, so a retry sends identical values.
        presenter.SweepSignin(signId, course_id, type, uid, time);
    }


    TextView sweep_username;


    private void findView() {

        signId = getIntent().getStringExtra(Constants.key1);
        course_id = getIntent().getStringExtra(Constants.key2);
        type = getIntent().getStringExtra(Constants.key3);
        course_name = getIntent().getStringExtra(Constants.key4);
        schedule_id = getIntent().getStringExtra(Constants.key5);
        uid = getIntent().getStringExtra(Constants.key6);
        time = getIntent().getStringExtra(Constants.key7);
        isSigin = getIntent().getBooleanExtra("isSigin", false);
        LogUtils.i("signIdsignIdsignIdsignId" + signId);
        LogUtils.i("course_id" + course_id);
        LogUtils.i("type" + type);
        LogUtils.i("course_name" + course_name);
        LogUtils.i("schedule_id" + schedule_id);
        LogUtils.i("time" + time);

        my_info_Imag = (ImageView) findViewById(R.id.my_info_Imag);
        sweep_username = (TextView) findViewById(R.id.sweep_username);
        // Shows the stored nickname, falling back to the stored username when the nickname is
        // empty.
        String temp = SPUtils.getInstance().getString(Constants_User.pet_name);
        String temp1 = SPUtils.getInstance().getString(Constants_User.url_iamge);
        if (TextUtils.isEmpty(temp)) {
            temp = SPUtils.getInstance().getString(Constants_User.username);
        }
        sweep_username.setText(temp);

        ImagePicker.getInstance().setCircularImager(mAct, my_info_Imag, temp1);
        seep_status = (TextView) findViewById(R.id.seep_status);
        sweep_tv_s = (TextView) findViewById(R.id.sweep_tv_s);
        sweep_tv_m = (TextView) findViewById(R.id.sweep_tv_m);
        sweep_tv_h = (TextView) findViewById(R.id.seep_tv_h);
        sweep_yese_m_d = (TextView) findViewById(R.id.sweep_yese_m_d);
        sweep_joincourse = (TextView) findViewById(R.id.sweep_joincourse);
        sweep_joincourse.setOnClickListener(this);
        sweep_lose_tv = (TextView) findViewById(R.id.sweep_lose_tv);
        sweep_lose_tv.setOnClickListener(this);
        // Shows an in-progress status until showDate reports success or failure.
        seep_status.setText("签到中...");
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_user_login);
        presenter.setMultipleStatusView(multipleStatusView);

        // Today's date in the device zone acts as a placeholder until a successful reply supplies
        // the check-in date.
        sweep_yese_m_d.setText(getTime());
    }


    private void initBar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(course_name);

        res_branch_text = (ImageView) findViewById(R.id.res_branch_text);
        res_branch_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // The varargs parameter type shadows the field type; its first element carries the status
        // code, and only "200" counts as success.
        if (type[0].equals("200")) {
            sweepModule = (SweepModule) object;
            course_img = sweepModule.getData().getImage_url();
            bcourse_id = sweepModule.getData().getBcourseId();
            course_froum = sweepModule.getData().getFroum_id();
            sweepsingtime = sweepModule.getData().getSign_time();
            b_old_id = sweepModule.getData().getB_old_id();
            t_old_id = sweepModule.getData().getT_old_id();
            joninStatus = sweepModule.getData().getJoin_status();
            // These ids are written before SigninSubmisstionLogInfo runs because that method reads
            // them back from preferences.
            SPUtils.getInstance().put(Constants_Course.t_old_id, t_old_id);
            SPUtils.getInstance().put(Constants_Course.b_old_id, b_old_id);
            SPUtils.getInstance().put(Constants_Course.project_id,sweepModule.getData().getProject_id());
            if (!TextUtils.isEmpty(sweepsingtime)) {
                try {
                    // A sign_time such as "D 08:30:15" puts D in the date field and 08, 30 and 15
                    // in the hour, minute and second fields. A value without a space changes
                    // nothing, and a time with missing parts throws, which is caught after some
                    // fields may already be set.
                    if (sweepsingtime.contains(" ")) {
                        sweep_yese_m_d.setText(sweepsingtime.split(" ")[0]);
                        sweep_tv_h.setText(sweepsingtime.split(" ")[1].split(":")[0]);
                        sweep_tv_m.setText(sweepsingtime.split(" ")[1].split(":")[1]);
                        sweep_tv_s.setText(sweepsingtime.split(" ")[1].split(":")[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtils.i("schedule_id[" + schedule_id + "]");
            LogUtils.i("schedule_id[" + TextUtils.isEmpty(schedule_id) + "]");
            if (TextUtils.isEmpty(schedule_id)) {
                sweep_joincourse.setVisibility(View.VISIBLE);
            } else {
                sweep_joincourse.setVisibility(View.VISIBLE);
            }

            // On success the retry button is hidden and the join button shown.
            sweep_lose_tv.setVisibility(View.GONE);
            seep_status.setText("签到成功");

            // 提交监控日志
            SigninSubmisstionLogInfo(sweepModule.getData().getSign_old_id());

        } else {
            // On failure only the retry button remains visible.
            seep_status.setText("签到失败");
            sweep_joincourse.setVisibility(View.GONE);
            sweep_lose_tv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();

    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sweep_lose_tv:
                initRefresh();
                break;
            case R.id.sweep_joincourse:
                if (!onMoreClick(null)) {

                    // A non-empty schedule id takes priority and opens the classroom route in
                    // preview mode, whatever the join status.
                    if (!TextUtils.isEmpty(schedule_id) && schedule_id != null) {
                        MyARouter.callUI("/pelderix/ClassRoomTeachingAct", mAct, course_id, schedule_id, "studyType.preview");
                        mAct.finish();
                    } else {
                        if (joninStatus != null) {
                            // Join status "true" opens the course page. The "" + prefix turns a
                            // null image, base course id or forum id into the text "null", while
                            // the name and course id are passed as they are.
                            if (joninStatus.equals("true")) {
                                SPUtils.getInstance().put(Constants_Course.t_old_id, t_old_id);
                                SPUtils.getInstance().put(Constants_Course.b_old_id, b_old_id);
                                Bundle bundle = new Bundle();
                                bundle.putString("course_name", course_name);
                                bundle.putString("course_id", course_id);
                                bundle.putString("course_image", "" + course_img);
                                bundle.putString("bcourse_id", "" + bcourse_id);
                                bundle.putString("course_froum", "" + course_froum);
                                MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
                                mAct.finish();
                            } else {
                                // Any other join status sets the "isSweep" preference and opens
                                // the course profile inside the course manager.
                                SPUtils.getInstance().put("isSweep", "isSweepSigin");
                                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", "" + course_name, "" + course_id, "" + bcourse_id, course_img, course_froum, "");
                                mAct.finish();
                            }
                        } else {
                            // A null join status is treated the same as "true" and opens the
                            // course page.
                            SPUtils.getInstance().put(Constants_Course.t_old_id, t_old_id);
                            SPUtils.getInstance().put(Constants_Course.b_old_id, b_old_id);
                            Bundle bundle = new Bundle();
                            bundle.putString("course_name", course_name);
                            bundle.putString("course_id", course_id);
                            bundle.putString("course_image", "" + course_img);
                            bundle.putString("bcourse_id", "" + bcourse_id);
                            bundle.putString("course_froum", "" + course_froum);
                            MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
                            mAct.finish();
                        }
                    }
                }
                break;
        }
    }


    private String getTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());

        return simpleDateFormat.format(date);
    }

    /**
     * 提交监控日志
     */
    public void SigninSubmisstionLogInfo(String ObjectId) {
        // The base course id comes from the stored b_old_id and the course id from t_old_id, both
        // saved by showDate; the object id is the sign_old_id from the reply.
        String bcourseId = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseId = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectId = ObjectId;
        String operation_code = "";
        String operation_name = "";
        String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
        String type = "";
        String userId = User.getInstance().getOld_id();


        // The operation code is fixed, and the operation name and type are sent empty.
        operation_code = "15060001";
        operation_name = "";
        type = "";

        presenter.MonitoringLog(bcourseId, courseId, objectId, operation_code, operation_name, project_id, type, userId);
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if no newer instance has replaced it, so a later
        // activity keeps its own reference.
        if (mAct == this) {
            mAct = null;
        }
        super.onDestroy();
    }
}
