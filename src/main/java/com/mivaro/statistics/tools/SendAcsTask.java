package com.mivaro.statistics.tools;

/**
 * Sends the collected app launch records.
 */
final class SendAcsTask extends SendDataTask {

    SendAcsTask(StatisticsService service) {
        super(service, "sendQueueAcs", "acs_data");
    }

    @Override
    String data() {
        return service.acsData;
    }
}
