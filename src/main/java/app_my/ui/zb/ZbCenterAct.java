/*
 * Shows the user's point total, a daily sign-in button and two task lists, all loaded through
 * ZbCenterPresenter. Each onResume, and each pull-to-refresh by a logged-in user, calls
 * getZbCenter. The presenter answers through showDate with a type code, and "zbcenter200" stores
 * the day-task list, the user-task list, the total and the sign-in state. setData then copies the
 * list for the selected tab into ZbData rows in dataList, which the adapter draws. Signing in goes
 * through getZbSigin and comes back as "sigin200", which shows a reward dialog and reloads.
 */
package app_my.ui.zb;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app_my.module.ZbCenterData;
import app_my.module.ZbData;
import app_my.presenter.ZbCenterPresenter;
import app_my.ui.zb.dailog.ZbIllustrateDialog;
import app_my.ui.zb.dailog.ZbSiginDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.submergentcetype.StatusBarUtil;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/ZbCenterAct")
public class ZbCenterAct extends MainBaseActivity implements ICommIView, View.OnClickListener {

    private TextView zb_user_task;
    private TextView zb_noe_task;
    private Toolbar toolbar;
    public static AppCompatActivity mAct;
    private Animation animation;
    private ZbCenterPresenter presenter;

    @Override
    protected int getLayoutResId() {
        // 设置根布局的参数
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // 设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        // 一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        // 所以如果你是这种情况,请使用以下代码, 设置状态使用深色文字图标风格, 否则你可以选择性注释掉这个if内容
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            // 如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            // 这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // 重新设置根布局参数
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        return R.layout.zb_center_main_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new ZbCenterPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {

        // initBar sets mAct, which the click handlers and the adapter created in findView pass to
        // routing, image loading and dialogs once they run.
        initBar();

        findView();

    }

    private RecyclerView task_zb_recyclerview;
    private TextView zb_username;
    private TextView zb_sum;
    private TextView zb_dh;

    private void findView() {
        zb_user_task = (TextView) findViewById(R.id.zb_user_task);
        zb_noe_task = (TextView) findViewById(R.id.zb_noe_task);
        zb_sigin_but = (Button) findViewById(R.id.zb_sigin_but);
        zb_sigin_true = (Button) findViewById(R.id.zb_sigin_true);
        zb_username = (TextView) findViewById(R.id.zb_username);
        zb_sum = (TextView) findViewById(R.id.zb_sum);
        zb_dh = (TextView) findViewById(R.id.zb_dh);

        // The status view is also handed to the presenter; the sign-in button below and
        // initRefresh show its loading state.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_user_login);
        presenter.setMultipleStatusView(multipleStatusView);
        // The nickname is read once here from the User singleton and is not updated by later
        // loads.
        zb_username.setText(User.getInstance().getNickName());

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //知币记录
        findViewById(R.id.zb_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.callUI("/app_push/MessageManager", "/app_my/ZbDetailFM", mAct, new String[]{"1212"});
            }
        });
        //知币排行榜
        findViewById(R.id.zb_class_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyARouter.callUI("/app_push/MessageManager", "/app_my/ZbClassReakingFM", mAct, new String[]{"1212"});
            }
        });

        zb_noe_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab stores its code in selectedTab and rebuilds the list from the last loaded data,
                // without a new request.
                setData("0");
                selectedTab = "0";
                zb_noe_task.setBackground(null);
                zb_noe_task.setTextColor(getResources().getColor(R.color.black));
                zb_user_task.setBackground(getResources().getDrawable(R.mipmap.zb_center_right));
                zb_user_task.setTextColor(getResources().getColor(R.color.black));
            }
        });
        // Tab "1" shows user tasks. Each tab clears its own background and gives the other tab its
        // mipmap, mirroring the handler above.
        zb_user_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "1";
                setData("1");
                zb_user_task.setBackground(null);
                zb_user_task.setTextColor(getResources().getColor(R.color.black));
                zb_noe_task.setBackground(getResources().getDrawable(R.mipmap.zb_center_left));
                zb_noe_task.setTextColor(getResources().getColor(R.color.black));


            }
        });
        task_zb_recyclerview = (RecyclerView) findViewById(R.id.task_zb_recyclerview);

        zb_sigin_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before the request; the result comes back through
                // showDate as "sigin200".
                if (multipleStatusView != null) {
                    multipleStatusView.showLoading();
                }
                presenter.getZbSigin();

            }
        });

        findViewById(R.id.res_branch_text_sig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ZbIllustrateDialog
                if (zbIllustrateDialog == null) {
                    zbIllustrateDialog = new ZbIllustrateDialog(mAct);
                }
                zbIllustrateDialog.putInfo("").show();
            }
        });


        callRecyclerView();
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes after a 2000 ms delay whether or not the user is
                // logged in; logged-out users trigger no request.
                smartRefreshLayout.finishRefresh(2000);
                if (User.getInstance().isLogin()) {
                    isCallRefresh = false;
                    onRefresh1();
                }
            }
        });
    }

    BaseRecyclerAdapter<ZbData> mAdapter;

    /**
     * The adapter is built over dataList itself. setData later refills that same list and passes
     * it to refresh, so adapter positions match the dataList indices that onClickItem reads.
     */
    private void callRecyclerView() {
        //RecyclerView覆写Adapter
        mAdapter = new BaseRecyclerAdapter<ZbData>(dataList, R.layout.zb_center_task_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ZbData item, int position) {
                ImageView pub_image = (ImageView) holder.getView(R.id.pub_image);
                TextView tv_coursemsg_title = (TextView) holder.getView(R.id.tv_coursemsg_title);
                TextView tv_coursemsg_time = (TextView) holder.getView(R.id.tv_coursemsg_time);
                TextView zb_button = (TextView) holder.getView(R.id.zb_button);
                String type = item.getType();
                // The image URL joins the domain saved in SPUtils under "seachhome_domain_name", a
                // slash, and the item's image path; a stored prefix P and image a.png give
                // P/a.png.
                String imgUrl = SPUtils.getInstance().getString("seachhome_domain_name") + "/" + item.getImg();
                ImagePicker.getInstance().setImager(mAct, pub_image, imgUrl);
                tv_coursemsg_title.setText(item.getTitle());
                tv_coursemsg_time.setText(item.getContent());
                // true  已完成      false  未完成
                if (type.equals("noeday")) {    //每日任务
                    String str = item.getCount();
                    zb_button.setText(str);
                    zb_button.setTextColor(getResources().getColor(R.color.c4da1ff));
                    zb_button.setBackground(getResources().getDrawable(R.drawable.zb_button_true_bg));

                } else {
                    if (item.getCount().equals("true")) {
                        String str = "已完成";
                        zb_button.setText(str);
                        zb_button.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                        zb_button.setBackground(getResources().getDrawable(R.drawable.zb_button_false_bg));
                    } else {
                        String str = "去完成";
                        zb_button.setText(str);
                        zb_button.setTextColor(getResources().getColor(R.color.c4da1ff));
                        zb_button.setBackground(getResources().getDrawable(R.drawable.zb_button_true_bg));
                    }
                }

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A true result from onMoreClick stops the tap here.
                if (onMoreClick(task_zb_recyclerview)) return;
                onClickItem(position);
            }
        });
        task_zb_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        task_zb_recyclerview.setItemAnimator(new DefaultItemAnimator());
        task_zb_recyclerview.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        // Reloads on every resume, including on return from screens opened by item taps, so task
        // state is fetched again.
        onRefresh1();
        super.onResume();
    }

    /**
     * Logged-out users are sent to the login screen. Otherwise only unfinished user-task rows do
     * anything. The three profile keys open LeaguerStuInfoAct with the user id passed twice, and
     * any other non-empty key opens the course screen unless onMoreClick reports true. Daily rows,
     * finished rows and rows with an empty type or key are ignored.
     */
    private void onClickItem(int position) {
        if (!User.getInstance().isLogin()) {
            MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, new String[]{});
            return;
        }
        ZbData temptype = dataList.get(position);
        String type = temptype.getType();
        if(TextUtils.isEmpty(type))return;
        // true  已完成      false  未完成
        if (type.equals("usertask") && !temptype.getCount().equals("true")) {
            String key = temptype.getKey();
            if(TextUtils.isEmpty(key))return;
            if (key.equals("completedProfile") || key.equals("boundPhone") || key.equals("boundEmail")) {
                String userId = User.getInstance().getUid();
                MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, new String[]{userId, userId});
            }else{
                if (onMoreClick(null)) return;
                MyARouter.callUI("/pelderix/MineManager", "/pelderix/MainCourseMineFM", mAct, new String[]{});
            }

        }


    }

    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;

    /**
     * Unlike onRefresh1, this shows the loading state first, so it needs findView to have set
     * multipleStatusView.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh1();
    }

    /**
     * Only starts the request; the data arrives later in showDate.
     */
    public void onRefresh1() {
        presenter.getZbCenter();
    }

    private void initBar() {
        mAct = this;

        //动画效果，第二种加一个重复动画
        animation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    private ZbCenterData zbCenterData;
    private ZbSiginDialog zbSiginDialog;
    /**
     * Rows for the visible tab; setData clears and refills this list in place.
     */
    private List<ZbData> dataList = new ArrayList<>();
    private ZbIllustrateDialog zbIllustrateDialog;
    private Button zb_sigin_but;
    private Button zb_sigin_true;
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public void showDate(Object object, String... type) {
        // type must hold at least one string; a call with no type strings would throw on type[0].
        if ("zbcenter200".equals(type[0])) {
            zbCenterData = (ZbCenterData) object;
            if (zbCenterData != null) {
                dayTaskData = zbCenterData.getData().getDayTaskList();
                userData = zbCenterData.getData().getAll_status();
                zb_sum.setText(zbCenterData.getData().getStudent_point_num());
                // sign_days is kept as text and parsed only when the sign-in dialog is built.
                sign_days = zbCenterData.getData().getSign_days();
                sign_status_last = zbCenterData.getData().isSign_status_last();
                // Exactly one of the two buttons is visible: the signed state shows zb_sigin_true,
                // otherwise zb_sigin_but stays tappable.
                if (sign_status_last) {
                    zb_sigin_true.setVisibility(View.VISIBLE);
                    zb_sigin_but.setVisibility(View.GONE);
                } else {
                    zb_sigin_true.setVisibility(View.GONE);
                    zb_sigin_but.setVisibility(View.VISIBLE);
                }
                // Rebuilds the tab the user last chose, so a reload does not switch tabs.
                setData(selectedTab);

            }
        }

        if ("sigin200".equals(type[0])) {
            // The dialog text is built once, from sign_days plus one for the sign-in just made,
            // and reused on later sign-ins. With sign_days "5", day is 6 and tempday is 14, giving
            // +1. With "20", day is 21 and the double-reward text with +2 is used. An empty
            // sign_days leaves day at 0.
            if (zbSiginDialog == null) {
                int day = 0;
                if (!TextUtils.isEmpty(sign_days)) {
                    day = Integer.parseInt(sign_days) + 1;
                }
                if (day > 20) {
                    String tv = "已连续签到" + day + "天，每日签到奖励\n       双倍知币，再接再厉哦~";
                    String count = "+2知币";
                    zbSiginDialog = new ZbSiginDialog(mAct, tv, count);
                } else {
                    int tempday = 20 - day;
                    String tv = "已连续签到" + day + "天，再连续签到" + tempday + "天奖励\n        双倍知币，再接再厉哦~";
                    String count = "+1知币";
                    zbSiginDialog = new ZbSiginDialog(mAct, tv, count);
                }
            }
            zbSiginDialog.putInfo("").show();
            // The buttons switch to the signed state at once; onRefresh1 then brings the server
            // state, which sets them again in the zbcenter200 branch.
            zb_sigin_true.setVisibility(View.VISIBLE);
            zb_sigin_but.setVisibility(View.GONE);
            onRefresh1();

        }

    }

    private List<ZbCenterData.DataBean.DayTaskData> dayTaskData = new ArrayList<>();
    private List<ZbCenterData.DataBean.UserData> userData = new ArrayList<>();
    /**
     * Starts as "0", so a sign-in before the first load gives day 1.
     */
    private String sign_days = "0";
    private boolean sign_status_last = false;

    /**
     * "0" selects daily tasks and any other value selects user tasks, so the first load shows
     * daily tasks.
     */
    private String selectedTab = "0";

    /**
     * Each source item becomes one ZbData. Daily items keep their value string as count, while
     * user items turn their boolean into "true" or "false", which the adapter and onClickItem
     * compare against.
     */
    private void setData(String type) {
        dataList.clear();
        if ("0".equals(type)) {
            for (int i = 0; i < dayTaskData.size(); i++) {
                ZbData zbData1 = new ZbData();
                zbData1.setTitle(dayTaskData.get(i).getName());
                zbData1.setContent(dayTaskData.get(i).getContent());
                zbData1.setType("noeday");
                zbData1.setCount(dayTaskData.get(i).getValue());
                zbData1.setImg(dayTaskData.get(i).getImage());
                zbData1.setKey(dayTaskData.get(i).getKey());
                dataList.add(zbData1);
            }
        } else {
            for (int i = 0; i < userData.size(); i++) {
                ZbData zbData = new ZbData();
                zbData.setTitle(userData.get(i).getName());
                zbData.setContent(userData.get(i).getContent());
                zbData.setType("usertask");
                zbData.setCount(userData.get(i).isValue() + "");
                zbData.setImg(userData.get(i).getImage());
                zbData.setKey(userData.get(i).getKey());
                dataList.add(zbData);
            }

        }

        mAdapter.refresh(dataList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden through mAct before the static may be cleared below.
        KeyboardUtils.hideSoftInput(mAct);
        // Clears the static only when it still refers to this activity, leaving a newer instance's
        // reference in place.
        if (mAct == this) {
            mAct = null;
        }
    }

}
