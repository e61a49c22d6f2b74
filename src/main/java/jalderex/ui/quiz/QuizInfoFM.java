/*
 * Shows the detail page of one quiz, exam or assignment and decides what a tap on it opens.
 * initView reads the quiz id from the host activity's intent and builds the list and the refresh
 * control, and startLoad or pull-to-refresh asks QuizPresenter for the detail. Results come back
 * through showDate, keyed by a type code: the detail rebuilds the head, item and history rows;
 * "1998" carries the remaining time; "1997" carries the question list and launches QuizMainAct.
 * isRequestPending blocks repeat presenter requests until an RxBus response event clears it, and
 * isCallRefresh does the same for detail reloads. initBar has to run before anything else reads
 * mAct.
 */
package jalderex.ui.quiz;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import jalderex.adapter.InfoMultiStyleAdapter;
import jalderex.module.CommData;
import jalderex.module.QuizInfoData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.NotCanlDialog;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.wzk.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * @Des 卷考附加信息细节：测验 考试 作业
 */

@Route(path = "/jalderex/QuizInfoFM")
public class QuizInfoFM extends BaseFragment implements ICommIView {
    // ## 标准代码区域-----------------------------------------------------
    public static AppCompatActivity mAct;
    /**
     * Static, so every instance shares it. showDate's "1997" branch clears it and refills it with
     * keys "0", "1", … up to the question count, each holding the same data list.
     */
    public static Map<String, Object> map = new HashMap<>();

    Toolbar toolbar;
    InfoMultiStyleAdapter gridAdapter;
    QuizsData listQuiz;
    QuizMainAct quizMainAct;
    /**
     * hoisty_id is the answer record id from the detail's answer. hoisty_id2 is the result id,
     * stored only when the quiz is over and not deleted. Both stay null until a detail arrives,
     * and callUI tests them for null before asking for a record.
     */
    String quizId, quizName, quizType, hoisty_id, hoisty_id2, isPush, del_flag;
    MenuItem menuItem;
    /**
     * Set first by parsing the detail's timekeeping text, then replaced by the integer from a
     * "1998" response. Zero versus non-zero chooses between the dialog, the time request and the
     * "already over" toast.
     */
    int timekeeping;
    /**
     * quizType from the detail is compared against these values. The six quiz and exam variants
     * are treated as timed, and any other type goes straight to the question-list request.
     */
    String quizType_task_summary = "quizType.task.summary"; //任务总结
    String quizType_task = "quizType.task"; //作业
    String quizType_quiz = "quizType.quiz"; //测验
    String quizType_quiz_class = "quizType.quiz.class"; //课堂测
    String quizType_quiz_unit = "quizType.quiz.unit"; //单元测
    String quizType_exam = "quizType.exam";//考试
    String quizType_exam_final = "quizType.exam.final"; //期末考
    String quizType_exam_middle = "quizType.exam.middle"; //期中考
    /**
     * Compared with the detail's quiz_status. "over" (or del_flag "1") sends a tap down the
     * history path, and the same values label the head row's value8.
     */
    private String quiz_status_ongoing = "activityStatus.ongoing";
    private String quiz_status_over = "activityStatus.over";
    private QuizPresenter presenter;
    QuitCourseDialog dialog;
    OkClanDialog timedExamDialog, dialogover;
    NotCanlDialog autoSubmittedDialog;
    /**
     * Set to true right before each presenter request started by a tap or by the timed-exam
     * dialog. Only the quize_service_Response RxBus event sets it back to false. While it is true,
     * a tap still shows loading but sends nothing.
     */
    private boolean isRequestPending = false;
    /**
     * showDate handles responses only while this is true. onRefresh2 sets it each time a detail
     * load starts.
     */
    private boolean isRefresh = true;
    private boolean isStartLoad = false;
    /**
     * Set when a detail request goes out. It is cleared at the end of every showDate call and by
     * initRefresh, so a pull-to-refresh during a load does not send a second getQuizInfo.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * quizResultId "" means there is no result yet. callUI branches on exactly this empty string,
     * and the "1997" response fills it only while it is still empty.
     */
    String paperId = "0", quizResultId = "", quiz_status;
    String result_status, result_num = "0", renewal_num = "0";//学生答题状态
    boolean isCallQuizIn = false;
    private long start;
    private String infokeeping;
    /**
     * The adapter's backing list, rebuilt from each detail: one "head" row, one "item" row per
     * test entry, then one "history" row at the end.
     */
    List<CommData> infoModel2 = new ArrayList<>();

