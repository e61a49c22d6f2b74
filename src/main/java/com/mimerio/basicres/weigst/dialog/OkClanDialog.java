/*
 * Builds a titled confirm dialog from dialog_okclan; putInfo fills the title, message and both
 * button labels, and putInfo and show chain. OK dismisses and then calls callOnclick. Cancel calls
 * cancel, which the cancel listener turns into callOnClan, so one path covers both the button and
 * Back.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basicres.R;

/**
 * Titled dialog with an OK and a cancel button; an empty cancel label hides that button.
 * Cancel and Back both run callOnClan.
 */
public class OkClanDialog {
    private Dialog mDialog;
    private TextView mTvTitle, mTvMessage;
    private Button mBtnOk, mBtnCancel;
    private CallBack call;

    public interface CallBack {
        void callOnclick();

        void callOnClan();
    }

    public OkClanDialog(Context context) {
        mDialog = new Dialog(context, R.style.dialog_loading);
        // Outside touches are ignored, but Back still cancels and so still reaches callOnClan.
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_okclan, null);
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mTvMessage = view.findViewById(R.id.tv_dialog_message);
        mBtnOk = view.findViewById(R.id.btn_dialog_setting);
        mBtnCancel = view.findViewById(R.id.btn_dialog_cancel);
        mBtnOk.setOnClickListener(v -> {
            mDialog.dismiss();
            if (call != null) call.callOnclick();
        });
        // Uses cancel rather than dismiss so that the cancel listener fires.
        mBtnCancel.setOnClickListener(v -> mDialog.cancel());
        // A plain dismiss, from OK or from dismiss(), does not trigger this listener.
        mDialog.setOnCancelListener(d -> {
            if (call != null) call.callOnClan();
        });
        mDialog.setContentView(view);
    }

    public OkClanDialog putInfo(String msg, String ok, String cancel, String title) {
        mTvTitle.setText(title);
        // An empty or null title hides the title view; e.g. putInfo(msg, "OK", "", null) shows no
        // title and only the OK button.
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTvMessage.setText(msg);
        mBtnOk.setText(ok);
        mBtnCancel.setText(cancel);
        mBtnCancel.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        return this;
    }

    public OkClanDialog show() {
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
