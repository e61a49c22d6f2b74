/*
 * Builds a notice from the same dialog_signout layout as the two-button dialog but removes its
 * cancel button. putInfo and show chain, and callBack may be set at any time before OK is tapped.
 * dismiss lets the caller close the notice from code.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.R;

/**
 * Notice that cannot be cancelled: only its OK button closes it, and that runs the callback.
 */
public class NotCanlDialog {
    private Dialog mDialog;
    private TextView mTvMessage;
    private CallBack call;

    public interface CallBack {
        void callOnclick();
    }

    public NotCanlDialog(Context context) {
        mDialog = new Dialog(context, R.style.dialog_loading);
        // setCancelable(false) blocks both Back and an outside touch, so the dialog stays until OK
        // is tapped or dismiss is called.
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_signout, null);
        mTvMessage = view.findViewById(R.id.tv_dialog_message);
        view.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.btn_dialog_setting).setOnClickListener(v -> {
            mDialog.dismiss();
            if (call != null) call.callOnclick();
        });
        mDialog.setContentView(view);
    }

    public NotCanlDialog putInfo(String msg) {
        mTvMessage.setText(msg);
        return this;
    }

    public NotCanlDialog show() {
        mDialog.show();
        return this;
    }

    public void callBack(CallBack call) {
        this.call = call;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
