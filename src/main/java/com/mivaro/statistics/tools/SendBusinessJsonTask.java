package com.mivaro.statistics.tools;

/**
 * Takes the JSON business error records queued so far and sends them.
 */
final class SendBusinessJsonTask implements Runnable {

    private final StatisticsService service;

    SendBusinessJsonTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.businessJsonData = service.collectBusinessJson(service.getCommonData());
        new SendBusinessJsonDataTask(service).run();
    }
}
