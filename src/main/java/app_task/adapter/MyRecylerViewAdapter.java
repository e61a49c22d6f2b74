/*
 * Binds a list of MediaData items into rows inflated from voice_itme_layout, showing each item's
 * name and a preview chosen by mime type. Previews come from fixed icons or from images loaded
 * through ImagePicker. The flage value passed to the constructor decides whether the per-type
 * preview and the secondary view are set up at all. Taps, long presses and secondary-view taps are
 * forwarded to one onClickCll listener with the item's position and resolved mime type.
 */
package app_task.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jalderex.module.MediaData;

import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;

/**
 *
 * Description: 目前是用于录音的 图片的上传 其他文档的上传
 */

public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
    /**
     * Cast to Activity whenever ImagePicker loads an image, so it must be an Activity context for
     * image rows.
     */
    private Context mContext;
    /**
     * The list is held as passed in, so changes the caller makes to it show up on the next bind.
     */
    private ArrayList<MediaData> mDatas;
    private onClickCll onClickCll;
    /**
     * When false, a bind only hides the secondary view and sets the name and preview listeners; no
     * preview image or upload label is set.
     */
    private boolean flage;

    public MyRecylerViewAdapter(Context context, ArrayList<MediaData> datas, boolean flage) {
        mContext = context;
        mDatas = datas;
        this.flage = flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null mimeType is treated as "image/jpeg", so such an item takes the image branch
        // below; for example, an item with a path but no mime type shows its path as a picture.
        final String matype = mDatas.get(position).mimeType == null ? "image/jpeg" : mDatas.get(position).mimeType;
        if (matype != null) {
            if (flage) {
                holder.imageView.setVisibility(View.VISIBLE);
                if (matype.equals("video")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.res_vodie);
                } else if(matype.equals("image") || matype.equals("image/jpeg") ||matype.equals("image/png")|| matype.equals("image/gif")){
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Source precedence is thumb_uri, then compress_uri, then path; an item with
                    // only a path and an empty thumbnail loads the path.
                    if (TextUtils.isEmpty(mDatas.get(position).thumb_uri)) {
                        if (TextUtils.isEmpty(mDatas.get(position).compress_uri)) {
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).path, holder.video_s, 0, 0);
                        } else {
                            //网络地址  加载原图或 压缩图
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).compress_uri, holder.video_s, 0, 0);
                        }
                    }else {
                        ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).thumb_uri, holder.video_s, 0, 0);
                    }
                } else if(matype.equals("audio")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.res_audio);
                } else if(matype.equals("material")){
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                    // The generic file icon is set first and may be replaced by setIcon based on
                    // the path's extension.
                    setIcon(holder.video_s,mDatas.get(position).path);
                }else if (matype.equals("addicon")){
                    holder.video_s.setImageResource(R.mipmap.ic_add2);
                    // The "addicon" row shows an add button with no secondary view; a mime type
                    // matching no branch leaves the preview as the recycled holder had it.
                    holder.imageView.setVisibility(View.GONE);
                }
                // Listeners are reattached on every bind so they capture this row's position and
                // mime type rather than a recycled holder's.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCll.imagerViewOnClick(position, matype);
                    }
                });
                // Visibility is set in both cases because recycled holders keep the previous row's
                // state.
                if ("NetFile".equals(mDatas.get(position).type)) {
                    holder.update_fail.setVisibility(View.VISIBLE);
                } else {
                    holder.update_fail.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.GONE);

            }
            holder.textView.setText(mDatas.get(position).name);
            holder.video_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCll.IitemOnClick(position, matype);
                }
            });
            holder.video_s.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as handled.
                    onClickCll.IitemOnLongClick(position, matype, v);
                    return true;
                }
            });
        }
    }

    /**
     * Must be set before the user can tap a row, since every bound handler calls the listener
     * directly.
     */
    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_itme_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Each callback gets the adapter position and the resolved mime type string, including the
     * "image/jpeg" default.
     */
    public interface onClickCll {
        void IitemOnClick(int position, String flag);

        void IitemOnLongClick(int position, String flag, View view);

        void imagerViewOnClick(int position, String flag);
    }

    /**
     * The extension is the text after the last '.', compared case-insensitively; with no dot,
     * lastIndexOf gives -1, so the whole uri is compared. For example, "notes.PDF" yields "PDF"
     * and shows the PDF icon.
     */
    private void setIcon(ImageView holder, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            try {
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_word);
                } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_image);
                    // An image placeholder is set first, then the uri itself is loaded into the
                    // view.
                    ImagePicker.getInstance().displayImage((Activity) mContext, uri, holder, 0, 0);
                } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.web_icon);
                } else if ("mp3".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_audio);
                } else if ("mp4".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_vodie);
                } else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix) || "avi".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.not_voide);
                } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_ppt);
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_pdf);
                } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_ex);
                } else if ("txt".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_txt);
                } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.web_icon);
                } else {
                    // Any unlisted extension falls back to the not_voide icon.
                    holder.setImageResource(R.mipmap.not_voide);
                }
            } catch (Exception e) {
                // A failure is only printed, leaving whatever icon was already set.
                e.printStackTrace();
            }
        }
    }


}
