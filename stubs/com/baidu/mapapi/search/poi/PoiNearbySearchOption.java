/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/** A search for a keyword around a point. */
public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int radius = -1;
    int pageNum;
    int pageCapacity = 10;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
