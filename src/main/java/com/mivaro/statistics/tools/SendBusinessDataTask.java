package com.mivaro.statistics.tools;

/**
 * Sends the collected business error records.
 */
final class SendBusinessDataTask extends SendDataTask {

    SendBusinessDataTask(StatisticsService service) {
        super(service, "sendQueuebusi");
    }

    @Override
    String data() {
        return service.businessData;
    }
}
