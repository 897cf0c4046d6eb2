/*
 * Base list adapter whose rows live in a list that the subclass must create; the add methods
 * append to it, and each row's id is its position.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A generic adapter that can be used with any class.
 */
public abstract class GenericListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null when the list is null or empty; otherwise the position goes straight to
        // List.get, so it must be in range.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
