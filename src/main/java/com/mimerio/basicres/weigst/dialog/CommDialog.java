/*
 * Builds a message dialog from the dialog_signout layout, and putInfo and show return the instance
 * for chaining. The OK button dismisses first and then runs the callback. The callback may be set
 * before or after show, because it is read on each tap.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.R;

/**
 * Message dialog: OK closes it and runs the callback, Cancel only closes it.
 */
public class CommDialog {
    private Dialog mDialog;
    private TextView mTvMessage;
    private CallBack call;

    public interface CallBack {
        void callOnclick();
    }

    public CommDialog(Context context) {
        mDialog = new Dialog(context, R.style.dialog_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_signout, null);
        mTvMessage = view.findViewById(R.id.tv_dialog_message);
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> mDialog.dismiss());
        view.findViewById(R.id.btn_dialog_setting).setOnClickListener(v -> {
            mDialog.dismiss();
            // With no callback set, OK just closes the dialog.
            if (call != null) call.callOnclick();
        });
        mDialog.setContentView(view);
    }

    public CommDialog putInfo(String msg) {
        mTvMessage.setText(msg);
        return this;
    }

    public CommDialog show() {
        mDialog.show();
        return this;
    }

    public void callBack(CallBack call) {
        this.call = call;
    }
}
