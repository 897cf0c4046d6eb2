package com.mivaro.statistics.util;

import com.mivaro.statistics.task.SafeRunnable;

/**
 * Takes the run data snapshot every minute.
 */
public class PeriodicCheckTask extends SafeRunnable {

    @Override
    public void doRun() {
        RunInfo.update();
    }
}
