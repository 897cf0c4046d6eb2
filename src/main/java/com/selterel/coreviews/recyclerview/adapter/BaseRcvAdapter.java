package com.selterel.coreviews.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the items, with the usual changes.
 */
public abstract class BaseRcvAdapter<T> extends RecyclerView.Adapter<RcvViewHolder> {

    protected final Context context;
    protected final List<T> data = new ArrayList<>();

    public BaseRcvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void replaceAll(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void set(int position, T item) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.set(position, item);
        notifyItemChanged(position);
    }
}
