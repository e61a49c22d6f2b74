/*
 * Builds one popup row per given string inside the pop_base layout and covers the whole screen
 * with it. The constructor inflates and wires everything. callBack() optionally sets the receiver
 * and returns the popup for chaining, and showWindowWithBottom() shows it anchored to the
 * activity's decor view. Each item row closes the popup first and then passes its own text to the
 * callback, if one is set.
 */
package com.mimerio.basicres.weigst.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimerio.basicres.R;

/**
 * Full-screen popup with the given items at the bottom over a dimmed background. Tapping an
 * item reports its text and closes it; cancel or the dimmed area only closes it.
 */
public class BasePopWindow extends PopupWindow {
    private CallBack call;

    public interface CallBack {
        void onPopClick(String flag);
    }

    public BasePopWindow(Activity activity, String... items) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(R.layout.pop_base, null);
        LinearLayout box = root.findViewById(R.id.ll_pop_items);
        for (String item : items) {
            TextView tv = (TextView) inflater.inflate(R.layout.widgets_item, box, false);
            tv.setText(item);
            tv.setOnClickListener(v -> {
                dismiss();
                if (call != null) call.onPopClick(item);
            });
            box.addView(tv);
        }
        root.findViewById(R.id.tv_pop_cancel).setOnClickListener(v -> dismiss());
        // The root fills the screen, so a tap anywhere outside the rows lands here; taps on a row
        // are consumed by that row's own listener.
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public BasePopWindow callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public void showWindowWithBottom(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
