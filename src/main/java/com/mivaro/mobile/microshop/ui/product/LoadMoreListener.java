package com.mivaro.mobile.microshop.ui.product;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.microshop.manager.CommodityRepository;

/**
 * Pulling the distribution market's goods from their end asks for the next page (currentOffset
 * moves on as pages arrive).
 */
class LoadMoreListener implements OnRefreshListener<ListView> {

    private final DisMarketProductActivity activity;

    LoadMoreListener(DisMarketProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        CommodityRepository.getInstance().setHandler(activity.handler);
        CommodityRepository.getInstance().requestCommodities(String.valueOf(activity.currentOffset), "10");
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
