package com.mivaro.service.ebuy.service.statistics;

import android.app.Fragment;
import android.text.TextUtils;

import com.mivaro.sastatistics.StatisticsProcessor;

/**
 * Base of the app's fragment pages. While isPagerStatisticsEnable() is true it reports the page
 * shown and left to the page statistics: on resume and pause while the fragment is not hidden,
 * and on onShow/onHide, which tab pages call when they are switched to and from.
 */
public class StatisticsFragment extends Fragment implements IPagerStatistics {

    private StatisticsData mStatisticsData;

    @Override
    public void onResume() {
        super.onResume();
        if (isPagerStatisticsEnable() && !isHidden()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPagerStatisticsEnable() && !isHidden()) {
            pagerStatisticsOnPause();
        }
    }

    /**
     * The page came into sight.
     */
    public void onShow() {
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    /**
     * The page went out of sight.
     */
    public void onHide() {
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    /**
     * False for pages that report themselves.
     */
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    public void pagerStatisticsOnResume() {
        StatisticsProcessor.onResume(this, getStatisticsPageName());
    }

    public void pagerStatisticsOnPause() {
        StatisticsProcessor.onPause(this, getStatisticsPageName(), null, null, null,
                getPageStatisticsData().toPageParams());
    }

    /**
     * The page's own statistics data, made on first use; pages fill it in onCreate.
     */
    public StatisticsData getPageStatisticsData() {
        if (mStatisticsData == null) {
            mStatisticsData = new StatisticsData();
            mStatisticsData.setPageUrl(getClass().getName());
        }
        return mStatisticsData;
    }

    @Override
    public String getPagerStatistics() {
        return getClass().getSimpleName();
    }

    private String getStatisticsPageName() {
        String pageName = getPageStatisticsData().getPageName();
        return TextUtils.isEmpty(pageName) ? getPagerStatistics() : pageName;
    }
}
