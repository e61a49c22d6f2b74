/*
 * Row holder that looks up the name text, the main preview image, the secondary image and the
 * upload-status label from the inflated row.
 */
package app_task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.wzk.R;

 class MyViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView imageView;
    ImageView  video_s;
    TextView  update_fail;
    /**
     * Each findViewById result is cast with no null check, so the row layout must contain all four
     * ids.
     */
    public MyViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.voice_name);
        video_s  = (ImageView) itemView.findViewById(R.id.voice_start);
        imageView  = (ImageView) itemView.findViewById(R.id.delect_voice);
        update_fail =(TextView)itemView.findViewById(R.id.new_update_failsssssssssssssssssssssss);
    }
    }
