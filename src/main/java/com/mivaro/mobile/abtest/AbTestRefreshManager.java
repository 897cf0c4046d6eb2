/*
 * Refreshes both A/B test helpers when the app comes back after staying in the background longer
 * than a stored number of seconds. recordBackgroundTime stamps the moment the app leaves, and
 * refreshIfExpired compares that stamp with the current time.
 */
package com.mivaro.mobile.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

public class AbTestRefreshManager {
    private static AbTestRefreshManager instance;

    private AbTestRefreshManager() {

    }

    /**
     * The lock makes sure only one instance is created when several threads call this at once.
     */
    public static AbTestRefreshManager getInstance() {
        synchronized (AbTestRefreshManager.class) {
            if (instance == null) {
                instance = new AbTestRefreshManager();
            }
        }
        return instance;
    }

    public void recordBackgroundTime() {
        SuningSP.getInstance().putPreferencesVal("key_process_back_to_front", System.currentTimeMillis());
    }

    public void refreshIfExpired(Context context, String appId, String cityCode, String channelId) {
        // Zero means no background time has been recorded yet, so nothing is refreshed.
        long processBackTime = SuningSP.getInstance().getPreferencesVal("key_process_back_to_front", 0L);
        if (processBackTime > 0) {
            long processFrontTime = System.currentTimeMillis();
            // The threshold is stored as text in seconds and defaults to "10". For example, 10
            // means a refresh happens only after more than 10000 ms away.
            String refreshTimeSeconds = SuningSP.getInstance().getPreferencesVal("key_sp_ab_test_time", "10");
            if(!TextUtils.isEmpty(refreshTimeSeconds)){
                try {
                    // A non-numeric threshold throws here and the refresh is skipped. If the first
                    // helper's init throws, the second helper is not refreshed.
                    int timeSeconds = Integer.parseInt(refreshTimeSeconds);
                    if(processFrontTime - processBackTime > timeSeconds * 1000){
                        //刷新自带AB test配置
                        NewABTestHelper.getInstance().initWithChannel(context,channelId);

                        //刷新AB test配置
                        ABTestHelper.getInstance().init(context, appId, cityCode, channelId);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }
}
