/*
 * Wraps an Android Dialog that shows an inflated layout with an image, and closes when that image
 * or the area outside the dialog is tapped. Both constructors build the whole dialog at once
 * through init1, so show and dismiss can be called right after construction. The builder-style
 * methods return the same instance so calls can be chained.
 */
package app_my.ui.zb.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.wzk.R;

import java.util.List;
import java.util.Map;

public class ZbIllustrateDialog {

    private Context context;
    private Dialog mDialog;
    private View mDialogContentView;
    private ImageView dialog_image;
    private CallBack call;
    TextView mTvMessage;
    private List<Map<String, Object>> listdata;

    public ZbIllustrateDialog(Context mContext) {
        context = mContext;
        init1(mContext);
    }

    public ZbIllustrateDialog(Context mContext, boolean isShowCancel) {
        context = mContext;
        init1(mContext);
    }

    public ZbIllustrateDialog putInfo(String msg) {
        return this;
    }

    /**
     * Inflates the layout with a null parent, so it takes no layout params from a container, then
     * sets it as the dialog content. The click listener is wired last, because it needs
     * dialog_image looked up first.
     */
    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.zb_illustrate_dialog_layuot, null);
        dialog_image = mDialogContentView.findViewById(R.id.dialog_image);
        mDialog.setContentView(mDialogContentView);
        mDialog.setCanceledOnTouchOutside(true);
        callOnclick();
    }

    /**
     * When the layout has no dialog_image view, no listener is set, and the dialog closes only by
     * an outside tap or dismiss().
     */
    private ZbIllustrateDialog callOnclick() {
        if (dialog_image != null) {
            dialog_image.setOnClickListener(new View.OnClickListener() {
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

    public ZbIllustrateDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public ZbIllustrateDialog show() {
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
