/*
 * Holds the result of an order query or a return and exchange check as plain string fields, filled
 * from JSON by Gson and read back through getters and setters. No method here checks or converts a
 * value, so amounts, counts and flags all stay text or null until a caller interprets them. Two
 * fields take their JSON keys from @SerializedName annotations; every other field uses its own
 * name as the key.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 订单查询及退换货校验model类
 */

public class OrderCheckEntitiy {
    /**
     * Every field is a String, counts and flags included, so a key absent from the JSON leaves
     * null here rather than zero or false.
     */
    private String companyType;
    /**
     * Gson fills this field from the JSON key firstCmmdtyName, not cmmdtyName, so renaming the
     * Java field keeps parsing intact but changing the annotation changes which key fills it.
     */
    @SerializedName("firstCmmdtyName")
    private String cmmdtyName;
    /**
     * Same mapping for the image: the JSON key firstCmmdtyImg fills cmmdtyImg.
     */
    @SerializedName("firstCmmdtyImg")
    private String cmmdtyImg;
    private String totalAmount;
    private String saleQtyTotal;
    private String address;
    private String mobPhoneNum;
    private String phoneNum;
    private String consignee;
    /**
     * modifiable is kept as text; nothing here turns it into a boolean, so callers must compare
     * strings to decide anything from it.
     */
    private String modifiable;
    private String modifiyUrl;
    private String checkModifyDto;
    /**
     * Stored exactly as given; no method here fills, trims or clears it.
     */
    private String errorMessage;
    private String atferSaleFlag;
    private String returnUrl;

    public String getAtferSaleFlag() {
        return atferSaleFlag;
    }

    public void setAtferSaleFlag(String atferSaleFlag) {
        this.atferSaleFlag = atferSaleFlag;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCmmdtyName() {
        return cmmdtyName;
    }

    public void setCmmdtyName(String cmmdtyName) {
        this.cmmdtyName = cmmdtyName;
    }

    public String getCmmdtyImg() {
        return cmmdtyImg;
    }

    public void setCmmdtyImg(String cmmdtyImg) {
        this.cmmdtyImg = cmmdtyImg;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSaleQtyTotal() {
        return saleQtyTotal;
    }

    public void setSaleQtyTotal(String saleQtyTotal) {
        this.saleQtyTotal = saleQtyTotal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobPhoneNum() {
        return mobPhoneNum;
    }

    public void setMobPhoneNum(String mobPhoneNum) {
        this.mobPhoneNum = mobPhoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getModifiable() {
        return modifiable;
    }

    public void setModifiable(String modifiable) {
        this.modifiable = modifiable;
    }

    public String getModifiyUrl() {
        return modifiyUrl;
    }

    public void setModifiyUrl(String modifiyUrl) {
        this.modifiyUrl = modifiyUrl;
    }

    public String getCheckModifyDto() {
        return checkModifyDto;
    }

    public void setCheckModifyDto(String checkModifyDto) {
        this.checkModifyDto = checkModifyDto;
    }

    /**
     * Builds a one-line text of the fields for logging; a null field shows as the word null
     * because Java string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "OrderCheckEntitiy{" +
                "companyType='" + companyType + '\'' +
                ", cmmdtyName='" + cmmdtyName + '\'' +
                ", cmmdtyImg='" + cmmdtyImg + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", saleQtyTotal='" + saleQtyTotal + '\'' +
                ", address='" + address + '\'' +
                ", mobPhoneNum='" + mobPhoneNum + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", consignee='" + consignee + '\'' +
                ", modifiable='" + modifiable + '\'' +
                ", modifiyUrl='" + modifiyUrl + '\'' +
                ", checkModifyDto='" + checkModifyDto + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", atferSaleFlag='" + atferSaleFlag + '\'' +
                ", atferSaleFlag='" + atferSaleFlag + '\'' +
                '}';
    }
}
