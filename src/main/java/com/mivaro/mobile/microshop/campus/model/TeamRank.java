/*
 * Holds one row of the team ranking list parsed from JSON: name, avatar, total score, rank and
 * predicted reward, all as strings.
 */
package com.mivaro.mobile.microshop.campus.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TeamRank implements Serializable {
    private String teamName;
    private String headPic;
    private String scoreSum;
    private String ranking;
    private String predictReward;

    /**
     * Returns null for a null object; missing keys give empty strings. Ranking stays text, so
     * sorting it as strings puts "10" before "9" unless it is parsed first.
     */
    public static TeamRank fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TeamRank rank = new TeamRank();
        rank.teamName = jsonObject.optString("teamName");
        rank.headPic = jsonObject.optString("headPic");
        rank.scoreSum = jsonObject.optString("scoreSum");
        rank.ranking = jsonObject.optString("ranking");
        rank.predictReward = jsonObject.optString("predictReward");
        return rank;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getScoreSum() {
        return scoreSum;
    }

    public String getRanking() {
        return ranking;
    }

    public String getPredictReward() {
        return predictReward;
    }
}
