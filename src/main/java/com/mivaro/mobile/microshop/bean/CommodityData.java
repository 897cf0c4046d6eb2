/*
 * Holds one commodity's attributes, nearly all as strings, copied field by field from a
 * CommodityItem.CommodityBuilder when its build() runs; build() then wraps this object in a
 * CommodityItem, which forwards most of its reads here. Values enter only through the constructor.
 * Apart from the three package-visible cash-gift fields, every field is private with no setter, so
 * a built instance keeps what the builder held at that moment. Prices and rates stay as text, and
 * callers such as CommodityItem's coupon math parse them when needed.
 */
package com.mivaro.mobile.microshop.bean;

import java.util.List;

/**
 * Package-private, so instances come from code in this package; in the shown code that is
 * CommodityBuilder.build(). It supplies the BaseCommodity getters that the wrapping CommodityItem
 * calls.
 */
class CommodityData extends BaseCommodity {
    private String saleStatus;
    private String sellingPoint;
    private String commodityType;
    private String mark;
    private String supplierType;
    private String baoyou;
    private String imageUrl;
    /**
     * Several image addresses, kept alongside the single imageUrl. The builder has no setter for
     * this, so it is null unless same-package code assigns the builder field directly.
     */
    private List<String> imageUrlList;
    private String imageVersion;
    private String monthlySales;
    private String stockAmount;
    private String h5Url;
    private String isUnionCommodity;
    private String isRebate;
    private String isOwnCommodity;
    private String commodityPrice;
    private String snPrice;
    private String pgPrice;
    private String priceType;
    private String priceTypeCode;
    private String couponSpecialPrice;
    private String commission;
    private String commissionRate;
    private String rebateCommissionRate;
    private String highCommission;
    private String highCommissionRate;
    private String rebateCommission;
    private String activityId;
    private String pgActionId;
    private String pgNum;
    private String pgType;
    private String saledStore;
    private String startTime;
    private String endTime;
    private String remainTime;
    private String promotionId;
    private String flag;
    private String classCode;
    private String brandId;
    private String groupId;
    private String handwork;
    private String selected;
    private String packageCommodityCount;
    /**
     * Member items of a package commodity, held as full CommodityItem objects, so nested items
     * carry their own display state.
     */
    private List<CommodityItem> packageCommodities;
    private String isMain;
    private String couponDescription;
    private String couponAmount;
    private String couponLimit;
    private String couponActiveId;
    private String activitySecretKey;
    private String couponPrice;
    private String couponRuleId;
    private String generalCode;
    private String isLocalSales;
    private String thirtyDaysPromoteAmount;
    private String isBookCommodity;
    private String bookSaveAmount;
    private String bookOriginalPrice;
    private String depositEndTime;
    private String bookAmount;
    private String internalC;
    private String storeCode;
    private String areaCode;
    private String videoPlayUrl;
    private String cashOut;
    private String dynamicImg;
    private String extraNote;
    /**
     * The three cash-gift fields have package access instead of private, so same-package code can
     * change them after construction.
     */
    String cashGiftId;
    String cashGiftPrice;
    String cashGiftCouponPrice;

