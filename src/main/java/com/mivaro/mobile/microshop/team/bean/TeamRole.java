/*
 * Reads the "isTeamLeader" and "isEmployess" flags of a JSON object as raw strings; a null object,
 * or a key that is missing or JSON null, leaves the field null.
 */
package com.mivaro.mobile.microshop.team.bean;

import org.json.JSONObject;

public class TeamRole {
    private String isTeamLeader;
    private String isEmployess;

    public TeamRole(JSONObject jsonobj) {
        if (jsonobj == null) {
            return;
        }
        if (!jsonobj.isNull("isTeamLeader")) {
            this.isTeamLeader = jsonobj.optString("isTeamLeader");
        }
        if (!jsonobj.isNull("isEmployess")) {
            this.isEmployess = jsonobj.optString("isEmployess");
        }
    }

    public String getIsTeamLeader() {
        return isTeamLeader;
    }
}
