package com.mivaro.mobile.im.clerk.imageloader;

/**
 * Told by ListScrollListener where the list stands after each scroll.
 */
public interface ScrollStateListener {

    void onScrollPosition(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
