package com.mivaro.statistics.tools;

/**
 * Sends the collected business error records in JSON.
 */
final class SendBusinessJsonDataTask extends SendDataTask {

    SendBusinessJsonDataTask(StatisticsService service) {
        super(service, "sendQueuebusiJson");
    }

    @Override
    String data() {
        return service.businessJsonData;
    }
}
