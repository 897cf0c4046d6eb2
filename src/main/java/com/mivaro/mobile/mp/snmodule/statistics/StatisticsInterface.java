package com.mivaro.mobile.mp.snmodule.statistics;

import android.content.Context;

import java.util.Map;

/**
 * Host side of the mini program's statistics: clicks, play data, custom events, page views and
 * searches.
 */
public interface StatisticsInterface {
    void setSPMClick(Context context, Map<String, String> data);

    void setPlayInfo(Context context, Map<String, String> global, Map<String, String> page);

    void setPlayingInfo(Context context, Map<String, String> global, Map<String, String> page);

    void setCustomEvent(Context context, String key, Map<String, String> data);

    void onResume(Context context, String pageName, Map<String, String> data);

    void onPause(Context context, String pageName, Map<String, String> params);

    void setSearchInfo(Context context, Map<String, String> global, Map<String, String> page);
}
