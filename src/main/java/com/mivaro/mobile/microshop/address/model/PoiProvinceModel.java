package com.mivaro.mobile.microshop.address.model;

import org.json.JSONObject;

/**
 * A province of the city-list JSON, read with the same keys as PoiCityModel.
 */
public class PoiProvinceModel {

    private String code;
    private String name;
    private String pinyin;

    public PoiProvinceModel(JSONObject provinceJson) {
        this.code = provinceJson.optString("arsCode");
        this.name = provinceJson.optString("arsName");
        this.pinyin = provinceJson.optString("pinYin");
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
