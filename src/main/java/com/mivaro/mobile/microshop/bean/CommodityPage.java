/*
 * Parses one page of a promotion commodity listing. The page and total counts are read first, then
 * each object in the "datas" array becomes a PromotionCommodity wrapped in a CommodityItem.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityPage extends AbstractCommodityList {

    private int pageCount;
    private int totalCount;

    private CommodityPage() {
        super();
    }

    public int getTotalCount() {
        return totalCount;
    }

    static CommodityPage fromJson(JSONObject json) {
        CommodityPage listPage = new CommodityPage();
        listPage.pageCount = json.optInt("pageCount");
        listPage.totalCount = json.optInt("totalCount");
        JSONArray jsonArray = json.optJSONArray("datas");
        // The counts are set before this check, so an empty page still reports totalCount.
        if (jsonArray == null || jsonArray.length() == 0) {
            return listPage;
        }
        for (int index = 0; index < jsonArray.length(); ++index) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            // Entries that are not JSON objects come back null from optJSONObject and are skipped.
            if (jsonObject != null) {
                PromotionCommodity preferentialsCommodity = new CommodityFactory().createPromotionCommodity(jsonObject);
                listPage.addCommodity(new CommodityItem(preferentialsCommodity));
            }
        }
        return listPage;
    }
}
