package com.mimerio.basicres.weigst.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class DialogCreator {

    /**
     * A spinner with the message; not closed by an outside touch (Back still closes it).
     */
    public static Dialog createLoadingDialog(Activity activity, String msg) {
        Dialog dialog = new Dialog(activity, R.style.dialog_loading);
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        ((TextView) view.findViewById(R.id.tv_loading_msg)).setText(msg);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
