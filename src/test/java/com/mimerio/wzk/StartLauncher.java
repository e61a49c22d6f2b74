/*
 * Drives the app from its launcher activity through each later screen. At each step it advances
 * the main looper's clock with settle, then uses Robolectric to build the activity that the
 * previous screen started. The launcher class is looked up through the PackageManager rather than
 * named in the code. Each screen's visible texts are printed by a depth-first walk of its view
 * tree.
 */
package com.mimerio.wzk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of the README's start command (not a test): Robolectric creates the app from the
 * manifest, this starts the launcher activity, accepts the privacy consent as a user would, picks the
 * first school, opens the Mine tab, and prints what each screen shows. The server is the one named by -Dwzk.server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("== wzk.server = " + System.getProperty("wzk.server"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.mimerio.wzk");
        // resolveActivity returns the manifest's launcher activity for this package; if it returns
        // null, this line fails.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        // The latest dialog right after setup is taken as the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        print(splash, consent.getWindow().getDecorView());
        System.out.println("-- tap 同意并继续");
        consent.findViewById(R.id.btn_privacy_ok).performClick();

        // The splash screen gets 3000 ms of looper time before the intent it started is read.
        Activity picker = next(splash, 3000);
        print(picker, picker.getWindow().getDecorView());
        RecyclerView schools = picker.findViewById(R.id.recyclerView);
        System.out.println("-- tap the first school");
        // This needs the school list to have at least one laid-out row; otherwise getChildAt
        // returns null.
        schools.getChildAt(0).performClick();

        Activity main = next(picker, 2000);
        ViewGroup banner = main.findViewById(R.id.scrolling_header_main);
        // The children of the banner's first child are counted as its images.
        System.out.println("banner: " + ((ViewGroup) banner.getChildAt(0)).getChildCount() + " images");
        print(main, main.getWindow().getDecorView());
        System.out.println("-- swipe to " + main.getString(R.string.str_my));
        ((ViewPager) main.findViewById(R.id.mainui_vp_course)).setCurrentItem(1, false);
        // The page is switched without smooth scrolling, then the Mine page gets 1500 ms to load.
        settle(1500);
        print(main, main.getWindow().getDecorView());
    }

    /** Lets the clock run for the given time, then builds the activity the current one started. */
    private static Activity next(Activity from, long millis) throws Exception {
        settle(millis);
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // built only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity act = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The new screen gets a further 1500 ms so that its first requests and delayed posts can
        // land before it is printed.
        settle(1500);
        return act;
    }

    private static void settle(long millis) throws InterruptedException {
        // The number of steps is millis / 100, rounded up: 1500 gives 15 steps, and 150 gives 2
        // steps, which is 200 ms of looper time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real 30 ms sleep lets background threads deliver their results between the
            // virtual-time steps.
            Thread.sleep(30);
        }
    }

    /** The texts on screen, in layout order. */
    private static void print(Activity act, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + act.getClass().getSimpleName());
        for (String t : texts) System.out.println("  " + t);
    }

    private static void collect(View v, List<String> out) {
        // A hidden view, or one with no part on screen, is skipped along with all its children;
        // the tall w400dp-h1400dp screen keeps more of each page on screen.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        // Only non-empty texts are listed, and a parent's text comes before its children's.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
