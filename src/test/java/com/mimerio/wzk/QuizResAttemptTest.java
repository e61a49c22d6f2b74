/*
 * Exercises quizzes taken as course resources, which may be answered several times: a paper is
 * reached from the course archive or opened directly, answered, left and continued, submitted, and
 * its record analysed. Every screen change takes the next started activity's intent through
 * started(), checks its class and builds it with a Robolectric controller, so intents must be
 * consumed in the order the app starts them. Saved answers are checked in the inherited server's
 * quiz_sheets table, where each attempt has its own result id ending in the attempt number. Before
 * each tap, both the system clock and the wall clock are moved on so the one-second double-tap
 * guards accept it.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import jalderex.resquiz.ResQuizAnalyzeAct;
import jalderex.resquiz.ResQuizCardFM;
import jalderex.resquiz.ResQuizInFM;
import jalderex.resquiz.ResQuizInfoAct;
import jalderex.resquiz.ResQuizMainAct;
import jalderex.ui.QuizManager;

/** Quizzes answered as resources, several times: the archive of course 1, attempts and the analysis. */
@RunWith(RobolectricTestRunner.class)
public class QuizResAttemptTest extends MineBaseTest {

    /**
     * The answering screens keep a static activity reference, so one a previous test left open is
     * cleared before each test.
     */
    @Before
    public void signIn101() {
        signIn("101");
        // screens a previous test left open
        ResQuizCardFM.mAct = null;
        ResQuizMainAct.mAct = null;
    }

    @Test
    public void archivedPaperIsAnsweredLeftContinuedAndSubmitted() throws Exception {
        RecyclerView papers = archive().findViewById(R.id.recyclerView);
        rows(papers);
        laterOnBothClocks();
        // The clocks are advanced first, since a tap within a second of the previous one would be
        // dropped by the list's guard.
        papers.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<ResQuizInfoAct> info = info();
        assertEquals("Java基础期末试卷", ((Toolbar) info.get().findViewById(R.id.toolbar)).getTitle());
        // A paper with no saved sheet offers only the start button.
        assertTrue(text(info.get(), R.id.res_quiz_info_tv).startsWith("没有未完成的试卷"));

        // 开始答题, 答一题后返回(是否退出？): 离开时保存
        tap(info.get(), R.id.goto_quize);
        ActivityController<ResQuizMainAct> first = quiz();
        option(first.get(), "B. 4").performClick();
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否退出？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        // The sheet of attempt 1 ("311-101-1") must hold the answer of question 3111 once the
        // screen has been destroyed; leaving without destroy would not save it.
        waitFor(() -> sheet("311-101-1") != null && sheet("311-101-1").getAsJsonObject("answers").has("3111"));

        // Pausing and resuming the detail makes it reload, so it notices the unfinished sheet and
        // switches to the continue button.
        info.pause().resume();
        idleUntil(() -> "您有未完成的试卷".equals(text(info.get(), R.id.res_quiz_info_tv)));
        assertEquals("已答题数:1", text(info.get(), R.id.quiz_count));
        tap(info.get(), R.id.jx_dt);
        ResQuizMainAct again = quiz().get();
        // The continued attempt restores the saved choice as the selected option.
        assertTrue(option(again, "B. 4").isSelected());

        // 答完交卷: 结果是服务器算的分数; 回到详情, 记录里有这次的得分
        next(again);
        option(again, "A. public").performClick();
        option(again, "C. private").performClick();
        next(again);
        option(again, "A. 对").performClick();
        next(again);
        Activity card = screen(QuizManager.class);
        tap(card, R.id.btn_quizcard_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        Activity result = screen(QuizManager.class);
        idleUntil(() -> result.findViewById(R.id.tv_quziqesult_score) != null);
        assertEquals("10.00", text(result, R.id.tv_quziqesult_score));
        assertTrue(again.isFinishing());

        info.pause().resume();
        RecyclerView done = info.get().findViewById(R.id.res_quiz_info_list);
        // After submission the reloaded detail lists one finished attempt, and its row shows the
        // server's score.
        idleUntil(() -> done.getAdapter().getItemCount() == 1);
        assertTrue(text(info.get(), R.id.res_quiz_info_tv).startsWith("没有未完成的试卷"));
        assertEquals("得分:10.00", rows(done, R.id.res_quiz_dt_df).get(0));
    }

    @Test
    public void recordAnalysesOnlyTheWrongAnswersWithTheRightOnesAndNotes() throws Exception {
        // 资源列表打开的测验: 第1题答对, 第2题答错, 第3题不答, 交卷
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResQuizInfoAct.class)
                .putExtra("id", "311").putExtra("title", "Java基础期末试卷");
        ActivityController<ResQuizInfoAct> info = Robolectric.buildActivity(ResQuizInfoAct.class, open).setup();
        idleUntil(() -> info.get().findViewById(R.id.goto_quize).getVisibility() == View.VISIBLE);
        tap(info.get(), R.id.goto_quize);
        ResQuizMainAct quiz = quiz().get();
        // Question 1 gets the right option, question 2 only one of its three right options, and
        // question 3 is left unanswered by paging past it.
        option(quiz, "B. 4").performClick();
        next(quiz);
        option(quiz, "A. public").performClick();
        next(quiz);
        next(quiz);
        Activity card = screen(QuizManager.class);
        tap(card, R.id.btn_quizcard_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        screen(QuizManager.class);

        // 答题记录 → 结果页可看 答案解析 与 错题解析
        info.pause().resume();
        RecyclerView done = info.get().findViewById(R.id.res_quiz_info_list);
        idleUntil(() -> done.getAdapter().getItemCount() == 1);
        // The clocks are advanced before tapping the record row so its guard accepts the click.
        laterOnBothClocks();
        done.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity record = screen(QuizManager.class);
        idleUntil(() -> record.findViewById(R.id.ll_quizresult_analyze) != null);
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_quizresult_analyze).getVisibility());
        // The error analysis shows only the questions that were not answered correctly, so the one
        // right answer is left out.
        record.findViewById(R.id.btn_quizresult_error).performClick();
        ResQuizAnalyzeAct analyze = screen(ResQuizAnalyzeAct.class);
        ViewPager pages = analyze.findViewById(R.id.mainui_vp_main);
        idleUntil(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        // Two pages: the wrong answer to question 2 and the unanswered question 3.
        assertEquals(2, pages.getAdapter().getCount());
        // analysis(pages, 1) finds the page titled for question 2, since the title numbers from n
        // + 1.
        assertEquals(Arrays.asList("第2题  多选题", "A. public\nB. friend\nC. private\nD. protected", "你的答案: A",
                "正确答案: A,C,D", "解析: Java的访问修饰符有public、protected、private和默认。"), analysis(pages, 1));
        // Moving to the second page makes the pager build the page after it, so question 3's page
        // exists before it is read.
        pages.setCurrentItem(1);
        idleUntil(() -> pages.getChildCount() > 1);
        assertEquals(Arrays.asList("第3题  真假题", "A. 对\nB. 错", "你的答案: 未作答", "正确答案: B",
                "解析: 类只能单继承，接口可以多实现。"), analysis(pages, 2));
    }

