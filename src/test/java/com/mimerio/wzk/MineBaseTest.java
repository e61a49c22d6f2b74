package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The "mine" screens against the stand-in: session, routing and list helpers. */
public abstract class MineBaseTest extends StandIn {

    @Before
    public void router() {
        BaseApp.getInstance().initARouter();
    }

    /** The activity the app started last (of the named class), created and resumed. */
    protected Activity open(String type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type, intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(type);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The view's text, or null while the screen doesn't show the view (e.g. a list row before its data). */
    protected static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Lets the screens' one-second double-tap guards (on the wall clock) pass. */
    protected static void later() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** Taps row i of a list, once the double-tap guard lets it. */
    protected static void tap(RecyclerView list, int i) throws InterruptedException {
        later();
        rows(list);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** The texts of the given views in each row of the list, in order, "|"-joined per row. */
    protected static List<String> rows(RecyclerView list, int... ids) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? "|" : "").append(((TextView) item.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
