package com.mivaro.service.ebuy.service.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ProcessStateEvent;

/**
 * Base of the app's pages. It reports each page shown and left to the page statistics (unless
 * isPagerStatisticsEnable() is false), keeps a
 * page that is an EventBusSubscriber registered on the event bus while it exists, and posts a
 * ProcessStateEvent when the app's last page leaves the screen or the first one comes back.
 */
public class StatisticsActivity extends Activity implements IPagerStatistics {

    /**
     * Pages started and not yet stopped, over the whole app.
     */
    private static int sStartedCount;

    private static boolean sInBackground;

    private StatisticsData mStatisticsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof EventBusSubscriber) {
            EventBusProvider.register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sStartedCount++;
        if (sStartedCount == 1 && sInBackground) {
            sInBackground = false;
            EventBusProvider.postEvent(new ProcessStateEvent(ProcessStateEvent.STATE_FOREGROUND));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPagerStatisticsEnable()) {
            StatisticsProcessor.onResume(this, getStatisticsPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPagerStatisticsEnable()) {
            StatisticsProcessor.onPause(this, getStatisticsPageName(), null, null, null,
                    getPageStatisticsData().toPageParams());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sStartedCount > 0) {
            sStartedCount--;
        }
        if (sStartedCount == 0 && !isChangingConfigurations()) {
            sInBackground = true;
            EventBusProvider.postEvent(new ProcessStateEvent(ProcessStateEvent.STATE_BACKGROUND));
        }
    }

    @Override
    protected void onDestroy() {
        if (this instanceof EventBusSubscriber) {
            EventBusProvider.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Ends the current stretch of the page's stay, as onPause reports it (e.g. before the page
     * takes a new statistics title).
     */
    public void pagerStatisticsOnPause() {
        StatisticsProcessor.onPause(this, getStatisticsPageName(), null, null, null,
                getPageStatisticsData().toPageParams());
    }

    /**
     * Starts a new stretch of the page's stay, as onResume reports it.
     */
    public void pagerStatisticsOnResume() {
        StatisticsProcessor.onResume(this, getStatisticsPageName());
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

    /**
     * False for pages that report themselves.
     */
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getPagerStatistics() {
        return getClass().getSimpleName();
    }

    /**
     * The name set in the page's statistics data, else getPagerStatistics().
     */
    private String getStatisticsPageName() {
        StatisticsData data = getPageStatisticsData();
        if (data != null && !TextUtils.isEmpty(data.getPageName())) {
            return data.getPageName();
        }
        return getPagerStatistics();
    }
}
