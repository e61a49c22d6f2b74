/*
 * Binds a list of MediaData items to rows of voice_itme_layout, showing a name, a preview in
 * video_s and, in edit mode, a delete icon. The mime type picks the preview: a fixed icon for
 * video, audio, material and the add tile, or an image loaded through ImagePicker from the best
 * available URI. Clicks go to an onClickCll callback, with the bound position and mime type; the
 * owner must set it with setOnClickCll before any click, or the listener throws
 * NullPointerException.
 */
package app_note.utls;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalderex.module.MediaData;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;

public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so the row count follows it and the caller must
     * notify the adapter after changing it.
     */
    private ArrayList<MediaData> mDatas;
    /**
     * When true, rows show the delete icon, type-based previews and the network-file label; when
     * false, only the name is set and the delete icon is hidden.
     */
    private boolean flage =false;

    public MyRecylerViewAdapter(Context mContext, ArrayList<MediaData> datas, boolean flag) {
        this.mContext = mContext;
        this.mDatas = datas;
        this.flage = flag;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String noematype = mDatas.get(position).mimeType;  //类型
        // A missing mime type counts as "image/jpeg", so such items take the image branch.
        if (noematype==null){
            noematype="image/jpeg";
        }
        // A final copy is needed because the anonymous click listeners below capture it.
        final String matype = noematype;  //类型
        if (matype != null) {
            if (flage) {
                holder.imageView.setVisibility(View.VISIBLE);
                // Matching is exact: "video/mp4", for example, matches none of these branches and
                // no preview is set for it.
                if (matype.equals("video")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                        holder.video_s.setImageResource(R.mipmap.addnote_video);
                } else if (matype.equals("image")||matype.equals("image/jpeg")||matype.equals("image/png")||matype.equals("image/gif")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Preview source order is thumb_uri, else compress_uri, else the original
                    // path; an empty string counts as missing.
                    if (TextUtils.isEmpty(mDatas.get(position).thumb_uri)) {
                        if (TextUtils.isEmpty(mDatas.get(position).compress_uri)) {
                            //原图
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).path, holder.video_s, 0, 0);
                        } else {
                            //压缩图
                            ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).compress_uri, holder.video_s, 0, 0);
                        }
                    } else {
                        ImagePicker.getInstance().displayImage((Activity) mContext, mDatas.get(position).thumb_uri, holder.video_s, 0, 0);
                    }

                } else if (matype.equals("audio")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_audio);
                }else if (matype.equals("material")){
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.video_s.setImageResource(R.mipmap.addnote_file);
                } else if (matype.equals("addicon")) {
                    // The add tile hides the delete icon, since there is nothing to remove.
                    holder.video_s.setImageResource(R.mipmap.ic_add2);
                    holder.imageView.setVisibility(View.GONE);
                }
                //删除
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at bind time and the resolved mime type.
                        onClickCll.imagerViewOnClick(position, matype);

                    }
                });

                LogUtils.i("name:>"+mDatas.get(position).type);

                //判断是不是网络数据
                if("NetFile".equals(mDatas.get(position).type)){
                    holder.update_fail.setVisibility(View.VISIBLE);
                }else {
                    holder.update_fail.setVisibility(View.GONE);
                }




            } else {
                // Outside edit mode the delete icon is hidden and no preview is set here.
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(mDatas.get(position).name);

            holder.video_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the preview reports an item click; this listener is set in both
                    // modes.
                    onClickCll.IitemOnClick(position, matype);
                }
            });
        }


    }

    public void setOnClickCll(onClickCll onClickCll) {
        this.onClickCll = onClickCll;  //回调初始化
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.voice_itme_layout, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(layout);

        return myViewHolder;

    }


    /////定义一个回调借口
    public interface onClickCll {
        //1 条目点击事件
        void IitemOnClick(int position, String type);

        //2  删除点击事件
        void imagerViewOnClick(int position, String type);
    }

    private onClickCll onClickCll;   //声明好借口


}
