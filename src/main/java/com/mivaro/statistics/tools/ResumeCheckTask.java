package com.mivaro.statistics.tools;

import android.text.TextUtils;

/**
 * At a session start, sends a crash record the last run left in the store.
 */
final class ResumeCheckTask implements Runnable {

    private final StatisticsService service;

    ResumeCheckTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String crash = service.getDataStore().get("crash_data", "");
        if (!TextUtils.isEmpty(crash)) {
            service.crashData = crash;
            new SendCrashTask(service).run();
        }
    }
}
