package com.mivaro.mobile.im.clerk.view.pullfresh;

import android.view.View;

/**
 * Told when the user pulls a PullToRefreshBase far enough (from the start or the end) and lets
 * go, or lets go too early.
 */
public interface OnRefreshListener<T extends View> {

    void onPullDownToRefresh(PullToRefreshBase<T> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<T> refreshView);

    void onPullCanceled(PullToRefreshBase<T> refreshView);
}
