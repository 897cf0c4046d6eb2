/*
 * Turns a report JSON object into a ReportEntity that holds monthly income figures, fan counts and
 * four period snapshots (today, yesterday, last 7 days and last 30 days), each a nested
 * ReportDate. parseReportEntity is the entry point. It reads the top-level values with optString
 * and hands each period sub-object to ReportDate.parseReportDate, which fills six string metrics
 * the same way. Every value stays as the raw string taken from the JSON, and nothing is converted
 * to a number here, so any formatting or arithmetic is left to the caller.
 */
package com.mivaro.mobile.microshop.report.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * Setters for the period snapshots and for pending commission are private, so those fields get
 * their values only from parseReportEntity. The settlement, transaction, last-month and fan
 * setters are public and can overwrite parsed values afterwards.
 */
public class ReportEntity extends BaseBean {

    //本月收益预估（待结算）
    private String thisMonthPendingCommission;
    //本月结算收益预估
    private String ThisMonthSettlementEstimatedIncome;
    //本月交易收益预估
    private String thisMonthTransactionEstimatedIncome;
    //上月结算预估收益
    private String LastMonthSettlementEstimatedIncome;

    //本月达成预期粉丝数
    private String thisMonthFansStateAmt;
    //累计待激活状态粉丝数
    private String accumulativeWaitFansStateAmt;


    //今天
    private ReportDate today;
    //昨天
    private ReportDate yesterday;
    //近7天
    private ReportDate sevenDays;
    //近30天
    private ReportDate thirtyDays;

    /**
     * A null input returns null rather than an empty entity, so callers must null-check. A missing
     * key gives an empty string for a string field, which is optString's default. A missing period
     * gives a null ReportDate, because optJSONObject yields null and parseReportDate returns null
     * for it. Example: {"today":{"clickNumber":"5"}} gives getToday().getClickNumber() "5",
     * getYesterday() null and getThisMonthPendingCommission() "".
     */
    public static ReportEntity parseReportEntity(JSONObject json) {
        if (null == json) {
            return null;
        }
        ReportEntity entity = new ReportEntity();
        entity.setThisMonthPendingCommission(json.optString("thisMonthPendingCommission"));
        // Key lookup is case-sensitive, so only a key spelled with this capital T is read. A JSON
        // key "thisMonthSettlementEstimatedIncome" would leave this field as an empty string.
        entity.setThisMonthSettlementEstimatedIncome(json.optString("ThisMonthSettlementEstimatedIncome"));
        entity.setThisMonthTransactionEstimatedIncome(json.optString("thisMonthTransactionEstimatedIncome"));
        entity.setToday(ReportDate.parseReportDate(json.optJSONObject("today")));
        entity.setYesterday(ReportDate.parseReportDate(json.optJSONObject("yesterday")));
        entity.setSevenDays(ReportDate.parseReportDate(json.optJSONObject("sevenDays")));
        entity.SetThirtyDays(ReportDate.parseReportDate(json.optJSONObject("thirtyDays")));
        // The value is read from the lower-case key "lastMonthSettlementEstimatedIncome", even
        // though the field name is capitalized. Only the key string decides what is read.
        entity.setLastMonthSettlementEstimatedIncome(json.optString("lastMonthSettlementEstimatedIncome"));

        entity.setThisMonthFansStateAmt(json.optString("thisMonthFansStateAmt"));
        entity.setAccumulativeWaitFansStateAmt(json.optString("accumulativeWaitFansStateAmt"));
        return entity;
    }

    /**
     * Private setter for the 30-day snapshot, and its only caller in this class is
     * parseReportEntity. Its capital S differs from the other setters, so search for SetThirtyDays
     * when tracing where the field is assigned.
     */
    private void SetThirtyDays(ReportDate thirtyDays) {
        this.thirtyDays = thirtyDays;
    }

    public ReportDate getThirtyDays() {
        return thirtyDays;
    }

    private void setSevenDays(ReportDate sevenDays) {
        this.sevenDays = sevenDays;
    }

    public ReportDate getToday() {
        return today;
    }

    public ReportDate getSevenDays() {
        return sevenDays;
    }

    private void setToday(ReportDate today) {
        this.today = today;
    }

    public String getThisMonthPendingCommission() {
        return thisMonthPendingCommission;
    }

