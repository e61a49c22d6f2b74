/*
 * Non-cancelable dialog built on the dialog_privacy layout. putInfo initialises ARouter and then
 * renders the message through SpanAgressUtls, so the text is only set once putInfo is called. Each
 * button dismisses the dialog before calling the listener set through callBack. With no listener,
 * a button only closes the dialog.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.wzk.BaseApp;
import com.mimerio.wzk.R;

import app_login.ui.SpanAgressUtls;

/**
 * Privacy consent at first start, with links to the user agreement and privacy clause. It can
 * only be left through its buttons: accept runs callOnclick, decline runs callOnclean.
 */
public class PrivacyProtocolDialog {
    /**
     * Kept only so putInfo can pass it to SpanAgressUtls.
     */
    private Context context;
    private Dialog mDialog;
    private TextView mTvMessage;
    private CallBack call;

    public interface CallBack {
        void callOnclick();

        void callOnclean();
    }

    public PrivacyProtocolDialog(Context context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.dialog_loading);
        // Back and outside touches are ignored, so the user has to choose one of the two buttons.
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        mTvMessage = view.findViewById(R.id.tv_privacy_message);
        view.findViewById(R.id.btn_privacy_ok).setOnClickListener(v -> {
            mDialog.dismiss();
            if (call != null) call.callOnclick();
        });
        view.findViewById(R.id.btn_privacy_cancel).setOnClickListener(v -> {
            mDialog.dismiss();
            if (call != null) call.callOnclean();
        });
        mDialog.setContentView(view);
    }

    public PrivacyProtocolDialog putInfo(String msg) {
        // 协议链接经ARouter打开: 同意前点击也不能因ARouter未初始化而崩溃
        BaseApp.getInstance().initARouter();
        SpanAgressUtls.getInstance().SpanText(mTvMessage, context, msg);
        return this;
    }

    public PrivacyProtocolDialog show() {
        mDialog.show();
        return this;
    }

    /**
     * Read when a button is clicked, so it may be set before or after show.
     */
    public void callBack(CallBack call) {
        this.call = call;
    }
}
