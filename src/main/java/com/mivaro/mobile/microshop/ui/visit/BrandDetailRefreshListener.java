package com.mivaro.mobile.microshop.ui.visit;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling a brand sale's goods from their end loads the next page.
 */
class BrandDetailRefreshListener implements OnRefreshListener<ListView> {
    private final BrandDiscountDetailActivity activity;

    BrandDetailRefreshListener(BrandDiscountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadDetail();
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
