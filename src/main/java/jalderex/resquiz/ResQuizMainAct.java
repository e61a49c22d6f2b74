/*
 * Runs the screen where a student answers a quiz, exam or task, with one pager fragment per
 * question taken from the static map in ResQuizInfoAct. When the user leaves a page by button,
 * menu, swipe, pause or timeout, the answer for that page is read from the shared maps and sent
 * through the presenter. Plain answers are kept in localDateMap under the question id, fill-in
 * blanks in localfillInDateMap, and uploaded attachments in imageMap. Each send copies its
 * arguments into the save fields, so a "2020" reply from the presenter can offer to resend them.
 * Picked images and files come back through onActivityResult and are uploaded; a "2021" reply
 * stores the returned fid and replays the stored activity result to every fragment. RxBus events
 * move the pager, close the screen or show status dialogs, and timed quiz and exam types run a
 * countdown that submits automatically when it ends.
 */
package jalderex.resquiz;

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
import jalderex.resquiz.presenter.ResQuizPresenter;

import arouter.FileSizeUtil;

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

// 课后题习题答题界面
public class ResQuizMainAct extends QuizBaseActivity implements ICommIView, View.OnClickListener {


    /**
     * Quiz answering screen: one page per question. The pager, activity and question list are
     * static, so fragments and static helpers can reach them. A later instance also sees what an
     * earlier one left behind until it reassigns them; the pager and activity are cleared when
     * their instance is destroyed. eventMap is only overwritten by index and never cleared.
     */
    public  static  ViewPager viewPager;
    /**
     * Created in presenterInit. It sends answers, uploads and the final submission, and it holds
     * the RxBus subscription; its results come back through showDate.
     */
    private ResQuizPresenter presenter;
//    監聽當前某一種類型的卡片
    public static  Map<Integer,String> eventMap = new HashMap<>();
    public static  Map<Integer,Object> eventMap2 = new HashMap<>();

    /**
     * Key that next() uses to read its answer from localDateMap. Every other save path looks up
     * the answer under the question id instead.
     */
    public static String key = "localDate";

    private Toolbar toolbar;
    private TextView tv_title;
    private ImageView back_iv;
    /**
     * Text button in the title bar; tapping it runs nextTV, which saves the current page and moves
     * forward.
     */
    private TextView next_tv;

    //    底部
    TextView tv_quizin_answercard;
    /**
     * Shows the countdown while a timer runs, otherwise the unlimited-time label.
     */
    TextView tv_quizin_answertime;

    public static FragmentActivity mAct;
    /**
     * Question list that is indexed the same way as the pager pages. initView replaces it with the
     * value taken from ResQuizInfoAct.map.
     */
    private static List<QuizsData.DataBean> model = new ArrayList<>();
    /**
     * Page count set in initFM. next() uses it as its upper bound, and the page listener uses it
     * to recognise the last page.
     */
    int count;
    private boolean isVisible = false;
    /**
     * Cleared while nextTV or the menu handler moves the pager itself. Those handlers have already
     * posted the answer, so onPageSelected must not post it a second time.
     */
    private boolean isNext = true;
    /**
     * Set when nextTV leaves the last question for the answer card, so that onPause does not save
     * that page again. nextTV and the quiz_checked event clear it.
     */
    private boolean isNextTvEnd = false;
    /**
     * Index of the last page recorded on pause or when the last question is reached.
     */
    public int QuizMaincurrentItem;

    public HashMap<String, String> quizInMap = new HashMap<>();
    public Map<String, String> moreMap = new HashMap<>();
    public Map<String, String> singleMap = new HashMap<>();
//    公共参数
    private String result_status = "";

    /**
     * Identifiers from the launching intent. quizId, quizResultId, paperId and quizListId,
     * followed by startTime, are joined with commas to form the answer card route argument.
     */
    String quizId;
    String quizResultId;
    String paperId;
    String quizListId;
    /**
     * Time allowance from the intent, 0 when missing. A value of 0 defers to infokeeping, and any
     * value from 1 to 30 shows the time-over dialog instead of starting a timer.
     */
    int timekeeping;
    String quizType;
    /**
     * When timekeeping is 0, the string "0" means no time limit; any other value means the time is
     * already over.
     */
    private String infokeeping;
    private String startTime;
    /**
     * The most recently built pick. showDate falls back to it only when pendingMedia is empty.
     */
    MediaData myMediaData;
    /**
     * Queue of picks still waiting for their upload reply. onActivityResult appends one entry per
     * pick and each "2021" reply polls one, so replies are matched to picks in the order the picks
     * were queued.
     */
    private final LinkedList<MediaData> pendingMedia = new LinkedList<>();
    /**
     * Question id of the page that was current at the last upload. showDate files the returned fid
     * under this id.
     */
    String uploadQuesId;
    /**
     * Page counter used only by next(). It starts at 0 and goes up by one for each call while it
     * is below count - 1.
     */
    int prefix = 0;
    /**
     * True while the pager is scrolling toward a lower page than the one where the drag began.
     */
    private boolean isPagingBack = false;
    /**
     * Page that was current when the last drag started.
     */
    private int mViewPagerIndex;

