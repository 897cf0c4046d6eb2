package com.mivaro.statistics.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.task.SafeRunnable;

/**
 * In a process other than the main one: when the main process goes to the background, this
 * process writes out its queues so that the main process can send them.
 */
public class SubProgressReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StatisticsService.getInstance().getHandler().post(new SafeRunnable() {
            @Override
            public void doRun() {
                StatisticsService.getInstance().flushAndWait();
            }
        });
    }
}
