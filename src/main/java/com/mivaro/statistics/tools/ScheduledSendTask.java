package com.mivaro.statistics.tools;

/**
 * Takes the stall records queued so far (more than 10) and sends them.
 */
final class ScheduledSendTask implements Runnable {

    private final StatisticsService service;

    ScheduledSendTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.collectAdrData();
        new SendAdrTask(service).run();
    }
}
