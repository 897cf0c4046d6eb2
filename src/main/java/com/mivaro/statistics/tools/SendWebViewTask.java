package com.mivaro.statistics.tools;

/**
 * Sends the collected web view page data.
 */
final class SendWebViewTask extends SendDataTask {

    SendWebViewTask(StatisticsService service) {
        super(service, "sendQueueWebView", "webviewData");
    }

    @Override
    String data() {
        return service.webViewData;
    }
}
