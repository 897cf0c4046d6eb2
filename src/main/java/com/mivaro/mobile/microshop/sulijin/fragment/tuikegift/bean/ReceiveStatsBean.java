/*
 * Reads a statistics JSON object into string counts and amounts plus an int flag, and assigns all
 * of them only inside the static parse method.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import org.json.JSONObject;

/**
 * 统计
 */
public class ReceiveStatsBean {


    private String custNo;// 会员号
    private String receiveCount;
    private String useMoney;//使用金额
    private String useCount;//使用总数
    private String predictIncome;
    /**
     * optInt yields 0 when the key is missing or not numeric, so a stored 0 cannot be told apart
     * from an absent flag.
     */
    private int timeFlag;

    /**
     * Each missing string key becomes an empty string, so the getters return "" rather than null,
     * and a numeric JSON value is stored as its text form.
     */
    public static ReceiveStatsBean parse(JSONObject result) {
        ReceiveStatsBean item = new ReceiveStatsBean();
        item.receiveCount = result.optString("receiveCount");
        item.useMoney = result.optString("useMoney");
        item.useCount = result.optString("useCount");
        item.predictIncome = result.optString("predictIncome");
        item.timeFlag = result.optInt("timeFlag");
        item.custNo = result.optString("custNo");
        return item;
    }

    public String getReceiveCount() {
        return receiveCount;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public String getUseCount() {
        return useCount;
    }


    public String getPredictIncome() {
        return predictIncome;
    }

    public int getTimeFlag(){
        return timeFlag;
    }
}
