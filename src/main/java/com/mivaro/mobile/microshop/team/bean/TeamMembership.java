/*
 * Holds whether the user belongs to a team, plus the team's name, portrait and WeChat value, all
 * read as strings from a JSON object. A null object, or a key that is missing or JSON null, leaves
 * the matching field null, and isTeam is kept as raw text rather than a boolean.
 */
package com.mivaro.mobile.microshop.team.bean;

import org.json.JSONObject;

public class TeamMembership {
    String isTeam;
    String teamName;
    String hordPortrait;
    String weChat;

    public TeamMembership(JSONObject jsonobj){
        if(jsonobj==null){
            return;
        }
        if (!jsonobj.isNull("isTeam")) {
            this.isTeam = jsonobj.optString("isTeam");
        }
        if (!jsonobj.isNull("teamName")) {
            this.teamName = jsonobj.optString("teamName");
        }
        if (!jsonobj.isNull("hordPortrait")) {
            this.hordPortrait = jsonobj.optString("hordPortrait");
        }
        if (!jsonobj.isNull("weChat")) {
            this.weChat = jsonobj.optString("weChat");
        }
    }

    public String getIsTeam() {
        return isTeam;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getHordPortrait() {
        return hordPortrait;
    }

    public String getWeChat() {
        return weChat;
    }
}
