/*
 * View holder that caches child view lookups by id and routes clicks on its row, or on children
 * that opt in through setChildClickListener, to the owning adapter's item listener. The adapter
 * creates it with itself as owner and calls bindItemClick on it. Clicks are ignored while the
 * holder has no adapter or layout position, or no adapter with a listener.
 */
package com.mivaro.mobile.microshop.category.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Filled lazily by findView. A failed lookup stores null, and because get then returns null
     * again, the next call searches the view tree again.
     */
    private final SparseArray<View> viewCache;
    private final Resources resources;
    private final BaseRecyclerAdapter adapter;
    private Context context;

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public BaseViewHolder(View itemView, BaseRecyclerAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        this.viewCache = new SparseArray<>();
        resources = itemView.getContext().getResources();
        context = itemView.getContext();
    }

    public Resources getResources2() {
        return resources;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The cast is unchecked, so the caller's VIEW type must match the view's real class or a
     * ClassCastException appears where the result is assigned.
     */
    public <VIEW extends View> VIEW findView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            viewCache.put(viewId, view = itemView.findViewById(viewId));
        }
        //noinspection unchecked
        return (VIEW) view;
    }

    BaseViewHolder bindItemClick() {
        itemView.setOnClickListener(this);
        return this;
    }

    public BaseViewHolder setChildClickListener(int id) {
        findView(id).setOnClickListener(this);
        return this;
    }

    public BaseViewHolder setText2(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int id, boolean visible) {
        return setVisibility2(id, visible, false);
    }

    public BaseViewHolder setVisibility2(int id, boolean visible, boolean gone) {
        // visible takes priority; otherwise gone chooses GONE over INVISIBLE, so setVisible(id,
        // false) gives INVISIBLE.
        findView(id).setVisibility(visible ? View.VISIBLE : gone ? View.GONE : View.INVISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks during removal or before layout, when either position is NO_POSITION, are
        // dropped.
        if (isInvalidPosition()) return;
        // The row itself reports onItemSelected, while any other registered child reports
        // onItemClick together with that view.
        if (v == itemView) {
            if (hasListener()) adapter.getItemListener().onItemSelected(this);
        } else {
            if (hasListener()) adapter.getItemListener().onItemClick(this, v);
        }
    }

    private boolean isInvalidPosition() {
        return getAdapterPosition() == RecyclerView.NO_POSITION
                || getLayoutPosition() == RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onLongClick(View v) {
        if (isInvalidPosition()) return false;
        if (v == itemView && hasListener()) adapter.getItemListener().onItemLongClick(this);
        // Returns false, so the long click is never consumed.
        return false;
    }

    private boolean hasListener() {
        return adapter != null && adapter.getItemListener() != null;
    }
}
