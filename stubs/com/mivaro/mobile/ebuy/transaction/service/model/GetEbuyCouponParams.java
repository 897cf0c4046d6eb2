/*
 * Stand-in for the transaction SDK's coupon-claim parameters (com.mivaro.mobile.ebuy.transaction.service).
 */
package com.mivaro.mobile.ebuy.transaction.service.model;

/**
 * What identifies a coupon claim: the activity (id and key), the city, and who asks (caller, source and the
 * class of the view that asks).
 */
public class GetEbuyCouponParams {
    private String actId;
    private String actKey;
    private String cityId;
    private String modeClassName;
    private String sourceId;
    private String callerId;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActKey() {
        return actKey;
    }

    public void setActKey(String actKey) {
        this.actKey = actKey;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getModeClassName() {
        return modeClassName;
    }

    public void setModeClassName(String modeClassName) {
        this.modeClassName = modeClassName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }
}
