/*
 * Drives the student's quiz flow end to end on Robolectric, from a QR scan or a quiz notice,
 * through the answering screen and answer card, to the scored result and the refreshed detail
 * button. Each test moves between screens by taking the next started activity's intent and
 * building it with a Robolectric controller, so screens must be consumed in the order the app
 * starts them. Server-side effects are checked by reading the inherited server state's quiz_files
 * and quiz_sheets tables. Taps go through a helper that advances both the wall clock and the main
 * looper, so the screens' one-second double-tap guards let each click through.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.fileselectorlib.FileSelectorSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import calvavan.ui.ZxingSecondResultAct;
import calvavan.zxings.TestScanActivity;
import jalderex.ui.QuizManager;
import jalderex.ui.quiz.QuizCardFM;
import jalderex.ui.quiz.QuizInFM;
import jalderex.ui.quiz.QuizInfoFM;
import jalderex.ui.quiz.QuizMainAct;

/**
 * Native graphics mode gives bitmaps real pixels, which the QR picture generated for the scan
 * needs so it can be decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizAnswerTest extends StandIn {

    @Before
    public void signIn() {
        // ARouter keeps its context in statics: point it at this test's application
        BaseApp.getInstance().initARouter();
        ARouter.getInstance().destroy();
        BaseApp.getInstance().initARouter();
        signIn("101");
        // screens a previous test left open (the app clears these when they are destroyed)
        QuizCardFM.mAct = null;
        QuizMainAct.mAct = null;
        QuizInfoFM.mAct = null;
    }

    @Test
    public void quizByQrCodeIsAnsweredSubmittedAndScored() throws Exception {
        // 不存在的试卷: 提示后关闭
        ZxingSecondResultAct missing = scan("999");
        // An id the server has no quiz for yields the not-found toast, and the scan result screen
        // closes itself without starting anything.
        waitFor(() -> "该作业/测验/考试不存在!".equals(ShadowToast.getTextOfLatestToast()) && missing.isFinishing());

        ZxingSecondResultAct result = scan("301");
        // A known id makes the scan result start the quiz detail host and then finish.
        QuizManager info = next(QuizManager.class);
        assertTrue(result.isFinishing());
        QuizMainAct quiz = start(info);
        // The four pages, in order: a single-choice question, a multiple-choice one answered with
        // two options, a true/false one and a page with two blanks; each res_branch_text tap moves
        // on, and the last tap opens the answer card.
        option(quiz, "B. 2").performClick();
        tap(quiz.findViewById(R.id.res_branch_text));
        option(quiz, "A. int").performClick();
        option(quiz, "C. double").performClick();
        tap(quiz.findViewById(R.id.res_branch_text));
        option(quiz, "B. 错").performClick();
        tap(quiz.findViewById(R.id.res_branch_text));
        inputs(quiz).get(0).setText("final");
        inputs(quiz).get(1).setText("implements");
        tap(quiz.findViewById(R.id.res_branch_text));

        QuizManager card = next(QuizManager.class);
        // The card counting 4/4 confirms that every page's answer, including both blanks, was
        // recorded before submitting.
        waitFor(() -> "已答 4/4 题".equals(text(card, R.id.tv_quizcard_count)));
        tap(card.findViewById(R.id.btn_quizcard_submit));
        // Submitting asks for confirmation; btn_dialog_setting is the confirming button of the
        // app's dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        QuizManager scored = next(QuizManager.class);
        waitFor(() -> scored.findViewById(R.id.tv_quziqesult_score) != null);
        // The score text comes from the result screen after submission; cell 3 showing the red
        // background and cell 1 the green one tie the score to per-question right and wrong marks.
        assertEquals("15.00", text(scored, R.id.tv_quziqesult_score));
        assertEquals(R.drawable.quiz_bg_red, cell(scored, "3"));
        assertEquals(R.drawable.quiz_bg_green, cell(scored, "1"));

        // 详情页刷新为 查看记录, 打开同一结果
        waitFor(() -> "查看记录".equals(text(info, R.id.btn_quizinfo_go)));
        // The same detail activity built earlier is tapped again, so this checks that it refreshed
        // itself after the submission and reopens the stored result.
        tap(info.findViewById(R.id.btn_quizinfo_go));
        QuizManager record = next(QuizManager.class);
        waitFor(() -> record.findViewById(R.id.tv_quziqesult_score) != null);
        assertEquals("15.00", text(record, R.id.tv_quziqesult_score));
    }

    @Test
    public void homeworkKeepsTextAndPictureAndWaitsForTheTeacher() throws Exception {
        QuizManager info = open("302");
        // Kept as a controller rather than a bare activity so the test can later drive pause, stop
        // and destroy, which is when the answers are saved.
        ActivityController<QuizMainAct> first = Robolectric.buildActivity(QuizMainAct.class, tapGo(info)).setup();
        QuizMainAct quiz = first.get();
        inputs(quiz).get(0).setText("封装、继承、多态");

        // 照片: 选择器返回一张图片, 上传到服务器
        allowFiles();
        // Entry 0 of the attachment chooser is the photo picker, which must start a GET_CONTENT
        // request.
        choose(quiz, 0);
        Intent pick = shadowOf(quiz).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers that request with a 64-byte file URI, as a gallery would.
        shadowOf(quiz).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("a.png", 64))));
        // One row in quiz_files shows the picture reached the server; the file id then appears
        // under the picture's key in imageMap once the upload reply is handled.
        waitFor(() -> server.state().table("quiz_files").size() == 1);
        waitFor(() -> quiz.imageMap.get("30211") != null && quiz.imageMap.get("30211").fid != null);

        // 文件: 0KB 的文件不上传
        choose(quiz, 1);
        Intent select = shadowOf(quiz).getNextStartedActivityForResult().intent;
        Intent back = new Intent().putStringArrayListExtra(FileSelectorSettings.FILE_PATH_LIST_REQUEST,
                new ArrayList<>(Collections.singletonList(file("empty.txt", 0).getPath())));
        // The file selector replies with its own result code and a list of paths; a list holding
        // one zero-byte file is rejected with a toast, and quiz_files stays at one row.
        shadowOf(quiz).receiveResult(select, FileSelectorSettings.BACK_WITH_SELECTIONS, back);
        assertEquals("请上传大于0KB的文件或视频！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().table("quiz_files").size());

        // 返回键: 确认退出, 离开时保存答案与附件
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您正在答题,是否退出？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        assertTrue(quiz.isFinishing());
        // Finishing alone does not run the lifecycle in Robolectric, so the controller is driven
        // to destroy; the sheet "302-101" (quiz 302, user 101) must then hold the text answer
        // under 3021 with exactly one file id.
        first.pause().stop().destroy();
        waitFor(() -> {
            JsonObject a = sheet("302-101").getAsJsonObject("answers").getAsJsonObject("3021");
            return a != null && "封装、继承、多态".equals(a.get("answer").getAsString()) && a.getAsJsonArray("file_id").size() == 1;
        });

        // A fresh answering screen for the same homework must load the saved text and the one
        // uploaded picture; the rejected empty file never entered imageMap.
        QuizMainAct again = Robolectric.buildActivity(QuizMainAct.class, tapGo(info)).setup().get();
        waitFor(() -> "封装、继承、多态".equals(inputs(again).get(0).getText().toString()));
        assertEquals(1, again.imageMap.size());
        tap(again.findViewById(R.id.res_branch_text));
        QuizManager card = next(QuizManager.class);
        tap(card.findViewById(R.id.btn_quizcard_submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        // Idling inside the condition lets the delayed submission reply run between checks;
        // homework is not scored at once, so the toast says it waits for grading.
        waitFor(() -> { idle(); return "提交成功!待老师批阅后可查看成绩！".equals(ShadowToast.getTextOfLatestToast()); });
        assertTrue(again.isFinishing());

        waitFor(() -> "查看记录".equals(text(info, R.id.btn_quizinfo_go)));
        tap(info.findViewById(R.id.btn_quizinfo_go));
        // The detail now offers the record, but opening it is refused with a toast while the
        // teacher has not graded it.
        assertEquals("老师还未批阅，不能查看！", ShadowToast.getTextOfLatestToast());
    }

    /** Camera and storage granted, and all-files access allowed, so the pickers' files can be read. */
    private static void allowFiles() {
        // Permissions alone are not enough for all-files access: the uid must map to this package
        // so the app-ops mode set below is found for it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        int uid = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void twoPicturesPickedTogetherKeepBothFiles() throws Exception {
        QuizManager info = open("302");
        QuizMainAct quiz = Robolectric.buildActivity(QuizMainAct.class, tapGo(info)).setup().get();
        allowFiles();
        choose(quiz, 0);
        Intent pick = shadowOf(quiz).getNextStartedActivityForResult().intent;
        Intent two = new Intent();
        // A multi-select picker returns its pictures as ClipData items instead of a single data
        // URI; two items with different files are built here.
        two.setClipData(ClipData.newRawUri("a", Uri.fromFile(file("a.png", 64))));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(file("b.png", 64))));
        shadowOf(quiz).receiveResult(pick, Activity.RESULT_OK, two);
        waitFor(() -> quiz.imageMap.get("30211") != null && quiz.imageMap.get("30211").fid != null
                && quiz.imageMap.get("30212") != null && quiz.imageMap.get("30212").fid != null);
        // Both pictures must upload separately, giving two quiz_files rows and two distinct file
        // ids under keys 30211 and 30212.
        assertEquals(2, server.state().table("quiz_files").size());
        assertNotEquals(quiz.imageMap.get("30211").fid, quiz.imageMap.get("30212").fid);
    }

    @Test
    public void timedExamSubmitsItselfWhenTheMinuteIsUp() throws Exception {
        QuizManager info = open("303");
        // The detail is filled after its request returns, so the button may not exist yet.
        waitFor(() -> info.findViewById(R.id.btn_quizinfo_go) != null);
        tap(info.findViewById(R.id.btn_quizinfo_go));
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        // A timed exam asks for confirmation before starting; the message states the one-minute
        // limit.
        assertTrue(ask.getText().toString().startsWith("当前考试或测验计时1分钟"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        QuizMainAct exam = next(QuizMainAct.class);
        option(exam, "A. main").performClick();
        tap(exam.findViewById(R.id.res_branch_text));
        // Worked timing: the limit is 60 s; the tap on the next button already advanced the looper
        // by 1 s, and 10 s more leave a display starting with 00:00:4 or 00:00:5, depending on how
        // far the countdown has ticked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String left = text(exam, R.id.tv_quizin_answertime);
        assertTrue(left, left.startsWith("00:00:4") || left.startsWith("00:00:5"));

        // Another 51 s passes the 60 s limit in any case, so the countdown submits by itself and
        // shows its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("达到测试时间，系统自动交卷", ShadowToast.getTextOfLatestToast());
        QuizManager scored = next(QuizManager.class);
        waitFor(() -> scored.findViewById(R.id.tv_quziqesult_score) != null);
        // Only the first question was answered before time ran out, and the server scores what was
        // submitted.
        assertEquals("10.00", text(scored, R.id.tv_quziqesult_score));
        assertTrue(exam.isFinishing());
    }

    /** The scan result of a picture of the quiz's QR code. */
    private ZxingSecondResultAct scan(String id) throws Exception {
        // The scan screen is opened through the router the way the app opens it; tapping
        // sacn_image starts a picture picker, which is answered with a generated QR picture whose
        // URL carries the quiz type and the given id.
        ARouter.getInstance().build("/calvavan/TestScanActivity").navigation(RuntimeEnvironment.getApplication());
        TestScanActivity scan = next(TestScanActivity.class);
        scan.findViewById(R.id.sacn_image).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        File picture = ScanPictureTest.qrPicture("http://school.example/home/qrcode?type=qrType.quiz&id=" + id);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return next(ZxingSecondResultAct.class);
    }

    /** The quiz detail, opened as a quiz notice opens it. */
    private QuizManager open(String quizId) throws Exception {
        // The "isPush" argument marks the open as coming from a quiz notice; the detail fragment's
        // path is passed for the host to show.
        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", RuntimeEnvironment.getApplication(), quizId, "isPush");
        return next(QuizManager.class);
    }

    /** Taps 开始答题 and returns the answering screen's intent. */
    private static Intent tapGo(QuizManager info) throws Exception {
        waitFor(() -> "开始答题".equals(text(info, R.id.btn_quizinfo_go)));
        // the pickers started before
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        tap(info.findViewById(R.id.btn_quizinfo_go));
        // peek leaves the intent queued; get then takes it off the queue, so it is not seen again
        // by next().
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuizMainAct.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the answering screen from the intent that the detail's go button starts.
     */
    private static QuizMainAct start(QuizManager info) throws Exception {
        return Robolectric.buildActivity(QuizMainAct.class, tapGo(info)).setup().get();
    }

    /** Waits for the next started activity (delayed posts run) and starts it. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // Idling inside the condition runs delayed posts, since several screens start the next
        // activity from a posted task rather than at once.
        waitFor(() -> {
            idle();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives create, start and resume, so the returned activity has its views and has
        // sent its first requests.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view once the screens' double-tap guards (1 s of the wall clock) have passed. */
    private static void tap(View v) throws InterruptedException {
        // The sleep moves the wall clock past the one-second guard; idleFor moves the looper clock
        // and runs what the previous step posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private static void idle() {
        // 200 ms of looper time per poll is enough to let pending posts run without firing the
        // exam countdown far ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The rows of the question page on screen. */
    private static RecyclerView page(QuizMainAct act) throws Exception {
        // viewPager is a static field of QuizMainAct; its current index is read once, before
        // waiting, so a page change during the wait does not change which page is searched.
        int current = QuizMainAct.viewPager.getCurrentItem();
        // A one-element array lets the lambda store the found view, since captured locals must be
        // effectively final.
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> {
            idle();
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                // The pager keeps neighbouring pages' fragments alive too, so the itemId argument
                // picks the one on screen, and a fragment without a view yet is skipped.
                if (f instanceof QuizInFM && f.getArguments().getInt("itemId") == current && f.getView() != null) {
                    rows[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            // Waits until the list has laid out rows, since it is filled after the fragment's view
            // is created.
            return rows[0] != null && rows[0].getChildCount() > 0;
        });
        return rows[0];
    }

    private static View option(QuizMainAct act, String label) throws Exception {
        RecyclerView rows = page(act);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView option = rows.getChildAt(i).findViewById(R.id.tv_quizin_option);
            // Labels are matched exactly, letter prefix included, so "B. 2" cannot match an option
            // on another page.
            if (option != null && label.equals(option.getText().toString())) return option;
        }
        throw new AssertionError("no option " + label);
    }

    private static ArrayList<EditText> inputs(QuizMainAct act) throws Exception {
        RecyclerView rows = page(act);
        ArrayList<EditText> found = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows without an answer field are skipped; the fields come back in row order, so
            // index 0 is the first blank on the page.
            EditText input = rows.getChildAt(i).findViewById(R.id.et_quizin_answer);
            if (input != null) found.add(input);
        }
        return found;
    }

    /** Taps 添加附件 on the page and picks the chooser's entry (0 照片, 1 文件). */
    private static void choose(QuizMainAct act, int entry) throws Exception {
        // On the homework page, row 1 holds the attachment list, and its last child carries the
        // add button that opens the chooser.
        RecyclerView files = page(act).getChildAt(1).findViewById(R.id.rv_quizin_files);
        files.getChildAt(files.getChildCount() - 1).findViewById(R.id.voice_start).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        // The entry index is passed both as position and id, so either way the chooser's listener
        // reads it, entry 0 or 1 selects the same item.
        list.performItemClick(null, entry, entry);
    }

    /** The background of the result cell with that number. */
    private static int cell(Activity act, String number) {
        RecyclerView grid = act.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView n = grid.getChildAt(i).findViewById(R.id.tv_quzi_number);
            if (n != null && number.equals(n.getText().toString())) {
                // The shadow drawable remembers the resource it was inflated from, which the tests
                // compare with R.drawable.quiz_bg_red or quiz_bg_green.
                return shadowOf(n.getBackground()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no cell " + number);
    }

    private static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A size of 0 writes nothing and leaves an empty file, which the answering screen must
            // refuse to upload.
            out.write(new byte[size]);
        }
        return f;
    }

    private JsonObject sheet(String resultId) {
        // A linear scan of the quiz_sheets table by result_id; it returns null while the sheet is
        // not yet saved, which keeps waitFor conditions polling instead of failing.
        for (com.google.gson.JsonElement e : server.state().table("quiz_sheets")) {
            if (resultId.equals(e.getAsJsonObject().get("result_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(Activity act, int id) {
        View v = act.findViewById(id);
        // Returning null for a missing view lets wait conditions compare before the screen has
        // inflated its content.
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
