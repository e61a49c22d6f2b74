/*
 * Shows a list of MediaData as rows inflated from voice_itme_layout, one row per list element.
 * Each row shows the element's name as text and an icon in video_s. The icon is picked from the
 * element's mimeType or, for images, from the file extension of its path. The constructor keeps a
 * reference to the caller's list rather than a copy, so getItemCount reflects whatever the caller
 * later does to that list. Taps on video_s and imageView are passed to the onClickCll set through
 * setOnClickCll, along with the row position and the resolved type. That listener therefore has to
 * be set before any row is tapped.
 */
package jalderex.adapter;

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

public class MyRecylerViewAdapter extends RecyclerView.Adapter<QuziViewHolder> {

    private Context mContext;
    private onClickCll onClickCll;
    private ArrayList<MediaData> mDatas;
    /**
     * When true, onBindViewHolder picks the row icon from the item type and wires the imageView
     * tap. When false, it binds only the name and the video_s tap, and video_s keeps whatever
     * image it already had.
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
    public void onBindViewHolder(QuziViewHolder holder, final int position) {
        String mimeType = mDatas.get(position).mimeType;
        // A missing mimeType is treated as a JPEG image. The row then takes the image branch and
        // gets its icon from the path extension.
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        final String type = mimeType;
        if (type != null) {
            if (flage) {
                holder.imageView.setVisibility(View.GONE);
                // Types are compared exactly and case-sensitively. Anything not listed, such as
                // "image/webp", falls through to the last branch and clears the icon.
                if (type.equals("video")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.video_s.setImageResource(R.mipmap.addnote_video);
                } else if (type.equals("image") || type.equals("image/jpeg") || type.equals("image/png") || type.equals("image/gif")) {
                    holder.imageView.setVisibility(View.GONE);
                    // For image types, setIcon chooses the icon from the path rather than the
                    // type. For example, an "image/png" item whose path ends in ".pdf" shows
                    // res_pdf.
                    setIcon(holder.video_s, mDatas.get(position).path);
                } else if (type.equals("audio")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.video_s.setImageResource(R.mipmap.addnote_audio);
                } else if (type.equals("material")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                } else if (type.equals("addicon")) {
                    holder.video_s.setImageResource(R.mipmap.ic_add2);
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    // Clearing the drawable stops a recycled row from still showing the previous
                    // item's icon.
                    holder.video_s.setImageDrawable(null);
                }


                // The listener captures position and type as they were at this bind.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickCll.imagerViewOnClick(position, type);
                    }
                });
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
        }
    }

    /**
     * Replaces any earlier listener. Both click handlers call into this field, so it must be set
     * before the first tap.
     */
    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    /**
     * IitemOnClick is fired by a tap on video_s and imagerViewOnClick by a tap on imageView. Both
     * receive the position from the bind and the type after the null mimeType has been defaulted.
     */
    public interface onClickCll {
        void IitemOnClick(int position, String type);

        void imagerViewOnClick(int position, String type);
    }

    @Override
    public QuziViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_itme_layout, parent, false);
        QuziViewHolder holder = new QuziViewHolder(view);
        return holder;
    }

    /**
     * Picks an icon from the text after the last '.' in uri, compared ignoring case; for example,
     * "/docs/Plan.DOCX" gives "DOCX" and res_word. With no '.', lastIndexOf returns -1, so the
     * whole uri is treated as the extension. A null or empty uri sets nothing. Image extensions
     * load the uri through ImagePicker, which needs mContext to be an Activity; a failed cast is
     * caught and only prints a stack trace. Unrecognised extensions get not_voide.
     */
    private void setIcon(ImageView holder, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            try {
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                    holder.setImageResource(R.mipmap.res_word);
                } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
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
