package com.mivaro.mobile.im.clerk.view;

/**
 * Told how a HorizontalListView scrolls, as AbsListView.OnScrollListener is for a list.
 */
public interface HorizontalScrollListener {

    void onScroll(HorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(HorizontalListView view, int scrollState);
}
