/*
 * Holds one row view, reports clicks with the adapter position, and offers typed view lookups with
 * chainable setters.
 */
package com.mimerio.basiclib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项ViewHolder, 点击时回调 OnItemClickListener
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final AdapterView.OnItemClickListener listener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // A position below zero means the row is no longer bound (NO_POSITION), so the click is
        // dropped; the parent argument is always null.
        if (listener != null && position >= 0) {
            listener.onItemClick(null, v, position, getItemId());
        }
    }

    /**
     * Unchecked generic cast: asking for the wrong view type fails with ClassCastException at the
     * caller.
     */
    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    public <T extends View> T image(int id) {
        return getView(id);
    }

    public SmartViewHolder image(int id, int imageId) {
        ((ImageView) getView(id)).setImageResource(imageId);
        return this;
    }

    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
