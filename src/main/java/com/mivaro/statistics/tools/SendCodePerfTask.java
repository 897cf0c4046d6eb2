package com.mivaro.statistics.tools;

/**
 * Sends the collected code performance records.
 */
final class SendCodePerfTask extends SendDataTask {

    SendCodePerfTask(StatisticsService service) {
        super(service, "sendQueueCodePerf", "code_perf_data");
    }

    @Override
    String data() {
        return service.codePerfData;
    }
}
