/*
 * Parses one page of commodities: reads the last-page marker, then wraps each object in
 * commodityInfoDtoList as a Commodity2 inside a CommodityItem.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityPageResponse extends AbstractCommodityList {
    private int lastPage;

    private CommodityPageResponse() {

    }

    static CommodityPageResponse fromJson(JSONObject object) {
        CommodityPageResponse response = new CommodityPageResponse();
        // Read before the early return, so an empty page still keeps its marker; an absent key
        // gives 0. The object itself must be non-null.
        response.lastPage = object.optInt("isLastPage");

        JSONArray items = object.optJSONArray("commodityInfoDtoList");
        if (items == null || items.length() == 0) {
            return response;
        }

        for (int i = 0; i < items.length(); i += 1) {
            JSONObject json = items.optJSONObject(i);
            if (json != null) {
                Commodity2 commodity = new CommodityFactory().createCommodity2(json);

                response.addCommodity(new CommodityItem(commodity));
            }
        }

        return response;
    }
}
