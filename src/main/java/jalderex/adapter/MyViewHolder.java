/*
 * Holds the name TextView and the video_s and imageView ImageViews, looked up once per holder by
 * the ids voice_name, voice_start and delect_voice.
 */
package jalderex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.wzk.R;

class MyViewHolder extends RecyclerView.ViewHolder {
     TextView textView;
     ImageView video_s;
     ImageView imageView;

    public MyViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.voice_name);
        video_s = (ImageView) itemView.findViewById(R.id.voice_start);
        imageView = (ImageView) itemView.findViewById(R.id.delect_voice);

    }
}
