/*
 * Looks up the row's name text, the video_s and imageView images and the update_fail label by id,
 * once per holder, so neither adapter repeats the lookups on each bind. Only
 * QuziAnRecylerViewAdapter touches update_fail.
 */
package jalderex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.wzk.R;

class QuziViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView video_s;
    ImageView imageView;
    TextView update_fail;

    public QuziViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.voice_name);
        video_s = (ImageView) itemView.findViewById(R.id.voice_start);
        imageView = (ImageView) itemView.findViewById(R.id.delect_voice);
        update_fail = (TextView) itemView.findViewById(R.id.new_update_failsssssssssssssssssssssss);
    }
}
