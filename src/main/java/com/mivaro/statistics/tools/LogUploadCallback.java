package com.mivaro.statistics.tools;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;

/**
 * Hands the result of a log upload the app asked for (StatisticsService.uploadLog) to its listener.
 */
public final class LogUploadCallback {

    private final CloudytraceLogFileUploadListener listener;

    LogUploadCallback(StatisticsService service, CloudytraceLogFileUploadListener listener) {
        this.listener = listener;
    }

    public void onResult(int code) {
        AgentLogger.info("log upload result " + code);
        if (listener != null) {
            listener.getUploadLogFileResult(code);
        }
    }
}
