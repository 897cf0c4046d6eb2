package com.mivaro.mobile.microshop.ui.product;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling a label's goods from their end loads the label's next page.
 */
class SendProductRefreshListener implements OnRefreshListener<ListView> {
    private final SendProductActivity activity;

    SendProductRefreshListener(SendProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadLabelCommodities(activity.label, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadLabelCommodities(activity.label, true);
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
