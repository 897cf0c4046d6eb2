package com.mivaro.sastatistics.tools;

import java.util.TimerTask;

/**
 * Sends the data collected during a session at the upload interval.
 */
final class SendTimerTask extends TimerTask {

    private final StatisticsService service;

    SendTimerTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.background) {
            return;
        }
        service.lastSendTime = System.currentTimeMillis();
        service.send(1);
    }
}
