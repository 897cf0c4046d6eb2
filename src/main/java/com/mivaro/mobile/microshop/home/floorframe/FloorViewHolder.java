/*
 * RecyclerView holder that memoizes findViewById results per view id in a SparseArray. Repeated
 * getView, getTextView, getImageView and setText calls on one row search the view tree only once
 * per id.
 */
package com.mivaro.mobile.microshop.home.floorframe;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：FloorViewHolder
 */

public class FloorViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private SparseArray<View> viewCache = new SparseArray<View>();

    public FloorViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public <V extends View> V getView(int id) {
        return findCachedView(id);
    }

    public TextView getTextView(int id) {
        return (TextView) findCachedView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) findCachedView(id);
    }

    /**
     * A lookup that finds nothing stores null, which reads as a miss, so a missing id is searched
     * again on every call. The generic cast is unchecked, so a wrong view type fails with
     * ClassCastException where the caller uses the result.
     */
    public <V extends View> V findCachedView(int id) {
        View cacheView = viewCache.get(id);
        if (cacheView == null) {
            cacheView = rootView.findViewById(id);
            viewCache.put(id, cacheView);
        }
        return (V) cacheView;
    }

    public void setText(int id, CharSequence s) {
        TextView view = getTextView(id);
        view.setText(s);
    }
}
