package com.mivaro.mobile.smallshop.model;

import org.json.JSONObject;

/**
 * One place of interest as the address service answers it: its id, name, address, city and
 * district codes and coordinates.
 */
public class PoiBean {
    private String poiId;
    private String poiName;
    private String poiAddress;
    private String cityName;
    private String cityCode;
    private String districtCode;
    private String locLng;
    private String locLat;

    public PoiBean(JSONObject json) {
        poiId = json.optString("poiId");
        poiName = json.optString("poiName");
        poiAddress = json.optString("poiAddress");
        cityName = json.optString("cityName");
        cityCode = json.optString("cityCode");
        districtCode = json.optString("districtCode");
        locLng = json.optString("locLng", json.optString("lng"));
        locLat = json.optString("locLat", json.optString("lat"));
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getLocLng() {
        return locLng;
    }

    public String getLocLat() {
        return locLat;
    }
}
