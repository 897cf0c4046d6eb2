/*
 * One page of list-request commodities, together with the page flags isLastPage and showPushCount
 * kept as strings.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedCommodityList extends AbstractCommodityList {
    private String isLastPage;

    public String getIsLastPage() {
        return isLastPage;
    }

    public String getShowPushCount() {
        return showPushCount;
    }

    private String showPushCount;

    private PagedCommodityList() {
    }

    /**
     * Needs a non-null object and always returns a list: a missing or empty commodities array
     * gives an empty list that still carries the flags. Non-object elements are skipped, and every
     * other element becomes a CommodityListItem wrapped in a CommodityItem.
     */
    static PagedCommodityList fromJson(JSONObject commodities) {
        PagedCommodityList list = new PagedCommodityList();
        list.isLastPage = commodities.optString("isLastPage");
        list.showPushCount = commodities.optString("showPushCount");

        JSONArray array = commodities.optJSONArray("commodities");

        if (array == null || array.length() == 0) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);

            if (jsonObject == null) {
                continue;
            }

            CommodityListItem obj = new CommodityFactory().createCommodityListItem(jsonObject);
            list.addCommodity(new CommodityItem(obj));
        }
        return list;
    }
}
