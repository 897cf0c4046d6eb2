/*
 * Holds a team's name, head portrait and WeChat value read from a JSON object; a key that is
 * missing or JSON null leaves its field null, and a null object leaves all three null. teamName
 * and weChat can also be set after construction.
 */
package com.mivaro.mobile.microshop.team.bean;

import org.json.JSONObject;

public class TeamInfo {
    String teamName;
    String hordPortrait;
    String weChat;

    public String getTeamName() {
        return teamName;
    }

    public String getHordPortrait() {
        return hordPortrait;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public TeamInfo(JSONObject jsonobj){
        if(jsonobj==null){
            return;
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
}
