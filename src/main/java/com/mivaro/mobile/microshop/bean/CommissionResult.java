/*
 * Parses a commission refresh response into strings with optString, so each absent key becomes "".
 * commissionRate is the value exposed through a getter.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 佣金返回信息
 */
public class CommissionResult implements Serializable {
        //刷新佣金接口参数
    private String successFlag;
    private String originCommissionRate;
    private String commissionRate;
    private String commodityCode;
    private String supplierCode;
    private String storeCode;
    private String categoryCode;

    /**
     * 费率
     */
    public String getCommissionRate() {
        return commissionRate;
    }


    /**
     * Public, unlike the package-private fromJson of the commodity beans here, so code outside
     * this package can call it. A null json throws NullPointerException.
     */
    public static CommissionResult fromJson(JSONObject json) {
        CommissionResult cr = new CommissionResult();
        cr.successFlag = json.optString("successFlag");
        cr.originCommissionRate = json.optString("originCommissionRate");
        cr.commissionRate = json.optString("commissionRate");
        cr.commodityCode = json.optString("commodityCode");
        cr.supplierCode = json.optString("supplierCode");
        cr.storeCode = json.optString("storeCode");
        cr.categoryCode = json.optString("categoryCode");
        return cr;
    }
}
