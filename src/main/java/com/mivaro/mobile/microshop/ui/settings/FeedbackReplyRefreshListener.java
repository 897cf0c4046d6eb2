package com.mivaro.mobile.microshop.ui.settings;

import android.widget.ListView;

import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;

/**
 * Pulling the reply list from its end loads the next page of replies.
 */
class FeedbackReplyRefreshListener implements OnRefreshListener<ListView> {
    private final FeedbackReplyActivity activity;

    FeedbackReplyRefreshListener(FeedbackReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadReplies();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadReplies();
    }

    @Override
    public void onPullCanceled(PullToRefreshBase<ListView> refreshView) {
    }
}
