/*
 * Shows a list of menu entries as rows inflated from one item layout, where each entry is a map of
 * loosely typed values. The adapter keeps the caller's list itself, so the row count and contents
 * follow that list. Binding reads each entry's values by key into a MenuViewHolder and connects a
 * tap on the icon to the listener set through setOnClickCll.
 */
package pelderix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimerio.wzk.R;

import java.util.List;
import java.util.Map;

public class MianMenuRecylerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    private Context mContext;
    private List<Map<String, Object>> mDatas;
    private boolean flage;
    private onClickCll onClickCll;

    public MianMenuRecylerViewAdapter(Context context, List<Map<String, Object>> data) {
        this.mContext = context;
        this.mDatas = data;
        this.flage = flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    public interface onClickCll {
        void imagerViewOnClick(int postion, String type);

        void IitemOnClick(int postion, String type);
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_coures_menu_item, parent, false);
        MenuViewHolder holders = new MenuViewHolder(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder menuViewHolder, @SuppressLint("RecyclerView") final int position) {
        // Each map needs "type" and "name" as strings, "image" as a drawable resource id and
        // "isNew" as a boolean; the casts unbox "image" and "isNew", so a missing one throws.
        final String type = (String) mDatas.get(position).get("type");
        menuViewHolder.mian_menu_tv.setText((String) mDatas.get(position).get("name"));
        menuViewHolder.mian_menu_img.setImageResource((int) mDatas.get(position).get("image"));
        boolean isNew = (boolean) mDatas.get(position).get("isNew");
        // Both branches set visibility because holders are recycled, and a reused row would
        // otherwise keep the previous entry's badge.
        if (isNew) {
            menuViewHolder.mian_menu_img_new.setVisibility(View.VISIBLE);
        } else {
            menuViewHolder.mian_menu_img_new.setVisibility(View.GONE);
        }
        // Only the icon reacts to taps, and it reports through IitemOnClick with the position and
        // type captured at this bind; the listener is called without a check, so it must be set
        // first.
        menuViewHolder.mian_menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCll.IitemOnClick(position, type);
            }
        });

    }



}
