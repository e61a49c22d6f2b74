/*
 * Two-button permission explanation dialog that can't be closed by back or an outside touch.
 * putInfo fills in the message, button texts and title; the one-argument form uses default texts.
 * show displays the dialog, and callBack sets the listener that the buttons consult.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.wzk.R;

/**
 * 权限说明框: 说明为何需要权限, "去开启"执行callOnclick, "取消"执行callOnClean, 两者都关闭对话框
 */
public class PowerDialog {
    private Dialog mDialog;
    private TextView mTvTitle, mTvMessage;
    private Button mBtnCancel, mBtnOk;
    /**
     * May stay null; then either button only closes the dialog.
     */
    private CallBack call;

    public interface CallBack {
        void callOnclick();

        void callOnClean();
    }

    public PowerDialog(Context context) {
        mDialog = new Dialog(context, R.style.dialog_loading);
        // With cancel disabled, only the two buttons or dismiss() close the dialog.
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_power, null);
        mTvTitle = view.findViewById(R.id.tv_power_title);
        mTvMessage = view.findViewById(R.id.tv_power_message);
        mBtnCancel = view.findViewById(R.id.btn_power_cancel);
        mBtnOk = view.findViewById(R.id.btn_power_ok);
        mBtnOk.setOnClickListener(v -> {
            mDialog.dismiss();
            // The dialog is dismissed before the callback runs, so a callback that opens another
            // screen or dialog does so with this one already closed.
            if (call != null) call.callOnclick();
        });
        mBtnCancel.setOnClickListener(v -> {
            mDialog.dismiss();
            if (call != null) call.callOnClean();
        });
        mDialog.setContentView(view);
    }

    public PowerDialog putInfo(String msg) {
        return putInfo(msg, "取消", "去开启", "权限申请");
    }

    //提示语, 左(取消)右(确定)按钮文字, 标题
    public PowerDialog putInfo(String msg, String cancel, String ok, String title) {
        mTvMessage.setText(msg);
        mBtnCancel.setText(cancel);
        mBtnOk.setText(ok);
        mTvTitle.setText(title);
        return this;
    }

    public PowerDialog show() {
        mDialog.show();
        return this;
    }

    /**
     * The buttons read this field at click time, so it can be set before or after show.
     */
    public void callBack(CallBack call) {
        this.call = call;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
