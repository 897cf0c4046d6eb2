/*
 * Represents one row of the ranking table, built either from a JSON ranking element or, for the
 * shared DEFAULT instance, from fixed label strings. All values are strings, and the JSON
 * constructor turns absent keys into empty strings.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.a;

import org.json.JSONObject;

public class RankingEntry {
    private String ranking;               //排名
    private String custNum;
    private String racingId;               //赛事id
    private String racingName;             // 赛事名字
    private String givenOutCount;          //发放量
    private String cancellationAfterVerificationCount;    //核销量
    private String predictIncome;                 // 预估收益
    private String reward;

    //添加表格头部
    public static RankingEntry DEFAULT = new RankingEntry("-1",
            "推客ID", "红包发放量", "预估奖金");

    public RankingEntry(JSONObject json) {
        ranking = json.optString("ranking");
        custNum = json.optString("custNum");
        racingId = json.optString("racingId");
        racingName = json.optString("racingName");
        givenOutCount = json.optString("givenOutCount");
        cancellationAfterVerificationCount = json.optString("cancellationAfterVerificationCount");
        predictIncome = json.optString("predictIncome");
        reward = json.optString("reward");
    }

    /**
     * Only DEFAULT is built through this constructor. It sets ranking, custNum, givenOutCount and
     * reward and leaves the other four fields null, whereas JSON-built entries never hold null.
     * Its ranking of "-1" and its text labels are column headings, not data.
     */
    private RankingEntry(String ranking, String custNum, String givenOutCount, String reward) {
        this.ranking = ranking;
        this.custNum = custNum;
        this.givenOutCount = givenOutCount;
        this.reward = reward;
    }

    public String getRanking() {
        return ranking;
    }

    public String getCustNum() {
        return custNum;
    }

    public String getGivenOutCount() {
        return givenOutCount;
    }

    public String getReward() {
        return reward;
    }
}
