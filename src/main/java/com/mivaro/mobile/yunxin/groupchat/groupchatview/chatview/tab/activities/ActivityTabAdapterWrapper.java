/*
 * Puts a run of header views in front of another adapter's rows. Every position below the header
 * count is a header, and every later position is shifted down by that count and handed to the
 * inner adapter. Each header gets its own view type, which onCreateViewHolder uses to return the
 * stored view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityTabAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter mInnerAdapter;
    /**
     * A header's type is this base plus its index when it was added, so the second header is
     * 100001. The inner adapter's own view types must stay out of this range.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

    public ActivityTabAdapterWrapper(RecyclerView.Adapter mInnerAdapter) {
        this.mInnerAdapter = mInnerAdapter;
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }


    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public void addHeaderView(View view) {
        // A view that is already a header is not added a second time, but the list is refreshed
        // either way.
        if(mHeaderViews.indexOfValue(view)<0){
            final int viewType = getHeadersCount() + BASE_ITEM_TYPE_HEADER;
            mHeaderViews.put(viewType, view);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderViews.get(viewType) != null) {
            View headerView = mHeaderViews.get(viewType);
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Header keys are added in ascending order and the sparse array keeps its keys sorted,
            // so the key at index i is the type of the i-th header.
            return mHeaderViews.keyAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    public int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // A header holder wraps a view that is already built, so there is nothing to bind. With
        // two headers, position 5 becomes inner position 3.
        if (isHeaderViewPos(i)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, i - getHeadersCount());

    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount();
    }

}
