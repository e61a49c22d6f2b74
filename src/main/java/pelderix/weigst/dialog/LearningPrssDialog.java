/*
 * Dialog that shows a read-only list of rows in a vertical RecyclerView, each row taking a "count"
 * and a "title" string from a map. It also has an image that closes it. The dialog and its inner
 * adapter share one list, and no row listens for taps. Callers chain callBack and show, and can
 * close it later with dismiss.
 */
package pelderix.weigst.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LearningPrssDialog {
    private Dialog mDialog;
    TextView mTvMessage;
    private View mDialogContentView;
    private RecyclerView dialog_recyclerview;
    /**
     * Each map is expected to hold String values under "count" and "title", because
     * onBindViewHolder casts them.
     */
    private List<Map<String, Object>> listdata;
    MianMenuRecylerViewAdapter mianMenuRecylerViewAdapter;
    private ImageView dialog_image;
    private CallBack call;
    private Context context;
    /**
     * Keeps the caller's list reference, so the rows reflect that list as it is at bind time.
     */
    public LearningPrssDialog(Context mContext, List<Map<String, Object>> listdata) {
        context = mContext;
        this.listdata = listdata;

        init1(mContext);
    }

    /**
     * Starts with an empty list, so no rows are shown.
     */
    public LearningPrssDialog(Context mContext, boolean isShowCancel) {
        context = mContext;
        this.listdata = new ArrayList<Map<String, Object>>();
        init1(mContext);
    }

    /**
     * Returns this for chaining without changing any state.
     */
    public LearningPrssDialog putInfo(String msg) {
        return this;
    }

    public interface CallBack {
        public void callOnclick();
    }



    /**
     * The layout is inflated with no parent, then set as the dialog content after the list is
     * wired up.
     */
    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_learningprss_layout, null);
        dialog_image = (ImageView) mDialogContentView.findViewById(R.id.dialog_image);
        dialog_recyclerview = (RecyclerView) mDialogContentView.findViewById(R.id.dialog_recyclerview);
        dialog_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mianMenuRecylerViewAdapter = new MianMenuRecylerViewAdapter(context, listdata);
        dialog_recyclerview.setAdapter(mianMenuRecylerViewAdapter);




        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    /**
     * Only the image gets a listener, and a tap on it dismisses the dialog.
     */
    private LearningPrssDialog callOnclick() {
        if (dialog_image != null) {
            dialog_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                }
            });
        }
        return this;
    }

    /**
     * Stores the callback and returns this for chaining.
     */
    public LearningPrssDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    /**
     * Null check guards the show call; the dialog is always built in init1.
     */
    public LearningPrssDialog show() {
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




    /**
     * Holds the count and title views of one row, looked up once per holder.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder{ //必须继承RecyclerView.ViewHolder,注意要点

        TextView dialog_item_count;
        TextView dialog_item_title;


        public MenuViewHolder(View itemView) {
            super(itemView);

            dialog_item_count = (TextView) itemView.findViewById(R.id.dialog_item_count);
            dialog_item_title = (TextView) itemView.findViewById(R.id.dialog_item_title);

        }
    }

    /**
     * Adapter that binds each map in the shared list to one row.
     */
    public  class MianMenuRecylerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private Context mContext;
        private List<Map<String, Object>> mDatas;//泛型 类型declare
        private boolean flage;
        public MianMenuRecylerViewAdapter(Context context, List<Map<String, Object>> datas) {
            super();
            mContext = context;//构造器中的初始化
            mDatas = datas;
            this.flage = flage;
        }
        /**
         * 获取数据的数量
         */
        @Override
        public int getItemCount() {
            // The row count follows the current size of the shared list.
            return mDatas.size();
        }

        /**
         * 创建viewHolder
         */
        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            //加载布局文件
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_learningprss_item, arg0, false);
            // Inflated against the parent with attach false, so the RecyclerView adds the row
            // itself.
            MenuViewHolder holder = new MenuViewHolder(view);
            return holder;
        }

        /**
         * 绑定Viewholder
         */
        @Override
        public void onBindViewHolder(@NonNull final MenuViewHolder menuViewHolder, @SuppressLint("RecyclerView") final int i) {        //绑定，数据与View绑定，将数据在View中显示出来

            // A missing key yields null, which TextView shows as empty text, while a non-String
            // value throws ClassCastException.
            menuViewHolder.dialog_item_count.setText((String) mDatas.get(i).get("count"));
            menuViewHolder.dialog_item_title.setText((String) mDatas.get(i).get("title"));
        }








    }

}
