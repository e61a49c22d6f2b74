/*
 * Wraps an Android Dialog that shows a message with OK and Cancel buttons, built from one layout
 * in the constructor. Callers chain putInfo, callBack and show. The OK listener reads the callback
 * field at click time, so callBack may be set before or after show. Cancel only dismisses; OK runs
 * the callback and then dismisses.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class QuitCourseDialog {

    /**
     * Message view from the inflated layout; putInfo writes into it.
     */
    TextView mTvMessage;
    private Dialog mDialog;
    private View mDialogContentView;
    private Button mBtnCancel, mBtnOk;

    private String msg;// 提示语
    /**
     * Stored by callBack; read when OK is tapped, and may be null.
     */
    private CallBack call;

    /**
     * Keeps the Cancel button and the default cancelable behaviour of Dialog.
     */
    public QuitCourseDialog(Context mContext) {
        init1(mContext);

    }

    /**
     * isShowCancel false: no cancel button, and Back or an outside touch cannot close it.
     */
    public QuitCourseDialog(Context mContext, boolean isShowCancel) {
        init1(mContext);
        // Hiding Cancel alone would still let Back close the dialog, so setCancelable(false) is
        // also needed.
        if (!isShowCancel) {
            mBtnCancel.setVisibility(View.GONE);
            mDialog.setCancelable(false);
        }
    }


    public interface CallBack {
        public void callOnclick();
    }

    /**
     * 功    能 ： 提示语
     * 流程说明:msg
     */
    public QuitCourseDialog putInfo(String msg) {
        // Resets both button labels on each call, along with the message.
        this.msg = msg;
        mTvMessage.setText(msg);
        mBtnOk.setText("确定");
        mBtnCancel.setText("取消");
        return this;
    }

    /**
     * Views are looked up before callOnclick runs, because callOnclick skips any button that is
     * still null.
     */
    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_signout, null);
        mTvMessage = (TextView) mDialogContentView
                .findViewById(R.id.tv_dialog_message);// 提示
        mBtnCancel = (Button) mDialogContentView
                .findViewById(R.id.btn_dialog_cancel);
        mBtnOk = (Button) mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    private QuitCourseDialog callOnclick() {
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                }
            });
        }
        if (mBtnOk != null) {
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal sits inside this check, so with no callback set a tap on OK leaves
                    // the dialog open.
                    if (null != call) {
                        call.callOnclick();
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }
        return this;
    }

    public QuitCourseDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    /**
     * Returns this, so a chain can end with show and still keep the reference for a later dismiss.
     */
    public QuitCourseDialog show() {
        if (mDialog != null) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
