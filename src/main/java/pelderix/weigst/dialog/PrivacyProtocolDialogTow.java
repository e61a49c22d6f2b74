/*
 * Shows the same dialog_privacy layout and is not cancelable. Unlike PrivacyProtocolDialog, its
 * putInfo does not initialise ARouter before rendering the message.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.wzk.R;

import app_login.ui.SpanAgressUtls;

/**
 * Variant of PrivacyProtocolDialog whose buttons only run the callbacks; the caller decides
 * when to dismiss it.
 */
public class PrivacyProtocolDialogTow {
    private Context context;
    private Dialog mDialog;
    private TextView mTvMessage;
    private CallBack call;

    public interface CallBack {
        void callOnclick();

        void callOncancel();
    }

    public PrivacyProtocolDialogTow(Context context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.dialog_loading);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        mTvMessage = view.findViewById(R.id.tv_privacy_message);
        // The button does not dismiss, and back or outside touches are ignored, so the dialog
        // stays on screen until something calls dismiss(). Without a callback the buttons do
        // nothing.
        view.findViewById(R.id.btn_privacy_ok).setOnClickListener(v -> {
            if (call != null) call.callOnclick();
        });
        view.findViewById(R.id.btn_privacy_cancel).setOnClickListener(v -> {
            if (call != null) call.callOncancel();
        });
        mDialog.setContentView(view);
    }

    public PrivacyProtocolDialogTow putInfo(String msg) {
        SpanAgressUtls.getInstance().SpanText(mTvMessage, context, msg);
        return this;
    }

    public PrivacyProtocolDialogTow show() {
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
