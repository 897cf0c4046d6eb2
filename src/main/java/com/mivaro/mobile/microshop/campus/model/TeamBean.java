package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A team that a student can join in the campus contest.
 */
public class TeamBean implements Serializable {
    private String teamId;
    private String teamName;
    private String teamImg;
    private String declaration;
    private String memberNum;
    private String maxMemberNum;
    private String content;

    /**
     * Null input gives null; absent keys become "".
     */
    public static TeamBean fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TeamBean bean = new TeamBean();
        bean.teamId = jsonObject.optString("teamId");
        bean.teamName = jsonObject.optString("teamName");
        bean.teamImg = jsonObject.optString("teamImg");
        bean.declaration = jsonObject.optString("declaration");
        bean.memberNum = jsonObject.optString("memberNum");
        bean.maxMemberNum = jsonObject.optString("maxMemberNum");
        bean.content = jsonObject.optString("content");
        return bean;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamImg() {
        return teamImg;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getMaxMemberNum() {
        return maxMemberNum;
    }

    public String getContent() {
        return content;
    }
}
