package com.mivaro.statistics.tools;

/**
 * Takes the invalid module time records queued so far and sends them.
 */
final class SendInvalidModuleTask implements Runnable {

    private final StatisticsService service;

    SendInvalidModuleTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fstData = service.collectInvalidModules();
        new SendFstDataTask(service).run();
    }
}
