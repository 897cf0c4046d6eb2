/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One point of interest of a search result. */
public class PoiInfo {
    private String name;
    private String uid;
    private String address;
    private LatLng location;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }

    @Override
    public String toString() {
        return "PoiInfo: name = " + name + "; uid = " + uid + "; address = " + address + "; location = " + location;
    }
}
