package com.mivaro.statistics.tools;

/**
 * Takes the custom events queued so far (more than 50, or asked at once) and sends them.
 */
final class SendCustomLogTask implements Runnable {

    private final StatisticsService service;

    SendCustomLogTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.customData = service.collectCustomData();
        new SendCustomDataTask(service).run();
    }
}
