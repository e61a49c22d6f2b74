/*
 * Caches the name label and cover image of one teacher cell, found by id once per inflated view,
 * for TeacherAdaper to fill on each bind.
 */
package pelderix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.wzk.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    TextView teacher_name;
    ImageView iv_team_cover;

    public MyViewHolder(View itemView) {
        super(itemView);
        teacher_name = (TextView) itemView.findViewById(R.id.teacher_name);
        iv_team_cover = (ImageView) itemView.findViewById(R.id.iv_team_cover);
    }
}
