package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of several kinds (AdapterItem), each making and filling its own view.
 */
public class BaseListAdapter<T extends AdapterItem> extends RecyclerView.Adapter<BaseListAdapter.Holder> {
    private final List<T> items = new ArrayList<>();
    private final List<Class<?>> itemTypes = new ArrayList<>();

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = items.get(position).getClass();
        int index = itemTypes.indexOf(type);
        if (index < 0) {
            itemTypes.add(type);
            index = itemTypes.size() - 1;
        }
        return index;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<?> type = itemTypes.get(viewType);
        for (T item : items) {
            if (item.getClass() == type) {
                return new Holder(item.createView(parent));
            }
        }
        throw new IllegalStateException("no row of type " + type);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        items.get(position).bindView(holder.itemView, position);
    }
}
