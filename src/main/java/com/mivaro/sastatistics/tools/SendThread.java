package com.mivaro.sastatistics.tools;

import com.mivaro.sastatistics.http.SendResultCallback;

/**
 * Sends the collected data once and, for a timely event, reports the result.
 */
final class SendThread extends Thread {

    private final StatisticsService service;
    private final SendResultCallback callback;

    SendThread(StatisticsService service) {
        this(service, null);
    }

    SendThread(StatisticsService service, SendResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean sent = service.sendData2();
        if (callback != null) {
            callback.onSendResult(sent);
        }
    }
}
