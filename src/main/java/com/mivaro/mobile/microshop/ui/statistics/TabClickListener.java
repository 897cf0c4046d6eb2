package com.mivaro.mobile.microshop.ui.statistics;

import android.view.View;

/**
 * A statistics tab: shows its page (0 sales, 1 visits) and marks the tab.
 */
class TabClickListener implements View.OnClickListener {

    private final StatisticsActivity activity;
    private final int index;

    TabClickListener(StatisticsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(index);
        activity.selectTab(index);
    }
}
