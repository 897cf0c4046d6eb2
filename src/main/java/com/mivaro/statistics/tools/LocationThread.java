package com.mivaro.statistics.tools;

/**
 * Looks up the device's location once, off the caller's thread.
 */
final class LocationThread extends Thread {

    private final LocationHelper helper;

    LocationThread(LocationHelper helper) {
        super("cloudytrace-location");
        this.helper = helper;
        setDaemon(true);
    }

    @Override
    public void run() {
        helper.locate();
    }
}
