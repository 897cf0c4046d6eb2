package com.mivaro.statistics.tools;

/**
 * Sends the collected HTTP request errors.
 */
final class SendHttpErrorTask extends SendDataTask {

    SendHttpErrorTask(StatisticsService service) {
        super(service, "sendQueuecusHttpError", "httpError_data");
    }

    @Override
    String data() {
        return service.httpErrorData;
    }
}
