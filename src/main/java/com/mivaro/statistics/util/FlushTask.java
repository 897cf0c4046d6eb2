package com.mivaro.statistics.util;

import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.task.SafeRunnable;

/**
 * Sends the queues at the flush interval of the settings.
 */
public class FlushTask extends SafeRunnable {

    @Override
    public void doRun() {
        StatisticsService.getInstance().sendAllData();
    }
}
