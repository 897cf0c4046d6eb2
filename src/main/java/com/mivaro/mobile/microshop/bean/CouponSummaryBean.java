package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One flash sale or group purchase of a commodity (flashActInfo): its commodity, activity, group purchase and coupon batch.
 */
public class CouponSummaryBean implements Serializable {

    private String commodityCode;

    private String supplierCode;

    private String supplierType;

    private String partNumber;

    private String productCode;

    private String activityId;

    private String actionId;

    private String grppurId;

    private String groupPurchaseId;

    private String batchCode;

    private String couponCode;

    private String summary;

    /**
     * Reads each field from the key of the same name; a missing key gives "".
     */
    public static CouponSummaryBean fromJson(JSONObject json) {
        CouponSummaryBean bean = new CouponSummaryBean();
        bean.commodityCode = json.optString("commodityCode");
        bean.supplierCode = json.optString("supplierCode");
        bean.supplierType = json.optString("supplierType");
        bean.partNumber = json.optString("partNumber");
        bean.productCode = json.optString("productCode");
        bean.activityId = json.optString("activityId");
        bean.actionId = json.optString("actionId");
        bean.grppurId = json.optString("grppurId");
        bean.groupPurchaseId = json.optString("groupPurchaseId");
        bean.batchCode = json.optString("batchCode");
        bean.couponCode = json.optString("couponCode");
        bean.summary = json.optString("summary");
        return bean;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierType() {
        return supplierType;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getGrppurId() {
        return grppurId;
    }

    public String getGroupPurchaseId() {
        return groupPurchaseId;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getSummary() {
        return summary;
    }
}
