/*
 * LinearLayoutManager that catches an IndexOutOfBoundsException thrown while laying out children
 * and logs it instead of letting it crash the app.
 */
package com.mimerio.basiclib.weigst.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 防止列表数据变化时 IndexOutOfBoundsException 崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When caught, the exception ends that layout pass early and is only logged under the tag
        // wzk; other exception types still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("wzk", "WrapContentLinearLayoutManager " + e);
        }
    }
}
