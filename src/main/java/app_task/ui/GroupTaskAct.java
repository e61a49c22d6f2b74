/*
 * Shows one group task: its header details, its attachment list and its sub-task list, and sends a
 * tap on a sub-task to the answer screen or the add screen. Setup runs through initView. It reads
 * the task id and push marker from the intent, binds the views, listens for the task-save bus
 * event, builds both adapters and starts the first load. Replies arrive in showDate: a plain group
 * load fills the header through setData and swaps in the new sub-task list and report status,
 * while the task200 and task400 replies act on the sub-task last tapped. isTask, start_time,
 * end_time, groupData and taskData are shared state, set by a load or a tap and read by later taps
 * and replies.
 */
package app_task.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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

import com.alibaba.android.arouter.facade.annotation.Route;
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

/**
 * Opened through this router path; initBar reads the task id from extra bundle1 and the push
 * marker from extra bundle2.
 */
@Route(path = "/app_task/GroupTaskAct")
public class GroupTaskAct extends BaseActivity<TaskEditePresenter> implements ICommIView {

    /**
     * Static handle set in initBar and onResume to the shown instance, and cleared when that
     * instance is destroyed. Adapters and listeners use it to start screens, read colors and finish.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;
    private TextView group_task_catalog, group_task_class;
    private TextView group_task_clos_date, group_task_details,
            group_task_group_method, group_task_experience_value,
            group_task_totalscore,group_task_title;
    /**
     * Presenter behind every request and the bus registration; findView and initRefresh both call
     * it, so it has to exist before initView runs.
     */
    private TaskListPresenter presenter;
    /**
     * Group task id taken from the intent; every refresh sends it to getGroupTask, and a missing
     * extra leaves it null.
     */
    private String task_id;
    private int Myposition;
    private InputStream inputStream;

    private BaseRecyclerAdapter<GroupTaskData.DataBase.TaskList> mAdapter;
    /**
     * Row last tapped in the sub-task list, kept so showDate can finish the tap when the task200
     * or task400 reply arrives.
     */
    GroupTaskData.DataBase.TaskList taskData;
    private BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList> enclosureAdapter;

    /**
     * Server codes for the grouping method paired with their labels; setData maps default and
     * offline to their own label and every other non-null code to the random label.
     */
    private final String Waydefault = "groupWay.default";     //分组方式
    private final String mdefault = "不分组";                  //分组方式 m:默认
    private final String Wayrandom = "groupWay.random";
    private final String random = "随机分组";
    private final String Wayoffline = "groupWay.offline";
    private final String offline = "线下分组";

    private LinearLayout task_result_end_time_layout, task_begin_time_layout,task_enclosure_layout;
    private TextView task_tips;

    private TextView tv_task_begin_time, tv_task_result_end_time;
    /**
     * start_time and end_time come from the last load; when both are empty a tapped row opens its
     * screen at once, otherwise the tap first calls getTaskInfo and waits for showDate.
     */
    private String current_time, start_time, end_time;
    private RecyclerView task_enclosure_recyclerView;

    /**
     * Report status of the group, replaced by report_status on each load; reportStatus.back,
     * yesOrNo.yes and the empty string each change the row badges and the click routing.
     */
    private String isTask = "yesOrNo.No";
    /**
     * Backing list of mAdapter; showDate replaces this reference with the loaded list and passes
     * the same list to mAdapter.refresh, so click positions index the rows just shown.
     */
    private List<GroupTaskData.DataBase.TaskList> listModel = new ArrayList<>();


    /**
     * 是否是下拉刷新
     */
    private boolean isRefresh = true;
    /**
     * 是否是上拉加载
     */
    private boolean isLoadMore = false;
    /**
     * 是否是第一次进入加载
     */
    private boolean isStartLoad = false;

    /**
     * 是否两列表
     * 是
     */
    private boolean isDoubleItem = false;

    /**
     * Set when a group load is sent; onRefresh and the bus callback clear it first, so it never
     * holds back a new request.
     */
    private boolean isCallRefresh = false;

    //当前是否可见
    private boolean isVisible = false;

