package com.mivaro.statistics.tools;

/**
 * Sends the collected web view request errors.
 */
final class SendWebViewErrorTask extends SendDataTask {

    SendWebViewErrorTask(StatisticsService service) {
        super(service, "sendQueueWebViewError");
    }

    @Override
    String data() {
        return service.webViewErrorData;
    }
}
