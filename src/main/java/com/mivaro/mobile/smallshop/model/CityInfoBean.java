package com.mivaro.mobile.smallshop.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One city of the city list: its code, name, centre (longitude, latitude) and pinyin.
 */
public class CityInfoBean implements Serializable {
    private String arsCode;
    private String arsName;
    private String arsLng;
    private String arsLat;
    private String pinYin;

    public CityInfoBean() {
    }

    public CityInfoBean(JSONObject json) {
        arsCode = json.optString("arsCode");
        arsName = json.optString("arsName");
        arsLng = json.optString("arsLng");
        arsLat = json.optString("arsLat");
        pinYin = json.optString("pinYin");
    }

    public String getArsCode() {
        return arsCode;
    }

    public String getArsName() {
        return arsName;
    }

    public String getArsLng() {
        return arsLng;
    }

    public String getArsLat() {
        return arsLat;
    }

    public String getPinYin() {
        return pinYin;
    }
}
