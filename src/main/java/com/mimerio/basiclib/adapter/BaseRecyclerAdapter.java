/*
 * Generic single-layout RecyclerView adapter: every row is inflated from the same layout,
 * subclasses bind one item per row, and clicks go to the listener stored here.
 */
package com.mimerio.basiclib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: 一种布局, refresh 替换数据, loadMore 追加数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final List<T> list;
    private final int layoutId;
    private AdapterView.OnItemClickListener listener;

    public BaseRecyclerAdapter(List<T> list, int layoutId) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // use refresh or loadMore instead.
        this.list = new ArrayList<>(list);
        this.layoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed over when each holder is created, so setOnItemClickListener must
        // be called before rows are created for them to report clicks.
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both refresh and loadMore redraw the whole list; refresh with an empty list clears it.
     */
    public BaseRecyclerAdapter<T> refresh(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> loadMore(List<T> data) {
        list.addAll(data);
        notifyDataSetChanged();
        return this;
    }
}
