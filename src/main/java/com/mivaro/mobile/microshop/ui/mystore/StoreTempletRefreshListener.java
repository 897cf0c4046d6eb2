package com.mivaro.mobile.microshop.ui.mystore;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling the templets down reloads them from the start; from the end loads the next page.
 */
class StoreTempletRefreshListener implements OnRefreshListener<ListView> {
    private final StoreTempletsActivity activity;

    StoreTempletRefreshListener(StoreTempletsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTemplets(false, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTemplets(false, false);
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
