package com.mivaro.statistics.tools;

/**
 * Collects and sends all monitoring data (StatisticsService.sendMonitorData).
 */
final class SendMonitorTask implements Runnable {

    private final StatisticsService service;

    SendMonitorTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendMonitorData();
    }
}
