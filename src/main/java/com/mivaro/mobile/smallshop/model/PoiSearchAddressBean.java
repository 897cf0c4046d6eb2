package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * A place found by the address search: its name, address, distance (m) and POI id. Kept in the
 * address history, so it is serializable.
 */
public class PoiSearchAddressBean implements Serializable {
    private String outPoiName;
    private String address;
    private String distance;
    private String baiduPoiId;

    public String getOutPoiName() {
        return outPoiName;
    }

    public void setOutPoiName(String outPoiName) {
        this.outPoiName = outPoiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBaiduPoiId() {
        return baiduPoiId;
    }

    public void setBaiduPoiId(String baiduPoiId) {
        this.baiduPoiId = baiduPoiId;
    }
}
