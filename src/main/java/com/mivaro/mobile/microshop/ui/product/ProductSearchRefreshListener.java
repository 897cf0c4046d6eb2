package com.mivaro.mobile.microshop.ui.product;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling the search results from their end asks for the next page (pageNumber moves on when a
 * full page of 10 arrives).
 */
class ProductSearchRefreshListener implements OnRefreshListener<ListView> {
    private final ProductSearchActivity activity;

    ProductSearchRefreshListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.searchRequester.search(activity.keyword, activity.storeId, String.valueOf(activity.pageNumber),
                activity.categoryId, activity.sortKey, activity.sortValue, activity.sortOrder);
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
