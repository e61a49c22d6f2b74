/*
 * Binds a list of MediaData into rows of voice_itme_layout, showing each item's name and a type
 * icon or image preview in video_s. Each row also has an imageView that is shown for most types,
 * and an update_fail label for items whose type is "NetFile". Image previews use thumb_uri first,
 * then compress_uri, then path. Material items get their icon from the path extension through
 * setIcon. Taps on both views and long presses on video_s go to the onClickCll given to
 * setOnClickCll, with the row position and resolved type, so it must be set before a row is
 * touched.
 */
package jalderex.adapter;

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

public class QuziAnRecylerViewAdapter extends RecyclerView.Adapter<QuziViewHolder> {
    private Context mContext;
    private onClickCll onClickCll;
    private ArrayList<MediaData> mDatas;
    /**
     * When true, rows get the icon, the imageView visibility and tap handler, and the update_fail
     * label. When false, imageView is hidden and only the name and the video_s handlers are bound,
     * so video_s and update_fail keep their earlier state.
     */
    private boolean flage;

    public QuziAnRecylerViewAdapter(Context context, ArrayList<MediaData> datas, boolean flage) {
        mContext = context;
        mDatas = datas;
        this.flage = flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(QuziViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String mimeType = mDatas.get(position).mimeType;
        // A missing mimeType counts as JPEG, which sends the item to the image-preview branch.
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }

        final String type = mimeType;
        if (type != null) {
            if (flage) {
                holder.imageView.setVisibility(View.VISIBLE);
                // Types must match exactly. An unlisted type sets no icon and leaves imageView
                // visible from the line above, so video_s keeps whatever it last showed.
                if (type.equals("video")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.res_vodie);

                } else if (type.equals("image") || type.equals("image/jpeg") || type.equals("image/png") || type.equals("image/gif")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Loads thumb_uri when it is set, otherwise compress_uri, otherwise path. For
                    // example, an empty thumb_uri with compress_uri "c.jpg" loads "c.jpg". The
                    // cast requires mContext to be an Activity.
                    if (TextUtils.isEmpty(mDatas.get(position).thumb_uri)) {
                        if (TextUtils.isEmpty(mDatas.get(position).compress_uri)) {
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).path, holder.video_s, 0, 0);
                        } else {
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).compress_uri, holder.video_s, 0, 0);
                        }
                    } else {
                        ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).thumb_uri, holder.video_s, 0, 0);
                    }
                } else if (type.equals("audio")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.res_audio);
                } else if (type.equals("material")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // The file icon is a fallback: setIcon replaces it based on the path
                    // extension. It stays only when path is null or empty.
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                    setIcon(holder.video_s, mDatas.get(position).path);
                } else if (type.equals("addicon")) {
                    holder.video_s.setImageResource(R.mipmap.ic_add2);
                    // The add tile is the only listed type that hides imageView.
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickCll.imagerViewOnClick(position, type);
                    }
                });
                // Calling equals on the literal copes with a null type, which simply hides the
                // label.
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
                public void onClick(View view) {
                    onClickCll.IitemOnClick(position, type);
                }
            });

            // Returning true consumes the long press, so Android does not also deliver a click to
            // video_s when the finger lifts.
            holder.video_s.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onClickCll.IitemOnLongClick(position, type, view);
                    return true;
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. All three callbacks are called through this field, so it has
     * to be set before rows are touched.
     */
    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    /**
     * Every callback receives the bind-time position and the defaulted type. The long-press
     * callback also receives the pressed video_s view.
     */
    public interface onClickCll {
        void IitemOnClick(int position, String type);

        void imagerViewOnClick(int position, String type);

        void IitemOnLongClick(int position, String type, View view);
    }

    @Override
    public QuziViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row while the parent's
        // layout params are still used.
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_itme_layout, parent, false);
        QuziViewHolder holder = new QuziViewHolder(view);
        return holder;
    }


    /**
     * Sets the icon from the text after the last '.' in uri, ignoring case, so "a/b/sheet.XLSX"
     * yields res_ex; without a '.' the whole uri is tested. For image extensions, res_image is set
     * first as a placeholder while ImagePicker loads the file into the same view. A null or empty
     * uri changes nothing. Any exception, including a failed Activity cast, is caught and printed.
     * Unrecognised extensions show not_voide.
     */
    private void setIcon(ImageView holder, String uri) {

        if (!TextUtils.isEmpty(uri)) {
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            try {
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_word);
                } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_image);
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
                    holder.setImageResource(R.mipmap.not_voide);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
