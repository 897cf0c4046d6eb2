/*
 * Thin forwarding layer from the SDK to StatisticsProcessor and CloudytraceStatisticsProcessor,
 * with Context and Fragment overloads. It keeps no state. StatisticUtil, its caller in this code,
 * passes its page params string in the parameters named pageLoadTime or pathName.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.Map;

public final class StatisticsHelper {

    /**
     * Forwards all nine strings, in the same order, to the Cloudytrace processor's business
     * exception record.
     */
    public static           void setBusiException(String module, String activity, String errDetail,
                                                  String errCode, String reason, String busiProgress,
                                                  String priority, String users, String type) {
        CloudytraceStatisticsProcessor.setBusiExceptionData(module, activity, errDetail, errCode,
                reason, busiProgress, priority, users, type);
    }

    /**
     * An empty name falls back to the processor's one-argument onResume; only this overload also
     * notifies CloudytraceStatisticsProcessor, the Fragment one does not.
     */
    public static void trackResume(Context context, String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            StatisticsProcessor.onResume(context);
        } else {
            StatisticsProcessor.onResume(context, pageName);
        }
        CloudytraceStatisticsProcessor.onResume(context);
    }

    public static void trackResume(Fragment fragment, String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            StatisticsProcessor.onResume(fragment);
        } else {
            StatisticsProcessor.onResume(fragment, pageName);
        }
    }

    /**
     * StatisticUtil passes its page params string as pageLoadTime and null for storeParams.
     */
    public static void trackResumeWithParams(Context context, String pageName, String pageLoadTime,
                                             Map<String, String> storeParams) {
        StatisticsProcessor.onResume(context, pageName, pageLoadTime, storeParams);
    }

    public static void trackResumeWithParams(Fragment fragment, String pageName, String
            pageLoadTime, Map<String, String> storeParams) {
        StatisticsProcessor.onResume(fragment, pageName, pageLoadTime, storeParams);
    }


    /**
     * StatisticUtil passes "" as pageLoadTime, and either a built path or a page params string as
     * pathName.
     */
    public static void trackPause(Context context, String pageName, String pageLoadTime,
                                  String pathName, String pageExParam) {
        StatisticsProcessor.onPause(context, pageName, pageLoadTime, pathName, pageExParam);
    }

    public static void trackPause(Fragment fragment, String pageName, String pageLoadTime,
                                  String pathName, String pageExParam) {
        StatisticsProcessor.onPause(fragment, pageName, pageLoadTime, pathName, pageExParam);
    }
}
