/*
 * Wraps a list of CommodityInfo parsed from a JSON array, one entry per object element.
 */
package com.mivaro.mobile.microshop.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityInfoList {
    private List<CommodityInfo> commodities = new ArrayList<CommodityInfo>();

    public List<CommodityInfo> getCommodities() {
        return commodities;
    }

    /**
     * Returns null, not an empty list, for a null or empty array, so callers must check for null.
     * Elements that are not JSON objects are skipped, so [1, 2] yields a non-null list with no
     * entries.
     */
    public static CommodityInfoList fromJsonArray(JSONArray commodities) {
        if (commodities == null || commodities.length() == 0) {
            return null;
        }
        CommodityInfoList list = new CommodityInfoList();
        for (int i = 0; i < commodities.length(); i++) {
            JSONObject commodity = commodities.optJSONObject(i);
            if (commodity == null) {
                continue;
            }
            CommodityInfo commodityInfo = CommodityInfo.fromJson(commodity);
            list.commodities.add(commodityInfo);
        }
        return list;
    }
}
