/*
 * Runs one quiz, test or exam attempt as a ViewPager with one QuizInFM page per question, and can
 * start a countdown that submits the attempt on its own when time runs out. The question list
 * comes from the static map in QuizInfoFM, and answers are read from this activity's public maps,
 * keyed by question id with suffixes for the multi-choice entry, the fill-in blanks and the
 * attachment slots. Each save path rebuilds one question's answer string and file-id list from
 * those maps and sends it through QuizPresenter.postAnswer. It also copies the request into the
 * save* fields so a retry prompt can resend it. Saves happen on page change, on the next button,
 * on the menu item, on pause and on time-out. Picked images and files are uploaded one at a time,
 * each upload result is matched to a queued MediaData and replayed to the fragments as an activity
 * result, and RxBus events handle jumps from the answer card and closing the screen.
 */
package jalderex.ui.quiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jalderex.adapter.QuizMainAdapter;
import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import jalderex.module.MediaData;
import jalderex.module.QuizImageData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import arouter.FileSizeUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.QuizBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.timer.MyCountDownTimer2;
import com.mimerio.wzk.R;
import com.mimerio.wzk.fileselectorlib.FileSelectorSettings;
import com.mimerio.wzk.fileselectorlib.Objects.FileInfo;
import com.mimerio.wzk.fileselectorlib.Utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matisse.matiss.Matisse;

/**
 * @name 题目
 */

