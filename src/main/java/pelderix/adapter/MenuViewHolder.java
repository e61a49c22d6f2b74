/*
 * Holds one menu row's views, looked up by id once when the holder is built, so that each bind can
 * set the label, the icon and the new-item badge without searching the layout again.
 */
package pelderix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.wzk.R;

class MenuViewHolder extends RecyclerView.ViewHolder {
    TextView mian_menu_tv;
    TextView mian_menu_img_new;
    ImageView mian_menu_img;

    public MenuViewHolder(View itemView) {
        super(itemView);
        mian_menu_tv = (TextView) itemView.findViewById(R.id.mian_menu_tv);
        mian_menu_img_new = (TextView) itemView.findViewById(R.id.mian_menu_img_new);
        mian_menu_img = (ImageView) itemView.findViewById(R.id.mian_menu_img);
    }

}
