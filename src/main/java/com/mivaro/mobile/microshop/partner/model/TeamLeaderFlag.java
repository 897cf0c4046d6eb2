/*
 * Reads the isMechanismTeamLeader flag as an int; a null object, or a missing or null key, leaves
 * it at 0.
 */
package com.mivaro.mobile.microshop.partner.model;

import org.json.JSONObject;

/**
 * 机构团队长实体类
 */

public class TeamLeaderFlag {

    private int mechanismTeamLeader;

    public TeamLeaderFlag(JSONObject object) {
        if (null == object) {
            return;
        }
        if (!object.isNull("isMechanismTeamLeader")) {
            // optInt also accepts a numeric string such as "1", and yields 0 for text it cannot
            // parse.
            this.mechanismTeamLeader = object.optInt("isMechanismTeamLeader");
        }
    }

    public int getMechanismTeamLeader() {
        return mechanismTeamLeader;
    }
}
