/*
 * Shows a dialog with a message text, a count text and a close button, all built in the
 * constructor from an inflated layout. The two strings are copied into their text views once,
 * inside init1, so the shown texts are fixed at construction. show and dismiss act on the one
 * underlying Dialog, and the builder-style methods return the same instance.
 */
package app_my.ui.zb.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.wzk.R;

public class ZbSiginDialog {

    private Context context;
    private Dialog mDialog;
    private View mDialogContentView;
    TextView zb_sigin_tv;
    private TextView zb_count;
    private Button colse_but;
    private String msgtv = "", counttv = "";
    private CallBack call;

    /**
     * The strings must be stored before init1 runs, because init1 reads msgtv and counttv to fill
     * the two text views.
     */
    public ZbSiginDialog(Context mContext, String tv , String count ) {
        context = mContext;
        msgtv = tv;
        counttv = count ;
        init1(mContext);
    }

    /**
     * Builds the dialog without storing the context or any text, so both text views get the values
     * of the field initializers.
     */
    public ZbSiginDialog(Context mContext, boolean isShowCancel) {
        init1(mContext);
    }

    public ZbSiginDialog putInfo(String msg) {

        return this;
    }

    /**
     * No outside-touch setting is made here, unlike the illustration dialog; the close button
     * wired by callOnclick dismisses it.
     */
    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.zb_sigin_succress_dialog_layuot, null);
        zb_sigin_tv = (TextView) mDialogContentView.findViewById(R.id.zb_sigin_tv);
        zb_count = (TextView) mDialogContentView.findViewById(R.id.zb_count);
        colse_but = (Button) mDialogContentView.findViewById(R.id.colse_but);
        zb_sigin_tv.setText(msgtv);
        zb_count.setText(counttv);
        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    /**
     * Skips wiring when the layout lacks colse_but; otherwise a tap dismisses only this dialog
     * instance.
     */
    private ZbSiginDialog callOnclick() {
        if (colse_but != null) {
            colse_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog != null) {
                    mDialog.dismiss();
                    }
                }
            });
        }
        return this;
    }

    public ZbSiginDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public ZbSiginDialog show() {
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

    public interface CallBack {
        public abstract void callOnclick();
    }
}
