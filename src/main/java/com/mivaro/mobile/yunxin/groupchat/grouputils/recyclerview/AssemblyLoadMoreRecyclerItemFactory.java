package com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the trailing item that shows loading, end or retry state and asks the listener for more
 * data when bound.
 */
public abstract class AssemblyLoadMoreRecyclerItemFactory extends AssemblyRecyclerItemFactory<AssemblyLoadMoreRecyclerItemFactory.AssemblyLoadMoreRecyclerItem> {
    private OnRecyclerLoadMoreListener eventListener;
    /**
     * True while an onLoadMore request is pending; cleared by loadMoreFinished, loadMoreFailed or
     * a retry click.
     */
    private boolean paused;
    private boolean end;
    private AssemblyLoadMoreRecyclerItem loadMoreItem;

    public AssemblyLoadMoreRecyclerItemFactory(OnRecyclerLoadMoreListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public AssemblyLoadMoreRecyclerItemFactory fullSpan(RecyclerView recyclerView) {
        super.fullSpan(recyclerView);
        return this;
    }

    @Override
    public AssemblyLoadMoreRecyclerItemFactory setSpanSize(int spanSize) {
        super.setSpanSize(spanSize);
        return this;
    }

    @Override
    public boolean isTarget(Object itemData) {
        // Matches any data object.
        return true;
    }


    /**
     * Callback when loadMore is finished
     *
     * @param end true - There is no more data and show the end of the loadMore item; false - Show the loading more item
     */
    public void loadMoreFinished(boolean end) {
        paused = false;
        this.end = end;
        // Before an item exists only the flags change; the next bind applies them.
        if (loadMoreItem != null) {
            if (end) {
                loadMoreItem.showEnd();
            } else {
                loadMoreItem.showLoading();
            }
        }
    }

    /**
     * Callback when loadMore is failed, after failed, users can retry
     */
    public void loadMoreFailed() {
        paused = false;
        if (loadMoreItem != null) {
            loadMoreItem.showErrorRetry();
        }
    }

    public abstract class AssemblyLoadMoreRecyclerItem<T> extends AssemblyRecyclerItem<T> {
        public AssemblyLoadMoreRecyclerItem(int viewType, ViewGroup parent) {
            super(viewType, parent);
            // The factory keeps only the most recently created item, and state calls go to it.
            loadMoreItem = this;
        }

        public AssemblyLoadMoreRecyclerItem(View itemView) {
            super(itemView);
            loadMoreItem = this;
        }

        /**
         * The loading Item being visible, will making a load more callback.
         *
         * @param position item's adapter position
         * @param data     item's data
         */
        @Override
        public void onSetData(int position, T data) {
            if (end) {
                showEnd();
            } else {
                showLoading();
                // The paused check stops repeated onLoadMore calls when the item rebinds while a
                // load is pending.
                if (eventListener != null && !paused) {
                    paused = true;
                    eventListener.onLoadMore(getAdapter());
                }
            }
        }

        /**
         * @return - The views' Container of loadMore.   <br/>
         * - The container Click listener for retry a loadMore action.  <br/>
         */
        public abstract View getErrorRetryView();

        /**
         * Loading state handle
         */
        public abstract void showLoading();

        /**
         * No more data loading state handle
         */
        public abstract void showEnd();

        /**
         * Loading fail state handle
         */
        public abstract void showErrorRetry();

        /**
         * Sets up the retry click on the error view
         */
        @Override
        public void onConfigViews(Context context) {
            View errorView = getErrorRetryView();
            if (errorView != null) {
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            // Clearing paused before rebinding lets onSetData request the load
                            // again; without a listener the click does nothing.
                            paused = false;
                            setData(getLayoutPosition(), getData());
                        }
                    }
                });
            }
        }
    }
}
