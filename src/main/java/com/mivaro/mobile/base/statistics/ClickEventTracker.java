/*
 * Sends a click event's flattened key and value strings to StatisticsTools under the event name
 * comclick; null params send nothing.
 */
package com.mivaro.mobile.base.statistics;

import android.util.Pair;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class ClickEventTracker {
    public static void track(ClickEventParams clickEventParams) {
        if (clickEventParams == null) {
            return;
        }
        Pair<String, String> pair = clickEventParams.toPair();
        StatisticsTools.customEvent("comclick", pair.first, pair.second);
    }
}
