package com.mivaro.statistics.tools;

import com.mivaro.statistics.data.NativeCrashFiles;

/**
 * At a session start, uploads the native crash dumps the last run left.
 */
final class NativeCrashCheckTask implements Runnable {

    private final StatisticsService service;

    NativeCrashCheckTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.canSend()) {
            NativeCrashFiles.upload(service.context, service.getCommonData().toString());
        }
    }
}