    /**
     * Answers keyed by question id, plus an id + "Multiple" entry for multi-choice questions. A
     * fill-in answer is stored in the form "code=value&&code=value".
     */
    public HashMap<String, String> localDateMap = new HashMap<>();
    /**
     * One entry per blank, keyed by question id followed by the answer code.
     */
    public HashMap<String, String> localfillInDateMap = new HashMap<>();
    /**
     * Type strings compared against bean.getType() to choose how a question is saved. Short
     * answer, discuss and calculation questions also gather attachment fids.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_fillIn = "questionType.fillIn";
    String questionType_calculation="questionType.calculation";

    public HashMap<String, List<MediaData>> ImgaeDateMap = new HashMap<>();
    public HashMap<String, MediaData> imageMap = new HashMap<>();



    /**
     * Of these, only the quiz and exam types start the countdown in initView. Task types, and any
     * type not listed, show the unlimited-time label.
     */
    String quizType_task_summary = "quizType.task.summary";
    String quizType_task = "quizType.task";
//    知识测试
    String quizType_quiz = "quizType.quiz";
    String quizType_quiz_class = "quizType.quiz.class";
//    单元测试
    String quizType_quiz_unit = "quizType.quiz.unit";
//    考试
    String quizType_exam = "quizType.exam";
//    期末考试
    String quizType_exam_final = "quizType.exam.final";
//    期中考试
    String quizType_exam_middle = "quizType.exam.middle";


    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizmain;
    }

    /**
     * The presenter has to exist before initView runs, because initView calls
     * setMultipleStatusView and initRxBus on it.
     */
    @Override
    protected void presenterInit() {
        presenter=new ResQuizPresenter(this,this);
        presenter.init();

    }


    /**
     * 查找标题栏控件并设置文字
     */
    private void initBar() {
        // Set first, because the rest of the class reads the intent and shows toasts and dialogs
        // through the static mAct.
        mAct = this;
        String quizName = mAct.getIntent().getStringExtra("quizName");
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        next_tv = (TextView) findViewById(R.id.res_branch_text);

        tv_title.setText(quizName);
        //        初始化点击事件
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nextTV();
            }
        });

    }

    /**
     * Saves the answer on the current page, then goes to the next page, or to the answer card from
     * the last page. Nothing happens when onMoreClick reports true for the answer-card view.
     */
    private void nextTV() {
        if (!onMoreClick(tv_quizin_answercard)) {
            isNextTvEnd = false;
            KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);

            // setCurrentItem below triggers onPageSelected. Clearing isNext first stops that
            // listener from posting the same answer again.
            isNext = false;
            int currentItem = viewPager.getCurrentItem();
            QuizsData.DataBean bean = model.get(currentItem);




            // Fids from attachment slots 1 to 3, joined with commas. For example, slot 1 = "a",
            // slot 2 empty and slot 3 = "c" gives "a,c"; slot 1 empty and slot 2 = "b" gives ",b".
            String file_id = "";

//        提交答案:只提交当前选中的,不上传全部的答案
            if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())){
                if (imageMap.get(bean.getId() + "1") == null) {

                } else {
                    file_id = imageMap.get(bean.getId() + "1").fid;
                }
                if (imageMap.get(bean.getId() + "2") == null) {

                } else {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
                }
                if (imageMap.get(bean.getId() + "3") == null) {

                } else {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
                }
                LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
            }
            // Builds the fill-in answer from the blanks that are not empty, in the order of the
            // answer list. For example, codes A and B with only "q1A" = "x" set give "A=x&&",
            // which is trimmed to "A=x".
            if ("questionType.fillIn".equals(bean.getType())) {
                String quesId = bean.getId();
                String fillInAnswer = "";
                for (int i = 0; i < bean.getAnswers().size(); i++) {
                    String answCode = bean.getAnswers().get(i).getAnsw_code();

                    if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                        fillInAnswer = fillInAnswer + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                    }

                }
                if (fillInAnswer==null||!TextUtils.isEmpty(fillInAnswer)) {

                    if (fillInAnswer.endsWith("&&")) {
                        fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
                    }
                }
                localDateMap.put(quesId, fillInAnswer.trim());
            }
            // For fill-in questions this is the string that was just built; for other types it is
            // whatever the question fragment stored.
            String answers = localDateMap.get(bean.getId());
            String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
            //                    简答题类答案为空也需要上传
            if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())){
                // The arguments are copied into the save fields so that ShowSaveAnsw can resend
                // exactly this call if the server reports an error.
                savequesId = bean.getId();
                saveqanswer = answers;
                savescore = bean.getScore();
                savecurrentItem = currentItem;
                savecoun = model.size() - 1;
                fileId = file_id;
                // The arguments are the quiz list id, question id, answer, score as text, page
                // index, last page index and attachment fids.
                presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);

            }else {
                // Choice-type questions are posted only when an answer or a multi-choice entry
                // exists. Short answer, discuss and calculation questions, handled above, are
                // posted even when empty.
                if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
                    LogUtils.i("QuizMainAct next 无任务输入");

                } else {
                    savequesId = bean.getId();
                    saveqanswer = answers;
                    savescore = bean.getScore();
                    savecurrentItem = currentItem;
                    savecoun = model.size() - 1;
                    fileId = file_id;
                    presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);
                }

            }
            //                如果是最后一个了，去答题卡
            if (currentItem == model.size() - 1) {
                // Marks the end so that onPause, which fires when the card opens, does not post
                // this page a second time.
                isNextTvEnd = true;
                QuizMaincurrentItem = currentItem;


                // This is the only route to the card that also passes result_status as a separate
                // argument.
                MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/ResQuizCardFM", quizId
                                + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime
                        , result_status);


            } else {
                //                    跳到下一个任务
                viewPager.setCurrentItem(currentItem + 1);
                // Restored only after setCurrentItem has returned, so later swipes save their
                // pages again.
                isNext = true;
            }
        }
    }


    /**
     * Reads the views and intent data, loads the questions, subscribes to RxBus, sets up timing,
     * and finally builds the pager. When ResQuizInfoAct.map is null, nothing after the intent
     * reads runs.
     */
    @Override
    public void initView() {

        initBar();
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);

        // Assigned to the static field so that fragments and getCurrentType can reach the pager.
        viewPager = findViewById(R.id.mainui_vp_main);
        tv_quizin_answercard = findViewById(R.id.tv_quizin_answercard);
        tv_quizin_answertime = findViewById(R.id.tv_quizin_answertime);


        tv_quizin_answercard.setOnClickListener(this);

        quizId = mAct.getIntent().getStringExtra("quizId");
        quizResultId = mAct.getIntent().getStringExtra("quizResultId");
        paperId = mAct.getIntent().getStringExtra("paperId");
        quizListId = mAct.getIntent().getStringExtra("quizListId");
        timekeeping = mAct.getIntent().getIntExtra("timekeeping", 0);
        quizType = mAct.getIntent().getStringExtra("quizType");
        infokeeping = mAct.getIntent().getStringExtra("infokeeping");
        startTime = mAct.getIntent().getStringExtra("quizStarttime");
        result_status = mAct.getIntent().getStringExtra("result_status");

        mAct.getIntent().getExtras();
        // Each entry's value overwrites model, so only the last entry iterated is kept. With a
        // single entry, that entry's list is the question list.
        HashMap<String, Object> map = (HashMap)ResQuizInfoAct.map;
        if (map!=null){
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                model = (List<QuizsData.DataBean>) entry.getValue();
            }

            // Records each page's question type under its page index.
            for (int i = 0; i < model.size(); i++) {
                eventMap.put(i,model.get(i).getType());
            }

            // quiz_checked jumps to a page chosen on the answer card. quiz_submit_finish closes
            // the screen. The other listed events show a status dialog whose buttons close the
            // screen.
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent event) {
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_checked)) {
                        // Clearing isNextTvEnd makes onPause save pages again after the user
                        // returns from the answer card.
                        int postion = ((int) event.getValue());
                        isNextTvEnd = false;
                        if (postion <= model.size()) {
                            viewPager.setCurrentItem(postion);
                        }
                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.join_end)) {
                    }

                    // Finishes whichever activity mAct currently points at.
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submit_finish)) {
                        mAct.finish();
                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submitted_over)) {
                        ShowDialog2("该测验或者考试已经结束!");
                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_submitted)) {
                        ShowDialog2("该测验或者考试已经提交!");

                    }
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_delect)) {
                        ShowDialog2("该测验或者考试已经删除!");
                    }

                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_other)) {
                        ShowDialog2((String) event.getValue());
                    }


                }
            });


