/*
 * Builds the commodity list for one page of a rank from its JSON object. The constructor parses
 * the "rankList" array right away, and the result is read through the getter. Only entries whose
 * effective flag equals "1" are kept.
 */
package com.mivaro.mobile.microshop.hotsale.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankCommodityList extends BaseBean {

    /**
     * Starts empty, so a missing or malformed "rankList" yields an empty list rather than null.
     */
    private ArrayList<CommodityCategory> commodities = new ArrayList<>();

    public RankCommodityList(JSONObject jsonObject) {
        parseRankList(jsonObject);
    }

    private void parseRankList(JSONObject jsonObject) {
        // optJSONArray gives null both when the key is absent and when it holds a non-array, and
        // both cases leave the list empty.
        final JSONArray jsonArray = jsonObject.optJSONArray("rankList");
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not JSON objects are skipped instead of reaching fromJson.
            if (jsonArray.optJSONObject(i) != null) {
                final CommodityCategory item = CommodityCategory.fromJson(jsonArray.optJSONObject(i));
                // TextUtils.equals tolerates a null flag, so an item without one is dropped rather
                // than throwing; for example, flags "1", "0" and null keep only the first item.
                if (TextUtils.equals(item.getEffective(), "1")) {
                    commodities.add(item);
                }
            }
        }
    }

    public ArrayList<CommodityCategory> getCommodities() {
        return commodities;
    }
}
