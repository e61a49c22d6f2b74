// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): OptionsPickerView and its Builder.
// A dialog lists the options; with a second level, a tap opens that option's list. The last tap calls
// the select listener with the chosen positions and closes the dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap list in a dialog replaces the library's scrolling wheels and confirm button.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = 0xFFDDDDDD;
        private int textColor = 0xFF000000;
        private int textSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColor = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            textSize = sp;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    private final Dialog dialog;
    private final ListView list;
    private List<T> options1 = new ArrayList<>();
    private List<? extends List<?>> options2;
    private int chosen1 = -1;

    private OptionsPickerView(Builder builder) {
        b = builder;
        dialog = new Dialog(b.context);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setPadding(24, 24, 24, 24);
        list = new ListView(b.context);
        list.setDivider(new ColorDrawable(b.dividerColor));
        list.setDividerHeight(1);
        list.setOnItemClickListener((parent, view, position, id) -> pick(position, view));
        root.addView(title);
        root.addView(list);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        chosen1 = -1;
        fill(options1);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void pick(int position, View view) {
        // The second level opens only after a tap, whereas the library's wheels return every level
        // on confirm. For example, with options2 [[a,b],[]], tapping row 0 shows a and b, while
        // tapping row 1 selects at once.
        if (chosen1 < 0 && options2 != null && position < options2.size() && !options2.get(position).isEmpty()) {
            chosen1 = position;
            fill(options2.get(position));
            return;
        }
        dialog.dismiss();
        if (chosen1 < 0) {
            b.listener.onOptionsSelect(position, 0, 0, view);
        } else {
            // options3 is always 0, since no third level is offered.
            b.listener.onOptionsSelect(chosen1, position, 0, view);
        }
    }

    private void fill(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object o : items) {
            texts.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
        }
        list.setAdapter(new ArrayAdapter<String>(b.context, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(b.textColor);
                tv.setTextSize(b.textSize);
                return tv;
            }
        });
    }
}
