/*
 * Holds one goods entry as plain mutable properties: each getter returns its field as stored and
 * each setter replaces it, with no checks or conversion. It carries the same fields as
 * StoreInfo.BrandCommodity plus beginDate, isBegin and published. Moving data between the two
 * therefore means copying the thirteen shared fields and handling the three extra ones.
 * PocketgrabRecommendBean nests one instance under its pocketGoodsBean field.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

/**
 * 中包商品
 */
public class PocketGoodsBean extends BaseObject {

    /**
     * Serialization version id. Java serialization refuses a stream whose stored id differs from
     * this value, so changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -2479225684282675524L;

    private String activityId;
    private String beginDate;
    /**
     * commNum, published and saleNum are ints that start at 0, so an unset count cannot be told
     * apart from a real zero.
     */
    private int commNum;
    private String commission;
    private String commodityCode;
    private String commodityName;
    private String commoditySubCode;
    private String commodityType;
    /**
     * ebuyPrice, salePrice and commission are kept as text. Any arithmetic or comparison needs the
     * caller to parse them first, and null means the value was never set.
     */
    private String ebuyPrice;
    private String imgUrl;
    /**
     * isBegin is a String rather than a boolean, so its value is whatever text was set, or null.
     */
    private String isBegin;
    private String priceType;
    /**
     * published is an int while isBegin is a String, so these two status fields need different
     * handling when copied or compared.
     */
    private int published;  
    private int saleNum;
    private String salePrice;
    private String vendorCode;      

    public String getActivityId() {
        return activityId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public int getCommNum() {
        return commNum;
    }

    public String getCommission() {
        return commission;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommoditySubCode() {
        return commoditySubCode;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getEbuyPrice() {
        return ebuyPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsBegin() {
        return isBegin;
    }

    public String getPriceType() {
        return priceType;
    }

    public int getPublished() {
        return published;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCommNum(int commNum) {
        this.commNum = commNum;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCommoditySubCode(String commoditySubCode) {
        this.commoditySubCode = commoditySubCode;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public void setEbuyPrice(String ebuyPrice) {
        this.ebuyPrice = ebuyPrice;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsBegin(String isBegin) {
        this.isBegin = isBegin;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }
    
    
}
