/*
 * Horizontal bar built by setDropDownMenu, with one equal-width tab per header; the map supplies
 * each header's options. A tab tap builds a fresh list popup under the whole bar. Choosing a row
 * closes the popup, puts the option text on the tab and calls back with the tab's tag. The tag
 * stays the original header, so the callback keeps receiving the header even after the tab text
 * has changed.
 */
package com.mimerio.basicres.weigst.statusbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimerio.basicres.R;

import java.util.Map;

/**
 * Row of filter tabs. Tapping a tab drops down its options; picking one shows it on the tab
 * and reports checked(header, option).
 */
public class DropDownMenu extends LinearLayout {

    public interface CallBack {
        void checked(Object tag, String flag);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setDropDownMenu(String[] headers, Map<String, String[]> items, CallBack call) {
        // Clears earlier tabs so a second call replaces the bar instead of appending to it.
        removeAllViews();
        // 12dp in pixels: at density 2.0 this gives 24 px of top and bottom padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (String header : headers) {
            TextView tab = new TextView(getContext());
            tab.setText(header);
            tab.setTag(header);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setTextColor(getResources().getColor(R.color.widgets_text));
            tab.setOnClickListener(v -> showOptions(tab, items.get(header), call));
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void showOptions(TextView tab, String[] options, CallBack call) {
        // A header with no entry in the map gets no popup.
        if (options == null) return;
        ListView list = new ListView(getContext());
        list.setBackgroundColor(getResources().getColor(R.color.white));
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.widgets_item, options));
        PopupWindow pop = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.widgets_line)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            pop.dismiss();
            tab.setText(options[position]);
            call.checked(tab.getTag(), options[position]);
        });
        // Anchored to the menu itself, so the list opens below the full bar, not below the tapped
        // tab.
        pop.showAsDropDown(this);
    }
}