//        时间处理

            if (!result_status.equals("quizResultStatus.backed")) {
                // A quizType that is null or empty skips timing, so the label set after initFM
                // stays.
                if (quizType!=null&&!TextUtils.isEmpty(quizType)){
                    if (quizType.equals(quizType_exam) ||quizType.equals(quizType_exam_final)||quizType.equals(quizType_exam_middle)
                            ||quizType.equals(quizType_quiz_unit)||quizType.equals(quizType_quiz)||quizType.equals(quizType_quiz_class)
                    ) {


                        // A non-zero allowance either starts the countdown or, if it is 30 or
                        // less, reports that the time has already run out.
                        if (timekeeping != 0) {



                            if (timekeeping <= 30) {
                                ShowDialog1();
                            } else {
//                            倒计时控件
                                mTimer = new MyCountDownTimer2(timekeeping, tv_quizin_answertime, new MyCountDownTimer2.CallBack() {
                                    // When the countdown ends, callCommit saves the current page
                                    // and submits the whole paper.
                                    @Override
                                    public void onOver() {
                                        callCommit();
                                    }

                                    @Override
                                    public void onTime(long time) {
                                        // The tick value is divided by 1000, so it is read as
                                        // milliseconds. The toast fires on the tick whose
                                        // whole-second value equals 30.
                                        int min = (int) (time / 1000);
                                        if (min == 30) {
                                            Toast.makeText(mAct, "答题时间还剩30秒,请尽快作答!！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                mTimer.start();
                            }

                        } else {
                            // With no allowance, infokeeping decides between unlimited time and
                            // the time-over dialog.
                            if (infokeeping.equals("0")) {
                                tv_quizin_answertime.setText("不限时间");
                            } else {
                                ShowDialog1();
                            }

                        }


                    } else {
                        tv_quizin_answertime.setText("不限时间");
                    }
                }

            }


            // Pages are built only after the questions, RxBus and timer are in place.
            initFM();
            tv_quizin_answertime.setText("不限时间");
        }
    }

    /**
     * Shown when the allowance is already used up. Both buttons post quiz_submit_finish and close
     * the screen. The dialog is created once and reused.
     */
    private void ShowDialog1() {
        if (dialog1 == null) {
            dialog1 = new OkClanDialog(this);
        }

        dialog1.putInfo("您的考试时间已经结束了。", "知道了", "", "亲爱的同学：").show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                ResQuizMainAct.this.mAct.finish();

            }

            @Override
            public void callOnClan() {
                KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                ResQuizMainAct.this.mAct.finish();
            }
        });
    }

    /**
     * Creates one ResQuizInfoFM per question, each given its page index, and saves the question
     * count in SPUtils under "quiz_count". It then attaches a listener that saves the answer of
     * whichever page the user swipes away from.
     */
    private void initFM() {

        ArrayList<Fragment> list = new ArrayList<>();

        count = model.size();

        for (int i = 0; i < count; i++) {
            list.add(ResQuizInFM.newInstance(i));
        }
//      题目数量
        SPUtils.getInstance().put("quiz_count", count);

        QuizMainAdapter adapter = new QuizMainAdapter(mAct.getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);
        // ViewPager raises limits below 1 to 1, so the pages next to the current one stay created.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the lower of the two visible pages. For example, dragging back
                // from page 3 reports 2 and marks the move as backward, while dragging forward
                // from 3 reports 3 and does not.
                if (mViewPagerIndex == position) {
                    isPagingBack = false;
                } else {
                    //上一个
                    isPagingBack = true;
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard whenever a new page becomes current.
                KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);
                // Arriving on page 0 saves nothing unless it is a swipe back, which saves the
                // page left below.
                if (position == 0 && !isPagingBack) {

                } else {

                    // This is false while nextTV or the menu handler is moving the pager; those
                    // handlers have already posted the answer.
                    if (isNext) {
                        if (isPagingBack) {

                            // Going back saves the page where the drag started, which is the page
                            // being left.
                            ThePrevious(ResQuizMainAct.this.mViewPagerIndex);

                        } else {
                            // Going forward saves the page just before the new one. For example,
                            // arriving on page 3 saves page 2.
                            nextQuiz(position - 1);
                        }


                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is dragging. The page current at that moment is remembered so that
                // onPageScrolled can tell the direction of the swipe.
                if (state == 1) {
                    mViewPagerIndex = viewPager.getCurrentItem();
                }

                // Broadcasts quiz_pager_next while the pager settles, or when it comes to rest on
                // the last page.
                if (state == 2 || (viewPager.getCurrentItem() == (count - 1) && state == 0)) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
                }

            }
        });

    }

    /**
     * Static, so callers without an activity reference can use it. It returns {id, type} for the
     * page before the current one, or for page 0 when page 0 is current. For example, if page 4 is
     * current it returns the entry for model index 3.
     */
    public static String[] getCurrentType() {

        int currentItem = 0;
        String id = "";
        String type = "";
        // With no pager, the index stays at 0 and the first question is used.
        if (viewPager!=null){
             currentItem = viewPager.getCurrentItem();
        }


        if (eventMap != null) {
            if(currentItem==0){
                type = model.get(currentItem).getType();
                 id = model.get(currentItem).getId();
            }else{
                currentItem = currentItem-1;
                type = model.get(currentItem).getType();
                id = model.get(currentItem).getId();
            }
        }
        return new String[]{id,type};
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_quizin_answercard:
                // Ignores the tap when onMoreClick reports true.
                if (onMoreClick(tv_quizin_answercard)) {
                    return;
                }
                // Broadcasts quiz_pager_next before opening the answer card. This handler does not
                // post the current page's answer itself.
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
                MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/ResQuizCardFM", quizId
                        + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime);
                break;

        }
    }

    MenuItem menuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        // Kept because onOptionsItemSelected only acts once the menu exists.
        menuItem = menu.getItem(0);
        return true;
    }

    /**
     * The menu's "next" action repeats the work of nextTV, but here a page is posted only when it
     * has an answer, a multi-choice entry or attachment fids, whatever its type. It also does not
     * set isNextTvEnd.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_quiz_next) {

            if (onMoreClick(tv_quizin_answercard)) {
                return true;
            }
            // The broadcast is sent before the answer maps are read below.
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);


            if (menuItem != null) {
                isNext = false;
                int currentItem = viewPager.getCurrentItem();
                QuizsData.DataBean bean = model.get(currentItem);
                String file_id = "";
                if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())){
                    if (imageMap.get(bean.getId() + "1") == null) {

                    } else {
                        file_id = imageMap.get(bean.getId() + "1").fid;
                    }
                    if (imageMap.get(bean.getId() + "2") == null) {

                    } else {
                        file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
                    }
                    if (imageMap.get(bean.getId() + "3") == null) {

                    } else {
                        file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
                    }

                    LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
                }



                if ("questionType.fillIn".equals(bean.getType())) {
                    String quesId = bean.getId();
                    String fillInAnswer = "";
                    for (int i = 0; i < bean.getAnswers().size(); i++) {
                        String answCode = bean.getAnswers().get(i).getAnsw_code();

                        if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                            fillInAnswer = fillInAnswer + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                        }

                    }
                    if (fillInAnswer==null||!TextUtils.isEmpty(fillInAnswer)) {

                        if (fillInAnswer.endsWith("&&")) {
                            fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
                        }
                    }
                    localDateMap.put(quesId, fillInAnswer.trim());
                }

                String answers = localDateMap.get(bean.getId());
                String moerOnClick = localDateMap.get(bean.getId() + "Multiple");

                // A short answer, discuss or calculation question with nothing entered is not
                // posted from this path.
                if (!TextUtils.isEmpty(answers)||!TextUtils.isEmpty(moerOnClick)||!TextUtils.isEmpty(file_id)){
                    savequesId = bean.getId();
                    saveqanswer = answers;
                    savescore = bean.getScore();
                    savecurrentItem = currentItem;
                    savecoun = model.size()-1;
                    fileId = file_id;
                    presenter.postAnswer(quizListId, bean.getId(),answers , bean.getScore() + "", currentItem, model.size() - 1,fileId);

                }

                // On the last question this opens the answer card without result_status.
                if (currentItem == model.size() - 1) {
                    QuizMaincurrentItem = currentItem;
                    MyARouter.ARouterCallFM("/jalderex/QuizManager", "/jalderex/ResQuizCardFM", quizId
                            + "," + quizResultId + "," + paperId + "," + quizListId + "," + startTime);
                } else {

                    // isNext stays false during this call for the same reason as in nextTV.
                    viewPager.setCurrentItem(currentItem + 1);
                    isNext = true;
                }


            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Public entry point for moving forward using the prefix counter instead of the pager's
     * current page.
     */
    public void next() {
        next(null);
    }

    private void next(MenuItem item) {

        // For example, with 5 questions prefix can rise to 4 at most, and further calls do
        // nothing.
        if (prefix < count - 1) {
            prefix++;
            viewPager.setCurrentItem(prefix);

            // The current item is read after the move, so the question saved is the one before it,
            // except when the current item is 0.
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
            int currentItem = viewPager.getCurrentItem();
            QuizsData.DataBean bean;
            if (currentItem == 0) {
                bean = model.get(currentItem);
            } else {
                bean = model.get(currentItem - 1);
            }
            // The answer here is read under the shared key, not under the question id.
            String answers = localDateMap.get(key);

            String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
            String file_id = "";


            if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())){
                if (imageMap.get(bean.getId() + "1") == null) {

                } else {
                    file_id = imageMap.get(bean.getId() + "1").fid;
                }
                if (imageMap.get(bean.getId() + "2") == null) {

                } else {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
                }
                if (imageMap.get(bean.getId() + "3") == null) {

                } else {
                    file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
                }
                LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
            }
