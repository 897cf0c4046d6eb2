package com.mivaro.statistics.data;

import android.content.Context;

import com.mivaro.statistics.service.StatisticsService;

/**
 * The agent's working environment: its folders, made when it starts, and whether a flush is going
 * on.
 */
public class Environment2 {

    /** True while the queues are being written out before the app stops. */
    public static volatile boolean flushing = false;

    public Environment2() {
        Context context = StatisticsService.appContext;
        if (context != null) {
            context.getDir("cloudyTrace_files", Context.MODE_PRIVATE);
            context.getDir("cloudyTrace_log", Context.MODE_PRIVATE);
        }
    }
}