    /**
     * Copies every builder field by plain assignment, including the three inherited from
     * BaseCommodity. Nothing is validated, trimmed or defaulted, so null or empty builder values
     * arrive unchanged.
     */
    CommodityData(CommodityItem.CommodityBuilder builder) {
        // commodityCode, supplierCode and commodityName are inherited fields, and this class does
        // not override their getters.
        this.commodityCode = builder.commodityCode;
        this.supplierCode = builder.supplierCode;
        this.commodityName = builder.commodityName;
        this.saleStatus = builder.saleStatus;
        this.sellingPoint = builder.sellingPoint;
        this.commodityType = builder.commodityType;
        this.mark = builder.mark;
        this.supplierType = builder.supplierType;
        this.baoyou = builder.baoyou;
        this.imageUrl = builder.imageUrl;
        // The list reference is stored as is, not copied, so this object and the builder share one
        // list; a change made through either shows in getImageUrlList.
        this.imageUrlList = builder.imageUrlList;
        this.imageVersion = builder.imageVersion;
        this.monthlySales = builder.monthlySales;
        this.stockAmount = builder.stockAmount;
        this.h5Url = builder.h5Url;
        this.isUnionCommodity = builder.isUnionCommodity;
        this.isRebate = builder.isRebate;
        this.isOwnCommodity = builder.isOwnCommodity;
        // CommodityItem.getCouponAmountDecimal passes this to new BigDecimal, so a non-empty value
        // must be decimal text such as "59.9", or a NumberFormatException is thrown there.
        this.commodityPrice = builder.commodityPrice;
        this.snPrice = builder.snPrice;
        this.pgPrice = builder.pgPrice;
        this.priceType = builder.priceType;
        this.priceTypeCode = builder.priceTypeCode;
        this.couponSpecialPrice = builder.couponSpecialPrice;
        this.commission = builder.commission;
        this.commissionRate = builder.commissionRate;
        this.rebateCommissionRate = builder.rebateCommissionRate;
        this.highCommission = builder.highCommission;
        this.highCommissionRate = builder.highCommissionRate;
        this.rebateCommission = builder.rebateCommission;
        this.activityId = builder.activityId;
        this.pgActionId = builder.pgActionId;
        this.pgNum = builder.pgNum;
        this.pgType = builder.pgType;
        this.saledStore = builder.saledStore;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.remainTime = builder.remainTime;
        this.promotionId = builder.promotionId;
        this.flag = builder.flag;
        this.classCode = builder.classCode;
        this.brandId = builder.brandId;
        this.groupId = builder.groupId;
        this.handwork = builder.handwork;
        this.selected = builder.selected;
        this.packageCommodityCount = builder.packageCommodityCount;
        // Same shared-reference rule as imageUrlList: the nested items are the builder's own
        // objects.
        this.packageCommodities = builder.packageCommodities;
        this.isMain = builder.isMain;
        this.couponDescription = builder.couponDescription;
        this.couponAmount = builder.couponAmount;
        this.couponLimit = builder.couponLimit;
        this.couponActiveId = builder.couponActiveId;
        // Returned by getActivitySecretKey here, but CommodityItem.getActivitySecretKey reads its
        // legacy coupon instead, so this value is not what that item method returns.
        this.activitySecretKey = builder.activitySecretKey;
        this.couponPrice = builder.couponPrice;
        this.couponRuleId = builder.couponRuleId;
        this.generalCode = builder.generalCode;
        this.isLocalSales = builder.isLocalSales;
        this.thirtyDaysPromoteAmount = builder.thirtyDaysPromoteAmount;
        this.isBookCommodity = builder.isBookCommodity;
        this.bookSaveAmount = builder.bookSaveAmount;
        this.bookOriginalPrice = builder.bookOriginalPrice;
        this.depositEndTime = builder.depositEndTime;
        this.bookAmount = builder.bookAmount;
        this.internalC = builder.internalC;
        this.storeCode = builder.storeCode;
        this.areaCode = builder.areaCode;
        this.videoPlayUrl = builder.videoPlayUrl;
        this.cashOut = builder.cashOut;
        this.dynamicImg = builder.dynamicImg;
        this.extraNote = builder.extraNote;
        this.cashGiftId = builder.cashGiftId;
        this.cashGiftPrice = builder.cashGiftPrice;
        this.cashGiftCouponPrice = builder.cashGiftCouponPrice;
    }

    /**
     * Every getter in this class returns its field with no conversion or fallback, so an unset
     * value reads as null; fallbacks to display overrides happen in CommodityItem.
     */
    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    /**
     * CommodityItem.getCommodityType returns this only when its helper's subtitle is empty.
     */
    @Override
    public String getCommodityType() {
        return commodityType;
    }

