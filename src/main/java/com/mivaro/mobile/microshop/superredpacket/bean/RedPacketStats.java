/*
 * Holds read-only red-packet figures, running totals and today's values side by side, read once
 * from a JSON object when the object is constructed.
 */
package com.mivaro.mobile.microshop.superredpacket.bean;

import org.json.JSONObject;

public class RedPacketStats {

    private final int totalGiveOut;
    private final int totalOrderCount;
    private final double totalOrderPayAmount;
    private final double totalPredictIncome;
    private final int todayGiveOut;
    private final int todayOrderCount;
    private final double todayOrderPayAmount;
    private final double todayPredictIncome;

    /**
     * Each field is read with an org.json opt method, so a missing or unparsable count becomes 0,
     * while a missing amount becomes NaN rather than 0; code that shows these amounts sees NaN for
     * an absent value.
     */
    public RedPacketStats(JSONObject jsonObject) {
        totalGiveOut = jsonObject.optInt("giveOutTotal");
        totalOrderCount = jsonObject.optInt("orderCountTotal");
        totalOrderPayAmount = jsonObject.optDouble("orderPayAmountTotal");
        totalPredictIncome = jsonObject.optDouble("predictIncomeTotal");
        todayGiveOut = jsonObject.optInt("giveOutToday");
        todayOrderCount = jsonObject.optInt("orderCountToday");
        todayOrderPayAmount = jsonObject.optDouble("orderPayAmountToday");
        todayPredictIncome = jsonObject.optDouble("predictIncomeToday");
    }

    public int getTotalGiveOut() {
        return totalGiveOut;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public double getTotalOrderPayAmount() {
        return totalOrderPayAmount;
    }

    public double getTotalPredictIncome() {
        return totalPredictIncome;
    }

    public int getTodayGiveOut() {
        return todayGiveOut;
    }

    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    public double getTodayOrderPayAmount() {
        return todayOrderPayAmount;
    }

    public double getTodayPredictIncome() {
        return todayPredictIncome;
    }
}
