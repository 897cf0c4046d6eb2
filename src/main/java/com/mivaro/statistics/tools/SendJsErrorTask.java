package com.mivaro.statistics.tools;

/**
 * Sends the collected JS errors.
 */
final class SendJsErrorTask extends SendDataTask {

    SendJsErrorTask(StatisticsService service) {
        super(service, "sendQueueJs", "jsError");
    }

    @Override
    String data() {
        return service.jsErrorData;
    }
}
