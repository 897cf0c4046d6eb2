package com.mivaro.mobile.microshop.ui.statistics;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the column header pinned over a statistics list once the chart has scrolled away.
 */
class HeadViewScrollListener implements AbsListView.OnScrollListener {

    private final View pinnedHead;

    HeadViewScrollListener(StatisticsActivity activity, View pinnedHead) {
        this.pinnedHead = pinnedHead;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Row 0 is the chart, row 1 the column header.
        pinnedHead.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
    }
}
