/*
 * Builds a list of simple commodities, which carry no price, from the "commodities" array of a
 * JSON object, wrapping each entry in a CommodityItem.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表对象,该对象转出的bean类属于SimpleCommodity类(未包含商品价格信息)
 */

public class CommodityList2 extends AbstractCommodityList{
    public static CommodityList2 fromJson(JSONObject json) {
        CommodityList2 commodityList = new CommodityList2();
        JSONArray commodities = json.optJSONArray("commodities");
        // A missing or empty array gives an empty list rather than null; entries that are not
        // objects are skipped, so the list can be shorter than the array.
        if (commodities == null || commodities.length() == 0) {
            return commodityList;
        }
        for (int i = 0; i < commodities.length(); i++) {
            JSONObject object = commodities.optJSONObject(i);
            if (object != null) {
                SimpleCommodity commodity = new CommodityFactory().createSimpleCommodity(object);
                CommodityItem commodityItem = new CommodityItem(commodity);
                commodityList.addCommodity(commodityItem);
            }
        }
        return commodityList;
    }
}
