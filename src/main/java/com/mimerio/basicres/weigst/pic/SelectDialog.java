/*
 * Shows a list of strings as a full-width dialog pinned to the bottom of the screen. onCreate
 * inflates the layout, sizes the window, fills the list through an ArrayAdapter and wires the
 * taps. A row tap closes the dialog and then passes the adapter's click arguments to the listener.
 * The cancel row and a touch outside only close it.
 */
package com.mimerio.basicres.weigst.pic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mimerio.basicres.R;

import java.util.List;

/**
 * Bottom sheet listing the names, with a cancel row. A tap closes it and reports the position.
 */
public class SelectDialog extends Dialog {
    private final Activity activity;
    private final SelectDialogListener listener;
    private final List<String> names;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int style, SelectDialogListener listener, List<String> names) {
        super(activity, style);
        this.activity = activity;
        this.listener = listener;
        this.names = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Called after setContentView so the window spans the full width and is only as tall as
        // its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        ListView list = findViewById(R.id.lv_select);
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.widgets_item, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener runs; the listener is called without a
            // null check, so it must be non-null.
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        findViewById(R.id.tv_select_cancel).setOnClickListener(v -> dismiss());
    }
}