    @Override
    public String getMark() {
        return mark;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    @Override
    public String getBaoyou() {
        return baoyou;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Hands out the stored list itself, so a caller that modifies it changes this commodity's
     * state.
     */
    @Override
    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    @Override
    public String getImageVersion() {
        return imageVersion;
    }

    /**
     * CommodityItem.getMonthlySales first returns the helper price slot filled through
     * setCommodityType, and reaches this value only when that slot is empty.
     */
    @Override
    public String getMonthlySales() {
        return monthlySales;
    }

    @Override
    public String getStockAmount() {
        return stockAmount;
    }

    @Override
    public String getH5Url() {
        return h5Url;
    }

    @Override
    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }

    @Override
    public String getIsRebate() {
        return isRebate;
    }

    @Override
    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    @Override
    public String getSaledStore() {
        return saledStore;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String getInternalC() {
        return internalC;
    }

    @Override
    public String getStoreCode() {
        return storeCode;
    }

    @Override
    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getPgPrice() {
        return pgPrice;
    }

    @Override
    public String getCashOut() {
        return cashOut;
    }

    @Override
    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    /**
     * CommodityItem returns its own couponSpecialPrice when non-empty, and only otherwise this
     * value.
     */
    @Override
    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    @Override
    public String getCommission() {
        return commission;
    }

    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    /**
     * CommodityItem.getDisplayRebateCommissionRate prefers the helper name slot filled by
     * setRebateCommissionRate and falls back here; CommodityItem.getRebateCommissionRate returns
     * this directly.
     */
    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getHighCommission() {
        return highCommission;
    }

    @Override
    public String getHighCommissionRate() {
        return highCommissionRate;
    }

    @Override
    public String getRebateCommission() {
        return rebateCommission;
    }

    @Override
    public String getActivityId() {
        return activityId;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getPgNum() {
        return pgNum;
    }

    @Override
    public String getPgType() {
        return pgType;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getRemainTime() {
        return remainTime;
    }

    @Override
    public String getPromotionId() {
        return promotionId;
    }

    @Override
    public String getPackageCommodityCount() {
        return packageCommodityCount;
    }

    @Override
    public String getFlag() {
        return flag;
    }

    @Override
    public String getClassCode() {
        return classCode;
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getHandwork() {
        return handwork;
    }

    @Override
    public String getSelected() {
        return selected;
    }

    /**
     * The stored list itself, or null when no package contents were given.
     */
    @Override
    public List<CommodityItem> getPackageCommodities() {
        return packageCommodities;
    }

    @Override
    public String getIsMain() {
        return isMain;
    }

    @Override
    public String getCouponDescription() {
        return couponDescription;
    }

    @Override
    public String getCouponAmount() {
        return couponAmount;
    }

    @Override
    public String getCouponLimit() {
        return couponLimit;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    @Override
    public String getCouponPrice() {
        return couponPrice;
    }

    @Override
    public String getCouponRuleId() {
        return couponRuleId;
    }

    @Override
    public String getGeneralCode() {
        return generalCode;
    }

    @Override
    public String getIsLocalSales() {
        return isLocalSales;
    }

    @Override
    public String getThirtyDaysPromoteAmount() {
        return thirtyDaysPromoteAmount;
    }

    @Override
    public String getIsBookCommodity() {
        return isBookCommodity;
    }

    @Override
    public String getBookSaveAmount() {
        return bookSaveAmount;
    }

    @Override
    public String getBookOriginalPrice() {
        return bookOriginalPrice;
    }

    @Override
    public String getDepositEndTime() {
        return depositEndTime;
    }

    @Override
    public String getBookAmount() {
        return bookAmount;
    }

    @Override
    public String getCashGiftCouponPrice() {
        return cashGiftCouponPrice;
    }

    /**
     * Reads the package-visible field, so it reflects any change made to it after construction.
     */
    @Override
    public String getCashGiftId() {
        return cashGiftId;
    }

    @Override
    public String getCashGiftPrice() {
        return cashGiftPrice;
    }

    /**
     * No matching field is stored, so this always returns null, and
     * CommodityItem.getDealCommodityCount passes that null on unchanged.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }

    /**
     * Always the empty string, never null, so CommodityItem.getVideoTime gives "" for every
     * builder-made item; TextUtils.isEmpty treats it like null.
     */
    @Override
    public String getVideoTime() {
        return "";
    }
}
