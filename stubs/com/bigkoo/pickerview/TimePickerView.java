// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): TimePickerView and its Builder.
// A dialog shows the custom layout (if any) above the platform's date spinners; returnData() hands
// the chosen date to the select listener and closes the dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /**
     * Only two of the library's time types exist here.
     */
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private Calendar start, end, date;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The platform spinners draw their own dividers. */
        public Builder setDividerColor(int color) {
            // The color is ignored, unlike the library, which applies it to its wheels.
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        /** The platform spinners show their own year/month/day labels. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            // The labels are ignored, unlike the library, which shows them beside its wheels.
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private final Dialog dialog;
    private final DatePicker picker;

    private TimePickerView(Builder builder) {
        b = builder;
        dialog = new Dialog(b.context);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (b.layoutRes != 0) {
            View custom = LayoutInflater.from(b.context).inflate(b.layoutRes, root, false);
            root.addView(custom);
            b.customListener.customLayout(custom);
        } else {
            Button ok = new Button(b.context);
            ok.setText("确定");
            ok.setOnClickListener(v -> returnData());
            root.addView(ok);
        }
        picker = new DatePicker(b.context);
        picker.setCalendarViewShown(false);
        if (b.start != null) picker.setMinDate(b.start.getTimeInMillis());
        if (b.end != null) picker.setMaxDate(b.end.getTimeInMillis());
        Calendar c = b.date != null ? b.date : Calendar.getInstance();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        root.addView(picker);
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // For YEAR_MONTH the day is fixed at 1.
        c.set(picker.getYear(), picker.getMonth(), b.type == Type.YEAR_MONTH ? 1 : picker.getDayOfMonth());
        dialog.dismiss();
        b.listener.onTimeSelect(c.getTime(), null);
    }
}
