/*
 * Builds a list of promotion commodities from the "commodities" array of a JSON object. The
 * private constructor leaves the package-visible fromJson as the only way to make one.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 促销商品列表
 */

public class PromotionCommodityList extends AbstractCommodityList {
    private PromotionCommodityList() {

    }

    /*
     * 根据JSON串创建促销商品列表
     */
    static PromotionCommodityList fromJson(JSONObject json) {
        PromotionCommodityList commodityList = new PromotionCommodityList();
        JSONArray commodities = json.optJSONArray("commodities");
        // No array, or an empty one, gives an empty list. Entries that are not objects are
        // skipped, so the list can be shorter than the array.
        if (commodities == null || commodities.length() == 0) {
            return commodityList;
        }
        for (int i = 0; i < commodities.length(); i++) {
            JSONObject object = commodities.optJSONObject(i);
            if (object != null) {
                PromotionCommodity2 commodity = new CommodityFactory().createPromotionCommodity2(object);
                CommodityItem commodityItem = new CommodityItem(commodity);
                commodityList.addCommodity(commodityItem);
            }
        }
        return commodityList;
    }
}
