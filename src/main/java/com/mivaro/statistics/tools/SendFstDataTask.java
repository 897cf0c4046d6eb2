package com.mivaro.statistics.tools;

/**
 * Sends the collected invalid module time records.
 */
final class SendFstDataTask extends SendDataTask {

    SendFstDataTask(StatisticsService service) {
        super(service, "sendQueueFst");
    }

    @Override
    String data() {
        return service.fstData;
    }
}
