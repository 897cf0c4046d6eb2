/*
 * Base for list adapters whose rows live in the protected items list, which a subclass must assign
 * because nothing here creates it. addItems appends to that list, clearItems empties it, and each
 * row's position doubles as its id.
 */
package com.mivaro.mobile.paysdk.kernel.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;

    public void addItems(List<T> list) {
        this.items.addAll(list);
    }

    public void clearItems() {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }

    }

    public int getCount() {
        return this.items.size() > 0 ? this.items.size() : 0;
    }

    public T getItem(int position) {
        // An unset or empty list yields null instead of an index lookup; a non-empty list is
        // indexed directly with the given position.
        return this.items != null && this.items.size() > 0 ? this.items.get(position) : null;
    }

    public long getItemId(int position) {
        return (long)position;
    }
}
