package com.mivaro.mobile.microshop.ui.visit;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling the phone-exclusive goods from their end loads the next page.
 */
class PhoneExclusiveRefreshListener implements OnRefreshListener<ListView> {
    private final CellPhoneExclusiveActivity activity;

    PhoneExclusiveRefreshListener(CellPhoneExclusiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getData();
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
