package com.mivaro.mobile.epa.device;

import android.app.Fragment;
import android.content.Context;

import com.mivaro.mobile.epa.statistic.util.StatisticLog;

/**
 * The device-info SDK's tracker of pages and custom events. This build carries no tracking
 * service to send them to, so each one is written to the statistics log.
 */
public final class TrackProxy {

    private static final String TAG = "TrackProxy";

    private TrackProxy() {
    }

    public static void setCustomEvent(String eventId, String key, String value) {
        StatisticLog.info(TAG, "event " + eventId + " " + key + "=" + value);
    }

    public static void setCustomEvent(String eventId, String eventJson) {
        StatisticLog.info(TAG, "event " + eventId + " " + eventJson);
    }

    public static void onResume(Context context, String pageId) {
        StatisticLog.info(TAG, "resume " + pageId);
    }

    public static void onResume(Fragment fragment, String activityName) {
        StatisticLog.info(TAG, "resume " + activityName);
    }

    public static void onResume(androidx.fragment.app.Fragment fragment, String activityName) {
        StatisticLog.info(TAG, "resume " + activityName);
    }

    public static void onPause(Context context, String activityName, String pageId, String pageName, String pageInfo) {
        StatisticLog.info(TAG, "pause " + activityName + " " + pageId + " " + pageName + " " + pageInfo);
    }

    public static void onPause(Fragment fragment, String activityName, String pageId, String pageName, String pageInfo) {
        StatisticLog.info(TAG, "pause " + activityName + " " + pageId + " " + pageName + " " + pageInfo);
    }

    public static void onPause(androidx.fragment.app.Fragment fragment, String activityName, String pageId,
                               String pageName, String pageInfo) {
        StatisticLog.info(TAG, "pause " + activityName + " " + pageId + " " + pageName + " " + pageInfo);
    }
}
