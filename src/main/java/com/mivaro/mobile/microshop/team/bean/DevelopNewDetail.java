package com.mivaro.mobile.microshop.team.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The new members brought in by the team in one month, read from the whole response: its data
 * object holds the member list. Entries that are not JSON objects are skipped.
 */
public class DevelopNewDetail {

    private final List<TeamCpaItem> list = new ArrayList<>();

    public DevelopNewDetail(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        JSONArray items = data == null ? null : data.optJSONArray("list");
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                list.add(new TeamCpaItem(item));
            }
        }
    }

    public List<TeamCpaItem> getList() {
        return list;
    }
}
