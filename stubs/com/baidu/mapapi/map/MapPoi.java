/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A point of interest of the base map that was tapped. */
public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
