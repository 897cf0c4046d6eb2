package com.mivaro.statistics.tools;

/**
 * Sends the collected slow method traces.
 */
final class SendSlowPerfTask extends SendDataTask {

    SendSlowPerfTask(StatisticsService service) {
        super(service, "sendQueueSlowPerf", "slow_perf_data");
    }

    @Override
    String data() {
        return service.slowPerfData;
    }
}
