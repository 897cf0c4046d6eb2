/*
 * Maps the top-level "teamList" array into TeamOverview.MemberSummary entries, one per team:
 * portrait comes from "hordPortrait", nickname from "leaderNickName" and teamAmount from
 * "teamAmount". A null input or a missing array leaves items empty.
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFlipperList {
    private List<TeamOverview.MemberSummary> items = new ArrayList<TeamOverview.MemberSummary>();

    public TeamFlipperList(JSONObject result) {
        if (result == null) {
            return;
        }
        JSONArray teamList = result.optJSONArray("teamList");
        if (teamList == null) {
            return;
        }
        try {
            // A non-object element throws a JSONException, caught below, which stops the loop;
            // summaries added earlier remain in items.
            for (int i = 0; i < teamList.length(); i++) {
                JSONObject mObj = teamList.getJSONObject(i);
                if (mObj != null) {
                    JSONObject item = teamList.getJSONObject(i);
                    TeamOverview.MemberSummary memberSummary = new TeamOverview.MemberSummary();
                    // Each key is copied only when present and not JSON null, so absent keys leave
                    // the summary field null; values stay strings, so a numeric teamAmount of 12
                    // is stored as "12".
                    if (!item.isNull("hordPortrait")) {
                        memberSummary.setPortrait(item.optString("hordPortrait"));
                    }
                    if (!item.isNull("leaderNickName")) {
                        memberSummary.setNickname(item.optString("leaderNickName"));
                    }
                    if (!item.isNull("teamAmount")) {
                        memberSummary.setTeamAmount(item.optString("teamAmount"));
                    }
                    items.add(memberSummary);
                }
            }
        } catch (JSONException e) {
            SuningLog.e("TeamFlipperInfoBean", "TeamFlipperInfoBean:" + e.toString());
        }
    }

    public List<TeamOverview.MemberSummary> getItems() {
        return items;
    }

}
