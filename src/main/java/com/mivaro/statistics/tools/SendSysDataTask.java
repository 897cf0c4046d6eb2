package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.CryptoUtils;

import org.json.JSONObject;

/**
 * Sends the collected run, HTTP, performance and time data of the session; kept for later in the
 * queue sendQueuesys.
 */
final class SendSysDataTask extends SendDataTask {

    SendSysDataTask(StatisticsService service) {
        super(service, "sendQueuesys", "run_data", "perf_data", "http_data", "time_data");
    }

    @Override
    String data() {
        try {
            JSONObject parts = new JSONObject().put("run_data", service.runData).put("http_data", service.httpData)
                    .put("perf_data", service.perfData).put("time_data", service.timeData);
            return parts.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    void keep() {
        service.saveMonitorDataToFile(CryptoUtils.generateKey());
    }
}
