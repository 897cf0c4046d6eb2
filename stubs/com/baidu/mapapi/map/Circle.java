/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    private final LatLng center;
    private final int radius;

    Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }
}
