package com.mivaro.service.ebuy.service.statistics.custom;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Collects which business interface a finished task called, as a "customlog" statistics event
 * with the module, the interface's name and the task's address.
 */
public class CustomLogManager {

    private static volatile CustomLogManager sInstance;

    private final Context mContext;

    private CustomLogManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CustomLogManager get(Context context) {
        if (sInstance == null) {
            synchronized (CustomLogManager.class) {
                if (sInstance == null) {
                    sInstance = new CustomLogManager(context);
                }
            }
        }
        return sInstance;
    }

    public void collect(SuningNetTask<?> task, String module, String interfaceName) {
        String url = task instanceof SuningJsonTask ? ((SuningJsonTask) task).getUrl() : "";
        StatisticsTools.customEvent("customlog", "module$@$interface$@$url",
                module + "$@$" + interfaceName + "$@$" + url);
    }
}
