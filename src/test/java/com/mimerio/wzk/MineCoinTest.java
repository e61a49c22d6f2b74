/*
 * Robolectric tests of the coin centre screen, which both tests open through coinCentre after
 * signing a user in. coinCentre builds ZbCenterAct directly and waits until its task list has
 * rows, so a test never taps before the screen has loaded. checkIn taps the check-in button twice
 * and checks the counter, the user map returned by signIn, the dialog and the toast.
 * historyAndRanking opens the detail list and the class ranking, both hosted by MessageManager,
 * and compares their rows.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app_my.ui.zb.ZbCenterAct;

@RunWith(RobolectricTestRunner.class)
public class MineCoinTest extends MineBaseTest {

    /** The coin centre, opened as the Mine tab does (explicit intent), once it has loaded. */
    private Activity coinCentre() throws Exception {
        Activity a = Robolectric.buildActivity(ZbCenterAct.class).setup().get();
        // Checking the adapter's item count, not only that the view exists, makes the helper wait
        // for the asynchronous task list to arrive before anything reads zb_sum or presses a
        // button.
        idleUntil(() -> a.findViewById(R.id.task_zb_recyclerview) != null
                && ((RecyclerView) a.findViewById(R.id.task_zb_recyclerview)).getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void checkIn() throws Exception {
        Map<String, String> user = signIn("101");
        Activity a = coinCentre();
        // User 101 starts with no coins, so the counter reads 0 before any tap.
        assertEquals("0", text(a, R.id.zb_sum));

        a.findViewById(R.id.zb_sigin_but).performClick();
        // The counter changes only after the request answers, so the test waits for it to read 1
        // before checking the user data.
        idleUntil(() -> "1".equals(text(a, R.id.zb_sum)));
        // The coin value in the user map goes from 0 to 1, so one check-in adds exactly one coin.
        assertEquals("1", user.get("coins"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.zb_sigin_but).getVisibility());

        // a second check-in the same day (e.g. from another device) is refused
        a.findViewById(R.id.zb_sigin_but).performClick();
        // The refusal shows only as a toast, and the coin value below staying at 1 shows that the
        // second tap added nothing.
        idleUntil(() -> "今日已签到，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", user.get("coins"));
    }

    @Test
    public void historyAndRanking() throws Exception {
        signIn("102");
        Activity a = coinCentre();

        a.findViewById(R.id.zb_detail).performClick();
        Activity detail = open("app_push.ui.MessageManager");
        RecyclerView history = detail.findViewById(R.id.recyclerView);
        idleUntil(() -> history.getAdapter().getItemCount() > 0);
        // Each expected entry joins one row's title, time and coin change with a bar, newest
        // first.
        assertEquals(Arrays.asList("学习笔记|2024-03-03 15:20:00|+5", "资源学习|2024-03-02 10:30:00|+5",
                "参加活动|2024-03-01 09:00:00|+10"), rows(history, R.id.tv_courseactivity_title1,
                R.id.tv_courseactivity_number1, R.id.tv_courseactivity_zb));

        a.findViewById(R.id.zb_class_ranking).performClick();
        Activity ranking = open("app_push.ui.MessageManager");
        RecyclerView list = ranking.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Rank, name and coins per row: the user with 20 coins is ranked first and the one with 0
        // second.
        assertEquals(Arrays.asList("1|李四|20", "2|张三|0"),
                rows(list, R.id.tv_count, R.id.tv_courseactivity_title1, R.id.tv_courseactivity_zb));
    }
}
