package com.mivaro.statistics.tools;

/**
 * The rest of StatisticsService.init off the caller's thread: stores the device and app data, then
 * lets the callers waiting in awaitInit go on.
 */
final class InitTask implements Runnable {

    private final StatisticsService service;

    InitTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.initDeviceInfo(service.context);
        } catch (Exception e) {
            AgentLogger.logException(e);
        } finally {
            StatisticsService.releaseInit();
        }
    }
}