//        提交答案:只提交当前选中的,不上传全部的答案
            if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())){
                // In this method only short answer and discuss questions are posted when empty;
                // calculation questions fall into the check below.
                savequesId = bean.getId();
                saveqanswer = answers;
                savescore = bean.getScore();
                savecurrentItem = currentItem;
                savecoun = model.size()-1;
                fileId = file_id;
                presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);

            }else {
                if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
                    LogUtils.i("QuizMainAct next 无任务输入");

                } else {
                    savequesId = bean.getId();
                    saveqanswer = answers;
                    savescore = bean.getScore();
                    savecurrentItem = currentItem;
                    savecoun = model.size()-1;
                    fileId = file_id;
                    presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);
                }

            }
        }


    }


    private void postAnswer(String values) {

    }


    /**
     * 回调业务层
     *
     * @param object
     */
    @Override
    public void showDate(Object object, String... type) {

        // type[0] carries the code of the result. "2020" asks whether to resend the last answer,
        // and "2021" delivers a finished file upload.
        if ("2020".equals(type[0]))
        {
            ShowSaveAnsw();
        }

        if ("2021".equals(type[0])){
            // The reply's data supplies the fid for the attachment.
            QuizImageData quizImageData = (QuizImageData) object;
            // The returned fid is written onto the oldest MediaData still waiting for its upload.
            MediaData media = pendingMedia.isEmpty() ? myMediaData : pendingMedia.poll();
            media.fid= quizImageData.getData().getFid();

                // Uses the first free slot among 1 to 10 for the question the upload was made for.
                // When all ten are taken, the upload is not recorded.
                for (int i = 1; i < 11; i++) {
                    // For example, if slots 1 and 2 are already taken for this question, the
                    // result goes into slot 3. The save paths only ever read slots 1 to 3.
                    if (imageMap.get(uploadQuesId+i) == null){
                        imageMap.put(uploadQuesId+i,media);
                        break;
                    }
                }
            // The stored onActivityResult call is replayed only now, so fragments see the pick
            // after its fid has been recorded.
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < manager.getFragments().size(); i++) {
                Fragment fragment = manager.getFragments().get(i);
                if (fragment != null) {
                    callActivityResult(fragment, REQUESTCODE, RESLULTCODE, intentdaata);
                }
            }
        }

    }

    /**
     * Delivers the result to the fragment, then recursively to every fragment in its child
     * manager, depth first.
     */
    private void callActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        // Each child gets the same replay, which reaches fragments nested inside the question
        // pages.
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {

            for (Fragment f : childFragment) {
                if (f != null) {
                    callActivityResult(f, requestCode, resultCode, data);
                }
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
        if (isVisible) {

        }

    }

    QuitCourseDialog towSaveAnswer;

    /**
     * 是否重新提交答案
     */
    private void ShowSaveAnsw() {

        // Created once and reused for later errors.
        if (towSaveAnswer == null) {
            towSaveAnswer = new QuitCourseDialog(this);
        }
        towSaveAnswer.putInfo("服务器异常是否重新保存答案?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                // Resends whatever the save fields hold, which is the most recent postAnswer call
                // made from this class.
                presenter.postAnswer(quizListId, savequesId, saveqanswer, savescore + "", savecurrentItem, savecoun, fileId);

            }
        });


    }

    QuitCourseDialog dialog;

    /**
     * Asks for confirmation before leaving. On confirm it broadcasts quiz_pager_next and finishes;
     * onPause then saves the current page unless isNextTvEnd is set.
     */
    private void ShowDialog() {

        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo("是否退出？").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));
                KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);


                ResQuizMainAct.this.finish();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the exit dialog and skips super.onKeyDown, so this key press alone
        // does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }



    //    选择图片

    private int REQUESTCODE;

    /**
     * Request code, result code and intent from the last pick, replayed to fragments when the
     * upload reply arrives in showDate.
     */
    private int RESLULTCODE;
    private Intent intentdaata;

    /**
     * 答题时间到，保存当前答案并自动交卷
     */
    @Safe
    @SingleClick
    private void callCommit() {
        // Reads the page from the static pager, so it relies on the activity not having been
        // destroyed yet.
        int currentItem = viewPager.getCurrentItem();
        // Saves the open page first, so its answer is sent before the paper is submitted.
        TimeOutSave(currentItem);
        multipleStatusView.showLoading();
        // The paper type and question count are read from values that SPUtils stores under
        // "paperType2" and "quesNum2".
        String paperType = SPUtils.getInstance().getString("paperType2");
        String quesNum = SPUtils.getInstance().getString("quesNum2");
        presenter.submitAnswer(quizResultId, quizListId, quizId,
                quesNum, paperType, startTime, true,  result_status);
        Toast.makeText(mAct, "达到测试时间，系统自动交卷", Toast.LENGTH_SHORT).show();
    }


    /**
     * 退出时保存当前题目的答案
     *
     * @param position
     */
    private void onClickOutQuiz(int position) {
        // Called from onPause with the page that is current, so every pause sends that page's
        // answer unless isNextTvEnd is set.
        KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);


        int currentItem = position;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        // The broadcast goes out before the answer maps are read.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_pager_next));

        if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())) {
            if (imageMap.get(bean.getId() + "1") == null) {

            } else {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer = fillInAnswer + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }
                    // Drops the final "&&". If no blank was filled, the answer stays empty and is
                    // stored as the empty string.
                    if (fillInAnswer.endsWith("&&")) {
                        fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
                    }
            LogUtils.i("填空题的答案是什么啊:" + fillInAnswer);

            localDateMap.put(quesId, fillInAnswer);
        }
        String answers = localDateMap.get(bean.getId());

        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");

