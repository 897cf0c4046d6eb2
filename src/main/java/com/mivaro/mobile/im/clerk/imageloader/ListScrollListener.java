package com.mivaro.mobile.im.clerk.imageloader;

import android.widget.AbsListView;

/**
 * A chat list's scroll listener: pauses the image loader while the list flings, asks for older
 * items when the list comes to rest at its top, and reports the visible range.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    private final ImageCache imageCache;
    private final AbsListView.OnScrollListener next;
    private LoadMoreListener loadMoreListener;
    private ScrollStateListener scrollStateListener;

    /**
     * @param next another listener that hears every event too (may be null)
     */
    public ListScrollListener(ImageCache imageCache, AbsListView.OnScrollListener next) {
        this.imageCache = imageCache;
        this.next = next;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (imageCache != null) {
            imageCache.setPaused(scrollState == SCROLL_STATE_FLING);
        }
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        if (next != null) {
            next.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && loadMoreListener != null) {
            loadMoreListener.onItemVisible(firstVisibleItem + visibleItemCount - 1);
        }
        if (scrollStateListener != null) {
            scrollStateListener.onScrollPosition(firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (next != null) {
            next.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
