/*
 * Abstract commodity bean that implements a long set of commodity interfaces and gives every
 * getter a default, so a concrete subclass overrides only the values its data source provides. The
 * name, code and supplier code are the only real state. They live in protected fields that
 * subclasses such as Commodity2 fill directly while parsing. Every other getter returns a fixed
 * value: an empty string for most, immutable empty lists for the two list getters, "true" for
 * local sales and "0" for sale status. Callers can read any value without a null check on the
 * base, though an override may still return null.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class BaseCommodity implements
        IBookInfo,
        IBullBillBoardInfo,
        ICommodityActivities,
        ICommodityBaseInfo,
        ICommodityCommission,
        ICommodityPrice,
        ICouponInfo,
        IFeatureInfo,
        IHighCommissionInfo,
        IMaterialInfo,
        IPackageCommodity,
        IRecommendInfo,
        IShopInfo,
        Serializable {

    /**
     * Protected rather than private so subclass parsers can assign them directly; the name has no
     * setter here, so only a subclass can set it.
     */
    protected String commodityName;
    protected String commodityCode;
    protected String supplierCode;

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    /**
     * Lets code outside the hierarchy replace the code after parsing; the value is stored as
     * given, null or empty included, with no validation.
     */
    public void setCommodityCode(String code) {
        this.commodityCode = code;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String code) {
        this.supplierCode = code;
    }

    /**
     * Collections.emptyList is immutable, so a caller that adds to this default gets
     * UnsupportedOperationException; a subclass with images must override it to return its own
     * list.
     */
    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    /**
     * Same immutable empty default as the image list, so a commodity with no package contents
     * reports zero entries rather than null.
     */
    public List<CommodityItem> getPackageCommodities() {
        return Collections.emptyList();
    }

    /**
     * From here on, string values a subclass does not override come back as an empty string
     * instead of null, so callers can compare them or test emptiness without a null guard.
     */
    public String getActivityId() {
        return "";
    }

    public String getActivitySecretKey() {
        return "";
    }

    public String getAreaCode() {
        return "";
    }

    public String getBaoyou() {
        return "";
    }

    public String getBookAmount() {
        return "";
    }

    public String getBookOriginalPrice() {
        return "";
    }

    public String getBookSaveAmount() {
        return "";
    }

    public String getBrandId() {
        return "";
    }

    public String getCashGiftCouponPrice() {
        return "";
    }

    public String getCashGiftId() {
        return "";
    }

    public String getCashGiftPrice() {
        return "";
    }

    public String getCashOut() {
        return "";
    }

    public String getClassCode() {
        return "";
    }

    /**
     * Commission, commission price and commission rate are three separate getters; Commodity2 maps
     * its JSON key commissionPrice onto getCommission, not onto getCommissionPrice.
     */
    public String getCommission() {
        return "";
    }

    public String getCommissionPrice() {
        return "";
    }

    public String getCommissionRate() {
        return "";
    }

    public String getCommodityChannel() {
        return "";
    }

    public String getCommodityPrice() {
        return "";
    }

    public String getCommodityType() {
        return "";
    }

    public String getCouponActiveId() {
        return "";
    }

    public String getCouponAmount() {
        return "";
    }

    public String getCouponDescription() {
        return "";
    }

    public String getCouponLimit() {
        return "";
    }

    public String getCouponPrice() {
        return "";
    }

    public String getCouponRuleId() {
        return "";
    }

    public String getCouponSpecialPrice() {
        return "";
    }

    public String getDealCommodityCount() {
        return "";
    }

    public String getDepositEndTime() {
        return "";
    }

    public String getDyCouponPrice() {
        return "";
    }

    public String getDynamicImg() {
        return "";
    }

    public String getEndTime() {
        return "";
    }

    public String getFlag() {
        return "";
    }

    public String getGeneralCode() {
        return "";
    }

    public String getGroupId() {
        return "";
    }

    public String getH5Url() {
        return "";
    }

    public String getHandwork() {
        return "";
    }

    public String getHighCommission() {
        return "";
    }

    public String getHighCommissionRate() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getImageVersion() {
        return "";
    }

    public String getInternalC() {
        return "";
    }

    public String getIsBookCommodity() {
        return "";
    }

    /**
     * One of only two non-empty string defaults: a commodity counts as locally sold unless a
     * subclass overrides this.
     */
    public String getIsLocalSales() {
        return "true";
    }

    public String getIsMain() {
        return "";
    }

    public String getIsOwnCommodity() {
        return "";
    }

    public String getIsRebate() {
        return "";
    }

    public String getIsUnionCommodity() {
        return "";
    }

    public String getMark() {
        return "";
    }

    public String getMonthlySales() {
        return "";
    }

    public String getOriginPriceTypeCode() {
        return "";
    }

    public String getPackageCommodityCount() {
        return "";
    }

    public String getPgActionId() {
        return "";
    }

    public String getPgNum() {
        return "";
    }

    public String getPgPrice() {
        return "";
    }

    public String getPgType() {
        return "";
    }

    public String getPriceType() {
        return "";
    }

    public String getPriceTypeCode() {
        return "";
    }

    public String getPromotionId() {
        return "";
    }

    public String getPushCount() {
        return "";
    }

    public String getRebateCommission() {
        return "";
    }

    public String getRebateCommissionRate() {
        return "";
    }

    public String getRemainTime() {
        return "";
    }

    public String getResaleMode() {
        return "";
    }

    /**
     * Defaults to "0" rather than empty; Commodity2 also yields "0" when its JSON lacks
     * saleStatus, because optInt falls back to zero.
     */
    public String getSaleStatus() {
        return "0";
    }

    public String getSaledStore() {
        return "";
    }

    public String getSelected() {
        return "";
    }

    public String getSellingPoint() {
        return "";
    }

    public String getSnPrice() {
        return "";
    }

    public String getStartTime() {
        return "";
    }

    public String getStockAmount() {
        return "";
    }

    public String getStoreCode() {
        return "";
    }

    public String getSupplierType() {
        return "";
    }

    public String getThirtyDaysPromoteAmount() {
        return "";
    }

    public String getUnionCommissionRate() {
        return "";
    }

    public String getVideoPlayUrl() {
        return "";
    }

    public String getVideoTime() {
        return "";
    }

    public String getYgPrice() {
        return "";
    }
}
