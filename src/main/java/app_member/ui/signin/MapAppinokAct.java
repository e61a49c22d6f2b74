/*
 * Shows one group task to a student: a header with the task's details, dates and attachments, and
 * a list of its sub-tasks, each of which can be opened to answer or view answers. initBar reads
 * the task id and a push marker from the launching intent, and findView wires the views and
 * adapters and then calls initRefresh. initRefresh and onRefresh ask TaskListPresenter for the
 * group task, and the result arrives in showDate, which fills the header through setData and
 * reloads both adapters. A sub-task click chooses its target screen from the report status, the
 * item's done flag and the server's current time compared with the start time and deadline. A
 * task_save event on the presenter's RxBus triggers a fresh load.
 */
package app_member.ui.signin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_task.module.GroupTaskData;
import app_task.presenter.TaskEditePresenter;
import app_task.presenter.TaskListPresenter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapAppinokAct extends BaseActivity<TaskEditePresenter> implements ICommIView {
    /**
     * Set to the running instance in initBar and used as the Context for routing, toasts and
     * colours. onDestroy clears it only while it still points at this instance, so a newer
     * instance that has already replaced it keeps its reference.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private TextView group_task_clos_date;
    private TextView group_task_details;
    private TextView group_task_group_method;
    private TextView group_task_experience_value;
    private TextView group_task_totalscore;
    private TextView group_task_class;
    private TextView group_task_catalog;
    private TextView group_task_title;
    /**
     * groupData holds the last group task accepted by showDate, and the click handlers read its
     * id. presenter is created in presenterInit, and findView already calls it.
     */
    private GroupTaskData.DataBase groupData;    private TaskListPresenter presenter;
    private String task_id;
    /**
     * Code and label pairs used by setData to turn the server's group-way code into the text it
     * displays.
     */
    private final String Waydefault = "groupWay.default";
    private final String mdefault = "不分组";
    private final String Wayrandom = "groupWay.random";
    private final String random = "随机分组";
    private final String Wayoffline = "groupWay.offline";
    private final String offline = "线下分组";
    /**
     * Starts as "yesOrNo.No", is replaced by the report status on every accepted load, and can be
     * overwritten with "activityStatus.over" by an item click. That value then stays in place
     * until the next showDate.
     */
    private String isTask = "yesOrNo.No";
    String isPush = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAct == this) {
            mAct = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.group_task_layout;
    }

    @Override
    protected void presenterInit() {
        // findView calls presenter.setMultipleStatusView and initRxBus, so the presenter must
        // exist before initView runs.
        presenter = new TaskListPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        findView();
    }

    private void initBar() {
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_task_info));
        mAct.setSupportActionBar(toolbar);
        // The task id is sent to getGroupTask on every refresh.
        task_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        isPush = mAct.getIntent().getStringExtra(Constants.bundle2);
        // Stores true under Constants.testPush only when the bundle2 extra is exactly "isPush". A
        // missing (null) extra or any other value stores false.
        if ("isPush".equals(isPush)) {
            SPUtils.getInstance().put(Constants.testPush, true);
        } else {
            SPUtils.getInstance().put(Constants.testPush, false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {
        group_task_clos_date = (TextView) findViewById(R.id.group_task_clos_date);
        group_task_details = (TextView) findViewById(R.id.group_task_details);
        group_task_group_method = (TextView) findViewById(R.id.group_task_group_method);
        group_task_experience_value = (TextView) findViewById(R.id.group_task_experience_value);
        group_task_totalscore = (TextView) findViewById(R.id.group_task_totalscore);
        group_task_class = (TextView) findViewById(R.id.group_task_class);
        group_task_catalog = (TextView) findViewById(R.id.group_task_catalog);
        group_task_title = (TextView) findViewById(R.id.group_task_title);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        task_tips = (TextView) findViewById(R.id.task_tips);
        task_result_end_time_layout = (LinearLayout)findViewById(R.id.task_result_end_time_layout);
        task_begin_time_layout = (LinearLayout)findViewById(R.id.task_begin_time_layout);
        task_enclosure_layout = (LinearLayout)findViewById(R.id.task_enclosure_layout);
        tv_task_begin_time = ((TextView)findViewById(R.id.tv_task_begin_time));
        tv_task_result_end_time = ((TextView)findViewById(R.id.tv_task_result_end_time));
        task_enclosure_recyclerView = (RecyclerView) findViewById(R.id.task_enclosure_recyclerView);

        // The views are looked up first because the setup calls below depend on them. initRefresh
        // comes last so that the first load starts only after both adapters exist, since showDate
        // refreshes them.
        EventBus();
        callRecyclerView();
        callEnclosureRecyclerView();
        initRefresh();
        group_task_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMoreClick(group_task_details)) return;
                // Passes the displayed content text itself, not the task id, to the details
                // screen.
                MyARouter.callUI("/app_task/MainTaskDesAct",mAct,new String[]{group_task_details.getText().toString()});
            }
        });
    }

    private void EventBus() {
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Only task_save events react. isCallRefresh is cleared before onRefresh so the
                // reload is always issued.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.task_save)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + event.getName());
                    MapAppinokAct.this.isCallRefresh = false;
                    MapAppinokAct.this.onRefresh();
                }
            }
        });
    }

    private BaseRecyclerAdapter<GroupTaskData.DataBase.TaskList> mAdapter;
    private List<GroupTaskData.DataBase.TaskList> listModel = new ArrayList<>();
    private LinearLayout task_result_end_time_layout,task_begin_time_layout,task_enclosure_layout;

    private void callRecyclerView() {

        // The adapter starts with the empty listModel and is replaced wholesale by
        // mAdapter.refresh in showDate.
        mAdapter = new BaseRecyclerAdapter<GroupTaskData.DataBase.TaskList>(listModel,R.layout.group_task_itme_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GroupTaskData.DataBase.TaskList model, int position) {
                holder.text(R.id.group_task_item_title,model.getTask_title());
                holder.text(R.id.group_task_item_name,model.getTask_title());
                String people_num = model.getPeople_num();
                // A null or empty count is shown as "0人加入".
                if(TextUtils.isEmpty(people_num)){
                    people_num="0";
                }

                holder.text(R.id.group_task_item_join_number,people_num+"人加入");
                holder.text(R.id.group_task_item_content,model.getTask_content());
                TextView status = (TextView) holder.getView(R.id.group_task_join_status);
                ImageView task_have_done_yes = (ImageView) holder.getView(R.id.task_have_done_yes);

                // "activityStatus.ing" shows in progress in the main colour, and
                // "activityStatus.new" shows not started. Any other status, including
                // "activityStatus.over", shows ended.
                if (model.getTask_status().equals("activityStatus.ing")) {
                    status.setText("进行中");
                    status.setTextColor(mAct.getResources().getColor(R.color.main));
                } else if (model.getTask_status().equals("activityStatus.new")) {
                    status.setText("未开始");
                    status.setTextColor(mAct.getResources().getColor(R.color.main_black));
                } else {
                    status.setText("已结束");
                    status.setTextColor(mAct.getResources().getColor(R.color.cEEAEEE));
                }

                // When the report status is "reportStatus.back", every item shows the returned
                // badge whatever its done flag. Otherwise only items whose done flag is
                // "yesOrNo.yes" show the done badge.
                if (isTask.equals("reportStatus.back")) {
                    task_have_done_yes.setVisibility(View.VISIBLE);
                    task_have_done_yes.setBackgroundResource(R.mipmap.task_have_brack);
                } else {
                    if ("yesOrNo.yes".equals(model.getDone())) {
                        task_have_done_yes.setVisibility(View.VISIBLE);
                        task_have_done_yes.setBackgroundResource(R.mipmap.task_have_done);
                    } else {
                        task_have_done_yes.setVisibility(View.GONE);
                    }
                }

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if(onMoreClick(recyclerView)) return;
                // First branch: an ended item with results not yet returned opens the answer
                // screen directly. An empty report status is replaced by "activityStatus.over"
                // before it is passed along.
                if (listModel.get(position).getTask_status().equals("activityStatus.over") &&
                        !isTask.equals("reportStatus.back")) {//已结束 并且 老师未发布结果
                    if (TextUtils.isEmpty(isTask)) {
                        isTask = "activityStatus.over";
                    }
                    MyARouter.callUI("/app_task/TaskStuAnswerAct",mAct,new String[]{groupData.getId(),listModel.get(position).getId(),"0",listModel.get(position).getTask_title(), isTask});
                    return;
                } else if (isTask.equals("reportStatus.back")) {//老师发布了结果
                    // timeCompare returns 2 only when the current time is strictly after the
                    // start. So a current time equal to the start (3), or a time that fails to
                    // parse (0), also shows the not-started toast.
                    if (!TextUtils.isEmpty(start_time)) {
                        if (timeCompare(current_time, start_time) != 2) {
                            Toast.makeText(mAct, "未到开始做题时间，请稍后刷新尝试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(end_time)) {
                        // The deadline check passes only on 1, meaning the current time is
                        // strictly before the deadline. For example, a current time five seconds
                        // before the deadline opens the screen, while an equal time gives 3 and
                        // shows the closed toast.
                        if (timeCompare(current_time, end_time) != 1) {
                            Toast.makeText(mAct, "最晚交卷时间已结束", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    MyARouter.callUI("/app_task/TaskStuAnswerAct",mAct,new String[]{groupData.getId(),listModel.get(position).getId(),"0",listModel.get(position).getTask_title(), isTask});

                } else if (isTask.equals("yesOrNo.yes")) {//是否批阅  是
                    if(!listModel.get(position).getDone().equals("yesOrNo.yes")){
                        Toast.makeText(mAct, "老师已经批阅，不能再次做该任务。", Toast.LENGTH_SHORT).show();
                    }else if(listModel.get(position).getDone().equals("yesOrNo.yes")){
                        MyARouter.callUI("/app_task/TaskStuAnswerAct",mAct,new String[]{groupData.getId(),listModel.get(position).getId(),"0",listModel.get(position).getTask_title(), isTask});
                    }
                }else {//老师未发布结果  是否批阅 否
                    // Final branch: a done item always opens the answer screen. Outside the time
                    // window it is opened with the status forced to "activityStatus.over".
                    if (listModel.get(position).getDone().equals("yesOrNo.yes")) {
                        if (!TextUtils.isEmpty(start_time)) {
                            if (timeCompare(current_time, start_time) != 2) {
                                // This assignment changes the shared isTask field itself, so later
                                // clicks on other items also see "activityStatus.over" until the
                                // next load.
                                isTask = "activityStatus.over";
                            }
                        }
                        if (!TextUtils.isEmpty(end_time)) {
                            if (timeCompare(current_time, end_time) != 1) {
                                isTask = "activityStatus.over";
                            }
                        }
                        MyARouter.callUI("/app_task/TaskStuAnswerAct",mAct,new String[]{groupData.getId(),listModel.get(position).getId(),"0",listModel.get(position).getTask_title(), isTask});
                    } else {
                        // An item not yet done opens TaskAddAct only inside the window. The same
                        // strict comparisons apply as in the returned-results branch.
                        if (!TextUtils.isEmpty(start_time)) {
                            if (timeCompare(current_time, start_time) != 2) {
                                Toast.makeText(mAct, "未到开始做题时间，请稍后刷新尝试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(end_time)) {
                            if (timeCompare(current_time, end_time) != 1) {
                                Toast.makeText(mAct, "最晚交卷时间已结束", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Records which item was sent to TaskAddAct.
                        Myposition=position;
                        MyARouter.callUI("/app_task/TaskAddAct",mAct,new String[]{groupData.getId(),listModel.get(position).getId(),"0",listModel.get(position).getTask_title()});

                    }
                }
            }
        });
        //设置适配器
        recyclerView.setAdapter(mAdapter);
        //禁止使用加载更多
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The pull-to-refresh callback reloads through onRefresh, and the show-loading callback
        // goes through initRefresh so the loading view appears first. getLoadMore does nothing
        // because load-more was disabled just above.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    /**
     * 附件
     */
    private BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList> enclosureAdapter;
    private List<GroupTaskData.DataBase.TaskFileList> enclosurelistModel = new ArrayList<>();
    private RecyclerView task_enclosure_recyclerView;
    private void callEnclosureRecyclerView() {
        // Lists the task's attachment files. The backing list is replaced in setData.
        enclosureAdapter = new BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList>(enclosurelistModel,R.layout.group_task_file_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GroupTaskData.DataBase.TaskFileList model, int position) {
                LogUtils.i("附件的名称是啥:::>" + model.getFilename());
                holder.text(R.id.group_task_experience_name,model.getFilename());
                String type = model.getUri();
                if(!TextUtils.isEmpty(type)){
                    // The extension is the text after the last dot, or the whole uri when there is
                    // no dot, since lastIndexOf returns -1. The match is case-sensitive: "txt"
                    // gets the text icon, "ppt" and "pptx" get the slide icon, and anything else,
                    // including "TXT", gets the document icon.
                    String Str_type = type.substring(type.lastIndexOf(".")+1);
                    if("txt".equals(Str_type)){
                        holder.image(R.id.task_flle_img,R.mipmap.res_txt);
                    }else if("ppt".equals(Str_type) || "pptx".equals(Str_type)){
                        holder.image(R.id.task_flle_img,R.mipmap.res_ppt);
                    }else{
                        holder.image(R.id.task_flle_img,R.mipmap.res_word);
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if(onMoreClick(task_enclosure_recyclerView)) return;
                Bundle bundle =new Bundle();
                // Each value is concatenated onto "", so a null field reaches the web screen as
                // the string "null".
                bundle.putString(Constants.key1,""+SPUtils.getInstance().getString(Constants.course_id));
                bundle.putString(Constants.key2,""+enclosurelistModel.get(position).getFid());
                bundle.putString(Constants.key3,""+enclosurelistModel.get(position).getUri());
                bundle.putString(Constants.key4,""+enclosurelistModel.get(position).getFilename());
                // Opens the attachment for a result with request code 1000.
                MyARouter.StartForResultARouter("/app_res/ResWeb2Act",bundle,mAct,1000);
            }
        });
        //设置适配器
        if (task_enclosure_recyclerView != null) {
            task_enclosure_recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayout.VERTICAL, false));
            task_enclosure_recyclerView.setItemAnimator(new DefaultItemAnimator());
            // This replaces the DefaultItemAnimator set on the previous line, so the attachment
            // list runs with no item animation.
            task_enclosure_recyclerView.setItemAnimator(null);
        }
        task_enclosure_recyclerView.setAdapter(enclosureAdapter);

    }

    /**
     * isRefresh gates whether showDate accepts a new result. isCallRefresh marks that a request
     * has been issued.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    private int page = 1;
    /**
     * Shows the loading state before the request. onRefresh alone reloads without it.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();

    }

    /**
     * Because isCallRefresh is reset here, the check below always passes. Each call sets isRefresh
     * and requests the group task for task_id.
     */
    public void onRefresh() {
        page = 1;
        isCallRefresh = false;
        //自己的请求
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getGroupTask(task_id);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }

    private String current_time,start_time, end_time;
    private int Myposition;
    private InputStream inputStream;
    private TextView task_tips,tv_task_begin_time,tv_task_result_end_time;
    @Override
    public void showDate(Object object, String... type) {
        if (isRefresh) {
            // When isRefresh is false, the previous groupData is kept and redrawn instead of the
            // new object.
            groupData = (GroupTaskData.DataBase)object;
        }
        if(groupData != null){
            setData(groupData);
            // Item clicks index into listModel, so it is replaced together with the adapter
            // contents to keep positions aligned.
            listModel = groupData.getTask_list();
            isTask = groupData.getReport_status();
            mAdapter.refresh(listModel);
            // The tip is hidden when there is exactly one sub-task and shown for any other count,
            // including zero.
            if(listModel.size() == 1){
                task_tips.setVisibility(View.GONE);
            }else{
                task_tips.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setData(GroupTaskData.DataBase mData){
        if (mData != null) {
            group_task_clos_date.setText(mData.getEnd_time());
            group_task_details.setText(mData.getTask_content());
            // A null group way leaves the previous text in place. The default code maps to 不分组,
            // the offline code maps to 线下分组, and any other non-null code shows 随机分组.
            if (mData.getGroup_way() != null) {
                if (mData.getGroup_way().equals(Waydefault)) {
                    group_task_group_method.setText(mdefault);
                } else if (mData.getGroup_way().equals(Wayoffline)) {
                    group_task_group_method.setText(offline);
                } else {
                    group_task_group_method.setText(random);
                }
            }
            group_task_experience_value.setText(mData.getTask_experience());
            group_task_totalscore.setText(mData.getTask_score());
            group_task_title.setText(mData.getTask_title());

            //任务的开始时间和截止时间
            LogUtils.i("开始时间有木有:"+mData.getStart_time());

            // These three values drive the time checks in the item click handler. The deadline
            // comes from getDeadline, while the header's close date at the top uses getEnd_time.
            current_time = mData.getCurrent_time();
            start_time = mData.getStart_time();
            end_time = mData.getDeadline();
            // An empty start time hides its row and also skips the start check in item clicks. The
            // same holds for an empty deadline below.
            if(TextUtils.isEmpty(start_time)){
                task_begin_time_layout.setVisibility(View.GONE);
            }else{
                task_begin_time_layout.setVisibility(View.VISIBLE);
                tv_task_begin_time.setText(start_time);
            }

            if(TextUtils.isEmpty(end_time)){
                task_result_end_time_layout.setVisibility(View.GONE);
            }else{
                task_result_end_time_layout.setVisibility(View.VISIBLE);
                tv_task_result_end_time.setText(end_time);

            }

            // A null or empty file list hides the attachment section.
            enclosurelistModel = mData.getTask_files();
            // Replacing a null list with an empty one sends it to the hidden branch. The enclosure
            // adapter is then not refreshed, so it keeps its previous rows.
            if(enclosurelistModel == null){
                enclosurelistModel = new ArrayList<>();
            }
            if(enclosurelistModel != null){
                if(enclosurelistModel.size() > 0){
                    task_enclosure_layout.setVisibility(View.VISIBLE);
                    enclosureAdapter.refresh(enclosurelistModel);
                }else{
                    task_enclosure_layout.setVisibility(View.GONE);

                }
            }

        }


    }


    /**
     * Compares two times in the form yyyy-MM-dd HH:mm:ss and returns 1 when the first is earlier,
     * 2 when it is later and 3 when they are equal. It returns 0 when either string fails to
     * parse, because the exception is swallowed and flag keeps its initial value.
     */
    public int timeCompare(String result, String result1) {
        int flag = 0;
        //result,result1格式为yyyy-MM-dd HH:mm:ss类型的字符串
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new SimpleDateFormat is built on each call. It uses the device's default time zone for
        // both strings, so the order of two parsed values does not depend on the zone.
        try {
            Date date = sdf.parse(result);
            Date date2 = sdf.parse(result1);
            if (date.getTime() < date2.getTime()) {
                flag = 1;
            } else if (date.getTime() > date2.getTime()) {
                flag = 2;
            } else if (date.getTime() == date2.getTime()) {
                flag = 3;
            }
        } catch (Exception e) {
        }
        return flag;
    }
}
