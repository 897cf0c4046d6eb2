package com.mivaro.sastatistics.tools;

/**
 * Runs shortly after a page was left: when the app is then in the background, the session ends and
 * its data is sent.
 */
final class BackgroundCheckTask implements Runnable {

    private final StatisticsService service;

    BackgroundCheckTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.context != null && !service.background
                && StatisticsService.isAppInBackground(service.context)) {
            service.onAppBackground();
        }
    }
}
