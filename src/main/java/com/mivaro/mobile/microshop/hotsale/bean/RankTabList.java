/*
 * Parses the tab response: the two counts plus one RankTab for each object in "tabList". All
 * parsing happens in the constructor, and a null or partial JSON object leaves the defaults in
 * place: an empty tab list and zero counts.
 */
package com.mivaro.mobile.microshop.hotsale.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankTabList extends BaseBean {

    private List<RankTab> tabs = new ArrayList<>();
    /**
     * Both counts stay 0 when their keys are absent; optInt also gives 0 for a value that cannot
     * be read as a number.
     */
    private int expectedNum;
    private int realNum;

    public RankTabList(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("expectedNum")) {
            expectedNum = json.optInt("expectedNum");
        }
        if (json.has("realNum")) {
            realNum = json.optInt("realNum");
        }
        // When "tabList" exists but is not an array, optJSONArray gives null and the early return
        // leaves the list empty.
        if (json.has("tabList")) {
            JSONArray tabList = json.optJSONArray("tabList");
            if (tabList == null) {
                return;
            }
            for (int i = 0; i < tabList.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // JSON array.
                if (tabList.optJSONObject(i) != null) {
                    tabs.add(new RankTab(tabList.optJSONObject(i)));
                }
            }
        }
    }

    public List<RankTab> getTabs() {
        return tabs;
    }
}
