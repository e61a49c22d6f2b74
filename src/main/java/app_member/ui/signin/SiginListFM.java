/*
 * Shows a course's sign-in sessions as a pull-to-refresh, paged list and sends a tap to the
 * matching sign-in screen. The course id comes from the host activity's intent. Each request goes
 * through StudentSigninPresenter.geSiginList with the current page, and the results come back
 * through showDate. The flags isRefresh and isLoadMore are set just before a request and tell
 * showDate whether to replace the list or append to it. The first load runs once, from startLoad;
 * later loads come from the refresh layout's callbacks.
 */
package app_member.ui.signin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.weigst.dialog.PowerDialog;

import app_member.module.SiginListData;
import app_member.presenter.signin.StudentSigninPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route so other screens can open it by path rather than by class.
 */
@Route(path = "/app_member/SiginListFM")
public class SiginListFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Course whose sign-ins are listed; read from the host activity's intent in initView and sent
     * with every list request and with the history link.
     */
    String courseId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PowerDialog powerDialog;
    private StudentSigninPresenter presenter;
    private AppCompatActivity mAct;
    private TextView tv_title;
    private ImageView back_iv;
    /**
     * 历史签到
     */
    private ImageView res_branch_image;
    /**
     * Built in callRecyclerView over mList; showDate gives it either a full replacement or just
     * the newly loaded page.
     */
    BaseRecyclerAdapter<SiginListData.DataBean> mAdapter;
    /**
     * True until the first result arrives and set again by onRefresh, so the next showDate
     * replaces the list instead of appending.
     */
    private boolean isRefresh = true;
    /**
     * Set by the load-more callback; showDate appends only while this is true and clears it
     * afterwards.
     */
    private boolean isLoadMore = false;

    /**
     * Guards startLoad so the loading view and the first request happen once per fragment
     * instance.
     */
    private boolean isStartLoad = false;

    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * Page number sent to the presenter: onRefresh resets it to 1 and each load-more adds one
     * before requesting, so the first load-more asks for page 2.
     */
    private int page = 1;
    String activityType_quiz = "quizType.task";
    String activityType_quiz_zy = "quizType.quiz";//作业
    String QuizTypeExam = "quizType.exam";//测验

    /**
     * Every loaded record in display order; item clicks index into it by position, so it has to
     * stay in step with what the adapter shows.
     */
    private List<SiginListData.DataBean> mList = new ArrayList<>();
    private long start;

    @Override
    protected void initPresenter() {
        // The presenter reports back to this fragment as its ICommIView, so its results arrive in
        // showDate.
        presenter = new StudentSigninPresenter(getActivity(), this);
        presenter.init();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.sigin_layout;
    }

    @Override
    protected void startLoad() {
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    /**
     * 历史记录
     */
    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        tv_title = view.findViewById(R.id.tv_title);
        back_iv = view.findViewById(R.id.back_iv);

        tv_title.setText("签到");

        res_branch_image = view.findViewById(R.id.res_branch_image);
        res_branch_image.setVisibility(View.VISIBLE);
        res_branch_image.setImageResource(R.mipmap.history_imag);

        res_branch_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap goes through only when onMoreClick returns false; it opens the history
                // screen inside the LeaguerManager container, with the target route in key1 and
                // the course id in key2.
                if (!onMoreClick(res_branch_image)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.key1, "/app_member/SigninHistoryFM");
                    bundle.putString(Constants.key2, courseId);
                    MyARouter.ARouterCallFM("/app_member/LeaguerManager", bundle, mAct);
                }
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity, not just this fragment.
                mAct.finish();
            }
        });
    }


    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        initBar();
        // Read after initBar, which works because the history listener reads courseId only when it
        // is tapped.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Hands the status view to the presenter, so it has to be looked up on the line before.
        presenter.setMultipleStatusView(multipleStatusView);
        // Has to run after recyclerView is found, because it sets the adapter on it.
        callRecyclerView();
    }


    @Override
    public void onClick(View v) {
        Log.e("wzk", "testOnclickAspect  ");
    }


    /**
     * 切片词句使用
     */
    private void testSafeAspect() {
        String s = null;
        s.length();
    }

    private void testAsyncAspect() {
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<SiginListData.DataBean>(mList, R.layout.sigin_list_item_layout) {
            @Override
            @SuppressLint("SetTextI18n")
            protected void onBindViewHolder(SmartViewHolder holder, SiginListData.DataBean model, int position) {
                ImageView iv_item_course_cover = holder.getView(R.id.iv_item_course_cover);
                TextView sginame = holder.getView(R.id.tv_sgin_name);
                TextView tv_sgin_time = holder.getView(R.id.tv_sgin_time);
                TextView tv_courseactivity_zb = holder.getView(R.id.tv_courseactivity_zb);

                // Maps the record type to an icon and a label: common is the number sign-in, code
                // is the scan sign-in and position is the location sign-in.
                String type = model.getType();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("signinType.common")) {//数字签到
                        iv_item_course_cover.setImageDrawable(getResources().getDrawable((R.mipmap.signin_num)));
                        sginame.setText("数字签到");
                    } else if (type.equals("signinType.code")) {//二维码签到
                        iv_item_course_cover.setImageDrawable(getResources().getDrawable((R.mipmap.signin_qr)));
                        sginame.setText("扫码签到");
                    } else if (type.equals("signinType.position")) {//地图签到
                        iv_item_course_cover.setImageDrawable(getResources().getDrawable((R.mipmap.location)));
                        sginame.setText("位置签到");
                    }
                }
                tv_sgin_time.setText("开始时间:" + model.getStart_time());
                // Status picks the badge: over gets the ended background with white text, ongoing
                // the in-progress background with blue text; other values leave the badge
                // untouched.
                String status = model.getStatus();
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("signinType.over")) {
                        tv_courseactivity_zb.setText("已结束");
                        tv_courseactivity_zb.setBackground(getResources().getDrawable(R.drawable.sigin_item_fasle_bg));
                        tv_courseactivity_zb.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));

                    } else if (status.equals("signinType.ongoing")) {
                        tv_courseactivity_zb.setText("进行中");
                        tv_courseactivity_zb.setBackground(getResources().getDrawable(R.drawable.sigin_item_true_bg));
                        tv_courseactivity_zb.setTextColor(getResources().getColor(R.color.c4389EE));
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from mList by the clicked position, so mList has to match the adapter's
                // order.
                SiginListData.DataBean data = mList.get(position);
                String couresId = data.getCourse_id();
                String siginId = data.getId();
                String type = data.getType();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("signinType.common")) {//数字签到
                        // Opens the student sign-in page inside LeaguerManager with the course id,
                        // the sign-in id and the noPush marker.
                        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{couresId, siginId, "noPush"});
                    } else if (type.equals("signinType.code")) {//二维码签到
                        // 申请一个相机权限
                        if (ContextCompat.checkSelfPermission(mAct,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // The SiginListFM preference is stored once the permission dialog has
                            // been answered either way. After that, a toast points to the system
                            // settings and the dialog is not shown again.
                            if (SPUtils.getInstance().getBoolean("SiginListFM")) {
                                Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_SHORT).show();
                            } else {
                                setPowerDialog();
                            }
                        } else {
                            // With the camera allowed, and only when onMoreClick returns false,
                            // this opens the scanner with isSigin set to false.
                            if (!onMoreClick(null)) {
                                Bundle mBundle = new Bundle();
                                mBundle.putBoolean("isSigin", false);
                                MyARouter.StartARouter("/calvavan/TestScanActivity", mBundle, mAct);
                            }
                        }
                    } else if (type.equals("signinType.position")) {//位置签到
                        // Location sign-in goes to a separate activity, which gets the sign-in id
                        // and the course id as extras.
                        Intent intent = new Intent(mAct, LocationModeSourceActivity_Old.class);
                        intent.putExtra("signId", siginId);
                        intent.putExtra("course_id", couresId);
                        startActivity(intent);
                    }
                }
            }
        });

        // The callbacks tie list gestures to loading: getRefresh reloads from page 1, getLoadMore
        // requests the next page, and getShowLoading restarts through initRefresh with the loading
        // view.
        initMainRecyclerView(mAct, mList.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                page++;
                isLoadMore = true;
                presenter.geSiginList(page, courseId);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }


    private void setImg(String titel, ImageView iv_item_course_cover) {
        switch (titel) {
            case "参加活动":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_res_cjhd));
                break;
            case "资源学习":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_res_xx));
                break;
            case "参加互动":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_cjhd));
                break;
            case "首次学习资源":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_noe_res_icon));
                break;
            case "首次参加活动":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_sc_act_icon));
                break;
            case "首次参与互动":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_cjhd));
                break;
            case "首次创建笔记":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_xx_bj));
                break;
            case "学习笔记":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_xx_bj));
                break;
            case "首次收藏":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_sc_icon));
                break;
            case "每日收藏":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_sc_icon));
                break;
            case "绑定手机号":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_bd_phon));
                break;
            case "绑定邮箱":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_m_icon));
                break;
            case "完善信息":
                iv_item_course_cover.setImageDrawable(getResources().getDrawable(R.mipmap.zb_info_icon));
                break;
        }
    }

    @Override
    public void showDate(Object mData, String... mType) {
        // Refresh path: replaces mList with the new data and reopens load-more, since an earlier
        // page may have marked the end of the data.
        if (isRefresh) {
            mList.clear();
            mList.addAll((List<SiginListData.DataBean>) mData);
            isRefresh = false;
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);

            mAdapter.refresh(mList);
        } else if (isLoadMore) {
            List<SiginListData.DataBean> listM = (List<SiginListData.DataBean>) mData;
            // An empty page ends paging; load-more stays closed until the next refresh calls
            // setNoMoreData(false).
            if (listM.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            mList.addAll((List<SiginListData.DataBean>) mData);
            isLoadMore = false;
            // The adapter gets only the new page, while mList took the same records on the line
            // above, so click positions still line up.
            mAdapter.loadMore((List<SiginListData.DataBean>) mData);
        }
        // Cleared after every result; when neither flag is set, the incoming data is ignored.
        isCallRefresh = false;
    }


    /**
     * Shows the full-screen loading state before requesting, unlike a pull-down refresh, which
     * goes straight to onRefresh.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * 刷新页面
     */
    public void onRefresh() {
        // Each call requests page 1 and marks the call as a refresh, so showDate replaces whatever
        // pages were loaded.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.geSiginList(page, courseId);
        } else {
            Log.i("wzk", "MsgNoticeFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    /**
     * 设置权限窗口
     */
    private void setPowerDialog() {
        // Created on first use and reused on later taps.
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog
                .putInfo("为了正常扫码，请您允许微知库学生端使用相机权限。")
                .show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {//打开权限回调
                        // Both buttons store the SiginListFM flag, so the dialog is not offered
                        // again while the flag is stored; on allow, the presenter asks for the
                        // permission.
                        SPUtils.getInstance().put("SiginListFM", true);
                        presenter.permissions2(mAct);
                    }

                    @Override
                    public void callOnClean() {//点击禁止权限
                        SPUtils.getInstance().put("SiginListFM", true);
                    }
                });
    }


}