//        提交答案:只提交当前选中的,不上传全部的答案
        if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())){
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size()-1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);

        }else {

        // Other question types are sent only when an answer or a multi-choice entry exists.
        if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");

        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size()-1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);
        }

        }
    }

    /**
     * 滑到下一页时保存上一题的答案
     * @param position 当前fragment
     */
    private void nextQuiz(int position) {
        // Called from the page listener with the index of the page before the one just reached.
        // Apart from the broadcast, it follows the same save rules as onClickOutQuiz.
        KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);


        int currentItem = position;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())) {
            if (imageMap.get(bean.getId() + "1") == null) {

            } else {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer = fillInAnswer + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
                }
            }
                    if (fillInAnswer.endsWith("&&")) {
                        fillInAnswer = fillInAnswer.substring(0, fillInAnswer.length() - 2);
                    }

            localDateMap.put(quesId, fillInAnswer);
        }
        String answers = localDateMap.get(bean.getId());
        String moerOnClick = localDateMap.get(bean.getId() + "Multiple");
        if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())){
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size()-1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);

        }else {

        if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");

        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size()-1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);
        }

        }
        // Reaching the last question records it as the current item.
        if (currentItem == model.size() - 1) {

            QuizMaincurrentItem = currentItem;

        }
    }


    /**
     * 滑回上一页时保存离开页的答案
     * @param position
     */
    private void ThePrevious(int position) {
        // Called from the page listener with the page where a backward drag began. The first type
        // check trims the type string before comparing it.
        KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);

        int currentItem = position;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";
        LogUtils.i("》：：：：：：：简答题;论述题类型浏览量"+bean.getType()+"]");
        // Only logs whether the trimmed type matches the short-answer type.
        LogUtils.i("》：：：：：：：简答题;论述题类型浏览量：：："+(questionType_shortAnswer.equals(bean.getType().trim())));

        if (questionType_shortAnswer.equals(bean.getType().trim())||questionType_discuss.equals(bean.getType().trim())||questionType_calculation.equals(bean.getType().trim())) {
            if (imageMap.get(bean.getId() + "1") == null) {

            } else {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }
        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer = fillInAnswer + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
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

        // This second check compares the type without trimming.
        if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())){
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size()-1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);

        }else {

        if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick)) {
            LogUtils.i("QuizMainAct next 无任务输入");

        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size()-1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,file_id);
        }

        }

    }

    OkClanDialog dialog1;
    OkClanDialog dialog2;

    /**
     * Status dialog for quiz events received over RxBus. Both buttons post quiz_submit_finish and
     * close the screen. The "deleted" message also finishes the activity that mAct points at, if
     * any.
     */
    private void ShowDialog2(String str) {

        if (dialog2 == null) {
            dialog2 = new OkClanDialog(this);
        }

        // The same message is shown on both buttons' path, and the dialog is reused from one event
        // to the next.
        dialog2.putInfo(str, "知道了", "", "亲爱的同学：").show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                ResQuizMainAct.this.finish();
                if ("该测验或者考试已经删除!".equals(str))
                {
                    if (mAct != null)
                    {
                        mAct.finish();
                    }

                }
            }

            @Override
            public void callOnClan() {
                KeyboardUtils.hideSoftInput(mAct);

                // This button closes the screen through mAct, not through this instance.
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_submit_finish));
                mAct.finish();
                if ("该测验或者考试已经删除!".equals(str))
                {
                    if (mAct != null)
                    {
                        mAct.finish();
                    }

                }
            }
        });
    }


    /**
     * Started in initView only for timed quiz and exam types, and cancelled in onDestroy.
     */
    CountDownTimer mTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing dialog2 and cancelling the timer keep either from acting on this screen after
        // it is destroyed.
        if (dialog2!=null)
        {
            dialog2.dismiss();
        }

        if (mTimer != null)
        {
            mTimer.cancel();
        }

        // The statics are cleared only if they still point at this instance, so a newer screen
        // that has already taken them over keeps working.
        if (mAct == this)
        {
            mAct = null;
            viewPager = null;
        }
    }

    /**
     * 时间到时保存当前题目的答案
     */
    private void TimeOutSave(int position) {


        // Called by callCommit just before submitting. Unlike the other save paths, a page is
        // posted here for any type as soon as it has an answer, a multi-choice entry or attachment
        // fids.
        KeyboardUtils.hideSoftInput(ResQuizMainAct.mAct);


        int currentItem = position;
        QuizsData.DataBean bean = model.get(currentItem);
        String file_id = "";

        if (questionType_shortAnswer.equals(bean.getType())||questionType_discuss.equals(bean.getType())||questionType_calculation.equals(bean.getType())) {
            if (imageMap.get(bean.getId() + "1") == null) {

            } else {
                file_id = imageMap.get(bean.getId() + "1").fid;
            }
            if (imageMap.get(bean.getId() + "2") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "2").fid;
            }
            if (imageMap.get(bean.getId() + "3") == null) {

            } else {
                file_id = file_id + "," + imageMap.get(bean.getId() + "3").fid;
            }
            LogUtils.i("》：：：：：：：简答题;论述题" + file_id);
        }

        if ("questionType.fillIn".equals(bean.getType())) {
            String quesId = bean.getId();
            String fillInAnswer = "";
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                String answCode = bean.getAnswers().get(i).getAnsw_code();
                if (!TextUtils.isEmpty(localfillInDateMap.get(quesId + answCode))) {
                    fillInAnswer = fillInAnswer + answCode + "=" + localfillInDateMap.get(quesId + answCode) + "&&";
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

//        提交答案:只提交当前选中的,不上传全部的答案

        if (TextUtils.isEmpty(answers) && TextUtils.isEmpty(moerOnClick) && TextUtils.isEmpty(file_id)) {
            // A page with nothing entered is skipped, even a short-answer page.
            LogUtils.i("QuizMainAct next 无任务输入");

        } else {
            savequesId = bean.getId();
            saveqanswer = answers;
            savescore = bean.getScore();
            savecurrentItem = currentItem;
            savecoun = model.size()-1;
            fileId = file_id;
            presenter.postAnswer(quizListId, bean.getId(), answers, bean.getScore() + "", currentItem, model.size() - 1,fileId);
        }

    }

    /**
     * Arguments of the latest postAnswer call, kept so that ShowSaveAnsw can resend it after a
     * server error.
     */
    int savecurrentItem;
    int savecoun;
    String saveqanswer;
    String savequesId;
    String savescore;
    String fileId;

    @Override
    public void onPause() {
        LogUtils.i("zyceksym", "\u4ec0\u4e48\u65f6\u5019\u6267\u884c\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        // The page's answer is sent on every pause, including when the picker or the answer card
        // opens over this screen.
        super.onPause();
        // The static pager is null before initView sets it and after this instance's onDestroy.
        if (viewPager!=null){
            int currentItem = viewPager.getCurrentItem();
            LogUtils.i("是第几个" + currentItem);
            QuizMaincurrentItem = currentItem;
            // After nextTV has opened the card from the last question, that page has already been
            // posted.
            if (!isNextTvEnd)
            {
                onClickOutQuiz(currentItem);
            }
        }

    }

    /**
     * Handles two kinds of pick: request 100 from Matisse for images, and the file selector
     * request for files. Each picked item is queued in pendingMedia and uploaded for the question
     * on the current page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no intent and is ignored.
        if (data == null) {
            return;
        }

        if (requestCode == 100 && resultCode == mAct.RESULT_OK) {
            List<Uri> mSelected;
            mSelected = Matisse.obtainResult(data);
            if (mSelected != null) {
                ArrayList<MediaData> ImgaetempList = new ArrayList<>();
                for (int i = 0; i < mSelected.size(); i++) {
                    myMediaData = new MediaData();
                    LogUtils.i("这个是Uri:" + mSelected.get(i).toString());
                    // Uris containing this provider authority take their path from getPath() with
                    // the cache segment removed. Other uris are resolved to a real file path by
                    // ImagePicker.
                    if (mSelected.get(i).toString().contains("com.mimerio.wzk.provider"))
                    {
                        String uriPath = mSelected.get(i).getPath();
                        myMediaData.path = uriPath.replace("/mq_external_cache","");
                        LogUtils.i("这个是照相:" + uriPath);
                    }else
                    {
                        myMediaData.path = ImagePicker.getInstance().getRealFilePath(mAct,mSelected.get(i));
                    }
                    myMediaData.mimeType = "image";
                    myMediaData.type = "ImageAlbum";
                    ImgaetempList.add(myMediaData);
                    // Queued before the upload starts, so the reply can be matched to this item in
                    // showDate.
                    pendingMedia.add(myMediaData);
                    // Every item in the batch is tied to the question on the current page.
                    int currentItem = viewPager.getCurrentItem();
                    QuizsData.DataBean bean = model.get(currentItem);
                    uploadQuesId = bean.getId();
                    presenter.postFile(myMediaData.path,bean.getId(),quizResultId);
                    // The codes are stored for every item, so showDate replays this same intent
                    // once for each upload reply.
                    REQUESTCODE = requestCode;

                    RESLULTCODE = resultCode;
                    intentdaata = data;
                }
            }
        }


        if (requestCode == FileSelectorSettings.FILE_LIST_REQUEST_CODE &&
                resultCode == FileSelectorSettings.BACK_WITH_SELECTIONS) {
            //file or folder selected, all info is store in Intent data
            assert data != null;

            Bundle bundle = data.getExtras();
            assert bundle != null;
            // Paths chosen in the file selector, read from the returned bundle.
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
                }
                // Size reported by FileSizeUtil. The toast below states the limit as 200M.
                double sizes = FileSizeUtil.getFileSize(file_path);
                java.io.File file = new java.io.File(file_path);
                LogUtils.i("作业测验考试 文件大小:" + sizes);

//                文件大小为0KB，不能进行上传
                if (file.length()==0) {
                    // The return stops the whole loop, so the remaining selected files are
                    // dropped. Files before this one have already been queued and uploaded.
                    Toast.makeText(ResQuizMainAct.mAct, "请上传大于0KB的文件或视频！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtils.i("作业测验考试 文件大小:" + sizes);
                // Exceeding the limit also ends the loop; files before this one have already been
                // uploaded.
                if (sizes >200) {
                    Toast.makeText(ResQuizMainAct.mAct, "请上传小于200M的文件或视频！", Toast.LENGTH_SHORT).show();
                    return ;
                }
                myMediaData = new MediaData();
                myMediaData.path = file_path;
                myMediaData.mimeType = "material";
                myMediaData.type = "material";
                // Queued the same way as images, so each reply fills the oldest entry still
                // waiting.
                pendingMedia.add(myMediaData);


                int currentItem = viewPager.getCurrentItem();
                QuizsData.DataBean bean = model.get(currentItem);
                uploadQuesId = bean.getId();
              presenter.postFile(myMediaData.path,bean.getId(),quizResultId);

                LogUtils.i(" = " + requestCode + "，，，FilePathSelected =：：：： " + file_path);
                // Stored as request 100 with RESULT_OK, so fragments receive a file upload as if
                // it were an image pick, together with this selector's intent.
                REQUESTCODE = 100;
                RESLULTCODE = mAct.RESULT_OK;


                intentdaata = data;
            }


        }
    }


}
