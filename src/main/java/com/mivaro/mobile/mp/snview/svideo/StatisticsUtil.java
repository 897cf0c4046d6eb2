package com.mivaro.mobile.mp.snview.svideo;

import android.app.Activity;

import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the player's statistics to the host's StatisticsInterface.
 */
public class StatisticsUtil {

    /**
     * Sends one player report: the global map, and the page map with the business extras of the
     * page added (the player's own values win).
     */
    public static void uploadPalyerInfo(Activity activity, Map<String, String> global, Map<String, String> page,
                                        Map<String, String> businessExt, int type) {
        if (!SMPManager.getInstance().isInitialized()) {
            return;
        }
        StatisticsInterface statisticsInterface = SMPManager.getInstance().getStatisticsInterface();
        if (statisticsInterface == null) {
            return;
        }
        Map<String, String> pageData = new HashMap<>();
        if (businessExt != null) {
            pageData.putAll(businessExt);
        }
        if (page != null) {
            pageData.putAll(page);
        }
        statisticsInterface.setPlayInfo(activity, global, pageData);
    }
}
