/*
 * Shows a student's course messages in a list and opens the matching screen when one is tapped.
 * CourseMsgPresenter fetches pages through getNewNoticeMsg and hands each result, or a status
 * code, to showDate, which replaces listModel on a refresh or appends to it on a page load. The
 * adapter built in callRecyclerView draws each item from its type and action strings. The list is
 * laid out reversed and stacked from the end, so a scroll listener requests the next page when the
 * user drags up to the visual top; page, isRefresh, isLoadMore, isDow and isClick carry that
 * paging state between the listener, the new-message bar and showDate. A tapped item saves its ids
 * in SPUtils and in fields and is marked read, and for most types presenter.getStatus is called;
 * toAct reads those fields later, when showDate receives "isTo200".
 */
package app_push.ui.coursemessage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.weigst.dialog.PowerDialog;

import app_member.ui.signin.LocationModeSourceActivity_Old;

import app_push.module.NoticeNewBean;
import app_push.presenter.CourseMsgPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered under this route path. The fragment casts its host to AppCompatActivity in initView,
 * so it can only be shown inside one, and it reads the course id from that activity's intent under
 * Constants.bundle1.
 */
@Route(path = "/app_push/MainMsgNoticeFM")
public class MainMsgNoticeFM extends BaseFragment implements ICommIView, View.OnClickListener {

    /**
     * Host activity, set in initView. It is used to install the toolbar, to finish the screen, to
     * post system calls and as the context for every navigation in toAct.
     */
    private AppCompatActivity mAct;
    private Toolbar toolbar;

    /**
     * True while the next list result should replace listModel instead of being appended.
     * onRefresh sets it and showDate clears it once the first page has been applied.
     */
    private boolean isRefresh = true;
    /**
     * Guards against overlapping page requests. The scroll listener and the new-message bar set it
     * before calling getNewNoticeMsg, and showDate clears it on an appended page and on the "502",
     * "900" and "404" codes.
     */
    private boolean isLoadMore = false;
    /**
     * Makes startLoad trigger initRefresh only the first time; later visibility changes do not
     * reload the list.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    /**
     * Set by onRefresh when it issues a page-1 request and cleared at the end of every showDate
     * call.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;

    private CourseMsgPresenter presenter;
    /**
     * One-based page number sent to getNewNoticeMsg. onRefresh resets it to 1 and the scroll
     * listener increments it before a request. The error codes in showDate decrement it, so the
     * next scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * Set only by the new-message bar, so that the page-2 result it requests scrolls the list to
     * its last position; showDate clears it after that scroll.
     */
    private boolean isClick = false;

    /**
     * The eight type strings below are compared with item.getType() in the adapter, in onClickItem
     * and in toAct. A type matching none of them gets no type-specific row content and no
     * navigation.
     */
    String exam = "quizType.exam";//考试
    String quiz = "quizType.quiz";//测验
    String qtask = "quizType.task";//作业
    String sign = "sign";//签到
    String task = "task";//实训任务
    String push = "push";//推送
    String notice = "notice";//课程公告
    String schedule = "schedule";//上课提醒


    /**
     * Direction of the most recent scroll: true after an upward move (dy < 0) and false after a
     * downward one. The scroll listener loads more only while it is true, and showDate uses it to
     * scroll to the newly appended items.
     */
    private boolean isDow = false;

    /**
     * Bar showing the unread count. showDate shows it when no_read_count is above zero, any scroll
     * hides it, and tapping it loads page 2.
     */
    private LinearLayout push_move_layout;
    private FrameLayout root_f;
    private TextView wd_count;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * sign_type, toId and course_id are copied from the tapped item by onClickItem and read later
     * by toAct, so they describe the most recently tapped row when the presenter's answer arrives.
     */
    private String sign_type = "";
    String toId = "";
    String course_id = "";
    private TextView null_conversation;
    ImageView jmui_loading_img;
    int pageSize = 10;

    /**
     * Creates the presenter bound to this view. initView calls setMultipleStatusView and initRxBus
     * on it, so this must have run before initView.
     */
    @Override
    protected void initPresenter() {
        presenter = new CourseMsgPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_push_msg_notice;
    }

    /**
     * Loads page 1 only on the first call, through the isStartLoad flag; later calls do nothing.
     */
    @Override
    protected void startLoad() {
        if (!isStartLoad) {
            isStartLoad = true;
            initRefresh();
        }
    }

    /**
     * The navigation icon finishes the whole host activity instead of only leaving this fragment.
     */
    private void initBar() {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("智能助教");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /**
     * Looks up the views, builds the list and subscribes to bus events. It also records in SPUtils
     * that the message screen is showing and clears the notification bar.
     */
    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        initBar();
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);

