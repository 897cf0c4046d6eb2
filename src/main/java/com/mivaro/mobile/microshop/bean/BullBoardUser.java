/*
 * Holds one board entry parsed from JSON: six string fields copied by key, plus a list of
 * commodities kept through the AbstractCommodityList it extends.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BullBoardUser extends AbstractCommodityList implements Serializable {
    public static final long serialVersionUID = 93840209482L;

    private String custNum;
    private String nickname;
    private String headPic;
    private String orderIndex;
    private String predictCommission;
    private String dealOrderCount;

    public String getCustNum() {
        return custNum;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public String getPredictCommission() {
        return predictCommission;
    }

    public String getDealOrderCount() {
        return dealOrderCount;
    }

    // The fields under the names the best-man board shows them by.

    public String getUserName() {
        return nickname;
    }

    /**
     * Expects a non-null object, which BullBoardResponse guarantees. Missing keys become empty
     * strings through optString rather than null.
     */
    static BullBoardUser fromJson(JSONObject object) {
        BullBoardUser user = new BullBoardUser();
        user.custNum = object.optString("custNum");
        user.nickname = object.optString("nickname");
        user.headPic = object.optString("headPic");
        user.orderIndex = object.optString("orderIndex");
        user.predictCommission = object.optString("predictCommission");
        user.dealOrderCount = object.optString("dealOrderCount");

        JSONArray commodities = object.optJSONArray("commodities");
        // Each commodity object becomes a CommodityDetail from a fresh CommodityFactory, is
        // wrapped in a CommodityItem and is appended with addCommodity in array order. Non-object
        // entries are skipped, and an absent or empty array leaves the list empty.
        if (commodities != null && commodities.length() != 0) {
            for (int i = 0 ; i < commodities.length() ; i++) {
                JSONObject json = commodities.optJSONObject(i);
                if (json != null) {
                    CommodityDetail detail = new CommodityFactory().createCommodityDetail(json);
                    user.addCommodity(new CommodityItem(detail));
                }
            }
        }

        return user;
    }
}
