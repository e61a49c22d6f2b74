/*
 * Insets every item by half of space on each side, so neighbouring items end up space pixels
 * apart.
 */
package pelderix.ui.mycollection;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项四周留出space像素的间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division truncates: a space of 5 gives 2 per side, so the gap between items is
        // 4.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
