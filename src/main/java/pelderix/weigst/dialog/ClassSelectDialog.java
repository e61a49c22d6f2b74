/*
 * Dialog that lists classes in a vertical RecyclerView and lets the user pick one and confirm it.
 * The dialog and its inner adapter share one listdata list. A row tap reports the class id and
 * position through ItemCallBack; the dialog stores the id in classId and marks only that row
 * selected. The adapter then redraws each row's check image and text colour from its select flag.
 * Confirm passes classId to the caller's CallBack, and both confirm and clear reset every select
 * flag before dismissing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import pelderix.module.course.ClassSelectData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice class picker shown as a dialog.
 */
public class ClassSelectDialog {
    private Dialog mDialog;
    TextView mTvMessage;
    private View mDialogContentView;
    private RecyclerView dialog_recyclerview;
    /**
     * The same list instance goes to the adapter, so select flags changed here show up after
     * notifyDataSetChanged.
     */
    private List<ClassSelectData.DataBean> listdata;
    /**
     * Id of the last tapped class. It starts empty and is not reset on confirm or clear, so a
     * later confirm without a new tap reports the previous id.
     */
    String classId="";
    MianMenuRecylerViewAdapter mianMenuRecylerViewAdapter;

    TextView class_select_ok,class_select_clean;

    private CallBack call;
    private Context context;
    /**
     * Keeps the caller's list reference, so the caller's items get their select flags changed by
     * this dialog.
     */
    public ClassSelectDialog(Context mContext, List<ClassSelectData.DataBean> listdata) {
        context = mContext;
        this.listdata = listdata;
        init1(mContext);
    }

    /**
     * Starts with an empty list, so the dialog shows no rows.
     */
    public ClassSelectDialog(Context mContext, boolean isShowCancel) {
        context = mContext;
        this.listdata = new ArrayList<ClassSelectData.DataBean>();
        init1(mContext);
    }

    /**
     * Internal channel from the adapter's row click back to the dialog, carrying the class id and
     * row index.
     */
    interface ItemCallBack{
        void ItemCallBack(String id,int position);
    }

    /**
     * Returns this for chaining without changing any state.
     */
    public ClassSelectDialog putInfo(String msg) {
        return this;
    }

