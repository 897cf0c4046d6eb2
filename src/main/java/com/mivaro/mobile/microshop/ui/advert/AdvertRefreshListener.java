package com.mivaro.mobile.microshop.ui.advert;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling the ads from their end loads the next page.
 */
class AdvertRefreshListener implements OnRefreshListener<ListView> {
    private final AdvertAddActivity activity;

    AdvertRefreshListener(AdvertAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestAds();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestAds();
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
