package com.mivaro.statistics.tools;

/**
 * Sends the collected stall records.
 */
final class SendAdrTask extends SendDataTask {

    SendAdrTask(StatisticsService service) {
        super(service, "sendQueueAdr", "adr_data");
    }

    @Override
    String data() {
        return service.adrData;
    }
}