    public interface CallBack {
        /**
         * Receives classId on confirm, which may be the empty string if no row was tapped.
         */
        public void callOnclick(String id);
    }



    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.class_select_dialog_layout, null);
        class_select_ok = (TextView) mDialogContentView.findViewById(R.id.class_select_ok);
        class_select_clean = (TextView) mDialogContentView.findViewById(R.id.class_select_clean);
        dialog_recyclerview = (RecyclerView) mDialogContentView.findViewById(R.id.dialog_recyclerview);
        // The RecyclerView gets its layout manager before the adapter is set, so rows can be laid
        // out as soon as data exists.
        dialog_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mianMenuRecylerViewAdapter = new MianMenuRecylerViewAdapter(context, listdata);
        dialog_recyclerview.setAdapter(mianMenuRecylerViewAdapter);


        // Selection handling lives in the dialog rather than the adapter, because classId belongs
        // to the dialog.
        mianMenuRecylerViewAdapter.setOnItemClickListenter(new ItemCallBack() {
            @Override
            public void ItemCallBack(String id, int p) {

                LogUtils.i("转换后1111111111111111111111111111111111 =2222222222222 "+id);
                classId=id;
                // Example: with three rows and p = 1, rows 0 and 2 are cleared and row 1 is set,
                // so at most one row is marked.
                for (int i = 0; i < listdata.size(); i++) {
                    if (p==i){
                        listdata.get(i).setSelect(true);

                    }else{
                        listdata.get(i).setSelect(false);
                    }
                }
                // A full redraw is needed because the previously selected row, wherever it is,
                // must also lose its mark.
                mianMenuRecylerViewAdapter.notifyDataSetChanged();

            }
        });
        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    private ClassSelectDialog callOnclick() {
        if (class_select_ok != null) {
            class_select_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, the selection is still cleared and the dialog still
                    // closes.
                    if (null != call) {
                        call.callOnclick(classId);
                    }
                    if (null != mDialog) {
                        // Clears the flags before dismissing, so that reopening the same dialog
                        // shows no row marked.
                        for (int i = 0; i < listdata.size(); i++) {
                            listdata.get(i).setSelect(false);
                        }
                        mianMenuRecylerViewAdapter.notifyDataSetChanged();


                        mDialog.dismiss();
                    }
                }
            });
        }
        // Closes without calling the callback.
        if (class_select_clean != null) {
            class_select_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mDialog) {
                        for (int i = 0; i < listdata.size(); i++) {
                            listdata.get(i).setSelect(false);
                        }
                        mianMenuRecylerViewAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                    }
                }
            });
        }
        return this;
    }

    public ClassSelectDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public ClassSelectDialog show() {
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
     * Caches the title, the clickable row layout and the selection image for one row.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder{ //必须继承RecyclerView.ViewHolder,注意要点

        TextView dialog_item_count;
        TextView dialog_item_title;
        LinearLayout class_select_item_layout;
        ImageView selectimg;
        public MenuViewHolder(View itemView) {
            super(itemView);

            dialog_item_title = (TextView) itemView.findViewById(R.id.dialog_item_title);
            class_select_item_layout = (LinearLayout) itemView.findViewById(R.id.class_select_item_layout);
            selectimg = (ImageView) itemView.findViewById(R.id.selectimg);

        }
    }

    /**
     * Adapter over the dialog's shared list; it reports row taps through ItemCallBack but never
     * changes selection itself.
     */
    public  class MianMenuRecylerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private Context mContext;
        private List<ClassSelectData.DataBean> mDatas;//泛型 类型declare
        private boolean flage;
        ItemCallBack itemCallBack;
        public MianMenuRecylerViewAdapter(Context context, List<ClassSelectData.DataBean> datas) {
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
            // Throws if the list passed in was null.
            return mDatas.size();
        }

        /**
         * A single listener slot; a new call replaces the previous listener.
         */
        public void setOnItemClickListenter(ItemCallBack itemClickListenter) {
            this.itemCallBack = itemClickListenter;

        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            //加载布局文件
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_class_select_item, arg0, false);
            // Each holder looks up its child views once, at creation.
            MenuViewHolder holder = new MenuViewHolder(view);
            return holder;
        }

        /**
         * 绑定Viewholder
         */
        @Override
        public void onBindViewHolder(@NonNull final MenuViewHolder menuViewHolder, @SuppressLint("RecyclerView") final int i) {        //绑定，数据与View绑定，将数据在View中显示出来

            menuViewHolder.dialog_item_title.setText(mDatas.get(i).getClass_name());
            // Both branches set colour and visibility, because a recycled holder keeps the state
            // of the last row it showed.
            if (mDatas.get(i).isSelect()){
                menuViewHolder.selectimg.setVisibility(View.VISIBLE);

                menuViewHolder.dialog_item_title.setTextColor(mContext.getResources().getColor(R.color.main));

            }else{
                menuViewHolder.dialog_item_title.setTextColor(mContext.getResources().getColor(R.color.black));

                menuViewHolder.selectimg.setVisibility(View.GONE);
            }



            // The row index i is captured at bind time, and the listener reports that row's class
            // id with it.
            menuViewHolder.class_select_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtils.i("转换后1111111111111111111111111111111111 = "
                            +mDatas.get(i).getClass_id().toString());
                    // Without a listener, a row tap only logs.
                    if (null != itemCallBack) {
                    itemCallBack.ItemCallBack(mDatas.get(i).getClass_id(),i);

                    }
                }
            });
        }








    }

}
