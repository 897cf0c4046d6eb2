/*
 * Turns the "data.memberList" array of a response into TeamMember objects, one per object entry,
 * in array order. Any missing level leaves members empty; a non-object entry throws a
 * JSONException, which is logged and ends the loop with earlier members kept.
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamCpsOrder {

    private List<TeamMember> members = new ArrayList<TeamMember>();

    public TeamCpsOrder(JSONObject result) {
        if (result == null) {
            return;
        }
        JSONObject data = result.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray memberList = data.optJSONArray("memberList");
        if (memberList == null) {
            return;
        }
        try {
            for (int i = 0; i < memberList.length(); i++) {
                JSONObject mObj = memberList.getJSONObject(i);
                if (mObj != null) {
                    JSONObject jsonObject = memberList.getJSONObject(i);
                    // Field parsing for each member is done by the TeamMember(JSONObject)
                    // constructor.
                    TeamMember member = new TeamMember(jsonObject);
                    members.add(member);
                }
            }
        } catch (JSONException e) {
            SuningLog.e("TeamCPSOrderBean", "TeamCPSOrderBean:" + e.toString());
        }
    }

    public List<TeamMember> getMembers() {
        return members;
    }



}
