package com.mivaro.mobile.smallshop.model;

import org.json.JSONObject;

/**
 * The city at a location, as the address service names it.
 */
public class CityNameBean {
    private String cityName;
    private String cityCode;

    public CityNameBean(JSONObject json) {
        cityName = json.optString("cityName");
        cityCode = json.optString("cityCode");
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
