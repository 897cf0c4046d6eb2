package com.mivaro.mobile.microshop.found.bean;

/**
 * Commission rate of one commodity, read by Gson from the rate query.
 */
public class CommodityRateBean {

    private String commodityCode;
    private String commissionRate;

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommissionRate() {
        return commissionRate;
    }
}
