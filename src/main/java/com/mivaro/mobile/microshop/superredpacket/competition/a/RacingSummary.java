/*
 * Holds one participant's race figures as raw strings read from a JSON object, with each missing
 * key turned into an empty string by optString rather than null. Counts and income stay text and
 * are never parsed as numbers here.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.a;

import org.json.JSONObject;

public class RacingSummary {
    private final String ranking;               //排名
    private final String custNum;
    private final String racingId;               //赛事id
    private final String racingName;             // 赛事名字
    private final String superRedId;             // 超级红包id
    private final String givenOutCount;          //发放量
    private final String cancellationAfterVerificationCount;    //核销量
    private final String predictIncome;                 // 预估收益
    private final String reward;

    /**
     * custNum, racingId, racingName, superRedId and reward are stored but have no getter, so from
     * outside only the ranking, the two counts and the predicted income can be read.
     */
    public RacingSummary(JSONObject json) {
        ranking = json.optString("ranking");
        custNum = json.optString("custNum");
        racingId = json.optString("racingId");
        racingName = json.optString("racingName");
        superRedId = json.optString("superRedId");
        givenOutCount = json.optString("givenOutCount");
        cancellationAfterVerificationCount = json.optString("cancellationAfterVerificationCount");
        predictIncome = json.optString("predictIncome");
        reward = json.optString("reward");
    }

    public String getRanking() {
        return ranking;
    }

    public String getGivenOutCount() {
        return givenOutCount;
    }

    public String getCancellationAfterVerificationCount() {
        return cancellationAfterVerificationCount;
    }

    public String getPredictIncome() {
        return predictIncome;
    }
}