@Route(path = "/jalderex/QuizMainAct")
public class QuizMainAct extends QuizBaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Static so the static getCurrentType can read the current page without an instance; assigned
     * in initView.
     */
    public static ViewPager viewPager;
    /**
     * Set to this activity in initBar and used as the context and finish() target inside
     * callbacks; it points at the most recently created instance.
     */
    public static FragmentActivity mAct;
    /**
     * Question list for the attempt, one ViewPager page per entry in the same order; every save
     * path indexes it by page position, so page count and list size must match.
     */
    private static List<QuizsData.DataBean> model = new ArrayList<>();
    /**
     * Page index to question type string, filled in initView from model.
     */
    public static Map<Integer, String> eventMap = new HashMap<>();
    public static Map<Integer, Object> eventMap2 = new HashMap<>();
    /**
     * localDateMap key that next() reads its answer from, in place of a question id.
     */
    public static String key = "localDate";
    /**
     * Last page index, recorded on pause and when the final page is left.
     */
    public int QuizMaincurrentItem;
    /**
     * Request and result codes that showDate replays to the fragments once an upload returns;
     * file-selector uploads store 100 and -1, which is RESULT_OK, so the fragments see them the
     * same way as an image pick.
     */
    private int REQUESTCODE;
    private int RESLULTCODE;
    private ImageView back_iv;
    int count;
    QuitCourseDialog dialog;
    OkClanDialog dialog1;
    OkClanDialog dialog2;
    String fileId;
    private String infokeeping;
    /**
     * Intent from the latest onActivityResult, replayed together with REQUESTCODE and RESLULTCODE.
     */
    private Intent intentdaata;
    CountDownTimer mTimer;
    /**
     * Page that was current when the user began a drag; onPageScrolled compares against it, and
     * ThePrevious saves that page on a backward swipe.
     */
    private int mViewPagerIndex;
    MenuItem menuItem;
    MediaData myMediaData;
    private TextView next_tv;
    String paperId;
    private QuizPresenter presenter;
    String quizId;
    String quizListId;
    String quizResultId;
    String quizType;
    /**
     * savecoun, savecurrentItem, saveqanswer, savequesId, savescore and fileId copy the arguments
     * of the latest postAnswer call, so ShowSaveAnsw can resend that exact request.
     */
    int savecoun;
    int savecurrentItem;
    String saveqanswer;
    String savequesId;
    String savescore;
    private String startTime;
    /**
     * Time limit from the intent, 0 when the extra is missing; 0 means no countdown, 1 to 30 is
     * treated as time already over, and larger values start MyCountDownTimer2.
     */
    int timekeeping;
    private Toolbar toolbar;
    QuitCourseDialog towSaveAnswer;
    TextView tv_quizin_answercard;
    TextView tv_quizin_answertime;
    private TextView tv_title;
    /**
     * Quiz type values compared with the quizType extra; the six quiz and exam values are timed in
     * initView, and any other type only gets a blank timer label.
     */
    String quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";
    String quizType_quiz = "quizType.quiz";
    String quizType_quiz_class = "quizType.quiz.class";
    String quizType_quiz_unit = "quizType.quiz.unit";
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";
    String quizType_exam_middle = "quizType.exam.middle";
    private boolean isVisible = false;
    /**
     * Cleared while a next action is saving and set again after the page advances; onPageSelected
     * logs it.
     */
    private boolean isNext = true;
    /**
     * Set by nextTV when it opens the answer card from the last page; onPause then skips its own
     * save, and a quiz_checked jump from the card clears it.
     */
    private boolean isNextTvEnd = false;
    public HashMap<String, String> quizInMap = new HashMap<>();
    public Map<String, String> moreMap = new HashMap<>();
    public Map<String, String> singleMap = new HashMap<>();
    /**
     * Attempt status from the intent; the value quizResultStatus.backed skips the timer setup, and
     * the value is passed on to the answer card route and to submitAnswer.
     */
    private String result_status = "";
    /**
     * Page counter moved only by next(), capped at count - 1.
     */
    int prefix = 0;
    /**
     * True while the current drag heads to an earlier page; onPageSelected uses it to choose which
     * page to save.
     */
    private boolean isPagingBack = false;
    /**
     * Answer text per question id; the key id + "Multiple" holds a second entry whose being
     * non-empty also lets a question post, and the save paths write the assembled fill-in answer
     * here before posting.
     */
    public HashMap<String, String> localDateMap = new HashMap<>();
    /**
     * Fill-in blank values keyed by question id followed by the blank's answ_code; empty blanks
     * are left out when the answer string is built.
     */
    public HashMap<String, String> localfillInDateMap = new HashMap<>();
    /**
     * Question type values; short answer, discuss and calculation carry attachment ids, and fillIn
     * answers are assembled from the blanks.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation = "questionType.calculation";
    /**
     * Exit confirmation text; ShowDialog replaces it with the timed-exam warning whenever
     * timekeeping is non-zero, and the replacement then stays.
     */
    String mgs = "您正在答题,是否退出？";
    public HashMap<String, List<MediaData>> ImgaeDateMap = new HashMap<>();
    /**
     * Uploaded media per attachment slot, keyed by question id followed by a slot number from 1 to
     * 10; the save paths walk exactly those ten keys to collect fids.
     */
    public HashMap<String, MediaData> imageMap = new HashMap<>();
    public HashMap<String, List<MediaData>> fileArray = new HashMap<>();
    /**
     * MediaData waiting for upload results; onActivityResult appends one per postFile call, and
     * showDate takes them from the front.
     */
    private final LinkedList<MediaData> pendingMedia = new LinkedList<>();
    /**
     * Question id of the page that was current at the latest upload; showDate files each returned
     * fid under this id.
     */
    private String uploadQuesId;

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizmain;
    }

    /**
     * presenter 的初始化
     */
    @Override
    protected void presenterInit() {
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    /**
     * 初始话Bar
     */
    private void initBar() {
        // mAct has to be set here first, because initView reads every intent extra through it
        // after this call.
        mAct = this;
        String quizName = mAct.getIntent().getStringExtra("quizName");
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        next_tv = (TextView) findViewById(R.id.res_branch_text);
        tv_title.setText(quizName);
        // The back arrow opens the same exit dialog as the hardware back key.
        back_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuizMainAct.this.ShowDialog();
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               QuizMainAct.this.nextTV();
            }
        });
    }

    /**
     * Saves the current question and moves one page forward, or opens the answer card from the
     * last page. When onMoreClick on the answer-card label returns true, nothing happens.
     */
    private void nextTV() {
        if (!onMoreClick(QuizMainAct.this.tv_quizin_answercard)) {
            isNextTvEnd =false;
            KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
            isNext = false;
            int currentItem = QuizMainAct.viewPager.getCurrentItem();
            QuizsData.DataBean bean = model.get(currentItem);
            String file_id = "";
            // The three attachment types collect fids from slots 1 to 10 into a list that ends in
            // a comma; fids a in slot 1 and c in slot 3 give "a,c,".
            if (QuizMainAct.this.questionType_shortAnswer.equals(bean.getType()) || QuizMainAct.this.questionType_discuss.equals(bean.getType()) || QuizMainAct.this.questionType_calculation.equals(bean.getType())) {
                for (int i = 1; i < 11; i++) {
                    if (QuizMainAct.this.imageMap.get(bean.getId() + i) != null) {
                        file_id = file_id + QuizMainAct.this.imageMap.get(bean.getId() + i).fid + ",";
                    }
                }
                LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
            }
            // Fill-in answers are rebuilt in answer order as code=value pairs joined by &&. Blanks
            // A and B holding x and y give "A=x&&B=y", and with only B filled the result is "B=y".
            // The trimmed text is then stored under the question id.
            if ("questionType.fillIn".equals(bean.getType())) {
                String quesId = bean.getId();
                String fillInAnswer = "";
                for (int i2 = 0; i2 < bean.getAnswers().size(); i2++) {
                    String answCode = bean.getAnswers().get(i2).getAnsw_code();
                    if (!TextUtils.isEmpty(QuizMainAct.this.localfillInDateMap.get(quesId + answCode))) {
                        fillInAnswer = fillInAnswer + answCode + "=" + QuizMainAct.this.localfillInDateMap.get(quesId + answCode) + "&&";
                    }
                }
                if (!(fillInAnswer == null && TextUtils.isEmpty(fillInAnswer)) && fillInAnswer.endsWith("&&")) {
                    fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
                }
                QuizMainAct.this.localDateMap.put(quesId, fillInAnswer.trim());
            }
            String answers = QuizMainAct.this.localDateMap.get(bean.getId());
            String moerOnClick = QuizMainAct.this.localDateMap.get(bean.getId() + "Multiple");
            // The three attachment types always post, even when the text is empty; the other types
            // post only when the answer or the Multiple entry is non-empty.
            if (QuizMainAct.this.questionType_shortAnswer.equals(bean.getType()) || QuizMainAct.this.questionType_discuss.equals(bean.getType()) || QuizMainAct.this.questionType_calculation.equals(bean.getType())) {
                // The request is copied into the save* fields first, so the retry prompt resends
                // these same values.
                QuizMainAct.this.savequesId = bean.getId();
                QuizMainAct.this.saveqanswer = answers;
                QuizMainAct.this.savescore = bean.getScore();
                QuizMainAct.this.savecurrentItem = currentItem;
                QuizMainAct.this.savecoun = model.size() - 1;
                QuizMainAct.this.fileId = file_id;
                QuizMainAct.this.presenter.postAnswer(QuizMainAct.this.quizListId, bean.getId(), answers, "" + bean.getScore(), currentItem, model.size() - 1, file_id);
            } else if (!TextUtils.isEmpty(answers) || !TextUtils.isEmpty(moerOnClick)) {
                QuizMainAct.this.savequesId = bean.getId();
                QuizMainAct.this.saveqanswer = answers;
                QuizMainAct.this.savescore = bean.getScore();
                QuizMainAct.this.savecurrentItem = currentItem;
                QuizMainAct.this.savecoun = model.size() - 1;
                QuizMainAct.this.fileId = file_id;
                QuizMainAct.this.presenter.postAnswer(QuizMainAct.this.quizListId, bean.getId(), answers, "" + bean.getScore(), currentItem, model.size() - 1, file_id);
            } else {
                LogUtils.i("QuizMainAct next 无任务输入");
            }
            // On the last page nothing advances. isNextTvEnd stops onPause from saving this
            // question again, and the card route gets the quiz, result, paper and list ids plus
            // the start time joined by commas, followed by result_status.
            if (currentItem == model.size() - 1) {
                isNextTvEnd = true;
                QuizMaincurrentItem = currentItem;
                MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/QuizCardFM", QuizMainAct.this.quizId + "," + QuizMainAct.this.quizResultId + "," + QuizMainAct.this.paperId + "," + QuizMainAct.this.quizListId + "," + QuizMainAct.this.startTime, QuizMainAct.this.result_status);
                return;
            }
            // Changing the page also fires onPageSelected, which runs its own save based on
            // isPagingBack.
            QuizMainAct.viewPager.setCurrentItem(currentItem + 1);
            isNext = true;
        }
    }

    /**
     * 初始化View监控
     */
    @Override
    public void initView() {
        // initBar must run first, since it sets mAct, which the extra reads below use.
        initBar();
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        viewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        tv_quizin_answercard = (TextView) findViewById(R.id.tv_quizin_answercard);
        tv_quizin_answertime = (TextView) findViewById(R.id.tv_quizin_answertime);
        tv_quizin_answercard.setOnClickListener(this);
        quizId = mAct.getIntent().getStringExtra("quizId");
        quizResultId = mAct.getIntent().getStringExtra("quizResultId");
        paperId = mAct.getIntent().getStringExtra("paperId");
        quizListId = mAct.getIntent().getStringExtra("quizListId");
        // With no timekeeping extra the limit is 0, which leads to the untimed or time-over
        // branches below.
        timekeeping = mAct.getIntent().getIntExtra("timekeeping", 0);
        quizType = mAct.getIntent().getStringExtra("quizType");
        infokeeping = mAct.getIntent().getStringExtra("infokeeping");
        startTime = mAct.getIntent().getStringExtra("quizStarttime");
        result_status = mAct.getIntent().getStringExtra("result_status");
        Bundle bundle = mAct.getIntent().getExtras();
        // The question list comes from the static QuizInfoFM.map rather than from the intent. Each
        // entry's value overwrites model, so with several entries the one HashMap iterates last
        // wins. A null map leaves the screen with no pages, no timer and no bus listener.
        HashMap hashMap = (HashMap) QuizInfoFM.map;
        if (hashMap != null) {
            for (Map.Entry entry : (java.util.Set<Map.Entry>) hashMap.entrySet()) {
                model = (List) entry.getValue();
            }
            for (int i = 0; i < model.size(); i++) {
                eventMap.put(Integer.valueOf(i), model.get(i).getType());
            }
            // Bus listener; each event name is checked on its own, so one event can match only its
            // own branch.
            this.presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent rxEvent) {
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_checked)) {
                        // quiz_checked carries a target page index from the answer card; jumping
                        // there clears isNextTvEnd so a later pause saves again.
                        int postion = (int) rxEvent.getValue();
                        QuizMainAct.this.isNextTvEnd = false;
                        if (postion <= QuizMainAct.model.size()) {
                            QuizMainAct.viewPager.setCurrentItem(postion);
                        }
                    }
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.join_end)) {
                    }
                    // quiz_submit_finish closes the screen, whichever component posted it.
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_submit_finish)) {
                        QuizMainAct.mAct.finish();
                    }
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_submitted_over)) {
                        QuizMainAct.this.ShowDialog2("该测验或者考试已经结束!");
                    }
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_submitted)) {
                        QuizMainAct.this.ShowDialog2("该测验或者考试已经提交!");
                    }
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_delect)) {
                        QuizMainAct.this.ShowDialog2("该测验或者考试已经删除!");
                    }
                    // quiz_other uses the event value itself as the dialog message.
                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_other)) {
                        QuizMainAct.this.ShowDialog2((String) rxEvent.getValue());
                    }
                }
            });
            // The timer is set up only for attempts whose status is not quizResultStatus.backed
            // and that have a non-empty quiz type.
            if (!result_status.equals("quizResultStatus.backed") && quizType != null && !TextUtils.isEmpty(quizType)) {
                if (quizType.equals(quizType_exam) || quizType.equals(quizType_exam_final) || quizType.equals(quizType_exam_middle) || quizType.equals(quizType_quiz_unit) || quizType.equals(quizType_quiz) || quizType.equals(quizType_quiz_class)) {
                    // A zero limit is untimed when infokeeping is "0"; any other infokeeping value
                    // shows the time-over dialog at once.
                    if (timekeeping == 0) {
                        if (infokeeping.equals("0")) {
                            this.tv_quizin_answertime.setText("不限时间");
                        } else {
                            ShowDialog1();
                        }
                    } else if (timekeeping <= 30) {
                        ShowDialog1();
                    } else {
                        // MyCountDownTimer2 gets the limit and the label to update. onTime turns
                        // the remaining milliseconds into whole seconds, so 30999 gives 30 and the
                        // warning toast shows on that tick. onOver submits through callCommit.
                        mTimer = new MyCountDownTimer2(timekeeping, tv_quizin_answertime, new MyCountDownTimer2.CallBack() {
                            @Override
                            public void onTime(long millisUntilFinished) {
                                int i = (int) (millisUntilFinished / 1000);
                                if (i == 30) {
                                    Toast.makeText(QuizMainAct.mAct, "答题时间还剩30秒,请尽快作答!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onOver() {
                                QuizMainAct.this.callCommit();
                            }
                        });
                        mTimer.start();
                    }
                } else {
                    // Untimed types get a blank label and no timer.
                    tv_quizin_answertime.setText("      ");
                }
            }
            // The pages are built whether or not a timer was started.
            initFM();
        }
    }

    /**
     * Tells the student the exam time is over. Either button hides the keyboard, posts
     * quiz_submit_finish and closes the screen, so no answering is possible after this.
     */
    private void ShowDialog1() {
        if (dialog1 == null) {
            dialog1 = new OkClanDialog(this);
        }
        dialog1.putInfo("您的考试时间已经结束了。", "知道了", "", "亲爱的同学：").show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                QuizMainAct.mAct.finish();
            }

            @Override
            public void callOnClan() {
                KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                QuizMainAct.mAct.finish();
            }
        });
    }

    /**
     * FM初始化
     */
    private void initFM() {
        // One QuizInFM per question, created with its page index, so page i shows model entry i.
        ArrayList<Fragment> list = new ArrayList<>();
        count = model.size();
        for (int i = 0; i < count; i++) {
            list.add(QuizInFM.newInstance(i));
        }
        // The question total is also stored in SPUtils under quiz_count for other screens to read.
        SPUtils.getInstance().put("quiz_count", count);
        QuizMainAdapter adapter = new QuizMainAdapter(mAct.getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // ViewPager raises a limit below 1 to 1, so the neighbouring pages stay created.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
                // ViewPager passes the leftmost visible page here. Dragging back from page 3
                // reports 2 at once, which differs from mViewPagerIndex and sets isPagingBack.
                // Dragging forward keeps reporting 3 until page 4 is selected, so the flag stays
                // false.
                if (QuizMainAct.this.mViewPagerIndex == i) {
                    QuizMainAct.this.isPagingBack = false;
                } else {
                    QuizMainAct.this.isPagingBack = true;
                }
            }

            // Saves the page being left. On a backward drag it saves the page that was current
            // when the drag began. Going forward it saves postion - 1, so selecting 4 saves 3, and
            // selecting page 0 saves page 0 itself.
            public void onPageSelected(int postion) {
                KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
                LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>返回" + QuizMainAct.this.isNext);
                if (QuizMainAct.this.isPagingBack) {
                    QuizMainAct.this.ThePrevious(QuizMainAct.this.mViewPagerIndex);
                } else if (postion == 0) {
                    QuizMainAct.this.nextQuiz(postion);
                } else {
                    QuizMainAct.this.nextQuiz(postion - 1);
                }
            }

            // State 1 is dragging, so the page at the start of the drag is recorded here. State 2
            // is settling, and state 0 (idle) on the last page also posts quiz_pager_next.
            public void onPageScrollStateChanged(int i) {
                if (i == 1) {
                    QuizMainAct.this.mViewPagerIndex = QuizMainAct.viewPager.getCurrentItem();
                }
                if (i == 2 || (QuizMainAct.viewPager.getCurrentItem() == QuizMainAct.this.count - 1 && i == 0)) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
                }
            }
        });
    }

    /**
     * Static lookup that returns {id, type} of the question before the current page, or of the
     * first question on page 0; with page 3 current it returns model entry 2. Both values stay
     * empty only when eventMap is null.
     */
    public static String[] getCurrentType() {
        String quesId;
        String s = "";
        int cuItem = 0;
        if (QuizMainAct.viewPager != null) {
            cuItem = QuizMainAct.viewPager.getCurrentItem();
        }
        if (QuizMainAct.eventMap != null) {
            if (cuItem == 0) {
                s = model.get(cuItem).getType();
                quesId = model.get(cuItem).getId();
            } else {
                s = model.get(cuItem - 1).getType();
                quesId = model.get(cuItem - 1).getId();
            }
        } else {
            quesId = "";
        }
        return new String[]{quesId, s};
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // The answer-card button posts quiz_pager_next, then routes to the card with the
        // comma-joined ids and start time but without result_status.
        if (view.getId() == R.id.tv_quizin_answercard && !onMoreClick(tv_quizin_answercard)) {
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/QuizCardFM", quizId + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        // The first menu item is kept; onOptionsItemSelected only saves and advances while it is
        // non-null.
        menuItem = menu.getItem(0);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Menu version of nextTV. It posts quiz_pager_next first, and for every question type it
        // posts an answer when the text, the Multiple entry or the attachment list is non-empty.
        if (id == R.id.menu_quiz_next) {
            if (onMoreClick(tv_quizin_answercard)) {
                return true;
            }
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
            if (menuItem != null) {
                isNext = false;
                int currentItem = viewPager.getCurrentItem();
                QuizsData.DataBean bean = model.get(currentItem);
                String file_id = "";
                if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
                    for (int i = 1; i < 11; i++) {
                        if (imageMap.get(bean.getId() + i) != null) {
                            file_id += imageMap.get(bean.getId() + i).fid + ",";
                        }
                    }
                    LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
                }
                // Same fill-in assembly as in nextTV: code=value pairs joined by &&, with the
                // trailing && cut and the result trimmed.
                if ("questionType.fillIn".equals(bean.getType())) {
                    String quesId = bean.getId();
                    String fillInAnswer = "";
                    for (int i = 0; i < bean.getAnswers().size(); i++) {
                        String answCode = bean.getAnswers().get(i).getAnsw_code();
                        if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                            fillInAnswer += answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                        }
                    }
                    if ((fillInAnswer != null || !TextUtils.isEmpty(fillInAnswer)) && fillInAnswer.endsWith("&&")) {
                        fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
                    }
                    localDateMap.put(quesId, fillInAnswer.trim());
                }
                String answers = localDateMap.get(bean.getId());
                String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
                if (!TextUtils.isEmpty(answers) || !TextUtils.isEmpty(moerOnClick) || !TextUtils.isEmpty(file_id)) {
                    savequesId = bean.getId();
                    saveqanswer = answers;
                    savescore = bean.getScore();
                    savecurrentItem = currentItem;
                    savecoun = model.size() - 1;
                    fileId = file_id;
                    presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, fileId);
                }
                // On the last page it routes to the card without result_status and leaves
                // isNextTvEnd unset, so a following pause still saves this question.
                if (currentItem == model.size() - 1) {
                    QuizMaincurrentItem = currentItem;
                    MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/QuizCardFM", quizId + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime);
                    return true;
                }
                viewPager.setCurrentItem(currentItem + 1);
                isNext = true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Advances prefix and the page, then saves the question before the new page (page 0 saves
     * itself). The answer is read under key, not the question id. Short answer and discuss always
     * post; calculation and the other types post only with text or a Multiple entry.
     */
    public void next() {
        next(null);
    }

    private void next(MenuItem item) {
        if (prefix < count - 1) {
            prefix++;
            viewPager.setCurrentItem(prefix);
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            int currentItem = viewPager.getCurrentItem();
            QuizsData.DataBean bean;
            if (currentItem == 0) {
                bean = model.get(currentItem);
            } else {
                bean = model.get(currentItem - 1);
            }
            String answers = localDateMap.get(key);
            String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
            String file_id = "";
            if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
                for (int i = 1; i < 11; i++) {
                    if (imageMap.get(bean.getId() + i) != null) {
                        file_id += imageMap.get(bean.getId() + i).fid + ",";
                    }
                }
                LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
            }
            if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType())) {
                savequesId = bean.getId();
                saveqanswer = answers;
                savescore = bean.getScore();
                savecurrentItem = currentItem;
                savecoun = model.size() - 1;
                fileId = file_id;
                presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
            } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
                LogUtils.i("QuizMainAct next 无任务输入");
            } else {
                savequesId = bean.getId();
                saveqanswer = answers;
                savescore = bean.getScore();
                savecurrentItem = currentItem;
                savecoun = model.size() - 1;
                fileId = file_id;
                presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
            }
        }
    }

    private void postAnswer(String values) {
    }

    /**
     * 答案读取
     */
    @Override
    public void showDate(Object object, String... type) {
        // Presenter results arrive here tagged by type[0]: "2020" opens the retry prompt, and
        // "2021" brings a QuizImageData holding the uploaded file's fid.
        int i;
        if ("2020".equals(type[0])) {
            ShowSaveAnsw();
        }
        // The uploaded file's fid goes into the MediaData created in onActivityResult, placed in
        // the first free slot 1 to 10 of the question it was uploaded for. When all ten slots are
        // taken, it is not recorded.
        if ("2021".equals(type[0])) {
            // When the queue is empty, myMediaData, the last item created in onActivityResult,
            // receives the fid.
            MediaData media = pendingMedia.isEmpty() ? myMediaData : pendingMedia.poll();
            media.fid = ((QuizImageData) object).getData().getFid();
            int i2 = 1;
            while (true) {
                if (i2 >= 11) {
                    break;
                } else if (imageMap.get(uploadQuesId + i2) == null) {
                    imageMap.put(uploadQuesId + i2, media);
                    break;
                } else {
                    i2++;
                }
            }
            // After the fid is recorded, the stored request code, result code and intent are
            // replayed to every fragment of the activity and, through callActivityResult, to their
            // child fragments.
            FragmentManager manager = getSupportFragmentManager();
            i2 = 0;
            while (true) {
                i = i2;
                if (i >= manager.getFragments().size()) {
                    break;
                }
                Fragment fragment = manager.getFragments().get(i);
                if (fragment != null) {
                    callActivityResult(fragment, REQUESTCODE, RESLULTCODE, intentdaata);
                }
                i2 = i + 1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.isVisible) {
        }
    }

    /**
     * Retry prompt. Confirming resends the request kept in the save* fields unchanged; this dialog
     * defines no other action.
     */
    private void ShowSaveAnsw() {
        if (towSaveAnswer == null) {
            towSaveAnswer = new QuitCourseDialog(this);
        }
        towSaveAnswer.putInfo("服务器异常是否重新保存答案?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                QuizMainAct.this.presenter.postAnswer(QuizMainAct.this.quizListId, QuizMainAct.this.savequesId, QuizMainAct.this.saveqanswer, QuizMainAct.this.savescore + "", QuizMainAct.this.savecurrentItem, QuizMainAct.this.savecoun, QuizMainAct.this.fileId);
            }
        });
    }

    /**
     * Exit confirmation. Confirming posts quiz_pager_next, hides the keyboard and finishes, and
     * the onPause that follows saves the open question unless isNextTvEnd is set.
     */
    private void ShowDialog() {
        if (timekeeping != 0) {
            mgs = "退出后考试将继续计时，答题时间截止后将会自动交卷，确定退出?";
        }
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo(mgs).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
                KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
                QuizMainAct.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only opens the exit dialog; it never reaches super.onKeyDown, so the
        // activity does not close by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 时间到提交作业
     */
    @Safe
    @SingleClick
    private void callCommit() {
        // Time-up path: saves the open question with TimeOutSave, shows loading and submits.
        // paperType and quesNum are read from SPUtils and are empty strings if never stored; true
        // and result_status go to the presenter as they are.
        int currentItem = QuizMainAct.viewPager.getCurrentItem();
        TimeOutSave(currentItem);
        multipleStatusView.showLoading();
        String paperType = SPUtils.getInstance().getString("paperType");
        String quesNum = SPUtils.getInstance().getString("quesNum");
        presenter.submitAnswer(quizResultId, quizListId, quizId, quesNum, paperType, startTime, true, result_status);
        Toast.makeText(mAct, "达到测试时间，系统自动交卷", Toast.LENGTH_SHORT).show();
    }

    /**
     * Pause-time save of page p. It follows the same rules as nextQuiz, with attachment types
     * always posting and other types needing text or a Multiple entry, but it posts
     * quiz_pager_next first.
     */
    private void onClickOutQuiz(int p) {
        KeyboardUtils.hideSoftInput(mAct);
        int currentItem = p;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
        if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
            for (int i = 1; i < 11; i++) {
                if (imageMap.get(bean.getId() + i) != null) {
                    file_id += imageMap.get(bean.getId() + i).fid + ",";
                }
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer += answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }
            // The fill-in answer is stored untrimmed here, unlike in nextTV.
            if (fillInAnswer.endsWith("&&")) {
                fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
            }
            LogUtils.i("填空题的答案是什么啊:" + fillInAnswer);
            localDateMap.put(quesId, fillInAnswer);
        }
        String answers = localDateMap.get(bean.getId());
        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        }
    }

    /**
     * Page-change save for page p, called from onPageSelected with the page being left; it also
     * records p in QuizMaincurrentItem when p is the last page.
     */
    private void nextQuiz(int p) {
        KeyboardUtils.hideSoftInput(mAct);
        int currentItem = p;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
            for (int i = 1; i < 11; i++) {
                if (imageMap.get(bean.getId() + i) != null) {
                    file_id += imageMap.get(bean.getId() + i).fid + ",";
                }
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer += answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }
            if (fillInAnswer.endsWith("&&")) {
                fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
            }
            localDateMap.put(quesId, fillInAnswer);
        }
        String answers = localDateMap.get(bean.getId());
        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        }
        if (currentItem == model.size() - 1) {
            QuizMaincurrentItem = currentItem;
        }
    }

    /**
     * Save for a backward swipe, where p is the page that was current when the drag started; the
     * attachment collection trims the type string before comparing it.
     */
    private void ThePrevious(int p) {
        KeyboardUtils.hideSoftInput(mAct);
        int currentItem = p;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        LogUtils.i("》：：：：：：：简答题;论述题类型浏览量" + bean.getType() + "]");
        LogUtils.i("》：：：：：：：简答题;论述题类型浏览量：：：" + questionType_shortAnswer.equals(bean.getType().trim()));
        if (questionType_shortAnswer.equals(bean.getType().trim()) || questionType_discuss.equals(bean.getType().trim()) || questionType_calculation.equals(bean.getType().trim())) {
            for (int i = 1; i < 11; i++) {
                if (imageMap.get(bean.getId() + i) != null) {
                    file_id += imageMap.get(bean.getId() + i).fid + ",";
                }
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer += answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }
            if (fillInAnswer.endsWith("&&")) {
                fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
            }
            LogUtils.i("填空题的答案是什么啊:" + fillInAnswer);
            localDateMap.put(quesId, fillInAnswer);
        }
        String answers = localDateMap.get(bean.getId());
        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        } else if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, file_id);
        }
    }

    /**
     * Shows an end state reported over the bus: ended, submitted, deleted or custom text. Either
     * button posts quiz_submit_finish and closes this screen; for the deleted message it also
     * closes QuizInfoFM's activity when set and posts quiz_delect again.
     */
    private void ShowDialog2(String str) {
        if (dialog2 == null) {
            dialog2 = new OkClanDialog(this);
        }
        dialog2.putInfo(str, "知道了", "", "亲爱的同学：").show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                QuizMainAct.this.finish();
                if ("该测验或者考试已经删除!".equals(str)) {
                    if (QuizMainAct.mAct != null) {
                        QuizMainAct.mAct.finish();
                    }
                    if (QuizInfoFM.mAct != null) {
                        QuizInfoFM.mAct.finish();
                    }
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect));
                }
            }

            @Override
            public void callOnClan() {
                KeyboardUtils.hideSoftInput(QuizMainAct.mAct);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                QuizMainAct.mAct.finish();
                if ("该测验或者考试已经删除!".equals(str)) {
                    if (QuizMainAct.mAct != null) {
                        QuizMainAct.mAct.finish();
                    }
                    if (QuizInfoFM.mAct != null) {
                        QuizInfoFM.mAct.finish();
                    }
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_delect));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dialog2 is dismissed so it does not outlive the window, and the timer is cancelled so
        // onOver cannot call callCommit after the screen is gone.
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Time-out save. Unlike the page-change paths, it posts for any question type whenever the
     * answer, the Multiple entry or the attachment list is non-empty, and does nothing when all
     * three are empty.
     */
    private void TimeOutSave(int p) {
        KeyboardUtils.hideSoftInput(mAct);
        int currentItem = p;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        if (questionType_shortAnswer.equals(bean.getType()) || questionType_discuss.equals(bean.getType()) || questionType_calculation.equals(bean.getType())) {
            for (int i = 1; i < 11; i++) {
                if (imageMap.get(bean.getId() + i) != null) {
                    file_id += imageMap.get(bean.getId() + i).fid + ",";
                }
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer += answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }
            if (fillInAnswer.endsWith("&&")) {
                fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
            }
            LogUtils.i("填空题的答案是什么啊:" + fillInAnswer);
            localDateMap.put(quesId, fillInAnswer);
        }
        String answers = localDateMap.get(bean.getId());
        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick) && TextUtils.isEmpty(file_id)) {
            LogUtils.i("QuizMainAct next 无任务输入");
        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size() - 1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1, fileId);
        }
    }

    @Override
    public void onPause() {
        LogUtils.i("zyceksym", "什么时候执行》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》");
        super.onPause();
        // Runs on every pause, including the pause caused by finish(), and saves the open
        // question. It is skipped after nextTV posted the last question and opened the answer
        // card.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            LogUtils.i("是第几个" + currentItem);
            QuizMaincurrentItem = currentItem;
            if (!isNextTvEnd) {
                onClickOutQuiz(currentItem);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request 100 with RESULT_OK is a Matisse image pick; every selected URI becomes its
            // own MediaData and its own upload.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                if (mSelected != null) {
                    ArrayList<MediaData> ImgaetempList = new ArrayList<>();
                    for (int i = 0; i < mSelected.size(); i++) {
                        myMediaData = new MediaData();
                        LogUtils.i("这个是Uri:" + mSelected.get(i).toString());
                        // URIs from the provider named here are photos taken by the camera; their
                        // path is used after removing "/mq_external_cache", and other URIs are
                        // resolved to a real path by ImagePicker.
                        if (mSelected.get(i).toString().contains("com.mimerio.wzk.provider")) {
                            String uriPath = mSelected.get(i).getPath();
                            myMediaData.path = uriPath.replace("/mq_external_cache", "");
                            LogUtils.i("这个是照相:" + uriPath);
                        } else {
                            myMediaData.path = ImagePicker.getInstance().getRealFilePath(mAct, mSelected.get(i));
                        }
                        myMediaData.mimeType = "image";
                        myMediaData.type = "ImageAlbum";
                        ImgaetempList.add(myMediaData);
                        // Queued in the same order as the postFile calls, so showDate pairs
                        // results with items first in, first out.
                        pendingMedia.add(myMediaData);
                        int currentItem = QuizMainAct.viewPager.getCurrentItem();
                        QuizsData.DataBean bean = model.get(currentItem);
                        // Every item in one batch is filed under the question on the current page.
                        uploadQuesId = bean.getId();
                        presenter.postFile(myMediaData.path, bean.getId(), quizResultId);
                        REQUESTCODE = requestCode;
                        RESLULTCODE = resultCode;
                        intentdaata = data;
                    }
                }
            }
            // File-selector results: each selected path is checked and uploaded as material.
            if (requestCode == FileSelectorSettings.FILE_LIST_REQUEST_CODE && resultCode == FileSelectorSettings.BACK_WITH_SELECTIONS) {
                Bundle bundle = data.getExtras();
                assert bundle != null;
                ArrayList<String> FilePathSelected = bundle.getStringArrayList(FileSelectorSettings.FILE_PATH_LIST_REQUEST);
                for (String file_path : FilePathSelected) {
                    FileInfo.AccessType accessType = FileInfo.judgeAccess(file_path);
                    switch (accessType) {
                        case Open:
                            new File(file_path);
                            break;
                        case Protected:
                            FileUtil.getDocumentFilePath(this, file_path);
                            break;
                        default:
                            break;
                    }
                    // An empty path, an empty file or a size over 200 returns from the whole
                    // method, so later files in the same batch are not uploaded.
                    if (TextUtils.isEmpty(file_path)) {
                        Toast.makeText(QuizMainAct.mAct, "文件不存在或者文件异常!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File file2 = new File(file_path);
                    double sizes = FileSizeUtil.getFileSize(file_path);
                    LogUtils.i("作业测验考试 文件大小:" + sizes);
                    if (file2.length() == 0) {
                        Toast.makeText(QuizMainAct.mAct, "请上传大于0KB的文件或视频！", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (sizes > 200.0d) {
                        Toast.makeText(QuizMainAct.mAct, "请上传小于200M的文件或视频！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        try {
                            myMediaData = new MediaData();
                            myMediaData.path = file_path;
                            myMediaData.mimeType = "material";
                            myMediaData.type = "material";
                            pendingMedia.add(myMediaData);
                            int currentItem2 = QuizMainAct.viewPager.getCurrentItem();
                            QuizsData.DataBean bean2 = model.get(currentItem2);
                            uploadQuesId = bean2.getId();
                            presenter.postFile(myMediaData.path, bean2.getId(), quizResultId);
                            LogUtils.i(" = " + requestCode + "，，，FilePathSelected name =：：：： " + getFileName(file_path));
                            LogUtils.i(" = " + requestCode + "，，，FilePathSelected =：：：： " + file_path);
                            // Stored as 100 and -1 (RESULT_OK) so the replay in showDate looks
                            // like an image pick to the fragments.
                            REQUESTCODE = 100;
                            RESLULTCODE = -1;
                            intentdaata = data;
                        } catch (Exception e) {
                            Toast.makeText(QuizMainAct.mAct, "文件异常!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    private void callActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Delivers the result to this fragment, then recurses into each non-null child fragment,
        // so nested fragments at any depth receive it as well.
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    callActivityResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * This returns the name between the last '/' and the last '.', e.g. "/sdcard/a/report.pdf"
     * gives "report". It returns "" when the input is empty, either character is missing, or no
     * '.' follows the last '/'.
     */
    public String getFileName(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) {
            return "";
        }
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start == -1 || end == -1 || end < start) {
            return "";
        }
        return pathandname.substring(start + 1, end);
    }
}