    @Test
    public void eachAttemptReachesTheQuizScreenWithItsOwnResultId() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResQuizInfoAct.class)
                .putExtra("id", "311").putExtra("title", "Java基础期末试卷");
        ActivityController<ResQuizInfoAct> info = Robolectric.buildActivity(ResQuizInfoAct.class, open).setup();
        idleUntil(() -> info.get().findViewById(R.id.goto_quize).getVisibility() == View.VISIBLE);
        tap(info.get(), R.id.goto_quize);
        // Only the intent is checked; the answering screen is never built, so the test reads which
        // result id each attempt is given.
        assertEquals("311-101-1", started(ResQuizMainAct.class).getStringExtra("quizResultId"));

        // 重新答题: 新的一次作答
        info.pause().resume();
        // After the refresh, the re-answer button appears, and starting over must create attempt 2
        // rather than reuse attempt 1's id.
        idleUntil(() -> info.get().findViewById(R.id.cx_dt).isShown());
        tap(info.get(), R.id.cx_dt);
        assertEquals("311-101-2", started(ResQuizMainAct.class).getStringExtra("quizResultId"));
    }

    @Test
    public void archivePagesNameTypeScoresAndEnds() throws Exception {
        Activity archive = archive();
        RecyclerView papers = archive.findViewById(R.id.recyclerView);
        // The archive lists its three papers in the server's order, each row showing name, type,
        // total score and pass mark.
        assertEquals(Arrays.asList("Java基础期末试卷[考试]|总分:30|及格线:18", "集合框架小测[测验]|总分:20|及格线:12",
                "异常处理练习[作业]|总分:20|及格线:12"),
                rows(papers, R.id.tv_courseactivity_title1, R.id.tv_courseactivity_number1, R.id.tv_courseactivity_type1));

        // 上拉到底: 第2页 404, 不再加载, 没有重复的行
        SmartRefreshLayout more = archive.findViewById(R.id.refreshLayout);
        assertTrue(more.autoLoadMore());
        idleUntil(() -> !more.isLoading());
        // The first load-more request fails; the second call returning false shows loading more
        // was switched off, and the count staying at 3 shows no rows were appended twice.
        assertFalse(more.autoLoadMore());
        assertEquals(3, papers.getAdapter().getItemCount());
    }

    /** CourseAct of course 1 (from 我的课程) → 存档卷库, loaded. */
    private Activity archive() throws Exception {
        // My courses is opened through the router; the course is picked by the index of its title
        // in the list, not by a fixed position.
        MyARouter.callUI("/pelderix/MineManager", "/pelderix/MainCourseMineFM", RuntimeEnvironment.getApplication());
        Activity mine = open("pelderix.ui.MineManager");
        RecyclerView courses = mine.findViewById(R.id.recyclerView);
        idleUntil(() -> courses.getAdapter().getItemCount() > 0);
        courses.findViewHolderForAdapterPosition(rows(courses, R.id.tv_item_course_title).indexOf("Java程序设计"))
                .itemView.performClick();
        Activity course = open("pelderix.ui.course.CourseAct");
        RecyclerView grid = course.findViewById(R.id.main_coures_recyclerView);
        // The course grid must show all seven entries and the class line before entry 6, the
        // seventh, is tapped to open the archive.
        idleUntil(() -> rows(grid).size() == 7 && text(course, R.id.couresa_act_tv).startsWith("所属班级:"));
        laterOnBothClocks();
        grid.getChildAt(6).findViewById(R.id.mian_menu_img).performClick();
        Activity archive = open("app_push.ui.MessageManager");
        RecyclerView papers = archive.findViewById(R.id.recyclerView);
        idleUntil(() -> papers.getAdapter().getItemCount() == 3);
        return archive;
    }

    private ActivityController<ResQuizInfoAct> info() throws Exception {
        Intent intent = started(ResQuizInfoAct.class);
        ActivityController<ResQuizInfoAct> info = Robolectric.buildActivity(ResQuizInfoAct.class, intent).setup();
        // Either button ends the wait: a paper without a saved sheet shows the start button, one
        // with an unfinished sheet shows the continue button.
        idleUntil(() -> info.get().findViewById(R.id.goto_quize).getVisibility() == View.VISIBLE
                || info.get().findViewById(R.id.jx_dt).isShown());
        return info;
    }

    /** The screen the app started last, created (delayed posts run while waiting). */
    private static <T extends Activity> T screen(Class<T> type) throws Exception {
        // Takes the next started intent and builds a screen of that class from it, so screens must
        // be taken in the order the app started them.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private ActivityController<ResQuizMainAct> quiz() throws Exception {
        return Robolectric.buildActivity(ResQuizMainAct.class, started(ResQuizMainAct.class)).setup();
    }

    private static Intent started(Class<?> type) throws Exception {
        // peek waits without consuming; get then takes the intent off the queue and its target
        // class is checked.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lets the screens' one-second double-tap guards pass (the answering screens' one reads the wall clock). */
    private static void laterOnBothClocks() throws InterruptedException {
        // advanceBy moves SystemClock's time and the sleep moves the wall clock, covering guards
        // built on either.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Thread.sleep(1000);
    }

    private static void tap(Activity act, int id) throws InterruptedException {
        laterOnBothClocks();
        act.findViewById(id).performClick();
    }

    /** 下一题 (on the last page: the answer card). */
    private static void next(ResQuizMainAct act) throws Exception {
        // The short idle lets the pager finish switching pages before the next option lookup reads
        // its current item.
        tap(act, R.id.res_branch_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The option of the question page on screen. */
    private static View option(ResQuizMainAct act, String label) throws Exception {
        // The current page index is read once from the static pager, before the wait.
        int current = ResQuizMainAct.viewPager.getCurrentItem();
        View[] found = new View[1];
        idleUntil(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                // The pager keeps neighbouring pages alive, so the itemId argument selects the one
                // on screen.
                if (f instanceof ResQuizInFM && f.getArguments().getInt("itemId") == current && f.getView() != null) {
                    RecyclerView rows = f.getView().findViewById(R.id.recyclerView);
                    rows(rows);
                    for (int i = 0; i < rows.getChildCount(); i++) {
                        TextView option = rows.getChildAt(i).findViewById(R.id.tv_quizin_option);
                        if (option != null && label.equals(option.getText().toString())) found[0] = option;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The title, the options, the student's answer, the right answer and the note of question n's page. */
    private static List<String> analysis(ViewPager pages, int n) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // Matches the page whose title starts with question n + 1, for example n = 2 gives the
            // third question.
            if (text(page, R.id.tv_analyze_title).startsWith("第" + (n + 1) + "题")) {
                return Arrays.asList(text(page, R.id.tv_analyze_title), text(page, R.id.tv_analyze_options),
                        text(page, R.id.tv_analyze_selected),
                        text(page, R.id.tv_analyze_right), text(page, R.id.tv_analyze_note));
            }
        }
        throw new AssertionError("no page of question " + (n + 1));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private JsonObject sheet(String resultId) {
        // A linear scan by result_id; null until the sheet is saved, so wait conditions can keep
        // polling.
        for (com.google.gson.JsonElement e : server.state().table("quiz_sheets")) {
            if (resultId.equals(e.getAsJsonObject().get("result_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