    //## 标准代码区域-----------------------------------------------------
    @Override
    protected void initPresenter() {
        // The fragment passes itself as the view, so every presenter result returns through
        // showDate.
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_info;
    }

    @Override
    protected void startLoad() {
        // Only the first call triggers initRefresh, so coming back to the fragment does not reload
        // it. Later reloads come from pull-to-refresh, the submit-finished event or the
        // past-deadline dialog.
        LogUtils.i("QuizInfoFM initView startLoad = " + isLoad);
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }

    }

    @Override
    public void initView() {
        // Runs first because it assigns mAct, which is read by the intent lookup below, the
        // adapter, the refresh header and the dialogs.
        initBar();

        quizId = mAct.getIntent().getStringExtra(Constants.bundle1);
        isPush = mAct.getIntent().getStringExtra(Constants.bundle2);
        // Writes the flag on every open, true or false, so a value left by an earlier push launch
        // is always overwritten.
        if (isPush.equals("isPush")) {
            SPUtils.getInstance().put(Constants.testPush, true);
        } else {
            SPUtils.getInstance().put(Constants.testPush, false);
        }

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Gives the presenter the same status view, so it can switch between loading, content and
        // error states itself.
        presenter.setMultipleStatusView(multipleStatusView);

        // callUI runs when a row is tapped. Based on quizResultId, result_status, quiz_status,
        // del_flag and quizType, it opens a history record, shows the timed-exam dialog, asks for
        // the remaining time, or asks for the question list.
        gridAdapter = new InfoMultiStyleAdapter(mAct, infoModel2, new InfoMultiStyleAdapter.CallBack() {
            @Override
            public void callUI(String mgs) {
                // When onMoreClick returns true for the list, the tap is dropped before any
                // loading indicator or request.
                if (onMoreClick(recyclerView)) {
                    return;
                }

                LogUtils.i("quizId:", quizId);
                LogUtils.i("paperId:", paperId);
                if (TextUtils.isEmpty(quizId)) {
                    Toast.makeText(mAct, "相关信息异常!请联系您的老师", Toast.LENGTH_SHORT).show();
                    return;
                }

                LogUtils.i("QuizInfoFM quizAnswerRecord quizId = " + quizId + "  itemId = " + quizResultId + ",quizType = " + quizType);
                // Loading is shown before the branches run. Branches that end in a toast call
                // showContent to undo it, while request branches leave it up until the response
                // arrives.
                multipleStatusView.showLoading();
                // With no result id, a paper whose status is "backed" goes through the
                // ended/timed/untimed choice. Any other status opens the existing answer record if
                // hoisty_id is known, and otherwise reports that grading has not happened yet.
                if ("".equals(quizResultId)) {
                    LogUtils.i("QuizInfoFM if quizResultId == 0 , hoisty_id = " + hoisty_id);
                    if (result_status.equals("quizResultStatus.backed")) {
                        //已发回试卷处理
                        if (quiz_status_over.equals(quiz_status) || "1".equals(del_flag)) { //已结束
                            if (hoisty_id2 != null && !isRequestPending) {  //已结束的进入历史记录
                                isRequestPending = true;
                                presenter.quizAnswerRecord(quizId, "" + hoisty_id2, quiz_status);
                            }
                        } else {
                            //考试相关处理
                            if (quizType.equals(quizType_exam)
                                    || quizType.equals(quizType_exam_final)
                                    || quizType.equals(quizType_quiz_unit)
                                    || quizType.equals(quizType_quiz)
                                    || quizType.equals(quizType_quiz_class)
                                    || quizType.equals(quizType_exam_middle)) { //考试或测验

                                if (timekeeping != 0 && !TextUtils.isEmpty(quizResultId)) {
                                    //请求时间开始
                                    showTimedExamDialog("");
                                    LogUtils.i("QuizInfoFM " + "考试类型的  if ");
                                } else {
                                    //已过规定的时间就直接进入
                                    if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                                        if (!isRequestPending) {
                                            isRequestPending = true;
                                            presenter.getQuizTime("" + quizResultId);
                                        }
                                    } else {
                                        Toast.makeText(mAct, "考试已经结束,请联系您的老师", Toast.LENGTH_SHORT).show();
                                        multipleStatusView.showContent();
                                        LogUtils.i("QuizInfoFM " + "考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                    }
                                }
                                // Returning here stops timed types from falling through to the
                                // untimed question-list request below.
                                return;
                            }
                            //非考试操作
                            LogUtils.i("QuizInfoFM " + "非考试 ");
                            LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = "
                                    + paperId + " quizResultId = " + quizResultId);
                            if (!isRequestPending) {
                                isRequestPending = true;
                                // For untimed types the question list is requested directly; the
                                // answer arrives as type "1997" in showDate, which opens
                                // QuizMainAct.
                                presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);
                            }

                        }

                    } else {//进入的记录接口
                        // hoisty_id is set only when the detail carried an answer, so null means
                        // there is no record to open.
                        if (hoisty_id != null) {
                            if (!isRequestPending) {
                                isRequestPending = true;
                                presenter.quizAnswerRecord(quizId, "" + hoisty_id, quiz_status);
                            }
                        } else {
                            multipleStatusView.showContent();
                            Toast.makeText(mAct, "老师还未批阅，不能查看！", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {

                    //进入题列表
                    if (quiz_status_over.equals(quiz_status) || "1".equals(del_flag)) { //已结束


                        // For an ended or deleted quiz with a result id, any status other than
                        // "backed" opens history through hoisty_id2. Because hoisty_id2 is stored
                        // only when del_flag is "0", a deleted quiz can have nothing to request
                        // here.
                        if (!result_status.equals("quizResultStatus.backed")) {
                            if (hoisty_id2 != null && !isRequestPending) {  //已结束的进入历史记录
                                isRequestPending = true;
                                presenter.quizAnswerRecord(quizId, "" + hoisty_id2, quiz_status);
                            }


                        } else {
                            //已发回试卷处理
                            //考试相关处理
                            if (quizType.equals(quizType_exam)
                                    || quizType.equals(quizType_exam_final)
                                    || quizType.equals(quizType_quiz_unit)
                                    || quizType.equals(quizType_quiz)
                                    || quizType.equals(quizType_quiz_class)
                                    || quizType.equals(quizType_exam_middle)) { //考试或测验

                                // Example: timekeeping 30 with quizResultId "12" shows the
                                // confirmation dialog. Its OK button calls getQuizTime("12"), the
                                // "1998" reply requests the question list, and "1997" launches
                                // QuizMainAct. With timekeeping 0 the dialog is skipped and
                                // getQuizTime is called at once.
                                if (timekeeping != 0 && !TextUtils.isEmpty(quizResultId)) {
                                    //请求时间开始
                                    showTimedExamDialog("");
                                } else {
                                    //已过规定的时间就直接进入
                                    if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                                        if (!isRequestPending) {
                                            isRequestPending = true;
                                            presenter.getQuizTime("" + quizResultId);
                                        }
                                    } else {
                                        Toast.makeText(mAct, "考试已经结束,请联系您的老师！", Toast.LENGTH_SHORT).show();
                                        multipleStatusView.showContent();
                                        LogUtils.i("QuizInfoFM " + "考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                    }
                                }
                                return;


                            } else {
                                //非考试操作
                                LogUtils.i("QuizInfoFM " + "非考试 ");
                                LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = "
                                        + paperId + " quizResultId = " + quizResultId);
                                if (!isRequestPending) {
                                    isRequestPending = true;
                                    presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);
                                }

                            }


                        }


                    } else {


                        // For an ongoing quiz with a result id, the test is the reverse of the
                        // blocks above: types outside the six timed ones fetch the question list
                        // directly, and timed ones go through the dialog or time check.
                        if (!quizType.equals(quizType_exam)
                                && !quizType.equals(quizType_exam_final)
                                && !quizType.equals(quizType_quiz_unit)
                                && !quizType.equals(quizType_quiz)
                                && !quizType.equals(quizType_quiz_class)
                                && !quizType.equals(quizType_exam_middle)) { //测验 考试
                            //非考试操作
                            LogUtils.i("QuizInfoFM " + "非考试 ");
                            LogUtils.i("QuizInfoFM postSingleChoice quizId = " + quizId + "  paperId = "
                                    + paperId + " quizResultId = " + quizResultId);
                            if (!isRequestPending) {
                                isRequestPending = true;
                                presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);
                            }
                        } else {
                            if (timekeeping != 0 && !TextUtils.isEmpty(quizResultId)) {
                                //请求时间开始
                                showTimedExamDialog("");
                            } else {
                                //已过规定的时间就直接进入
                                if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                                    if (!isRequestPending) {
                                        isRequestPending = true;
                                        presenter.getQuizTime("" + quizResultId);
                                    }

                                } else {
                                    Toast.makeText(mAct, "考试已经结束,请联系您的老师！", Toast.LENGTH_SHORT).show();
                                    multipleStatusView.showContent();
                                    LogUtils.i("QuizInfoFM " + "考试类型的  else ，，timekeeping = " + timekeeping + ",,quizResultId = " + quizResultId);
                                }
                            }
                        }

                    }
                }

            }
        });
        // One column laid out vertically, so the grid behaves as a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);

        // A submit-finished event reloads the whole detail. A service-response event clears
        // isRequestPending so the next tap can send a request again.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                LogUtils.i("QuizInfoFM rxbus = " + event.getName());
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submit_finish)) {
                    LogUtils.i("QuizInfoFM rxbus = " + event.getName());
                    initRefresh();
                }
                //服务器有响应
                if (TextUtils.equals(event.getName(), Constants_Rxbus.quize_service_Response)) {
                    LogUtils.i("服务器有响应 " + event.getName());
                    isRequestPending = false;
                }
            }
        });
        //设置上下拉刷新控件--------------------------------------------------
        //设置 Header 为 经典 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(mAct));
        //设置 Footer 为 经典 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(mAct));
        // Load-more is turned off because the detail arrives in one piece; only pull-down refresh
        // is used.
        refreshLayout.setNoMoreData(false);//恢复没有更多数据的原始状态
        refreshLayout.setEnableLoadMore(false);//上拉加载更多
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 下拉刷新中，
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 恢复上啦加载状态
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        onRefresh2();
                    }
                }, 200);
            }
        });
    }

    private void initBar() {
        // A static field, so the host activity is shared by all instances, and the most recently
        // created fragment overwrites it.
        mAct = (AppCompatActivity) getActivity();

        //标题栏---------------------------------------------------------
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.courseact_quiz_info));

        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // Dispatches on type[0]: "1997" is the question list, "1998" is the remaining time, and
        // any other code is cast to QuizInfoData.DataBean, so it must carry that type.
        if (isRefresh) {
            //测验列表
            if (type[0].equals("1997")) {

                if (object != null) {
                    listQuiz = (QuizsData) object;

                    if (listQuiz.getData() != null) {
                        map.clear();
                        LogUtils.i("istQuiz.getData().size() = " + listQuiz.getData().size());
                        if (listQuiz.getData().size() > 0) {

                            for (int i = 0; i < listQuiz.getData().size(); i++) {
                                map.put("" + i, listQuiz.getData());
                            }

                            // A result id taken from the detail wins; the list's result id is used
                            // only when the detail had none.
                            if ("".equals(quizResultId)) {
                                quizResultId = listQuiz.getResult_id();
                            }
                            try {
                                if (multipleStatusView != null) {
                                    multipleStatusView.showContent();
                                }

                                if (quizType.equals(quizType_exam)
                                        || quizType.equals(quizType_exam_final)
                                        || quizType.equals(quizType_exam_middle)
                                        || quizType.equals(quizType_quiz_unit)
                                        || quizType.equals(quizType_quiz)
                                        || quizType.equals(quizType_quiz_class)) { //考试
                                    // A configured limit (infokeeping not "0") with no time left
                                    // blocks the launch. Example: infokeeping "45" and timekeeping
                                    // 0 show the toast and return. infokeeping "0" means untimed
                                    // and continues.
                                    if (timekeeping == 0 && !infokeeping.equals("0")) {
                                        Toast.makeText(mAct, "您的考试时间已经结束了。", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }

                                // Saves the start time under a key made of the user id plus the
                                // result id, so each user and result pair keeps its own entry.
                                SPUtils.getInstance().put(User.getInstance().getUid() + listQuiz.getResult_id(), listQuiz.getStart_time());
                                // The extra keys are string literals, so renaming one means
                                // changing the side that reads it as well.
                                Intent intent = new Intent(mAct, QuizMainAct.class);
                                intent.putExtra("quizId", quizId);
                                intent.putExtra("quizResultId", "" + quizResultId);
                                intent.putExtra("paperId", "" + paperId);
                                intent.putExtra("quizListId", listQuiz.getResult_id());
                                intent.putExtra("quizName", quizName);
                                intent.putExtra("timekeeping", timekeeping);
                                intent.putExtra("quizType", quizType);
                                intent.putExtra("infokeeping", infokeeping);
                                intent.putExtra("begin_time", listQuiz.getBegin_time());
                                intent.putExtra("result_end_time", listQuiz.getResult_end_time());
                                intent.putExtra("quizStarttime", listQuiz.getStart_time());
                                intent.putExtra("result_status", result_status);
                                startActivity(intent);
                                LogUtils.i(" QuizInfoFM onClick QuizMainAct quizId= " + quizId +
                                        ",quizResultId" + quizResultId +
                                        ",paperId" + paperId +
                                        ",quizListId" + listQuiz.getResult_id());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            LogUtils.i("QuizInfoFM initView  intent error 1= ");
                            //有问题
                            Toast.makeText(mAct, "相关信息异常!请联系您的老师", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //有问题
                        Toast.makeText(mAct, "相关信息异常!请联系您的老师", Toast.LENGTH_SHORT).show();
                        LogUtils.i("QuizInfoFM initView  intent error 2 ");

                    }
                } else {
                    //有问题
                    Toast.makeText(mAct, "相关信息异常!请联系您的老师", Toast.LENGTH_SHORT).show();
                    LogUtils.i("QuizInfoFM initView  intent error 3 ");
                }

            }
            //考试计时
            else if (type[0].equals("1998")) {

                // The payload must be an Integer, otherwise the cast throws.
                timekeeping = (Integer) object;
                LogUtils.i("QuizInfoFM 1998 = " + timekeeping);
                // A non-zero time, or zero time with a result id, both request the question list.
                // Only zero time with an empty result id ends in a toast. The "1997" handler
                // checks the limit again through infokeeping.
                if (timekeeping != 0) {
                    //请求测验列表
                    presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);
                } else if (timekeeping == 0 && !TextUtils.isEmpty(quizResultId)) {
                    presenter.getQuizListTimeLimit(quizId, "" + paperId, "" + quizResultId);
                } else {
                    multipleStatusView.showContent();
                    Toast.makeText(mAct, "考试已经结束,请联系您的老师", Toast.LENGTH_SHORT).show();
                }

            }
            //测验详情
            else {
                // Each detail overwrites the cached quiz fields and clears infoModel2, so rows are
                // replaced rather than appended.
                QuizInfoData.DataBean model = (QuizInfoData.DataBean) object;
                quizName = model.getQuiz_name();
                quizType = model.getQuiz_type();
                quizResultId = "" + model.getResult_id();
                paperId = model.getPaper_id();
                result_num = model.getResult_id(); //考试试卷ID
                infokeeping = model.getTimekeeping();//倒计题，考试时间
                result_status = model.getResult_status();//学生答题状态
                infoModel2.clear();

                //过最晚交卷时间提交，弹出提示
                String student_status = model.getStudent_status();//学生答题状态
                if (!TextUtils.isEmpty(student_status)) {
                    // "submitStatus.system" shows the past-deadline dialog, whose button reloads
                    // the detail.
                    if (student_status.equals("submitStatus.system")) {
                        showPastDeadlineDialog();
                    }
                }

                // The head row's slots: value1 result id, value2 score, value3 total score, value4
                // answer id, value5 time limit, value6 type, value7 name, value8 ongoing/over,
                // value9 row kind, value10/11 begin and end times, value12 result status. value9
                // tells the adapter which layout the row uses.
                CommData bean = new CommData();
                bean.setValue1(quizResultId);
                bean.setValue2("0");//历史得分
                bean.setValue3(model.getTotal_score()); //卷面总分
                bean.setValue5(model.getTimekeeping()); //考试时间
                bean.setValue6(quizType); //列表
                bean.setValue7(quizName); //列表
                bean.setValue9("head");
                bean.setValue10(model.getBegin_time());
                bean.setValue11(model.getResult_end_time());
                try {
                    // When the detail has no answer this throws. The exception is swallowed and
                    // value4 stays unset.
                    String answerId = model.getAnswer().getId();
                    bean.setValue4(answerId); //0表示没有历史成绩
                } catch (Exception e) {

                }

                bean.setValue12(result_status);

                if (model != null) {
                    quiz_status = model.getQuiz_status();
                    del_flag = model.getDel_flag();
                    //如果是已结束的作业/测验
                    if (quiz_status_over.equals(quiz_status) && "0".equals(del_flag)) {
                        bean.setValue8(quiz_status_over);
                        hoisty_id2 = model.getResult_id();
                    } else if ("1".equals(del_flag)) {
                        //值为1表示已被删除
                        ShowdialogoverDialog("该作业/测验/考试不存在!");
                    } else {
                        bean.setValue8(quiz_status_ongoing);
                    }
                }

                infoModel2.add(bean);
                // The text must be an integer string for parseInt. Empty text keeps the previous
                // timekeeping value.
                if (!TextUtils.isEmpty(model.getTimekeeping())) {
                    timekeeping = Integer.parseInt(model.getTimekeeping());
                }
                if (!TextUtils.isEmpty(model.getRenewal_num())) {
                    renewal_num = model.getRenewal_num();
                }
                // Adds one "item" row per test entry, each carrying the entry itself in value1.
                for (int i = 0; i < model.getTest().size(); i++) {
                    CommData bean1 = new CommData();
                    bean1.setValue1(model.getTest().get(i));
                    bean1.setValue9("item");
                    infoModel2.add(bean1);
                }

                //这里可以作为点击历史记录
                CommData bean2 = new CommData();
                // The history row is always added, even when the detail has no answer, in which
                // case value1 holds null.
                bean2.setValue1(model.getAnswer());
                bean2.setValue2(quizResultId);
                bean2.setValue3(model.getTimekeeping());
                bean2.setValue9("history");
                infoModel2.add(bean2);

                //设置历史记录
                if (model.getAnswer() != null) {
                    // A score is shown only when the answer has a non-empty id. Otherwise value2
                    // becomes null and the head row shows no score.
                    bean.setValue2("" + model.getAnswer().getScore()); //历史得分
                    hoisty_id = model.getAnswer().getId();
                    if (TextUtils.isEmpty(hoisty_id)) {
                        bean.setValue2(null);
                    }
                } else {
                    bean.setValue2(null);
                }


                specialUpdate();

                // getHTMLPath reads these stored values back to fill the web page query.
                SPUtils.getInstance().put("paperType", model.getPaperType());
                SPUtils.getInstance().put("quesNum", "" + model.getTotal_num());
                SPUtils.getInstance().put("quizType", quizType);

                LogUtils.i("QuizInfoFM " + "onRefresh" + " quizId = " + quizId + "  paperId = "
                        + paperId + " quizResultId = " + quizResultId + "  model.getResult_id() = " + model.getResult_id());

            }
        } else {

            LogUtils.i("showDate isRefresh = false ");
        }

        // Cleared after every response, including list and time responses, so the next refresh is
        // allowed through.
        isCallRefresh = false;

    }

    /**
     * 通过消息队列刷新整个列表
     */
    private void specialUpdate() {

        // new Handler() binds to the calling thread's looper. Posting the runnable runs
        // notifyDataSetChanged on a later pass, after showDate has returned.
        Handler handler = new Handler();

        Runnable r = new Runnable() {
            public void run() {

                try {
                    gridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        handler.post(r);
    }

    public void initRefresh() {
        // Clears the guard so this reload goes ahead even if an earlier request is still marked
        // outstanding, and shows loading first.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh2();
    }

    //开始刷新
    public void onRefresh2() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getQuizInfo(quizId);
        } else {
            LogUtils.i("QuizInfoFM " + "onRefresh" + " isCallRefresh = " + isCallRefresh);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();

        if (isCallQuizIn) {
            Toast.makeText(mAct, "再次进入后可继续做题，但如果是考试，倒计时将不会停止！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {

        }

    }

    private void ShowDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct, false);
        }
        dialog.putInfo("该测验或者考试已经结束或者不存在?")
                .show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
    }

    private void ShowdialogoverDialog(String str) {
        // A single dialog is reused across calls. Both of its buttons hide the keyboard and close
        // the screen.
        if (dialogover == null) {
            dialogover = new OkClanDialog(mAct);
        }
        dialogover.putInfo(str, "知道了", "", "亲爱的同学：")
                .show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }

            @Override
            public void callOnClan() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
    }

    private void showTimedExamDialog(String str) {

        // infokeeping is inserted into the message as the number of minutes.
        String str2 = "当前考试或测验计时" + infokeeping + "分钟，若中途退出计时不会终止，计时结束后系统会为您自动交卷，您是否要打开并答题？";


        if (timedExamDialog == null) {
            timedExamDialog = new OkClanDialog(mAct);
        }
        if (multipleStatusView != null) {
            multipleStatusView.showContent();
        }

        timedExamDialog.putInfo(str2, "确定", "取消", "温馨提示：")
                .show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                // OK asks for the remaining time under the pending guard. Cancel does nothing, and
                // content is already showing because of the step above.
                if (!isRequestPending) {
                    isRequestPending = true;
                    presenter.getQuizTime("" + quizResultId);
                    LogUtils.i("QuizInfoFM " + "考试类型的  if ");
                }


            }

            @Override
            public void callOnClan() {
            }
        });
    }

    private void showPastDeadlineDialog() {
        if (autoSubmittedDialog == null) {
            // A one-button dialog. Pressing it reloads the detail and then dismisses the dialog.
            autoSubmittedDialog = new NotCanlDialog(mAct);
        }
        autoSubmittedDialog.putInfo("您已过最晚交卷时间或测验时间已过。")
                .show().callBack(new NotCanlDialog.CallBack() {
            @Override
            public void callOnclick() {
                initRefresh();
                autoSubmittedDialog.dismiss();
            }
        });
    }

    //右上角的按钮
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mAct.getMenuInflater().inflate(R.menu.menu_quiz2, menu);
        menuItem = menu.getItem(0);
        String domainName = SPUtils.getInstance().getString("seachhome_domain_name");

        // The first menu item is set invisible whichever branch the stored domain text selects.
        if (domainName.contains("interface.test4.example")) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu action opens the web page built by toWebView.
        if (item.getItemId() == R.id.menu_quiz_next2) {
            toWebView();
        }

        return super.onOptionsItemSelected(item);
    }

    //## 测试-----------------------------------------------------------------------------------------
    private void toWebView() {
        // Opens the web activity through the router with two values: the stored course id and the
        // filled-in page address.
        MyARouter.callUI("/pelderix/CourseQQWebViewBBSWebkAct", mAct,
                new String[]{SPUtils.getInstance().getString(Constants.course_id),
                        getHTMLPath("http://10.5.231.60:8080/#/test2?courseId=%s&userId=%s&quesId=%s&resultId=%s&token=%s&projectId=%s&paperId=%s&paperType=%s&quesNum=%s&quizName=%s&quizType=%s")});
    }

    private String getHTMLPath(String path) {
        IPUtils.checkIpv4();
        String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
        String token = User.getInstance().getToken();
        // A missing project id becomes empty text, so the query does not contain the word "null".
        if (TextUtils.isEmpty(project_id)) {
            project_id = "";
        }
        String paperType = SPUtils.getInstance().getString("paperType");
        String quesNum = SPUtils.getInstance().getString("quesNum");
        // Fills the template's eleven %s slots in this order: course, user, quiz, result, token,
        // project, paper, paper type, question count, name, type. The argument order must follow
        // the template.
        String strUrl1 = String.format(path, SPUtils.getInstance().getString(Constants.course_id),
                User.getInstance().getUid(), quizId, quizResultId, token, project_id
                , paperId, paperType, quesNum, quizName, quizType);//url
        // 地址中含有token，日志只输出模板
        LogUtils.i("getHTMLPath = " + path);
        return strUrl1;
    }

}
