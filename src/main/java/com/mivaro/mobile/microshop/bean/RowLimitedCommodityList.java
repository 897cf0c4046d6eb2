/*
 * Parses a row-limited list response. maxRowNum is kept for getMaxRowNum, then each JSON object in
 * "commodities" becomes a PgCommodityInfo wrapped in a CommodityItem.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class RowLimitedCommodityList extends AbstractCommodityList {
    private int maxRowNum;

    private RowLimitedCommodityList() {
        super();
    }

    public int getMaxRowNum() {
        return maxRowNum;
    }

    static RowLimitedCommodityList fromJson(JSONObject json) {
        RowLimitedCommodityList list = new RowLimitedCommodityList();

        list.maxRowNum = json.optInt("maxRowNum");
        JSONArray jsonArray = json.optJSONArray("commodities");
        // A missing or empty array returns the list with maxRowNum set but no commodities.
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        for (int index = 0; index < jsonArray.length(); ++index) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            // Non-object entries come back null from optJSONObject and are skipped.
            if (jsonObject != null) {
                PgCommodityInfo preferentialsCommodity = new CommodityFactory().createPgCommodityInfo(jsonObject);
                list.addCommodity(new CommodityItem(preferentialsCommodity));
            }
        }
        return list;
    }

}