        null_conversation = (TextView) view.findViewById(R.id.null_conversation);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView_notice);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Hands the status view to the presenter so the presenter can switch it between loading
        // and content states; initRefresh calls showLoading on the same view.
        presenter.setMultipleStatusView(multipleStatusView);
        jmui_loading_img = (ImageView) view.findViewById(R.id.jmui_loading_img2);
        push_move_layout = (LinearLayout) view.findViewById(R.id.push_move_layout);
        wd_count = (TextView) view.findViewById(R.id.wd_count);
        root_f = (FrameLayout) view.findViewById(R.id.root_f);
        // Must come after the lookups above, because callRecyclerView uses recyclerView,
        // refreshLayout, push_move_layout and jmui_loading_img directly.
        callRecyclerView();

        // Reloads page 1 through initRefresh when the bus reports login, logout, leaving or
        // joining a course, a major change or a user edit. Every other event name is ignored.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.login_out) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.quit_course) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.join_course) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.major_changed) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.edit_user)
                ) {
                    initRefresh();
                }
            }
        });
        /*记录是否存在未读消息到宿主*/
        SPUtils.getInstance().put("ISSHOWMSG", true);
        // cancelAll removes every notification this app has posted, not only the course-message
        // ones, each time this view is set up.
        NotificationManager notificationManager = (NotificationManager) mAct.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();//清除通知栏所有通知
    }


    /**
     * The fragment is declared as a click listener, but this handler only writes a log line.
     */
    @Override
    public void onClick(View v) {
        Log.e("wzk", "testOnclickAspect  ");
    }


    private void testSafeAspect() {
        String test = null;
        test.length();
    }

    private void testAsyncAspect() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adapter over listModel. Rows are bound in callRecyclerView, and specialUpdate refreshes one
     * row after it has been marked read.
     */
    BaseRecyclerAdapter<NoticeNewBean.DataBean> mAdapter;

    /**
     * Builds the row adapter and the reversed layout manager. It adds the scroll listener that
     * drives paging and wires the new-message bar; none of them take effect until recyclerView and
     * the other views have been found.
     */
    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<NoticeNewBean.DataBean>(listModel, R.layout.course_item_new_msg) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, @SuppressLint("RecyclerView") NoticeNewBean.DataBean item, int position) {

                String type = item.getType();//类型
                TextView tv_coursemsg_type = holder.getView(R.id.tv_coursemsg_type);// 类型
                TextView tv_coursemsg_title = holder.getView(R.id.tv_coursemsg_title);//题目
                TextView tv_coursemsg_contenx = holder.getView(R.id.tv_coursemsg_contenx);//课程

                ImageView left_img_icon = holder.getView(R.id.left_img_icon); //左边图标
                LinearLayout push_button_layout = holder.getView(R.id.push_button_layout);//按钮
                FrameLayout hand_layout = holder.getView(R.id.hand_layout);
                TextView new_msg_title = holder.getView(R.id.new_msg_title); //弹窗标题
                TextView new_msg_content = holder.getView(R.id.new_msg_content);//弹窗内容
                TextView textView_time = holder.getView(R.id.push_title_time);//时间
                String creat_time = item.getCreate_time();

                LinearLayout push_layout = holder.getView(R.id.push_layout);
                ImageView push_img = holder.getView(R.id.push_img);
                TextView push_title = holder.getView(R.id.push_title);
                TextView push_course_name = holder.getView(R.id.push_course_name);
                TextView new_msg_scoue = holder.getView(R.id.new_msg_scoue);//分数
                TextView push_prompt = holder.getView(R.id.push_prompt);//提示
                TextView push_button_item = holder.getView(R.id.push_button_item);//按钮text
                // Only the push and notice branches with long content attach a listener. Clearing
                // it here stops a recycled row from keeping another item's expand handler; a later
                // setOnClickListener makes the button clickable again.
                push_button_item.setOnClickListener(null);
                push_button_item.setClickable(false);

                MainMsgNoticeFM.this.setViewHiad(push_layout, push_img, push_title, push_course_name, new_msg_scoue, push_prompt);
                ImageView left_img_jb = holder.getView(R.id.left_img_jb);
                // An empty create_time hides the label. Otherwise timeToTime formats it as "MM月dd日
                // HH:mm" when the text contains the current year, and with the year in front when
                // it does not.
                if (TextUtils.isEmpty(creat_time)) {
                    textView_time.setVisibility(View.GONE);
                } else {
                    textView_time.setVisibility(View.VISIBLE);
                    textView_time.setText(timeToTime(creat_time));
                }

                // Course name and title longer than 8 characters are cut to their first 8 plus
                // "...", so a 10-character name is shown as 11 characters. Names of 8 characters
                // or fewer are kept as they are.
                String courteNname = item.getCourse_name();
                String title = item.getTitle();
                if (!TextUtils.isEmpty(courteNname)) {
                    if (courteNname.length() > 8) {
                        courteNname = courteNname.substring(0, 8) + "...";
                    }
                }
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() > 8) {
                        title = title.substring(0, 8) + "...";
                    }
                }

                // Exam messages branch on item.getAction(). "publish" draws a reminder card, while
                // "mark" (graded) and "return" (sent back) draw the message layout with a header
                // image and title.
                if (exam.equals(type)) {
                    String action = item.getAction();//类型
                    if (action.equals("publish")) {
                        // An empty begin time means the exam can be answered now, so the "立即前往"
                        // button is shown. A begin time is printed into the text instead and the
                        // button stays hidden.
                        if (TextUtils.isEmpty(item.getBegin_time())) {
                            tv_coursemsg_title.setText("您有1次考试已经可以答题\n可点击前往完成~");
                            push_button_layout.setVisibility(View.VISIBLE);
                            push_button_item.setText("立即前往");
                        } else {
                            tv_coursemsg_title.setText("您在[" + item.getBegin_time() + "]\n有1次考试\n别忘记考试哦~");
                            push_button_layout.setVisibility(View.GONE);
                        }
                        left_img_icon.setImageDrawable(getResources().getDrawable(R.mipmap.push_ks));
                        tv_coursemsg_contenx.setText("[" + courteNname + "]课程-[" + title + "]");
                        // setNoPush shows the card views and the unread dot, so it has to run
                        // before the is_read check below, which may hide the dot again. When
                        // is_read is empty the dot stays visible.
                        MainMsgNoticeFM.this.setNoPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        String status = item.getIs_read();
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("0")) {//未读
                                left_img_jb.setVisibility(View.VISIBLE);
                            } else {
                                left_img_jb.setVisibility(View.GONE);
                            }
                        }
                    } else if (action.equals("mark")) {
                        // The title set here is hidden again a few lines later; the score and the
                        // submit text carry the message instead.
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        push_button_layout.setVisibility(View.GONE);

                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the course-name slot's space in the header, whereas the
                        // notice branch fills it and makes it visible.
                        push_course_name.setVisibility(View.INVISIBLE);

                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_tercher_py));
                        push_title.setText("考试得分");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_scoue.setVisibility(View.VISIBLE);
                        // The score is shown as the getScore() value followed by "分". For example,
                        // a score of 85 is shown as "85分".
                        new_msg_scoue.setText(item.getScore() + "分");
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]考试");
                        new_msg_title.setVisibility(View.GONE);
                    } else if (action.equals("return")) {
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        // The button is hidden here and shown again at the end of this branch, so
                        // a returned exam always ends with a visible "前往完成" button.
                        push_button_layout.setVisibility(View.GONE);
                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        push_course_name.setVisibility(View.INVISIBLE);
                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_act_qh));
                        push_title.setText("考试退回");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]考试");
                        // The return reason replaces the title in new_msg_title. setPush has
                        // already made that view visible, and the check below only confirms this
                        // when a reason exists.
                        new_msg_title.setText(item.getReturn_reason());
                        if (!TextUtils.isEmpty(item.getReturn_reason())) {
                            new_msg_title.setVisibility(View.VISIBLE);
                        }
                        push_button_layout.setVisibility(View.VISIBLE);
                        push_button_item.setText("前往完成");
                    }
                } else if (quiz.equals(type)) {//测验
                    String action = item.getAction();//类型
                    if (action.equals("publish")) {
                        if (TextUtils.isEmpty(item.getBegin_time())) {
                            tv_coursemsg_title.setText("您有1次测验已经可以答题\n可点击前往完成~");
                            push_button_layout.setVisibility(View.VISIBLE);
                            push_button_item.setText("立即前往");
                        } else {
                            tv_coursemsg_title.setText("您在[" + item.getBegin_time() + "]\n有1次测验别\n忘记完成哦");
                            push_button_layout.setVisibility(View.GONE);
                        }
                        tv_coursemsg_contenx.setText("[" + courteNname + "]课程-[" + title + "]");
                        left_img_icon.setImageDrawable(getResources().getDrawable(R.mipmap.push_cy));
                        MainMsgNoticeFM.this.setNoPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        String status = item.getIs_read();
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("0")) {//未读
                                left_img_jb.setVisibility(View.VISIBLE);
                            } else {
                                left_img_jb.setVisibility(View.GONE);
                            }
                        }
                    } else if (action.equals("mark")) {
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        push_button_layout.setVisibility(View.GONE);

                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        push_course_name.setVisibility(View.INVISIBLE);
                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_tercher_py));
                        push_title.setText("测验得分");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_scoue.setVisibility(View.VISIBLE);
                        new_msg_scoue.setText(item.getScore() + "分");
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]测验");
                        new_msg_title.setVisibility(View.GONE);
                    } else if (action.equals("return")) {
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        push_button_layout.setVisibility(View.GONE);

                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        push_course_name.setVisibility(View.INVISIBLE);
                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_act_qh));
                        push_title.setText("测验退回");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]测验");
                        new_msg_title.setText(item.getReturn_reason());
                        if (!TextUtils.isEmpty(item.getReturn_reason())) {
                            new_msg_title.setVisibility(View.VISIBLE);
                        }
                        push_button_layout.setVisibility(View.VISIBLE);
                        push_button_item.setText("前往完成");
                    }
                } else if (qtask.equals(type)) {//作业
                    String action = item.getAction();//类型
                    if (action.equals("publish")) {
                        if (TextUtils.isEmpty(item.getBegin_time())) {
                            tv_coursemsg_title.setText("您有1次作业已经可以答题\n可点击前往完成~");
                            push_button_layout.setVisibility(View.VISIBLE);
                            push_button_item.setText("立即前往");
                        } else {
                            tv_coursemsg_title.setText("您在[" + item.getBegin_time() + "]\n有1次作业\n别忘记完成哦");
                            push_button_layout.setVisibility(View.GONE);
                        }
                        tv_coursemsg_contenx.setText("[" + courteNname + "]课程-[" + title + "]");
                        left_img_icon.setImageDrawable(getResources().getDrawable(R.mipmap.push_zy));
                        MainMsgNoticeFM.this.setNoPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        String status = item.getIs_read();
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("0")) {//未读
                                left_img_jb.setVisibility(View.VISIBLE);
                            } else {
                                left_img_jb.setVisibility(View.GONE);
                            }
                        }
                    } else if (action.equals("mark")) {
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        push_button_layout.setVisibility(View.GONE);

                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        push_course_name.setVisibility(View.INVISIBLE);
                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_tercher_py));
                        push_title.setText("作业得分");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_scoue.setVisibility(View.VISIBLE);
                        new_msg_scoue.setText(item.getScore() + "分");
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]作业");
                        new_msg_title.setVisibility(View.GONE);
                    } else if (action.equals("return")) {
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        push_button_layout.setVisibility(View.GONE);

                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        push_course_name.setVisibility(View.INVISIBLE);
                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_act_qh));
                        push_title.setText("作业退回");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]作业");
                        new_msg_title.setText(item.getReturn_reason());
                        if (!TextUtils.isEmpty(item.getReturn_reason())) {
                            new_msg_title.setVisibility(View.VISIBLE);
                        }
                        push_button_layout.setVisibility(View.VISIBLE);
                        push_button_item.setText("前往完成");
                    }
                } else if (sign.equals(type)) {//签到
                    if (TextUtils.isEmpty(item.getBegin_time())) {
                        tv_coursemsg_title.setText("您有1个签到活动");
                        push_button_layout.setVisibility(View.VISIBLE);
                        push_button_item.setText("立即前往");
                    } else {
                        tv_coursemsg_title.setText("您在[" + item.getBegin_time() + "]\n有1个签到活动\n别忘记签到哦~");
                        push_button_layout.setVisibility(View.GONE);

                    }
                    tv_coursemsg_contenx.setText("[" + courteNname + "]课程");
                    left_img_icon.setImageDrawable(getResources().getDrawable(R.mipmap.push_qd));
                    // As in the exam branch, setNoPush shows the unread dot before is_read decides
                    // whether it stays.
                    MainMsgNoticeFM.this.setNoPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                    String status = item.getIs_read();
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("0")) {//未读
                            left_img_jb.setVisibility(View.VISIBLE);
                        } else {
                            left_img_jb.setVisibility(View.GONE);
                        }
                    }
                } else if (task.equals(type)) {//实训任务
                    String action = item.getAction();//类型
                    if (action.equals("publish")) {
                        if (TextUtils.isEmpty(item.getBegin_time())) {
                            tv_coursemsg_title.setText("您有1次实训任务已经开始\n可点击前往完成");
                            push_button_layout.setVisibility(View.VISIBLE);
                            push_button_item.setText("立即前往");
                        } else {
                            tv_coursemsg_title.setText("您在[" + item.getBegin_time() + "]\n有1个实训任务\n别忘记完成哦~");
                            push_button_layout.setVisibility(View.GONE);
                        }
                        tv_coursemsg_contenx.setText("[" + courteNname + "]课程-[" + title + "]");
                        left_img_icon.setImageDrawable(getResources().getDrawable(R.mipmap.push_rw));
                        MainMsgNoticeFM.this.setNoPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        String status = item.getIs_read();
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("0")) {//未读
                                left_img_jb.setVisibility(View.VISIBLE);
                            } else {
                                left_img_jb.setVisibility(View.GONE);
                            }
                        }
                    } else if (action.equals("mark")) {
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        push_button_layout.setVisibility(View.GONE);

                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        push_course_name.setVisibility(View.INVISIBLE);
                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_tercher_py));
                        push_title.setText("任务得分");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_scoue.setVisibility(View.VISIBLE);
                        new_msg_scoue.setText(item.getScore() + "分");
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]实训任务");
                        // The appraisal text stays in new_msg_title, which setPush made visible.
                        // The check below only re-asserts that when the appraisal is not empty.
                        new_msg_title.setText(item.getAppraise_content());
                        if (!TextUtils.isEmpty(item.getAppraise_content())) {
                            new_msg_title.setVisibility(View.VISIBLE);
                        }
                    } else if (action.equals("return")) {
                        new_msg_title.setText(item.getTitle());
                        MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                        push_button_layout.setVisibility(View.GONE);

                        String content = item.getContent();
                        push_layout.setVisibility(View.VISIBLE);
                        push_img.setVisibility(View.VISIBLE);
                        push_title.setVisibility(View.VISIBLE);
                        push_course_name.setVisibility(View.INVISIBLE);
                        push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_act_qh));
                        push_title.setText("任务退回");
                        new_msg_content.setVisibility(View.VISIBLE);
                        new_msg_content.setText("您在[" + item.getSubmit_time() + "]完成的[" + courteNname + "]-[" + title + "]实训任务");
                        new_msg_title.setText(item.getReturn_reason());
                        if (!TextUtils.isEmpty(item.getReturn_reason())) {
                            new_msg_title.setVisibility(View.VISIBLE);
                        }
                        push_button_layout.setVisibility(View.VISIBLE);
                        push_button_item.setText("前往完成");
                    }
                } else if (push.equals(type)) {//推送
                    new_msg_title.setText(item.getTitle());
                    MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                    push_button_layout.setVisibility(View.GONE);

                    String content = item.getContent();
                    push_layout.setVisibility(View.VISIBLE);
                    push_img.setVisibility(View.VISIBLE);
                    push_title.setVisibility(View.VISIBLE);
                    push_course_name.setVisibility(View.INVISIBLE);

                    push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_tercahe_ts));
                    push_title.setText("教师推送");

                    TextPaint paint = new_msg_content.getPaint();
                    // The wrap width is estimated as the screen width minus the dp5 dimension, not
                    // measured from the text view. For example, a 1080 px screen with the
                    // dimension resolving to 15 px wraps at 1065 px.
                    int textWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp5));
                    // content comes straight from getContent() and must not be null, because
                    // StaticLayout cannot measure a null text.
                    StaticLayout staticLayout = new StaticLayout(content, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    // With more than three lines, the collapsed text ends three characters before
                    // the end of line two. If lines start at offsets 0, 20 and 40, getLineStart(2)
                    // - 1 is 39 and 37 characters plus "..." are shown. Math.max keeps the cut at
                    // zero or above.
                    int lin = staticLayout.getLineCount();
                    if (lin > 3) { //显示 展开和收起按钮
                        int activeEndIndex = staticLayout.getLineStart(2) - 1;
                        String str2 = content.substring(0, Math.max(0, activeEndIndex - 2)) + "...";
                        new_msg_content.setText(str2);
                        push_button_layout.setVisibility(View.VISIBLE);
                        push_button_item.setText("展开");
                        push_button_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The button text is the only toggle state. Every bind that
                                // reaches this branch resets it to "展开" and replaces the listener,
                                // so a recycled row never keeps the expanded state of another
                                // item. The listener captures content, str2, lin and staticLayout from
                                // this bind.
                                if (push_button_item.getText().equals("展开")) {
                                    push_button_item.setText("收起");

                                    // Expanding shows all of the content for up to six lines. For
                                    // more, it cuts three characters before the end of line four
                                    // and appends "..." and a hint to view on a computer; with
                                    // lines starting at 0, 20, 40, 60 and 80, the first 77
                                    // characters are kept.
                                    if (lin <= 6) {
                                        new_msg_content.setText(content);
                                    } else {
                                        int activeEndIndex1 = staticLayout.getLineStart(4) - 1;
                                        String content1 = content.substring(0, activeEndIndex1 - 2) + "..." + "提示:更多详情请前往电脑端查看!";
                                        new_msg_content.setText(content1);
                                    }
                                } else {
                                    new_msg_content.setText(str2);
                                    push_button_item.setText("展开");
                                }
                            }
                        });
                    } else {
                        new_msg_content.setText(content);
                    }
                    // The attachment hint appears only when getAtt() is non-empty. setViewHiad has
                    // already hidden it for every bind, so an item without an attachment needs
                    // only the GONE here.
                    String att = item.getAtt();
                    if (TextUtils.isEmpty(att)) {
                        push_prompt.setVisibility(View.GONE);
                    } else {
                        push_prompt.setVisibility(View.VISIBLE);
                        push_prompt.setText("提示:此消息有附件请登录电脑端查看！");
                    }
                } else if (notice.equals(type)) {//课程公告
                    tv_coursemsg_type.setText("推送");
                    new_msg_title.setText(item.getTitle());
                    MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                    push_button_layout.setVisibility(View.GONE);

                    String content = item.getContent();
                    push_layout.setVisibility(View.VISIBLE);
                    push_img.setVisibility(View.VISIBLE);
                    push_title.setVisibility(View.VISIBLE);
                    push_course_name.setVisibility(View.VISIBLE);
                    push_img.setImageDrawable(getResources().getDrawable(R.mipmap.push_coures_gg));
                    push_title.setText("课程公告");
                    // The header uses the full course name from the item, not the 8-character
                    // shortened form used in the other branches.
                    push_course_name.setText(item.getCourse_name());

                    TextPaint paint = new_msg_content.getPaint();
                    int textWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp5));
                    StaticLayout staticLayout = new StaticLayout(content, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    int lin = staticLayout.getLineCount();
                    if (lin > 3) { //显示 展开和收起按钮
                        int activeEndIndex = staticLayout.getLineStart(2) - 1;
                        String str2 = content.substring(0, Math.max(0, activeEndIndex - 2)) + "...";
                        new_msg_content.setText(str2);
                        push_button_layout.setVisibility(View.VISIBLE);
                        push_button_item.setText("展开");
                        push_button_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (push_button_item.getText().equals("展开")) {
                                    push_button_item.setText("收起");

                                    if (lin <= 6) {
                                        new_msg_content.setText(content);
                                    } else {
                                        int activeEndIndex1 = staticLayout.getLineStart(4) - 1;
                                        String content1 = content.substring(0, activeEndIndex1 - 2) + "..." + "提示:更多详情请前往电脑端查看!";
                                        new_msg_content.setText(content1);
                                    }
                                } else {
                                    new_msg_content.setText(str2);
                                    push_button_item.setText("展开");
                                }
                            }
                        });
                    } else {
                        new_msg_content.setText(content);
                    }
                    String att = item.getAtt();
                    if (TextUtils.isEmpty(att)) {
                        push_prompt.setVisibility(View.GONE);
                    } else {
                        push_prompt.setVisibility(View.VISIBLE);
                        push_prompt.setText("提示:此公告有附件请登录电脑端查看！");
                    }
                } else if (schedule.equals(type)) {//上课提醒
                    MainMsgNoticeFM.this.setPush(new_msg_title, new_msg_content, tv_coursemsg_contenx, hand_layout, left_img_jb);
                    new_msg_title.setVisibility(View.GONE);
                    new_msg_content.setText("hi，您学习的[" + courteNname + "]，有需要课前预习的内容，点击立即前往学习~");
                    push_button_layout.setVisibility(View.VISIBLE);
                    push_button_item.setText("立即前往");

                    // setPush has hidden the unread dot, so here the dot is shown only when
                    // is_read is exactly "0".
                    String status = item.getIs_read();
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("0")) {//未读
                            left_img_jb.setVisibility(View.VISIBLE);
                        } else {
                            left_img_jb.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItem(position);
            }
        });
        // Reverse layout with stack-from-end puts position 0 at the bottom of the screen and
        // higher positions above it. So scrollToPosition(0) after a refresh shows the bottom, and
        // appended pages appear above as the user scrolls up.
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mAct, WrapContentLinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setReverseLayout(true);//列表翻转
        linearLayoutManager.setStackFromEnd(true);//从底部开始
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, the notifyItemChanged posted by specialUpdate redraws the row in
        // place without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);

        // The refresh layout's own pull-to-refresh and load-more gestures are turned off. Paging
        // is driven by the scroll listener below, and showDate still calls finishRefresh and
        // finishLoadMore to update the layout's state.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setItemAnimator(null);

        //根据 RecyclerView 滚动时候 onScrollStateChanged 当前状态的返回值来触发加载更多数据
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set in onScrolled: true once the list cannot scroll further toward the visual top,
            // which in this reversed layout holds the highest positions, and false at the visual
            // bottom. A page load needs it to be true while the user is dragging or flinging.
            private boolean scrolllToend = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The view at totalItemCount - visibleItemCount exists only when the visible
                    // window reaches the last item. With 20 items and positions 12 to 19 visible,
                    // 19 - 7 = 12 is on screen and loading can start; with positions 0 to 7
                    // visible, position 12 has no view and nothing happens.
                    int visibleItemCount = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount() - 1;
                    int lastVisibleItemPosition = totalItemCount - visibleItemCount;
                    View lastVisibleItemView = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);
                    if (scrolllToend && lastVisibleItemView != null && !isLoadMore & isDow) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>执行》》？？？？？？？？？？？？？？？？？？？？？？？？？二次下滑");
                        jmui_loading_img.setVisibility(View.VISIBLE);
                        // The page is incremented before the request. showDate steps it back on an
                        // error code, and isLoadMore blocks further requests until a result or
                        // error arrives.
                        page++;
                        isLoadMore = true;
                        presenter.getNewNoticeMsg(page, 4);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The two checks run in order, so a list too short to scroll in either direction
                // ends with scrolllToend set to true by the second check.
                if (!recyclerView.canScrollVertically(1)) {
                    scrolllToend = false;// 获取到了底端
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>执行》》？？？？？？？？？？？？？？？？？？？？？？？？？d底部");
                }
                if (!recyclerView.canScrollVertically(-1)) {
                    scrolllToend = true;// 获取到了顶端
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>执行》》？？？？？？？？？？？？？？？？？？？？？？？？？顶部");
                }

                // Any vertical scroll hides the new-message bar. The direction is kept in isDow,
                // which enables loading more only after upward movement.
                if (dy > 0) {//向下滑动时
                    push_move_layout.setVisibility(View.GONE);
                    isDow = false;
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>执行》》？？？？？？？？？？？？？？？？？？？？？？？？？下滑");

                }
                if (dy < 0) {//向上滑动时
                    isDow = true;
                    push_move_layout.setVisibility(View.GONE);
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>执行》》？？？？？？？？？？？？？？？？？？？？？？？？？上滑");
                }
            }
        });
        //查看新消息
        push_move_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to page 2 and sets isLoadMore, so showDate appends the result
                // and, because isClick is set, scrolls to the last position, which is the visual
                // top. The bar is hidden at once.
                isClick = true;
                page = 2;
                isLoadMore = true;
                presenter.getNewNoticeMsg(page, 4);
                push_move_layout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Switches a row to the message layout: it shows the title and content texts and hides the
     * card text, the hand layout and the unread dot.
     */
    private void setPush(View new_msg_title, View new_msg_content, View tv_coursemsg_contenx, View hand_layout, View left_img_jb) {
        new_msg_title.setVisibility(View.VISIBLE);
        new_msg_content.setVisibility(View.VISIBLE);
        tv_coursemsg_contenx.setVisibility(View.GONE);
        hand_layout.setVisibility(View.GONE);
        left_img_jb.setVisibility(View.GONE);
    }

    /**
     * The reverse of setPush: it shows the card text, the hand layout and the unread dot, and
     * hides the message title and content.
     */
    private void setNoPush(View new_msg_title, View new_msg_content, View tv_coursemsg_contenx, View hand_layout, View left_img_jb) {
        tv_coursemsg_contenx.setVisibility(View.VISIBLE);
        hand_layout.setVisibility(View.VISIBLE);
        new_msg_title.setVisibility(View.GONE);
        new_msg_content.setVisibility(View.GONE);
        left_img_jb.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the header image, titles, score and attachment hint to GONE at the start of every
     * bind, so a recycled row does not keep another type's header.
     */
    private void setViewHiad(View push_layout, View push_img, View push_title, View push_course_name, View new_msg_scoue, View push_prompt) {
        push_layout.setVisibility(View.GONE);
        push_img.setVisibility(View.GONE);
        push_title.setVisibility(View.GONE);
        push_course_name.setVisibility(View.GONE);
        new_msg_scoue.setVisibility(View.GONE);
        push_prompt.setVisibility(View.GONE);
    }

    /**
     * Saves the tapped item's project, old-id, type and course ids in SPUtils for the screens
     * opened later, and keeps toId, course_id and sign_type for toAct. Push and notice items
     * request nothing; the other six types call presenter.getStatus, and toAct runs only when
     * showDate later receives "isTo200".
     */
    private void onClickItem(int position) {
        NoticeNewBean.DataBean demo = listModel.get(position);
        LogUtils.i(">>:课程名称:" + demo.getTitle());

        String type = demo.getType();
        toId = demo.getEvent_id();
        course_id = demo.getCourse_id();
        String id = demo.getId();

        String tempProject = demo.getProject_id();
        String t_old_id = demo.getT_course_old_id();
        String b_old_id = demo.getB_course_old_id();
        String old_id = demo.getEvent_old_id();
        sign_type = demo.getSign_type();
        SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, tempProject);
        SPUtils.getInstance().put(Constants_Course.tempCourset_old_id, t_old_id);
        SPUtils.getInstance().put(Constants_Course.tempCourseb_old_id, b_old_id);
        SPUtils.getInstance().put(Constants_Course.tempTestold_id, old_id);
        SPUtils.getInstance().put(Constants_Course.tempTestType, type);
        SPUtils.getInstance().put(Constants.course_id, course_id);
        if (exam.equals(type)) {
            presenter.getStatus(id, type);
        } else if (quiz.equals(type)) {
            presenter.getStatus(id, type);
        } else if (qtask.equals(type)) {
            presenter.getStatus(id, type);
        } else if (sign.equals(type)) {
            presenter.getStatus(id, type);
        } else if (task.equals(type)) {
            presenter.getStatus(id, type);
        } else if (push.equals(type)) {

        } else if (notice.equals(type)) {

        } else if (schedule.equals(type)) {
            presenter.getStatus(id, type);
        }
        // Marks the item read locally, so the next bind of this row hides the unread dot for types
        // that check is_read.
        listModel.get(position).setIs_read("1");
        specialUpdate(position);
    }

    /**
     * Posts notifyItemChanged through a Handler on the calling thread's looper, so the row refresh
     * runs after the current click handling has returned.
     */
    private void specialUpdate(final int p) {
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(p);
            }
        };
        handler.post(r);
    }

    /**
     * Opens the screen for a message type using the fields saved by onClickItem. Exams, quizzes
     * and homework share one quiz screen; sign-ins branch on sign_type; tasks and class reminders
     * have their own routes; push and notice open nothing.
     */
    private void toAct(String type) {
        if (exam.equals(type)) {
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, new String[]{toId, "isPush"});
        } else if (quiz.equals(type)) {
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, new String[]{toId, "isPush"});
        } else if (qtask.equals(type)) {
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", mAct, new String[]{toId, "isPush"});
        } else if (sign.equals(type)) {
            // A sign_type other than the three values checked here opens nothing.
            if (sign_type.equals("signinType.common")) {//普通签到
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, new String[]{course_id, toId, "isPush"});
            } else if (sign_type.equals("signinType.code")) {//扫码签到
                // Without camera permission nothing opens on this tap. Once either dialog button
                // has stored the "MainMsgNoticeFM" flag, a toast asks for the permission in
                // settings; before that the permission dialog is shown. The user must tap the item
                // again after granting.
                if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (SPUtils.getInstance().getBoolean("MainMsgNoticeFM")) {
                        //执行被拒绝的操作
                        Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_SHORT).show();
                    } else {
                        setPowerDialog();//权限弹窗
                    }
                    return;
                }
                // The scanner opens only when onMoreClick(null) returns false, with isSigin set to
                // false in its bundle.
                if (!onMoreClick(null)) {
                    Bundle bd = new Bundle();
                    bd.putBoolean("isSigin", false);
                    MyARouter.StartARouter("/calvavan/TestScanActivity", bd, mAct);
                }
            } else if (sign_type.equals("signinType.position")) {//定位签到
                // Position sign-in passes the sign id and course id as intent extras, not as route
                // parameters like the other screens.
                Intent intent = new Intent(mAct, LocationModeSourceActivity_Old.class);
                intent.putExtra("signId", toId);
                intent.putExtra("course_id", course_id);
                startActivity(intent);
            }
        } else if (task.equals(type)) {
            MyARouter.callUI("/app_task/GroupTaskAct", mAct, new String[]{toId, "isPush"});
        } else if (push.equals(type)) {

        } else if (notice.equals(type)) {

        } else if (schedule.equals(type)) {
            MyARouter.callUI("/pelderix/ClassRoomTeachingAct", mAct, new String[]{course_id, toId, type});
        }
    }

    /**
     * noticeNewBean holds the last page-1 response. listModel is the list the adapter was built
     * on, and numb is the unread count text from the last refresh.
     */
    NoticeNewBean noticeNewBean;
    private List<NoticeNewBean.DataBean> listModel = new ArrayList<>();
    String numb = "0";
    String courseId;

    @Override
    public void showDate(Object object, String... type) {
        jmui_loading_img.setVisibility(View.GONE);
        // type must carry at least one element, because type[0] is read unconditionally. "502" and
        // "900" only hide the loading image, step page back and clear isLoadMore. "isTo200" carries the item type as a String payload
        // and opens its screen. Any other code is treated as a list page.
        if ("502".equals(type[0])) {
            page--;
            isLoadMore = false;
        } else if ("isTo200".equals(type[0])) {
            toAct((String) object);
        } else if ("900".equals(type[0])) {
            page--;
            isLoadMore = false;
        } else if ("404".equals(type[0])) {
            page--;//请求失败或者，回退一页
            isLoadMore = false;
        } else {
            // A list result replaces the list when isRefresh is set and is appended when
            // isLoadMore is set. When neither flag is set, the result is dropped.
            if (isRefresh) {
                listModel.clear();
                noticeNewBean = (NoticeNewBean) object;
                listModel.addAll(noticeNewBean.getData());
                isRefresh = false;
                mAdapter.refresh(listModel);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
                // An unread count above zero shows the bar with text such as "3条新内容" for "3". A
                // count of zero or an empty value hides the bar.
                numb = noticeNewBean.getNo_read_count();
                if (!TextUtils.isEmpty(numb)) {
                    int sizeCount = Integer.parseInt(numb);
                    if (sizeCount > 0) {
                        wd_count.setText(sizeCount + "条新内容");
                        push_move_layout.setVisibility(View.VISIBLE);
                    } else {
                        push_move_layout.setVisibility(View.GONE);
                    }
                } else {
                    push_move_layout.setVisibility(View.GONE);
                }
                // Position 0 is at the bottom of the reversed layout, so this shows the bottom of
                // the list after a refresh.
                recyclerView.scrollToPosition(0);
            } else if (isLoadMore) {
                NoticeNewBean noticeNewBeans = (NoticeNewBean) object;
                List aa = noticeNewBeans.getData();
                LogUtils.i("上拉加载的第" + page);
                LogUtils.i("没有更多的数据" + (aa.size()));
                // An empty page tells the refresh layout there is no more data. The page number is
                // kept, so a later scroll asks for the next page again.
                if (aa.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // postin is the list size before appending, which is the index of the first new
                // item. With 10 items and 10 new ones, the list scrolls to position 11 when the
                // last scroll was upward.
                int postin = listModel.size();
                listModel.addAll(noticeNewBeans.getData());
                isLoadMore = false;
                mAdapter.loadMore(noticeNewBeans.getData());
                // Only the page-2 load started by the new-message bar scrolls to the last index,
                // the visual top of the reversed list.
                if (page == 2 && isClick) {
                    recyclerView.scrollToPosition(listModel.size() - 1);//滚动到最底部
                    isClick = false;
                }
                if (isDow) {
                    if (aa.size() > 0) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>执行》》？？？？？？？？？？？？？？？？？？？？？？？？？上滑" + postin);
                        recyclerView.scrollToPosition(postin + 1);//滚动到最末
                    }
                }
            }
        }
        // Runs after every response, including the error codes, so a later onRefresh can issue its
        // request.
        isCallRefresh = false;
    }


    /**
     * Shows the loading state on the status view, then requests page 1 with isRefresh set so the
     * result replaces the list.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Resets paging to page 1 and sets isRefresh, so showDate clears listModel and rebuilds the
     * rows from the response.
     */
    public void onRefresh() {
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getNewNoticeMsg(page, 4);
        } else {
            Log.i("wzk", "MsgNoticeFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    private long start;

    @Override
    public void onResume() {
        super.onResume();
        // Records the wall-clock time in milliseconds at each resume.
        start = System.currentTimeMillis();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {

        }
    }

    /**
     * Calls presenter.isRead when the screen goes to the background and stores ISSHOWMSG as false,
     * the counterpart of the true value stored in initView.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.isRead();
        SPUtils.getInstance().put("ISSHOWMSG", false);
    }


    /**
     * Fits originText into minLines lines with endText appended in the given color, or shows the
     * full text when isExpand is true. It waits for the next layout pass so that the view's width
     * is known. An empty originText returns at once and leaves the view unchanged.
     */
    public void toggleEllipsize(final Context context, final TextView textView, final int minLines, final String originText,
                                final String endText, final int endColorID, final boolean isExpand) {
        if (TextUtils.isEmpty(originText)) {
            return;
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isExpand) { //full text
                    textView.setText(originText);
                } else {
                    int paddingLeft = textView.getPaddingLeft();
                    int paddingRight = textView.getPaddingRight();
                    TextPaint paint = textView.getPaint();
                    float moreLength = textView.getTextSize() * endText.length();
                    // The width budget is the inner line width times minLines, minus room for
                    // endText estimated as text size times its length. For a 600 px view with 20
                    // px padding on each side, 3 lines, 40 px text and a 4-character endText, that
                    // is 560 × 3 − 160 = 1520 px.
                    float validTextWidth = (textView.getWidth() - paddingLeft - paddingRight) * minLines - moreLength;
                    CharSequence tempText = TextUtils.ellipsize(originText, paint, validTextWidth, TextUtils.TruncateAt.END);
                    // Only a shortened text gets endText and its color span; text that already
                    // fits is shown unchanged.
                    if (tempText.length() < originText.length()) {
                        CharSequence showText = tempText + endText;
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(showText);
                        int color = context.getResources().getColor(endColorID);
                        // The span covers only the last endText.length() characters, so only the
                        // appended marker is colored.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), showText.length() - endText.length(), showText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableStringBuilder);
                    } else {
                        textView.setText(originText);
                    }
                }
                // The listener removes itself after its first call, so the fitting runs once per
                // toggleEllipsize call. Each API level uses its own removal method.
                if (Build.VERSION.SDK_INT >= 16) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" to milliseconds and reformats it. When parsing fails, timeYear
     * stays 0 and the epoch instant is formatted in the device time zone. The year test is a
     * substring check on the raw text, not on the parsed date.
     */
    private String timeToTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long timeYear = 0;
            try {
                Date date = format1.parse(time);
                timeYear = date.getTime();
            } catch (Exception e) {
            }
            String year = "" + this.getYear();
            if (time.contains(year)) {
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                String date = format.format(new Date(timeYear));
                return date;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String date = format.format(new Date(timeYear));
                return date;
            }
        }
    }

    /**
     * Current year from the device calendar in its default time zone; timeToTime compares against
     * it.
     */
    public int getYear(){
        return Calendar.getInstance().get(Calendar.YEAR) ;
 }
    /**
     * Created on first use in setPowerDialog and reused for later prompts.
     */
    private PowerDialog powerDialog;

    /**
     * Asks for camera permission before code scanning. Both the confirm and cancel buttons store
     * the "MainMsgNoticeFM" flag, so toAct shows a toast instead of this dialog the next time
     * permission is missing. Only confirm asks the presenter to request the permission.
     */
    private void setPowerDialog() {
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常扫码，请您允许微知库学生端使用相机权限。").show()
                .callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        SPUtils.getInstance().put("MainMsgNoticeFM", true);
                        presenter.permissions2(mAct);
                    }

                    @Override
                    public void callOnClean() {
                        SPUtils.getInstance().put("MainMsgNoticeFM", true);
                    }
                });
    }

}
