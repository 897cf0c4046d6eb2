package com.mivaro.mobile.im.clerk.imageloader;

/**
 * Told by ListScrollListener when the list reaches its top (older items wanted) and which item is
 * the last one in view.
 */
public interface LoadMoreListener {

    void onLoadMore();

    void onItemVisible(int index);
}
