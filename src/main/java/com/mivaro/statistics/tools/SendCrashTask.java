package com.mivaro.statistics.tools;

/**
 * Sends the collected crash records.
 */
final class SendCrashTask extends SendDataTask {

    SendCrashTask(StatisticsService service) {
        super(service, "sendQueuecrash", "crash_data");
    }

    @Override
    String data() {
        return service.crashData;
    }
}
