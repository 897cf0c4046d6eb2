/*
 * Immutable region record read from JSON, exposing its creation time, name and regionWxcode as
 * public final fields.
 */
package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

public class RegionInfo {

    public final String createTime;   //创建时间
    public final String regionName;         //地区名称
    public final String regionWxcode; //地区微信号

    private RegionInfo(String createTime, String regionName, String regionWxcode) {
        this.createTime = createTime;
        this.regionName = regionName;
        this.regionWxcode = regionWxcode;
    }

    /**
     * Returns null for a null object; otherwise each missing key gives an empty string, so every
     * field of a returned instance is non-null.
     */
    public static RegionInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String createTime = jsonObject.optString("createTime");
        String regionName = jsonObject.optString("regionName");
        String regionWxcode = jsonObject.optString("regionWxcode");
        return new RegionInfo(createTime, regionName, regionWxcode);
    }

}
