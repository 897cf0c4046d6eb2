package com.mivaro.mobile.microshop.ui.mine;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling the commission orders from their end loads the next page.
 */
class CommissionDetailRefreshListener implements OnRefreshListener<ListView> {
    private final CommissionDetailActivity activity;

    CommissionDetailRefreshListener(CommissionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestOrders(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestOrders(false);
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
