package com.mivaro.mobile.mp.map.model;

/**
 * A coordinate pair: latitude and longitude.
 */
public class Gps {
    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    @Override
    public String toString() {
        return wgLat + "," + wgLon;
    }
}
