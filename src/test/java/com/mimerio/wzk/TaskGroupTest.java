/*
 * Opens a group task for a signed-in user the way a push does, through MyARouter with the task id,
 * then drives its list of sub-tasks. Depending on the sub-task's state and the user's report, a
 * tap opens the answer form TaskAddAct, opens the submitted answer TaskStuAnswerAct, or only shows
 * a toast. Results are checked both on screen and in the server's task_reports table, its stored
 * files and its coin balances. The tests rely on the signed-in user and on SPUtils preferences,
 * and taps on one screen are spaced by 1100 ms sleeps.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Note;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.wzk.fileselectorlib.FileSelectorSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app_service.ui.Guide2Act;
import app_task.ui.GroupTaskAct;
import app_task.ui.MainTaskDesAct;
import app_task.ui.TaskAddAct;
import app_task.ui.TaskStuAnswerAct;

@RunWith(RobolectricTestRunner.class)
public class TaskGroupTest extends MineBaseTest {

    /** The group task, opened as the inbox's task row does, once its sub-tasks are shown. */
    private Activity groupTask(String uid, String taskId) throws Exception {
        signIn(uid);
        // The project and course ids are set in preferences before the screen opens.
        SPUtils.getInstance().put(Constants_Course.tempCourseProjectId, "1");
        SPUtils.getInstance().put(Constants.course_id, "1");
        MyARouter.callUI("/app_task/GroupTaskAct", RuntimeEnvironment.getApplication(), taskId, "isPush");
        Activity a = open(GroupTaskAct.class.getName());
        // The wait ends as soon as the first sub-task rows are loaded.
        idleUntil(() -> list(a).getAdapter().getItemCount() > 0);
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Taps a sub-task row; taps on one screen must be more than a second apart. */
    private static void tapRow(Activity a, int position) throws Exception {
        // rows is called first for its effect, because findViewHolderForAdapterPosition returns
        // null for a position that has no bound view holder.
        rows(list(a), R.id.group_task_item_title);
        list(a).findViewHolderForAdapterPosition(position).itemView.performClick();
        // 1100 ms leaves a tenth of a second beyond the one-second window.
        Thread.sleep(1100);
    }

    private static int badge(Activity a, int position) {
        // In these tests this marker turns VISIBLE on a row once the user's answer to that
        // sub-task has been submitted.
        return list(a).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.task_have_done_yes)
                .getVisibility();
    }

    private JsonObject report(String childId, String uid) {
        // The table is scanned in order, and the first report matching both the sub-task id and
        // the user is returned; otherwise the result is null.
        for (JsonElement e : server.state().table("task_reports")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("child_id").getAsString().equals(childId) && r.get("uid").getAsString().equals(uid)) return r;
        }
        return null;
    }

    @Test
    public void groupTaskShowsSubTasksAndDescription() throws Exception {
        Activity a = groupTask("101", "701");
        assertEquals("图书管理系统分组实训", text(a, R.id.group_task_title));
        assertEquals("2099-12-31 23:59:59", text(a, R.id.group_task_clos_date));
        assertEquals("不分组", text(a, R.id.group_task_group_method));
        // For each row, the texts of the three views are joined with "|", in list order.
        assertEquals(Arrays.asList("需求分析|进行中|2人加入", "系统设计|进行中|0人加入", "项目答辩|未开始|0人加入",
                "开题报告|已结束|0人加入"), rows(list(a), R.id.group_task_item_title, R.id.group_task_join_status,
                R.id.group_task_item_join_number));
        // User 101 has answered the first sub-task but not the second.
        assertEquals(View.VISIBLE, badge(a, 0));
        assertEquals(View.GONE, badge(a, 1));
        assertEquals(Arrays.asList("实训指导书.pdf"),
                rows(a.findViewById(R.id.task_enclosure_recyclerView), R.id.group_task_experience_name));

        // The details view opens the full description; the sleep keeps the next tap outside the
        // one-second window.
        a.findViewById(R.id.group_task_details).performClick();
        Thread.sleep(1100);
        Activity des = open(MainTaskDesAct.class.getName());
        assertTrue(text(des, R.id.group_task_details).startsWith("以小组为单位"));

        tapRow(a, 3);
        // The fourth sub-task has ended, so tapping it only shows a toast and starts nothing.
        assertEquals("任务已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void submitAnswerWithDocument() throws Exception {
        Activity a = groupTask("101", "701");
        // The second sub-task is in progress and unanswered, so the tap opens the answer form.
        tapRow(a, 1);
        Activity add = open(TaskAddAct.class.getName());
        ((EditText) add.findViewById(R.id.et_task_content)).setText("类图见附件");
        RecyclerView files = add.findViewById(R.id.recyclerView_task_file);
        rows(files, R.id.voice_name);
        // The first file row's button opens a choice dialog, and item 1 starts the file selector
        // for a result.
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_start).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        options.performItemClick(null, 1, 1);
        Intent selector = shadowOf(add).getNextStartedActivityForResult().intent;
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "草图说明.txt");
        Files.write(doc.toPath(), "class Book".getBytes());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(doc.getPath()));
        // The selector is answered with its selections result code and a path list holding one
        // text file from the app's files dir.
        shadowOf(add).receiveResult(selector, FileSelectorSettings.BACK_WITH_SELECTIONS,
                new Intent().putStringArrayListExtra(FileSelectorSettings.FILE_PATH_LIST_REQUEST, paths));
        // The chosen file's row is followed by an empty row.
        assertEquals(Arrays.asList("草图说明.txt", ""), rows(files, R.id.voice_name));

        add.findViewById(R.id.btn_task_submit).performClick();
        // Submitting closes the form, and the group screen then marks the second row as done.
        idleUntil(() -> add.isFinishing() && badge(a, 1) == View.VISIBLE);
        JsonObject r = report("712", "101");
        assertEquals("类图见附件", r.get("report_content").getAsString());
        // The start time was saved in preferences under the task id followed by the user id: 701
        // and 101 give the key 701101.
        assertEquals(SPUtils.getInstance().getString("701101"), r.get("start_time").getAsString());
        String fid = r.getAsJsonArray("file_ids").get(0).getAsString();
        // The file is stored under task/, then its file id, then its name, and holds the bytes
        // written above.
        assertArrayEquals("class Book".getBytes(), server.state().files().get("task/" + fid + "/草图说明.txt"));
        // Submitting also brings user 101's coin balance to 100.
        idleUntil(() -> server.state().coins("101") == 100);

        // the answer lists the document under its own name
        tapRow(a, 1);
        // Now that it is answered, the same row opens the submitted answer instead of the form.
        Activity answer = open(TaskStuAnswerAct.class.getName());
        idleUntil(() -> ((RecyclerView) answer.findViewById(R.id.recyclerView_unimage)).getAdapter() != null);
        assertEquals(Arrays.asList("草图说明.txt"), rows(answer.findViewById(R.id.recyclerView_unimage), R.id.tv_note_material_title));
    }

    @Test
    public void groupTaskNotBegunShowsReason() throws Exception {
        // The first sub-task of task 702 has not begun, so the tap shows a toast and opens no
        // screen.
        Activity a = groupTask("101", "702");
        tapRow(a, 0);
        idleUntil(() -> "任务尚未开始，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void reviewedAnswerShowsGrade() throws Exception {
        // User 102's answer to the first sub-task has been reviewed and graded.
        Activity a = groupTask("102", "701");
        tapRow(a, 0);
        Activity answer = open(TaskStuAnswerAct.class.getName());
        idleUntil(() -> !text(answer, R.id.tv_task_fraction).isEmpty());
        assertEquals("　　用例图与功能清单见附件。", text(answer, R.id.et_content));
        assertEquals("得分:90分", text(answer, R.id.tv_task_fraction));
        assertEquals("　　需求分析完整，用例清晰。", text(answer, R.id.teacher_evaluation_content));
        // A reviewed answer cannot be edited, so its edit menu item is hidden.
        assertFalse(shadowOf(answer).getOptionsMenu().findItem(R.id.me_update).isVisible());

        tapRow(a, 1);
        // Tapping the second row as user 102 shows the refusal toast.
        assertEquals("老师已经批阅，不能再次做该任务。", ShadowToast.getTextOfLatestToast());
    }

    /** A sent-back group task with neither start time nor deadline: a tap opens the answer once. */
    @Test
    public void sentBackTaskOpensAnswerOnce() throws Exception {
        // The first group task in the server's table is changed before the screen loads it.
        JsonObject task = server.state().table("group_tasks").get(0).getAsJsonObject();
        task.addProperty("start_time", "");
        task.addProperty("deadline", "");
        report("711", "101").addProperty("report_status", "reportStatus.back");
        Activity a = groupTask("101", "701");
        tapRow(a, 0);
        // The answer screen opens once, and nothing else is queued after it.
        open(TaskStuAnswerAct.class.getName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Tapping the second of the answer's two pictures previews it as 2/2; paging back shows 1/2; Back returns. */
    @Test
    public void answerPicturePreview() throws Exception {
        Activity a = groupTask("102", "701");
        tapRow(a, 0);
        Activity answer = open(TaskStuAnswerAct.class.getName());
        RecyclerView pictures = answer.findViewById(R.id.recyclerView_image);
        // The answer holds two pictures.
        idleUntil(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
        rows(pictures);
        // Tapping position 1 opens the preview on its second page.
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity preview = open(Guide2Act.class.getName());
        assertEquals("2/2", text(preview, R.id.tv_title));
        ViewPager pager = preview.findViewById(R.id.guide2_vp);
        // The pager index is zero-based, so item 1 is the page titled 2/2.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Paging back updates the title immediately.
        assertEquals("1/2", text(preview, R.id.tv_title));
        preview.findViewById(R.id.back_iv).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void editSubmittedAnswer() throws Exception {
        Activity a = groupTask("101", "701");
        tapRow(a, 0);
        Activity answer = open(TaskStuAnswerAct.class.getName());
        idleUntil(() -> text(answer, R.id.et_content).contains("需求说明"));
        // The edit menu item reopens the answer form, filled with the submitted text.
        shadowOf(answer).clickMenuItem(R.id.me_update);
        Activity edit = open(TaskAddAct.class.getName());
        EditText content = edit.findViewById(R.id.et_task_content);
        idleUntil(() -> content.getText().toString().equals("完成了用户、图书、借阅三个模块的需求说明。"));

        // An empty answer is sent; the form stays open and the stored report keeps its old text.
        content.setText("");
        edit.findViewById(R.id.btn_task_submit).performClick();
        // the refusal is the stand-in's message, which the presenter posts to the app service
        idleUntil(() -> SPUtils.getInstance().getBoolean(Constants_Note.isNoteUpdate));
        assertFalse(edit.isFinishing());
        assertEquals("完成了用户、图书、借阅三个模块的需求说明。", report("711", "101").get("report_content").getAsString());
        // This keeps the next submit tap outside the one-second window.
        Thread.sleep(1100);

        content.setText("补充了借阅规则。");
        edit.findViewById(R.id.btn_task_submit).performClick();
        // A non-empty answer closes both the form and the answer screen.
        idleUntil(() -> edit.isFinishing() && answer.isFinishing());
        JsonObject r = report("711", "101");
        // The same report record, id 7601, now holds the new text, so the edit updates the
        // existing report rather than adding a new one.
        assertEquals("7601", r.get("id").getAsString());
        assertEquals("补充了借阅规则。", r.get("report_content").getAsString());
    }
}
