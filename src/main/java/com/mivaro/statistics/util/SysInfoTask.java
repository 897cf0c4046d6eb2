package com.mivaro.statistics.util;

import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.task.SafeRunnable;

/**
 * Sends the system and run data at the interval of the settings.
 */
public class SysInfoTask extends SafeRunnable {

    @Override
    public void doRun() {
        StatisticsService.getInstance().sendQueue("sendQueueSysInfo");
    }
}
