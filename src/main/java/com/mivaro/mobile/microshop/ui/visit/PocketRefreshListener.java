package com.mivaro.mobile.microshop.ui.visit;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling the session's goods from their end asks for the next page (page moves on when a full
 * page of 10 arrives).
 */
class PocketRefreshListener implements OnRefreshListener<ListView> {

    private final PocketGrabActivity activity;

    PocketRefreshListener(PocketGrabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestGoods(activity.page, false);
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
