package com.mivaro.statistics.tools;

/**
 * Sends the collected ANR records.
 */
final class SendAnrTask extends SendDataTask {

    SendAnrTask(StatisticsService service) {
        super(service, "sendQueueAnr");
    }

    @Override
    String data() {
        return service.anrData;
    }
}
