/*
 * Looks child views up by id on first use and caches them in a SparseArray, so repeated binds of a
 * recycled row skip findViewById. Every setter goes through getCachedView and does nothing when
 * the id is not in the layout.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SparseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> cachedViews = new SparseArray<>();

    public SparseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getCachedView(int id) {
        View view = cachedViews.get(id);
        // A cached null looks the same as a miss, so an id absent from the layout is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            cachedViews.put(id, view);
        }
        // The cast is unchecked; a wrong type surfaces as ClassCastException where the result is
        // assigned, such as in setText for an id that is not a TextView.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = getCachedView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int id, int color) {
        TextView textView = getCachedView(id);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = getCachedView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setBackgroundRes(int id, int resId) {
        View view = getCachedView(id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public void setBackgroundColor(int id, int color) {
        View view = getCachedView(id);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
