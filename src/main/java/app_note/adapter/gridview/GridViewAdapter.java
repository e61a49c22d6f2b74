/*
 * Shows a grid of ImageItem pictures from a list the caller passes in. getView reuses recycled
 * rows through a ViewHolder kept in each row's tag and loads each path with Glide. The item whose
 * path is "9527" becomes an add-picture cell whose click runs the optional CallBack. setGridData
 * swaps the list and redraws the grid.
 */
package app_note.adapter.gridview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.wzk.R;

import java.util.ArrayList;

/**
 * 选择图片
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<ImageItem> mGridData = new ArrayList<ImageItem>();

    /**
     * With no callback given, the add-picture cell still shows its icon but nothing happens when
     * it is tapped.
     */
    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> mGridData) {
        super(context, layoutResourceId, mGridData);
        this.mContext = context;
        this.mGridData = mGridData;
    }

    private CallBack callback;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> mGridData, CallBack callback) {
        super(context, layoutResourceId, mGridData);
        this.mContext = context;
        this.mGridData = mGridData;
        this.callback = callback;
    }

    /**
     * getCount and getView both read mGridData, so replacing it here and then notifying makes the
     * grid redraw from the new list.
     */
    public void setGridData(ArrayList<ImageItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity, because it is cast to one to get the inflater.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.item_pic_image, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) row.findViewById(R.id.iv_img);
            row.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder in its tag, so the image view is not
            // looked up again.
            holder = (ViewHolder) row.getTag();
        }

        ImageItem item = mGridData.get(position);
        // If the inflated layout has no iv_img, the row is returned without an image.
        if (holder.imageView != null) {
            // "9527" marks the "add picture" placeholder item
            if ("9527".equals(item.path)) {
                Glide.with(mContext).load(R.mipmap.ic_add2).into(holder.imageView);
                callPic(holder);
            } else {
                // A recycled row may have been the add cell before, so its listener and
                // clickability are cleared before a normal picture is shown in it.
                holder.imageView.setOnClickListener(null);
                holder.imageView.setClickable(false);
                try {
                    // While loading, the cell shows the cdedede colour; if the path cannot be
                    // loaded, the coursepic image is shown instead.
                    Glide.with(mContext).load(item.path).placeholder(R.color.cdedede).error(R.mipmap.coursepic).into(holder.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return row;
    }

    private class ViewHolder {
        ImageView imageView;
    }

    public interface CallBack {

        void call();
    }

    /**
     * A listener is set only when a callback exists; setting one also makes the view clickable
     * again after an earlier reuse cleared it.
     */
    private void callPic(ViewHolder holder) {
        if (callback != null) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.call();
                }
            });
        }
    }
}
