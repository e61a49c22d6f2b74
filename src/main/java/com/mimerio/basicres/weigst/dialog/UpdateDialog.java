/*
 * Wraps an Android Dialog that shows an update message and an upload percentage. showPopupWindow
 * builds and shows the dialog and finds its two text views. TvsetText, TvsetP and the dismiss and
 * state checks then act on that dialog, so showPopupWindow must run first.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.R;

public class UpdateDialog {
    private Context context;
    private String msg;
    private Dialog mDialog;
    private View mDialogContentView;
    TextView mTvMessage;

    private TextView tv_dialog_message2;

    public UpdateDialog(Context mContext) {
        this.context = mContext;
    }

    /**
     * mTvMessage is only assigned in showPopupWindow, so calling this earlier would dereference
     * null.
     */
    public void TvsetText(String msg) {
        mTvMessage.setText(msg);
    }
    /**
     * A progress value sent before the dialog exists is ignored; otherwise p = 45 is shown as
     * "(45%)".
     */
    public void TvsetP(int p) {
        if(tv_dialog_message2!=null){
            LogUtils.i(">>>>上传进入3"+p);
            tv_dialog_message2.setText("("+p+"%)");
        }
    }


    /**
     * Each call builds a fresh Dialog and overwrites mDialog, so only the latest one can be
     * dismissed later. Nothing happens when the context is null.
     */
    public void showPopupWindow() {
        if (context != null) {
            mDialog = new Dialog(context, R.style.dialog_loading);
            mDialogContentView = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
            mTvMessage = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message);
            tv_dialog_message2 = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message2);

            mDialog.setContentView(mDialogContentView);
            mDialog.show();
        }
    }

    public void popwindowdiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    /**
     * Lets callers avoid showing a second dialog while one is already visible.
     */
    public boolean isShow(){
        return mDialog!=null&&mDialog.isShowing();
    }

}
