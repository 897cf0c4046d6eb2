package com.mivaro.statistics.tools;

import com.mivaro.statistics.agent.fps.CloudytraceFpsStateMonitor;
import com.mivaro.statistics.util.AppStateMonitor;

/**
 * Runs a moment after an activity paused: when no activity of the app came up again, the app went
 * to the background, so the session stops and its data is sent; the next resume starts anew.
 */
final class PauseTask implements Runnable {

    private final StatisticsService service;

    PauseTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (AppStateMonitor.getInstance().isForeground()) {
            return;
        }
        service.lastActiveTime = AgentUtils.currentTimeMillis();
        service.firstResume = true;
        CloudytraceFpsStateMonitor.getInstance().stop();
        service.sendDataByType(2);
    }
}
