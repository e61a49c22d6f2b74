/*
 * Drives the resource viewer screens against the tests' server. Each test reaches a resource
 * through courseResources and listed, taps a row, and builds the screen that tap started with
 * start. It then checks what the server recorded, through progress, pointed, collected or the
 * server's tables. Played time is simulated by pass, which moves the main looper's clock. play
 * registers a video length with the shadow metadata retriever, so kept percents can be worked out
 * from it. Tapped row numbers follow the order the course's resource list shows, so a change to
 * that data shifts every tap.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import app_media.ui.ResMediaAct;
import app_media.ui.ResVideoDialogAct;
import app_media.ui.RtmpMediaAct;
import app_media.weigst.video.LHVideo;
import app_res2.ui.browse.ResWeb2Act;
import down.ui.ReskAct;
import pelderix.ui.main.MainuiAct;

/**
 * Rows tapped by number in the course list: 1 is the first chapter's video, 2 the audio, 3 the
 * pdf, 6 the class diagram image and 10 the encapsulation video; 0 and 5 are chapter rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ResMediaTest extends ResBaseTest {

    /** The stand-in's progress row of student 101 for the resource, or null. */
    private JsonObject progress(String resourceId) {
        // Reads the whole table on each call, so callers poll it with waitFor; ids are compared as
        // strings, so numeric and string values in the row both match.
        for (JsonElement e : server.state().table("resource_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("uid").getAsString().equals("101") && p.get("resource_id").getAsString().equals(resourceId)) return p;
        }
        return null;
    }

    /**
     * True once the server has received a learned_resources point from student 101 for the
     * resource with exactly that value as a string; for example, 12 seconds played is "12" and a
     * finished image is "100".
     */
    private boolean pointed(String resourceId, String value) {
        for (Map<String, String> p : server.state().points()) {
            if (p.get("userId").equals("101") && p.get("type").equals("learned_resources")
                    && p.get("id").equals(resourceId) && p.get("value").equals(value)) return true;
        }
        return false;
    }

    /** The device knows the video's length; the viewer sets the video up; the user taps the player's start. */
    private LHVideo play(ResMediaAct media, String file, long length) throws Exception {
        // The duration is keyed by the full file address, so it only takes effect if the player
        // opens exactly server.address() + "/files/" + file; lengths are in milliseconds, the same
        // unit the position assertions use.
        ShadowMediaMetadataRetriever.addMetadata(server.address() + "/files/" + file,
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length));
        LHVideo player = media.findViewById(R.id.video_player);
        // A non-empty title is the sign that the viewer has loaded the resource into the player;
        // tapping start before then would find no video set up.
        idleUntil(() -> player.getTitleTextView().getText().length() > 0);
        ((ViewGroup) player.getChildAt(1)).getChildAt(0).performClick();
        return player;
    }

    /** A video played and left keeps its seconds and a point; the list shows the progress; reopening resumes. */
    @Test
    public void videoProgressIsKeptShownAndResumed() throws Exception {
        RecyclerView rows = listed(courseResources("Java程序设计"));
        // Row 1 is the first chapter's video; start builds the viewer from the intent that the tap
        // queued.
        tap(rows, 1);
        ActivityController<ResMediaAct> media = start(ResMediaAct.class);
        play(media.get(), "java_setup.mp4", 60000);
        // Twelve seconds of a 60000 ms video, so the kept percent is 12 * 100 / 60 = 20, as
        // checked below.
        pass(Duration.ofSeconds(12));
        media.get().findViewById(R.id.back_iv).performClick();
        // The lifecycle is driven all the way to destroy before anything is looked up, so the
        // progress is checked only after the viewer has been left.
        media.pause().stop().destroy();
        waitFor(() -> progress("1101") != null);
        assertEquals("12", progress("1101").get("progress").getAsString());
        assertEquals("20", progress("1101").get("percent").getAsString());
        assertTrue(pointed("1101", "12"));

        // the list reloads when the viewer stops; its gauge shows the percent
        idleUntil(() -> rows(rows).size() > 1 && (Float) field(rows.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.lemonRight), "percent") == 20f);
        // Opening the same row again should seek to the kept 12 seconds, which is 12000 ms on the
        // player's position.
        tap(rows, 1);
        play(start(ResMediaAct.class).get(), "java_setup.mp4", 60000);
        assertEquals(12000, GSYVideoManager.instance().getMediaPlayer().getCurrentPosition());
    }

    /** The pdf counts down from its reading time and keeps the seconds read; the image is kept as done. */
    @Test
    public void documentCountsDownAndImageIsDone() throws Exception {
        RecyclerView rows = listed(courseResources("Java程序设计"));
        tap(rows, 3);
        // Row 3 is the first chapter's pdf.
        ActivityController<ResMediaAct> pdf = start(ResMediaAct.class);
        TextView countdown = pdf.get().findViewById(R.id.res_act_media_ts);
        // This pdf's reading time is 20 seconds, the same divisor the percent check uses, so the
        // first value shown after one tick is 19.
        idleUntil(() -> "倒计时19秒".equals(countdown.getText().toString()));
        idleUntil(() -> "倒计时17秒".equals(countdown.getText().toString()));
        pdf.get().findViewById(R.id.back_iv).performClick();
        pdf.pause().stop().destroy();
        waitFor(() -> progress("1103") != null);
        // the seconds read: at least the three counted down above (the countdown thread may count on)
        int read = progress("1103").get("progress").getAsInt();
        assertTrue(read >= 3 && read <= 20);
        // The expected percent uses integer division: for example, 3 seconds read gives 300 / 20 =
        // 15, and 7 seconds gives 35.
        assertEquals(String.valueOf(read * 100 / 20), progress("1103").get("percent").getAsString());

        // Row 6 is the class diagram image; simply opening it records 100 percent, with no waiting
        // or playing.
        tap(rows, 6);
        start(ResMediaAct.class);
        waitFor(() -> progress("1201") != null);
        assertEquals("100", progress("1201").get("percent").getAsString());
        assertTrue(pointed("1201", "100"));
    }

    /** A document picked in the viewer's row after a video: leaving it keeps none of the video's seconds for it. */
    @Test
    public void documentPickedAfterVideoKeepsOnlyItsOwnProgress() throws Exception {
        // Plays 30 seconds of the row 1 video, then switches to the pdf from inside the viewer
        // rather than from the list.
        tap(listed(courseResources("Java程序设计")), 1);
        ActivityController<ResMediaAct> media = start(ResMediaAct.class);
        play(media.get(), "java_setup.mp4", 60000);
        pass(Duration.ofSeconds(30));
        // the viewer's row of the list's resources: 第一章讲义 is the fourth
        RecyclerView row = media.get().findViewById(R.id.recyclerView);
        later();
        // Gives the viewer's row a fixed 1080 by 200 size and lays it out, so that view holders
        // exist; without a layout, findViewHolderForAdapterPosition returns null.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 200);
        // Position 3 is the pdf, matching its place in the course list.
        row.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Switching away reports the video's 30 seconds under the video's own id 1101.
        waitFor(() -> pointed("1101", "30"));
        // Only pause is driven here, unlike the first test, and the pdf's progress row is expected
        // from that alone.
        media.pause();
        waitFor(() -> progress("1103") != null);
        later();
        // The kept row must be typed as a document and must carry no 30-second point, so the
        // video's position has not leaked into the pdf's record.
        assertEquals("progressType.document", progress("1103").get("type").getAsString());
        assertFalse(pointed("1103", "30"));
    }

    /** A video link on a web page whose query has one parameter is taken as the video, and opens in the page; a file input gets its file. */
    @Test
    public void videoLinkWithOneParameterIsTaken() throws Exception {
        // Builds the web viewer directly with a page address in Constants.key3, without going
        // through the course list.
        signIn("101");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ResWeb2Act.class)
                .putExtra(Constants.key3, server.address() + "/files/java_doc.html");
        ResWeb2Act web = Robolectric.buildActivity(ResWeb2Act.class, page).setup().get();
        WebView view = web.findViewById(R.id.wv_res_web);
        // False means the WebView loads the address itself; the vid value from the query is still
        // read and stored in fid.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.address() + "/files/java_setup.mp4?vid=1101"));
        assertEquals("1101", field(web, "fid"));
        // a file input on the page gets the file picked for it
        Uri picked = Uri.parse("content://files/notes.txt");
        // The picked content address must come back as the one-element array that a file chooser
        // callback takes.
        assertArrayEquals(new Uri[]{picked}, chooseFile(web, picked));
    }

    /**
     * True while resource_collections holds a row for student 101 and the resource; uncollecting
     * is checked by waiting for this to turn false.
     */
    private boolean collected(String resourceId) {
        for (JsonElement e : server.state().table("resource_collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals("101") && c.get("resource_id").getAsString().equals(resourceId)) return true;
        }
        return false;
    }

    /** A comment is listed with the new count (an empty one is refused); a like counts; the star collects, again uncollects. */
    @Test
    public void commentLikeAndStar() throws Exception {
        RecyclerView rows = listed(courseResources("Java程序设计"));
        tap(rows, 1);
        ActivityController<ResMediaAct> screen = start(ResMediaAct.class);
        ResMediaAct media = screen.get();
        TextView num = media.findViewById(R.id.res_evaluate_num);
        // The server already holds one comment for this video, so waiting for the count also waits
        // for the list to load.
        idleUntil(() -> "1条评论".equals(num.getText().toString()));
        media.findViewById(R.id.res_evaluate_input).performClick();
        idleUntil(() -> media.dialog.getDialog() != null);
        Dialog input = media.dialog.getDialog();
        // Sending with the box empty must show the refusal toast and post nothing.
        input.findViewById(R.id.btn_keymap_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        later();
        ((EditText) input.findViewById(R.id.et_keymap_input)).setText("示例很实用");
        input.findViewById(R.id.btn_keymap_send).performClick();
        // The count goes from 1 to 2 only after the server accepts the post and the list reloads.
        idleUntil(() -> "2条评论".equals(num.getText().toString()));
        RecyclerView comments = media.findViewById(R.id.rv_content);
        // The new comment is listed first, above the one already on the server; each entry joins
        // the name and the text with a bar.
        assertEquals(Arrays.asList("张三|示例很实用", "李四|讲得很清楚"),
                rows(comments, R.id.evaluate_item_name, R.id.evaluate_item_content));

        // Counting rows before and after keeps the check independent of likes seeded on the
        // server; the like goes on position 1, the older comment.
        int likes = server.state().table("comment_likes").size();
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.res_praise_tv).performClick();
        waitFor(() -> server.state().table("comment_likes").size() == likes + 1);

        // The star toggles, and this first tap adds a collection row.
        media.findViewById(R.id.sc_res).performClick();
        waitFor(() -> collected("1101"));
        ((ViewPager) main.findViewById(R.id.mainui_vp_course)).setCurrentItem(1);
        // The collected resource must also show on Mine's collection screen, in its second tab,
        // before it is uncollected.
        main.findViewById(R.id.my_info_my_evaluate).performClick();
        Activity collection = open("pelderix.ui.mycollection.MyCollectionAct");
        ((TabLayout) collection.findViewById(R.id.mainui_tabl_main)).getTabAt(1).select();
        RecyclerView list = collection.findViewById(R.id.res_presview_content);
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && rows(list, R.id.res_name).contains("Java开发环境搭建"));
        // A second tap on the same star removes the row again.
        media.findViewById(R.id.sc_res).performClick();
        waitFor(() -> !collected("1101"));

        later();
        // Opens the input dialog again so that it is open when the state is saved.
        media.findViewById(R.id.res_evaluate_input).performClick();
        idleUntil(() -> media.dialog.getDialog() != null);
        // restored from saved state, the open input has lost its listener and closes
        Bundle saved = new Bundle();
        // The bundle is filled from the live screen and then handed to a fresh screen built with
        // the same intent.
        screen.saveInstanceState(saved);
        ResMediaAct restored = Robolectric.buildActivity(ResMediaAct.class, media.getIntent()).setup(saved).get();
        // The fragment tagged custom, the input dialog, must be gone from the restored screen.
        idleUntil(() -> restored.getSupportFragmentManager().findFragmentByTag("custom") == null);
        restored.finish();
    }

    /** At the second a question is bound to, the video pauses and asks it; the answer is kept. */
    @Test
    public void boundQuestionPausesTheVideoAndKeepsTheAnswer() throws Exception {
        RecyclerView rows = listed(courseResources("Java程序设计"));
        // Row 10 is the second chapter's video, encapsulation.mp4, given as 90000 ms long.
        tap(rows, 10);
        LHVideo player = play(start(ResMediaAct.class).get(), "encapsulation.mp4", 90000);
        // 5.5 seconds of play; the position is checked in whole seconds, 5500 / 1000 = 5, the
        // second the question is bound to.
        pass(Duration.ofMillis(5500));
        // The question opens as a screen of its own, started by the viewer.
        ResVideoDialogAct question = start(ResVideoDialogAct.class).get();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertEquals(5, GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() / 1000);
        assertEquals("封装的目的是什么?", text(question, R.id.res_video_question));
        question.findViewById(R.id.res_video_submit).performClick();
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
        ((EditText) question.findViewById(R.id.res_video_answer)).setText("隐藏实现细节");
        question.findViewById(R.id.res_video_submit).performClick();
        // Exactly one answer row is expected, which also shows that the empty submit above sent
        // nothing.
        waitFor(() -> server.state().table("video_answers").size() == 1);
        JsonObject answer = server.state().table("video_answers").get(0).getAsJsonObject();
        // The answer is recorded against the question's element id, not the resource's id.
        assertEquals("3001", answer.get("element_id").getAsString());
        assertEquals("101", answer.get("uid").getAsString());
        assertEquals("隐藏实现细节", answer.get("answer").getAsString());
    }

    /** Taps the viewer's 下载 on the resource in the row; the download screen once it has ended. */
    private ReskAct download(int row) throws Exception {
        tap(listed(courseResources("Java程序设计")), row);
        ResMediaAct media = start(ResMediaAct.class).get();
        ArrayList<View> button = new ArrayList<>();
        // Finds the button by its visible text and takes the first match, so another view showing
        // the same text earlier in the tree would be tapped instead.
        media.getWindow().getDecorView().findViewsWithText(button, "下载", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        ReskAct down = start(ReskAct.class).get();
        // Waits until the status leaves the in-progress text, whether the download ended in
        // success or failure.
        idleUntil(() -> !text(down, R.id.down_status).equals("正在下载"));
        return down;
    }

    /** 下载 on the picture saves the stand-in's file under the course name, titled as the resource. */
    @Test
    public void resourceIsDownloaded() throws Exception {
        // Row 6 is the image.
        ReskAct down = download(6);
        assertEquals("类图示例", text(down, R.id.tv_title));
        // The expected path is the app's external files directory, then the course name, then the
        // resource title with no extension.
        File saved = new File(down.getExternalFilesDir(null), "Java程序设计/类图示例");
        assertEquals("下载完成，已保存到" + saved.getPath(), text(down, R.id.down_status));
        assertEquals("100%", text(down, R.id.down_progress));
        // The saved bytes must equal what the server serves at the same address.
        assertArrayEquals(fetch(server.address() + "/files/class_diagram.png", "image/png"), Files.readAllBytes(saved.toPath()));
    }

    /** The audio's file is not on the server: the download fails and keeps no file. */
    @Test
    public void missingFileFailsToDownload() throws Exception {
        // Row 2 is the audio, whose file the server lacks.
        ReskAct down = download(2);
        assertEquals("下载失败", text(down, R.id.down_status));
        // A failed download must leave no partial file behind.
        assertFalse(new File(down.getExternalFilesDir(null), "Java程序设计/Java发展史").exists());
    }

    /** Mine's 观看直播 plays the typed address. */
    @Test
    public void liveAddressOpensThePlayer() throws Exception {
        signIn("101");
        SPUtils.getInstance().put("seachhome_domain_name", server.address());
        // Builds the main screen directly, without opening a course, because the live entry is on
        // Mine.
        main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        ((ViewPager) main.findViewById(R.id.mainui_vp_course)).setCurrentItem(1);
        // Page 1 of the pager is Mine, and its address box exists only once that page has been
        // created.
        idleUntil(() -> main.findViewById(R.id.edittext_rtmp) != null);
        ((EditText) main.findViewById(R.id.edittext_rtmp)).setText("rtmp://127.0.0.1/live/class1");
        main.findViewById(R.id.rtmp_text2).performClick();
        RtmpMediaAct live = start(RtmpMediaAct.class).get();
        // The typed address must be passed on unchanged in Constants.key3.
        assertEquals("rtmp://127.0.0.1/live/class1", live.getIntent().getStringExtra(Constants.key3));
        LHVideo player = live.findViewById(R.id.video_player);
        assertEquals("直播", player.getTitleTextView().getText().toString());
        ((ViewGroup) player.getChildAt(1)).getChildAt(0).performClick();
        // Tapping start must make this player the manager's current one and set it playing.
        assertTrue(GSYVideoManager.instance().getCurrent() == player && GSYVideoManager.instance().getMediaPlayer().isPlaying());
    }
}
