/*
 * Fragment that lists the sign-ins of one course for the current month. The course id is taken
 * from the host activity's intent under Constants.key2. startLoad, pull-to-refresh and the status
 * view's retry all go through onRefresh, which asks the presenter for the current year and month.
 * Results arrive in showDate, which replaces mList and refreshes the adapter. Each row picks its
 * icon and label from the sign-in type, and its status from whether a sign time is present.
 */
package app_member.ui.signin;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app_member.module.SignHistoryInfoData;
import app_member.presenter.signin.StudentSigninPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 签到历史: 课程(key2)本月的签到及学员的签到时间
 */
@Route(path = "/app_member/SigninHistoryFM")
public class SigninHistoryFM extends BaseFragment implements ICommIView {

    private StudentSigninPresenter presenter;
    private AppCompatActivity mAct;
    private String courseId;
    /**
     * The adapter is bound to mList, and showDate refills that same list before calling refresh.
     */
    private BaseRecyclerAdapter<SignHistoryInfoData.DataBean> mAdapter;
    private List<SignHistoryInfoData.DataBean> mList = new ArrayList<>();

    @Override
    protected void initPresenter() {
        presenter = new StudentSigninPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sigin_layout;
    }

    @Override
    protected void startLoad() {
        multipleStatusView.showLoading();
        onRefresh();
    }

    @Override
    public void initView() {
        // The cast requires the host to be an AppCompatActivity. The course id is read from the
        // host's intent, not from fragment arguments.
        mAct = (AppCompatActivity) getActivity();
        courseId = mAct.getIntent().getStringExtra(Constants.key2);
        ((TextView) view.findViewById(R.id.tv_title)).setText("签到历史");
        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);

        mAdapter = new BaseRecyclerAdapter<SignHistoryInfoData.DataBean>(mList, R.layout.sigin_list_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, SignHistoryInfoData.DataBean model, int position) {
                ImageView cover = holder.getView(R.id.iv_item_course_cover);
                TextView name = holder.getView(R.id.tv_sgin_name);
                TextView time = holder.getView(R.id.tv_sgin_time);
                TextView status = holder.getView(R.id.tv_courseactivity_zb);
                // "signinType.code" shows the QR icon and "signinType.position" shows the location
                // icon. Any other value, including null, falls through to number sign-in.
                if ("signinType.code".equals(model.getType())) {
                    cover.setImageResource(R.mipmap.signin_qr);
                    name.setText("扫码签到");
                } else if ("signinType.position".equals(model.getType())) {
                    cover.setImageResource(R.mipmap.location);
                    name.setText("位置签到");
                } else {
                    cover.setImageResource(R.mipmap.signin_num);
                    name.setText("数字签到");
                }
                // A null or empty sign_time counts as not signed, so the row shows the start time
                // with the not-signed background. Otherwise it shows the sign time with the signed
                // background.
                if (TextUtils.isEmpty(model.getSign_time())) {
                    time.setText("开始时间:" + model.getStart_time());
                    status.setText("未签到");
                    status.setBackgroundResource(R.drawable.sigin_item_fasle_bg);
                } else {
                    time.setText("签到时间:" + model.getSign_time());
                    status.setText("已签到");
                    status.setBackgroundResource(R.drawable.sigin_item_true_bg);
                }
            }
        };
        // The history is a single page: load-more is turned off and getLoadMore does nothing.
        refreshLayout.setEnableLoadMore(false);
        // mList.size() is 0 here, because nothing has been loaded yet when initView runs.
        initMainRecyclerView(mAct, mList.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            // Retry from the status view reloads directly, without calling showLoading first as
            // startLoad does.
            @Override
            public void getShowLoading() {
                onRefresh();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 本月的签到
     */
    private void onRefresh() {
        // Calendar.MONTH counts from zero, so 1 is added. In March, MONTH is 2 and the request
        // sends "3". Year and month are sent as strings.
        Calendar c = Calendar.getInstance();
        presenter.getHistorySigninInfo(courseId, "" + c.get(Calendar.YEAR), "" + (c.get(Calendar.MONTH) + 1));
    }

    @Override
    public void showDate(Object mData, String... mType) {
        // The whole list is replaced each time. mData is cast to a list of DataBean, and a null
        // value would throw in addAll.
        mList.clear();
        mList.addAll((List<SignHistoryInfoData.DataBean>) mData);
        mAdapter.refresh(mList);
    }
}
