package com.mivaro.statistics.tools;

/**
 * Sends the collected custom events.
 */
final class SendCustomDataTask extends SendDataTask {

    SendCustomDataTask(StatisticsService service) {
        super(service, "sendQueuecus");
    }

    @Override
    String data() {
        return service.customData;
    }
}
