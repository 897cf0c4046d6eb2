package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion effect of the user's cash gifts: one statistics row per period. Entries that are not
 * JSON objects are skipped.
 */
public class ReportCount {

    private final List<ReceiveStatsBean> statsList = new ArrayList<>();

    public ReportCount(JSONArray data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                statsList.add(ReceiveStatsBean.parse(item));
            }
        }
    }

    public List<ReceiveStatsBean> getStatsList() {
        return statsList;
    }
}
