/*
 * Parses a list response. maxRowNum is read first, then each JSON object in "commodities" becomes
 * an ActivityCommodity built by CommodityFactory and wrapped in a CommodityItem.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityList extends AbstractCommodityList {
    private int maxRowNum;

    static CommodityList fromJson(JSONObject json) {
        CommodityList list = new CommodityList();

        list.maxRowNum = json.optInt("maxRowNum");
        JSONArray jsonArray = json.optJSONArray("commodities");
        // A missing or empty array returns a list with no commodities, but maxRowNum is already
        // set.
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        for (int index = 0; index < jsonArray.length(); ++index) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if (jsonObject != null) {
                ActivityCommodity preferentialsCommodity = new CommodityFactory().createActivityCommodity(jsonObject);
                list.addCommodity(new CommodityItem(preferentialsCommodity));
            }
        }
        return list;
    }

}
