/*
 * Dialog in the dialog_loading style that shows an address string. putInfo sets the text and show
 * displays the dialog; both return this so they can be chained. The dialog closes when the user
 * touches outside it or taps its content.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.wzk.R;

/**
 * 电脑端地址: 显示学校web版地址(已复制到剪贴板), 点击任意处关闭
 */
public class PcAddressDialog {
    private Dialog mDialog;
    private TextView mTvAddress;

    public PcAddressDialog(Context context) {
        mDialog = new Dialog(context, R.style.dialog_loading);
        mDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pcaddress, null);
        mTvAddress = view.findViewById(R.id.tv_pcaddress);
        // The whole content view acts as a close button, not just a particular control.
        view.setOnClickListener(v -> mDialog.dismiss());
        mDialog.setContentView(view);
    }

    public PcAddressDialog putInfo(String address) {
        mTvAddress.setText(address);
        return this;
    }

    public PcAddressDialog show() {
        mDialog.show();
        return this;
    }
}