    /**
     * Reset to 1 on each refresh; load-more is switched off in callRecyclerView, so nothing here
     * moves it past 1.
     */
    private int page = 1;
    /**
     * Attachment list shown by enclosureAdapter; setData replaces it with the task's files, which
     * may be null, and attachment clicks read fid, uri and filename from it by position.
     */
    private List<GroupTaskData.DataBase.TaskFileList> enclosurelistModel = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.group_task_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance may have taken over mAct while this one was hidden, so the handle is
        // reclaimed on every resume.
        mAct = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so destroying an older instance does not wipe
        // the handle of the one now shown.
        if (mAct == this) {
            mAct = null;
        }
        super.onDestroy();
    }

    @Override
    protected void presenterInit() {
        presenter = new TaskListPresenter(this, this);
        presenter.init();
    }

    /**
     * 推送标识
     */
    String isPush = "";
    String msg = "服务器繁忙！";

    @Override
    public void initView() {
        // initBar must run first: it sets mAct and task_id, which the adapters and the first
        // refresh in findView use right away.
        initBar();
        findView();
    }

    private void initBar() {
        // Set here as well as in onResume, because the adapters, listeners and first refresh built
        // in findView use mAct at once.
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_task_info));
        mAct.setSupportActionBar(toolbar);

        task_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        //任务的是否是推送过来的标记
        isPush = mAct.getIntent().getStringExtra(Constants.bundle2);
        // The shared-preference flag is true only when bundle2 equals "isPush" and false for any
        // other value or a missing extra; it is rewritten on each launch.
        if ("isPush".equals(isPush)) {
            SPUtils.getInstance().put(Constants.testPush, true);
        } else {
            SPUtils.getInstance().put(Constants.testPush, false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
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

        // multipleStatusView, refreshLayout and recyclerView are not declared in this class; they
        // must be bound before callRecyclerView and initRefresh, which use them.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);

        task_tips = findViewById(R.id.task_tips);
        task_result_end_time_layout = (LinearLayout) findViewById(R.id.task_result_end_time_layout);
        task_begin_time_layout = (LinearLayout) findViewById(R.id.task_begin_time_layout);
        task_enclosure_layout = (LinearLayout) findViewById(R.id.task_enclosure_layout);
        tv_task_begin_time = (TextView) findViewById(R.id.tv_task_begin_time);
        tv_task_result_end_time = (TextView) findViewById(R.id.tv_task_result_end_time);
        task_enclosure_recyclerView = (RecyclerView) findViewById(R.id.task_enclosure_recyclerView);

        // Order matters: the adapters need the views bound above, and initRefresh, which shows the
        // loading view and sends the first request, comes last so that both adapters exist when
        // showDate refreshes them.
        EventBus();
        callRecyclerView();
        callEnclosureRecyclerView();
        initRefresh();

        group_task_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onMoreClick guards the tap; the full details text is passed as the only argument
                // to the description screen.
                if (!onMoreClick(group_task_details)) {
                    MyARouter.callUI("/app_task/MainTaskDesAct", mAct,new String[]{group_task_details.getText().toString()});
                }
            }
        });
    }


    private void EventBus() {
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent msg) {
                // Only the task_save event is handled; it reloads the whole group with a fresh
                // getGroupTask request.
                if (TextUtils.equals(msg.getName(), Constants_Rxbus.task_save)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + msg.getName());
                    isCallRefresh = false;
                    onRefresh();
                }
            }
        });
    }



    private void callRecyclerView() {
        mAdapter=new BaseRecyclerAdapter<GroupTaskData.DataBase.TaskList>(listModel,R.layout.group_task_itme_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GroupTaskData.DataBase.TaskList model, int position) {

                holder.text(R.id.group_task_item_title,model.getTask_title());
                holder.text(R.id.group_task_item_name,model.getTask_title());
                // A null or empty people count is shown as "0人加入".
                String peopleNum = model.getPeople_num();
                if (TextUtils.isEmpty(peopleNum)) {
                    peopleNum = "0";
                }
                holder.text(R.id.group_task_item_join_number, peopleNum + "人加入");
                holder.text(R.id.group_task_item_content,model.getTask_content());

                TextView group_task_join_status = (TextView) holder.getView(R.id.group_task_join_status);
                ImageView task_have_done_yes = (ImageView) holder.getView(R.id.task_have_done_yes);

                // activityStatus.ing and activityStatus.new get their own label and color; any
                // other status, activityStatus.over included, shows as ended in the pale color.
                if (model.getTask_status().equals("activityStatus.ing")) {
                    group_task_join_status.setText("进行中");
                    group_task_join_status.setTextColor(mAct.getResources().getColor(R.color.main));
                } else if (model.getTask_status().equals("activityStatus.new")) {
                    group_task_join_status.setText("未开始");
                    group_task_join_status.setTextColor(mAct.getResources().getColor(R.color.main_black));
                } else {
                    group_task_join_status.setText("已结束");
                    group_task_join_status.setTextColor(mAct.getResources().getColor(R.color.cEEAEEE));
                }



                // Report status outranks the row's done flag: while isTask is reportStatus.back
                // every row shows the sent-back badge, otherwise only rows whose done is
                // yesOrNo.yes show the done badge.
                if (isTask.equals("reportStatus.back")) {
                    task_have_done_yes.setVisibility(View.VISIBLE);
                    task_have_done_yes.setBackgroundResource(R.mipmap.task_have_brack);
                } else if ("yesOrNo.yes".equals(model.getDone())) {
                    task_have_done_yes.setVisibility(View.VISIBLE);
                    task_have_done_yes.setBackgroundResource(R.mipmap.task_have_done);
                } else {
                    task_have_done_yes.setVisibility(View.GONE);
                }

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!onMoreClick(recyclerView)){
                    taskData=listModel.get(position);
                    // An ended row opens the answer screen only when it is already done; while the
                    // report is sent back this branch is skipped and the row is routed below.
                    if (listModel.get(position).getTask_status().equals("activityStatus.over") && !isTask.equals("reportStatus.back")) {
                        // An empty report status is replaced with activityStatus.over; the new
                        // value stays until the next load and is passed as the fifth route
                        // argument.
                        if (TextUtils.isEmpty(isTask)) {
                            isTask = "activityStatus.over";
                        }

                        if (listModel.get(position).getDone().equals("yesOrNo.yes")) {
                            MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(), "0", listModel.get(position).getTask_title(), isTask});
                        } else {
                            Toast.makeText(mAct, "任务已结束", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // Sent-back report: with no start and no end time the answer screen opens
                        // at once, otherwise loading is shown and getTaskInfo is called first; the
                        // early returns keep the checks below from running.
                        if (isTask.equals("reportStatus.back")) {
                            if (TextUtils.isEmpty(start_time) && TextUtils.isEmpty(end_time)) {
                                MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(), "0", listModel.get(position).getTask_title(), isTask});
                                return;
                            } else {
                                if (multipleStatusView != null) {
                                    multipleStatusView.showLoading();
                                }
                                presenter.getTaskInfo(groupData.getId());
                                return;
                            }
                        }
                        // With report status yesOrNo.yes a row that is not done only gets a toast,
                        // and a done row opens the answer screen.
                        if (isTask.equals("yesOrNo.yes") && !listModel.get(position).getDone().equals("yesOrNo.yes")){
                            Toast.makeText(mAct, "老师已经批阅，不能再次做该任务。", Toast.LENGTH_SHORT).show();
                        }else if (isTask.equals("yesOrNo.yes") && listModel.get(position).getDone().equals("yesOrNo.yes")){
                            MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(), "0", listModel.get(position).getTask_title(), isTask});
                        } else {
                            // Example: isTask yesOrNo.No, status activityStatus.ing, done not
                            // yesOrNo.yes and both times empty ends at TaskAddAct with the group
                            // id, row id, "0" and title; with either time set, getTaskInfo is
                            // called and showDate decides.
                            if (listModel.get(position).getDone().equals("yesOrNo.yes")) {
                                if (TextUtils.isEmpty(start_time) && TextUtils.isEmpty(end_time)) {
                                    MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(), "0", listModel.get(position).getTask_title(), isTask});
                                } else {
                                    if (multipleStatusView != null) {
                                        multipleStatusView.showLoading();
                                    }
                                    presenter.getTaskInfo(groupData.getId());
                                }
                            } else {
                                if (TextUtils.isEmpty(start_time) && TextUtils.isEmpty(end_time)) {
                                    Myposition = position;
                                    MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), listModel.get(position).getId(), "0", listModel.get(position).getTask_title()});
                                } else {
                                    if (multipleStatusView != null) {
                                        multipleStatusView.showLoading();
                                    }
                                    presenter.getTaskInfo(groupData.getId());
                                }
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Paging is off: load-more is disabled here and getLoadMore does nothing, so only
        // pull-to-refresh reloads the list.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setNestedScrollingEnabled(false);
        // listModel is still empty at this point, so the size passed is 0; the callback sends
        // pull-to-refresh to onRefresh and the show-loading request to initRefresh.
        initRecyclerView(mAct, listModel.size(), new CallBack() {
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


    private void callEnclosureRecyclerView() {

        enclosureAdapter=new BaseRecyclerAdapter<GroupTaskData.DataBase.TaskFileList>(enclosurelistModel,R.layout.group_task_file_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GroupTaskData.DataBase.TaskFileList model, int position) {
                LogUtils.i("附件的名称是啥:::>" + model.getFilename());
                holder.text(R.id.group_task_experience_name,model.getFilename());
                String trim = model.getUri();
                // A null or empty uri sets no icon, so the image view keeps whatever it showed
                // before.
                if (!TextUtils.isEmpty(trim)) {
                    // The extension is the text after the last dot, compared case-insensitively:
                    // for ".../report.DOCX" it is "DOCX" and gets the Word icon. A uri with no dot
                    // yields the whole uri, which falls to the default icon unless it equals one
                    // of the listed words.
                    String type = trim.substring(trim.lastIndexOf(".") + 1);
                    if ("doc".equalsIgnoreCase(type)
                            || "docx".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_word);
                    } else if ("jpeg".equalsIgnoreCase(type)
                            || "jpg".equalsIgnoreCase(type)
                            || "png".equalsIgnoreCase(type)
                            || "gif".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_image);
                    } else if ("html".equalsIgnoreCase(type)
                            || "com".equalsIgnoreCase(type)
                            || "htm".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.web_icon);
                    } else if ("mp3".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_audio);
                    } else if ("mp4".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_vodie);
                    } else if ("swf".equalsIgnoreCase(type)
                            || "flv".equalsIgnoreCase(type)
                            || "avi".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.not_voide);
                    } else if ("ppt".equalsIgnoreCase(type)
                            || "pptx".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_ppt);
                    } else if ("pdf".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_pdf);
                    } else if ("xls".equalsIgnoreCase(type)
                            || "xlsx".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_ex);
                    } else if ("txt".equalsIgnoreCase(type) || "txt".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.res_txt);
                    } else if ("zytm".equalsIgnoreCase(type)
                            || "zytm".equalsIgnoreCase(type)) {
                        holder.image(R.id.task_flle_img,R.mipmap.web_icon);
                    } else {
                        holder.image(R.id.task_flle_img,R.mipmap.not_voide);
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!onMoreClick(task_enclosure_recyclerView)) {
                    // Each value is prefixed with an empty string, so a null becomes the text
                    // "null" instead of a missing extra; the course id comes from shared
                    // preferences, not from this task.
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.key1, "" + SPUtils.getInstance().getString(Constants.course_id));
                    bundle.putString(Constants.key2, "" + enclosurelistModel.get(position).getFid());
                    bundle.putString(Constants.key3, "" + enclosurelistModel.get(position).getUri());
                    bundle.putString(Constants.key4, "" + enclosurelistModel.get(position).getFilename());
                    // Started for a result with request code 1000.
                    MyARouter.StartForResultARouter("/app_res/ResWeb2Act", bundle, mAct, 1000);
                }
            }
        });
        // Only the layout manager and animator setup sit inside the null check; the second
        // setItemAnimator(null) replaces the default animator, so rows change without animation.
        if (task_enclosure_recyclerView != null) {
            task_enclosure_recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));
            task_enclosure_recyclerView.setItemAnimator(new DefaultItemAnimator());
            task_enclosure_recyclerView.setItemAnimator(null);
        }
        task_enclosure_recyclerView.setAdapter(enclosureAdapter);
    }

    public void initRefresh()  {
        isCallRefresh = false;
        // Shows the full-screen loading state, then sends the same request as onRefresh;
        // pull-to-refresh calls onRefresh directly and skips the loading view.
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh()  {
        // isCallRefresh is cleared just before the check, so every call sends
        // getGroupTask(task_id) and sets isRefresh, which lets the next plain reply in showDate
        // replace groupData.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getGroupTask(task_id);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    private GroupTaskData.DataBase groupData;

    @Override
    public void showDate(Object o, String... type) {
        // type[0] tells replies apart: task200 and task400 act on taskData, the row last tapped,
        // and any other tag is treated as a group load whose payload is o.
        if (type[0].equals("task200")) {

            // A done row opens the answer screen with isTask; any other row opens the add screen,
            // which takes no report status.
            if (taskData.getDone().equals("yesOrNo.yes")) {
                MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), taskData.getId(), "0", taskData.getTask_title(), isTask});
            } else {
                MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{groupData.getId(), taskData.getId(), "0", taskData.getTask_title()});
            }
        } else if (type[0].equals("task400")) {
            String mgs = (String) o;
            // On a sent-back report a done row still opens the answer screen, passing yesOrNo.yes
            // in place of isTask; otherwise the message in o is shown as a toast.
            if (isTask.equals("reportStatus.back")) {

                if (taskData.getDone().equals("yesOrNo.yes")) {
                    MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), taskData.getId(), "0", taskData.getTask_title(), "yesOrNo.yes"});
                } else {
                    Toast.makeText(mAct, mgs, Toast.LENGTH_SHORT).show();
                }

            } else {

                if (taskData.getDone().equals("activityStatus.over")) {
                    if (taskData.getDone().equals("yesOrNo.yes")) {
                        MyARouter.callUI("/app_task/TaskStuAnswerAct", mAct, new String[]{groupData.getId(), taskData.getId(), "0", taskData.getTask_title(), "yesOrNo.yes"});
                    } else {
                        Toast.makeText(mAct, mgs, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mAct, mgs, Toast.LENGTH_SHORT).show();
                }
            }
        } else {

           // Nothing in this class sets isRefresh back to false, so after any refresh each plain
           // reply replaces groupData; if o is null the screen stays as it was.
           if (isRefresh) {
                groupData =(GroupTaskData.DataBase) o;
            }

            if (groupData!=null) {
                // The header and times are set first, and isTask is updated before
                // mAdapter.refresh so the rebound rows use the new report status for their badges.
                setData(groupData);
                listModel = groupData.getTask_list();
                isTask = groupData.getReport_status();
                mAdapter.refresh(listModel);
                // The tip row is hidden only when there is exactly one sub-task; an empty list
                // still shows it.
                if (listModel.size() == 1) {
                    task_tips.setVisibility(View.GONE);
                } else {
                    task_tips.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setData(GroupTaskData.DataBase task) {
      if (task!=null) {
        group_task_clos_date.setText(task.getEnd_time());
        group_task_details.setText(task.getTask_content());
        // A null grouping method leaves the previous text in place.
        if (task.getGroup_way() != null) {
            if (task.getGroup_way().equals(Waydefault)) {
                group_task_group_method.setText(mdefault);
            } else if (task.getGroup_way().equals(Wayoffline)) {
                group_task_group_method.setText(offline);
            } else {
                group_task_group_method.setText(random);
            }
        }
        group_task_experience_value.setText(task.getTask_experience());
        group_task_totalscore.setText(task.getTask_score());
        group_task_title.setText(task.getTask_title());

        LogUtils.i("开始时间有木有:" +task.getStart_time());
        // These times drive the click routing: when both the start time and the deadline are
        // empty, a tapped row opens directly with no getTaskInfo call.
        current_time = task.getCurrent_time();
        start_time = task.getStart_time();
        end_time = task.getDeadline();
         if (TextUtils.isEmpty(start_time)) {
              task_begin_time_layout.setVisibility(View.GONE);
          } else {
              task_begin_time_layout.setVisibility(View.VISIBLE);
              tv_task_begin_time.setText(start_time);
          }
        if (TextUtils.isEmpty(end_time)) {
             task_result_end_time_layout.setVisibility(View.GONE);
         } else {
             task_result_end_time_layout.setVisibility(View.VISIBLE);
             tv_task_result_end_time.setText(end_time);
        }

        // A null file list leaves the previous attachments and the section's visibility unchanged;
        // an empty list hides the section.
        enclosurelistModel=task.getTask_files();
        if (enclosurelistModel!=null) {
            if (enclosurelistModel.size() > 0) {
                task_enclosure_layout.setVisibility(View.VISIBLE);
                enclosureAdapter.refresh(enclosurelistModel);
            } else {
                task_enclosure_layout.setVisibility(View.GONE);
            }
        }
       }
    }

    /**
     * 按照yyyy-MM-dd HH:mm:ss的格式比较两个时间
     * @return 当str1<str2时，返回1 ,当str1=str2时，返回3,当str1>str2时，返回2，当strl或str2格式不对时，返回0
     */
    public int timeCompare(String str1, String str2) {
        // Each call builds its own formatter; a null or malformed argument throws inside the try,
        // so the result stays 0.
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(str1);
            Date d2 = sdf.parse(str2);
            if (d1.getTime() < d2.getTime()) {
                result = 1;
            } else if (d1.getTime() > d2.getTime()) {
                result = 2;
            } else if (d1.getTime() == d2.getTime()) {
                result = 3;
            }
        } catch (Exception e) {
        }
        return result;
    }

}
