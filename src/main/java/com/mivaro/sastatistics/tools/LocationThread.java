package com.mivaro.sastatistics.tools;

/**
 * Runs the location lookup off the main thread.
 */
final class LocationThread extends Thread {

    private final LocationFetcher fetcher;

    LocationThread(LocationFetcher fetcher) {
        this.fetcher = fetcher;
        setName("sa_location_thread");
    }

    @Override
    public void run() {
        StatisticsService service = StatisticsService.getInstance();
        if (service.context != null) {
            fetcher.fetch(service.context);
        }
    }
}
