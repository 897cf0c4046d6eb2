package com.mivaro.statistics.tools;

/**
 * Sends the collected Ajax errors.
 */
final class SendAjaxErrorTask extends SendDataTask {

    SendAjaxErrorTask(StatisticsService service) {
        super(service, "sendQueueAjax", "ajaxError");
    }

    @Override
    String data() {
        return service.ajaxErrorData;
    }
}