    private void setThisMonthPendingCommission(String thisMonthPendingCommission) {
        this.thisMonthPendingCommission = thisMonthPendingCommission;
    }

    public String getThisMonthTransactionEstimatedIncome() {
        return thisMonthTransactionEstimatedIncome;
    }

    public String getThisMonthSettlementEstimatedIncome() {
        return ThisMonthSettlementEstimatedIncome;
    }

    public void setThisMonthSettlementEstimatedIncome(String thisMonthSettlementEstimatedIncome) {
        ThisMonthSettlementEstimatedIncome = thisMonthSettlementEstimatedIncome;
    }

    public void setThisMonthTransactionEstimatedIncome(String thisMonthTransactionEstimatedIncome) {
        this.thisMonthTransactionEstimatedIncome = thisMonthTransactionEstimatedIncome;
    }

    public String getLastMonthSettlementEstimatedIncome() {
        return LastMonthSettlementEstimatedIncome;
    }

    public void setLastMonthSettlementEstimatedIncome(String lastMonthSettlementEstimatedIncome) {
        LastMonthSettlementEstimatedIncome = lastMonthSettlementEstimatedIncome;
    }

    public String getThisMonthFansStateAmt() {
        return thisMonthFansStateAmt;
    }

    public void setThisMonthFansStateAmt(String thisMonthFansStateAmt) {
        this.thisMonthFansStateAmt = thisMonthFansStateAmt;
    }

    public String getAccumulativeWaitFansStateAmt() {
        return accumulativeWaitFansStateAmt;
    }

    public void setAccumulativeWaitFansStateAmt(String accumulativeWaitFansStateAmt) {
        this.accumulativeWaitFansStateAmt = accumulativeWaitFansStateAmt;
    }

    public ReportDate getYesterday() {
        return yesterday;
    }

    private void setYesterday(ReportDate yesterday) {
        this.yesterday = yesterday;
    }

    /**
     * Metrics for one period, all kept as the strings found in the JSON. Instances are filled
     * field by field in parseReportDate from a period sub-object.
     */
    public static class ReportDate {

        //结算预估收益
        private String settlementEstimatedIncome;
        //点击次数
        private String clickNumber;
        //支付成功笔数
        private String paymentNumber;
        //交易预估收益
        private String transactionIncome;
        //支付成功人数
        private String payManNumber;
        //支付成功金额
        private String payMoney;

        /**
         * Null handling matches the outer parser: a null or absent period object yields null, not
         * an empty ReportDate. This is why getToday() and the other period getters can return
         * null. Each metric key missing inside a present period becomes an empty string.
         */
        private static ReportDate parseReportDate(JSONObject json) {
            if (null == json) {
                return null;
            }
            ReportDate date = new ReportDate();
            date.setSettlementEstimatedIncome(json.optString("settlementEstimatedIncome"));
            date.setClickNumber(json.optString("clickNumber"));
            date.setPaymentNumber(json.optString("paymentNumber"));
            date.setTransactionIncome(json.optString("transactionIncome"));
            date.setPayManNumber(json.optString("payManNumber"));
            date.setPayMoney(json.optString("payMoney"));
            return date;
        }

        public String getSettlementEstimatedIncome() {
            return settlementEstimatedIncome;
        }

        private void setSettlementEstimatedIncome(String settlementEstimatedIncome) {
            this.settlementEstimatedIncome = settlementEstimatedIncome;
        }

        public String getClickNumber() {
            return clickNumber;
        }

        private void setClickNumber(String clickNumber) {
            this.clickNumber = clickNumber;
        }

        public String getPaymentNumber() {
            return paymentNumber;
        }

        private void setPaymentNumber(String paymentNumber) {
            this.paymentNumber = paymentNumber;
        }

        public String getTransactionIncome() {
            return transactionIncome;
        }

        private void setTransactionIncome(String transactionIncome) {
            this.transactionIncome = transactionIncome;
        }

        public String getPayManNumber() {
            return payManNumber;
        }

        /**
         * Unlike the other ReportDate setters, this one and setPayMoney are public, so these two
         * values can be changed after parsing.
         */
        public void setPayManNumber(String payManNumber) {
            this.payManNumber = payManNumber;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }
    }

}
