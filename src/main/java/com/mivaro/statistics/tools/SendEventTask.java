package com.mivaro.statistics.tools;

/**
 * Takes the business error records queued so far and sends them.
 */
final class SendEventTask implements Runnable {

    private final StatisticsService service;

    SendEventTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.businessData = service.collectBusinessData();
        new SendBusinessDataTask(service).run();
    }
}
