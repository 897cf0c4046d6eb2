/*
 * Wraps one home-feed category tab: the key it was requested under plus a commodity page that
 * CommodityListFactory builds from the JSON object's "data" member.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryTab implements Serializable {

    private String tabKey;
    private CommodityPage2 page;

    public CategoryTab(JSONObject object, String tabKey) {
        // A null object or an absent data member returns early and leaves both tabKey and page
        // null.
        if (object == null) {
            return;
        }

        JSONObject jsonData = object.optJSONObject("data");
        if (jsonData == null) return;

        this.tabKey = tabKey;
        page = new CommodityListFactory().createCommodityPage2(jsonData);
    }

    public String getTabKey() {
        return tabKey;
    }

    public CommodityPage2 getPage() {
        return page;
    }
}
