package com.mivaro.statistics.tools;

import org.json.JSONObject;

/**
 * Sends the collected socket records (connect, read/write, errors, open times); kept for later in
 * the queue sendQueueSocket.
 */
final class SendSocketTask extends SendDataTask {

    SendSocketTask(StatisticsService service) {
        super(service, "sendQueueSocket", "socket_data_basic", "socket_data_rw", "socket_data_exception",
                "socket_data_time");
    }

    @Override
    String data() {
        try {
            return new JSONObject().put("socket_data_basic", service.socketBasicData)
                    .put("socket_data_rw", service.socketRwData)
                    .put("socket_data_exception", service.socketExceptionData)
                    .put("socket_data_time", service.socketTimeData).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    void keep() {
        service.saveSocketDataToFile();
    }
}
