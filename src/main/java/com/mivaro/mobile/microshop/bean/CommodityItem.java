/*
 * Wraps a BaseCommodity for display and adds per-item state such as titles, a checked flag, a
 * price summary, coupon data and display overrides. Most getters forward straight to the wrapped
 * commodity. A few first return an override kept here or in the CommodityPriceInfo helper, which
 * the public constructor creates with a reference to this item, and fall back to the commodity
 * when that override is empty. Deprecated coupon methods work from legacyCoupon, which
 * CouponFactory builds in setLegacyCoupon or setCouponInfo; without it they return empty text or
 * false. CommodityBuilder gathers raw fields, and build() turns them into a CommodityData wrapped
 * in a new item.
 */
package com.mivaro.mobile.microshop.bean;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.coupon.BaseCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.MaterialInfoBean;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public final class CommodityItem extends BaseBean implements Serializable {
    /**
     * Public and mutable with no accessor; each new item starts unchecked.
     */
    public boolean checked = false;
    private BaseCommodity commodity;
    /**
     * Holds display overrides. The setters here write into its slots under other names:
     * setCommodityType fills the price slot, setRebateCommissionRate the name slot, and
     * setDisplayText the coupon-price slot.
     */
    private CommodityPriceInfo displayHelper;
    private CouponSummaryBean priceInfo;
    private String displayTitle;
    private String displaySubtitle;
    private String pgCouponText;
    private GoodRateInfo activityInfo;
    private PriceInfoBean extraInfo;
    private SuperPriceBean pgInfo;
    /**
     * The raw coupon as given to setCouponInfo, kept next to legacyCoupon; the coupon methods read
     * legacyCoupon.
     */
    @Deprecated
    private CommodityCoupon couponInfo;
    @Deprecated
    private BaseCoupon legacyCoupon;
    /**
     * Set only through the setCouponHolder overloads and read through the package-visible
     * getCouponHolder.
     */
    private com.mivaro.mobile.microshop.bean.coupon.CouponWrapper couponHolder;
    private String overrideText;
    private String overrideNote;
    private String couponRemainingAmount;
    private String commissionPrice;
    private String couponSpecialPrice;
    /**
     * Package-visible and set only by setMaterialInfo; the builder does not fill it.
     */
    MaterialInfoBean materialInfo;

    /**
     * Leaves commodity and displayHelper null, so forwarding getters and helper-backed methods
     * need an instance made by the public constructor.
     */
    private CommodityItem() {
    }

    /**
     * The commodity is stored before the helper is built, and the helper receives this item
     * itself, not the commodity.
     */
    public CommodityItem(BaseCommodity baseCommodity) {
        commodity = baseCommodity;
        displayHelper = new CommodityPriceInfo(this);
    }

    @Deprecated
    public CommodityCoupon getCouponInfo() {
        return couponInfo;
    }

    public BaseCommodity getCommodity() {
        return commodity;
    }

    public void setCouponHolder(HomeCouponItemInfoBean couponInfo){

        // A null argument is ignored, so a holder set earlier stays in place and is not cleared.
        if(couponInfo==null){
            return;
        }
            this.couponHolder=new com.mivaro.mobile.microshop.bean.coupon.CouponWrapper(couponInfo);
    }

    public void setCouponHolder(CommodityCoupon couponInfo){
        // Same null rule as the other overload, so neither setter can clear the holder.
        if(couponInfo==null){
            return;
        }
            this.couponHolder=new com.mivaro.mobile.microshop.bean.coupon.CouponWrapper(couponInfo);
    }
    com.mivaro.mobile.microshop.bean.coupon.CouponWrapper getCouponHolder(){
        return couponHolder;
    }
    public void setPriceInfo(CouponSummaryBean priceInfo){
        this.priceInfo=priceInfo;
    }
    /**
     * Returns "" when setPriceInfo was never called or was given null; otherwise the summary as
     * CouponSummaryBean gives it.
     */
    public String getPriceTag() {
        if (priceInfo==null){
            return "";
        }else {
            return priceInfo.getSummary();
        }
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getDisplaySubtitle() {
        return displaySubtitle;
    }

    public void setDisplaySubtitle(String displaySubtitle) {
        this.displaySubtitle = displaySubtitle;
    }

    public String getPgCouponText() {
        return pgCouponText;
    }

    public void setPgCouponText(String pgCouponText) {
        this.pgCouponText = pgCouponText;
    }

    /**
     * Replaces any earlier legacy coupon with whatever CouponFactory returns for this input and
     * leaves couponInfo untouched.
     */
    @Deprecated
    public void setLegacyCoupon(HomeCouponItemInfoBean couponInfo){
        this.legacyCoupon=com.mivaro.mobile.microshop.bean.coupon.CouponFactory.createCoupon(couponInfo);
    }
    @Deprecated
    public void setCouponInfo(CommodityCoupon couponInfo) {
        this.couponInfo = couponInfo;
        this.legacyCoupon=com.mivaro.mobile.microshop.bean.coupon.CouponFactory.createCoupon(couponInfo);
    }

    public GoodRateInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(GoodRateInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public PriceInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(PriceInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public SuperPriceBean getPgInfo() {
        return pgInfo;
    }

    public void setPgInfo(SuperPriceBean pgInfo) {
        this.pgInfo = pgInfo;
    }

    /**
     * Name, code and supplier code come from BaseCommodity's own getters, which CommodityData does
     * not override.
     */
    public String getCommodityName() {
        return commodity.getCommodityName();
    }

    public String getCommodityCode() {
        return commodity.getCommodityCode();
    }

    public String getSupplierCode() {
        return commodity.getSupplierCode();
    }


    public String getSaleStatus() {
        return commodity.getSaleStatus();
    }

    public String getIsLocalSales() {
        return commodity.getIsLocalSales();
    }

    public String getSellingPoint() {
        return commodity.getSellingPoint();
    }

    public String getCommodityType() {
        // An empty or null subtitle falls through to the commodity's own type.
        if (!TextUtils.isEmpty(displayHelper.getSubtitle())) {
            return displayHelper.getSubtitle();
        }
        return commodity.getCommodityType();
    }

    // negative values are stored as "0"
    public void setCommodityType(String commodityType) {
        // Any text starting with '-' becomes "0": "-3.5" gives "0", while "12" is kept. null and
        // "" pass through. The helper's price slot is filled here, and getMonthlySales reads that
        // slot first.
        displayHelper.setPrice(!TextUtils.isEmpty(commodityType) && commodityType.startsWith("-") ? "0" : commodityType);
    }

    public String getMonthlySales() {
        // Returns the helper price set through setCommodityType when non-empty, for example "0"
        // after a negative input; otherwise the commodity's monthly sales.
        if (!TextUtils.isEmpty(displayHelper.getPrice())) {
            return displayHelper.getPrice();
        }
        return commodity.getMonthlySales();
    }

    public String getMark() {
        return commodity.getMark();
    }

    public String getInternalC() {
        return commodity.getInternalC();
    }

    public String getStoreCode() {
        return commodity.getStoreCode();
    }

    public String getAreaCode() {
        return commodity.getAreaCode();
    }

    public String getSupplierType() {
        return commodity.getSupplierType();
    }

    public String getBaoyou() {
        return commodity.getBaoyou();
    }

    public String getImageUrl() {
        return commodity.getImageUrl();
    }

    public List<String> getImageUrlList() {
        return commodity.getImageUrlList();
    }

    public String getImageVersion() {
        return commodity.getImageVersion();
    }

    public String getVideoPlayUrl() {
        return commodity.getVideoPlayUrl();
    }

    /**
     * Builder-made items always give "" here, because CommodityData returns that.
     */
    public String getVideoTime() {
        return commodity.getVideoTime();
    }

    public String getIsUnionCommodity() {
        return commodity.getIsUnionCommodity();
    }

    @Deprecated
    public String getIsOwnCommodity() {
        return commodity.getIsOwnCommodity();
    }

    public String getCommodityPrice() {
        return commodity.getCommodityPrice();
    }

    public String getSnPrice() {
        return commodity.getSnPrice();
    }

    public String getPriceTypeCode() {
        return commodity.getPriceTypeCode();
    }

    public String getOriginPriceTypeCode() {
        return commodity.getOriginPriceTypeCode();
    }

    public String getCouponSpecialPrice() {
        if (!TextUtils.isEmpty(couponSpecialPrice)) {
            return couponSpecialPrice;
        }
        return commodity.getCouponSpecialPrice();
    }

    /** A non-empty value overrides the commodity's coupon price. */
    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public String getCommission() {
        return commodity.getCommission();
    }

    public String getCommissionPrice() {
        if (!TextUtils.isEmpty(commissionPrice)) {
            return commissionPrice;
        }
        return commodity.getCommissionPrice();
    }

    /** A non-empty value overrides the commodity's commission price. */
    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    /** How many coupons are left ("0": none); null when the list did not say. */
    public String getCouponRemainingAmount() {
        return couponRemainingAmount;
    }

    public void setCouponRemainingAmount(String couponRemainingAmount) {
        this.couponRemainingAmount = couponRemainingAmount;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        displayHelper.setName(rebateCommissionRate);
    }

    /**
     * Uses the same helper name slot as getUnionCommissionRate, but falls back differently: to the
     * commodity's rebate rate here and to its union rate there.
     */
    @Deprecated
    public String getDisplayRebateCommissionRate() {
        if (!TextUtils.isEmpty(displayHelper.getName())) {
            return displayHelper.getName();
        }
        return commodity.getRebateCommissionRate();
    }

    public String getCommissionRate() {
        return commodity.getCommissionRate();

    }

    public String getUnionCommissionRate() {
        if (!TextUtils.isEmpty(displayHelper.getName())) {
            return displayHelper.getName();
        }
        return commodity.getUnionCommissionRate();
    }

    public String getRebateCommissionRate() {
        return commodity.getRebateCommissionRate();

    }

    public String getActivityId() {
        return commodity.getActivityId();
    }

    public String getPgActionId() {
        return commodity.getPgActionId();
    }

    public String getPgType() {
        return commodity.getPgType();
    }

    public String getEndTime() {
        return commodity.getEndTime();
    }

    public String getCouponActiveId() {
        return commodity.getCouponActiveId();
    }

    public String getIsBookCommodity() {
        return commodity.getIsBookCommodity();
    }

    public String getBookSaveAmount() {
        return commodity.getBookSaveAmount();
    }

    public String getBookOriginalPrice() {
        return commodity.getBookOriginalPrice();
    }

    /**
     * Always null for builder-made items, because CommodityData returns null for this.
     */
    public String getDealCommodityCount() {
        return commodity.getDealCommodityCount();
    }

    public String getPushCount() {
        return commodity.getPushCount();
    }

    public String getCommodityChannel() {
        return commodity.getCommodityChannel();
    }

    public String getDyCouponPrice() {
        return commodity.getDyCouponPrice();
    }

    public String getYgPrice() {
        return commodity.getYgPrice();
    }
    public String getResaleMode(){
        return commodity.getResaleMode();
    }

    /**
     * Without a legacy coupon there is nothing to apply, so the result is false.
     */
    @Deprecated
    public boolean hasEffectiveCoupon() {
        if (legacyCoupon == null) {
            return false;
        }
        // Source 1 counts as effective when the computed after-discount price is above zero. For
        // example, price "100" with empty discount text gives 100.00, so the result is true.
        if (legacyCoupon.getSource() == 1) {
            return getCouponAmountDecimal() != null && Utils.parseDoubleSafe(getCouponAmountDecimal().toString()) > 0;
        }
        // Source 0 needs show type "1" or "2" and an after-coupon price that Utils.parseDoubleSafe
        // reads as above zero, so "9.90" passes while "0" or "" fails. Any other source gives
        // false.
        return legacyCoupon.getSource() == 0
                && (TextUtils.equals(legacyCoupon.getCouponShowType(), "1") || TextUtils.equals(legacyCoupon.getCouponShowType(), "2"))
                && !TextUtils.isEmpty(legacyCoupon.getAfterCouponPrice())
                && Utils.parseDoubleSafe(legacyCoupon.getAfterCouponPrice()) > 0;
    }

    /**
     * Runs the same checks as hasEffectiveCoupon, and for source 0 also needs non-empty text: the
     * list description when simplified is true, otherwise getPreferentialDistinct. So a coupon can
     * pass hasEffectiveCoupon yet fail here for lack of text.
     */
    @Deprecated
    public boolean isCouponUsable(boolean simplified) {
        if (legacyCoupon == null) {
            return false;
        }
        if (legacyCoupon.getSource() == 1) {
            return getCouponAmountDecimal() != null && Utils.parseDoubleSafe(getCouponAmountDecimal().toString()) > 0;
        }
        if (legacyCoupon.getSource() == 0) {
            if (!TextUtils.equals(legacyCoupon.getCouponShowType(), "1") && !TextUtils.equals(legacyCoupon.getCouponShowType(), "2")) {
                return false;
            }
            if (TextUtils.isEmpty(legacyCoupon.getAfterCouponPrice())) {
                return false;
            }
            if (Utils.parseDoubleSafe(legacyCoupon.getAfterCouponPrice()) <= 0) {
                return false;
            }
            if (simplified) {
                return !TextUtils.isEmpty(legacyCoupon.getDescriptionForList());
            }
            return !TextUtils.isEmpty(legacyCoupon.getPreferentialDistinct());
        }
        return false;
    }

    /**
     * Delegates to the helper's isCouponValid and does not consult legacyCoupon.
     */
    public boolean isDisplayEnabled(boolean usePriceInfo) {
        return displayHelper.isCouponValid(usePriceInfo);
    }

    /**
     * True only when the legacy coupon has non-empty reward text, which is the same text
     * getCouponDescription returns.
     */
    @Deprecated
    public boolean hasCouponDescription() {
        return legacyCoupon != null && !TextUtils.isEmpty(legacyCoupon.getRewardQuantifierType());
    }

    @Deprecated
    public String getCouponDescription() {
        if (legacyCoupon == null) {
            return "";
        }
        return legacyCoupon.getRewardQuantifierType();
    }

    @Deprecated
    public String getCouponType() {
        if (legacyCoupon == null) {
            return "";
        }
        return legacyCoupon.getCouponShowType();
    }

    @Deprecated
    public String getCouponText(Context context) {
        if (legacyCoupon == null) {
            return "";
        }
        return legacyCoupon.getDisplayText(context);
    }

    @Deprecated
    public String getCouponTextByMode(Context context, boolean forList) {
        if (legacyCoupon == null) {
            return "";
        }
        // Source 0 picks the text by forList. Source 1 uses the context-based display text and
        // ignores forList. Other sources give "".
        if(legacyCoupon.getSource()==0) {
            if (forList) {
                return legacyCoupon.getDescriptionForList();
            } else {
                return legacyCoupon.getPreferentialDistinct();
            }
        }else if(legacyCoupon.getSource()==1){
            return legacyCoupon.getDisplayText(context);
        }else {
            return "";
        }
    }

    /** Whether getCouponTextByMode(forList) has any text (read with the application's resources). */
    @Deprecated
    public boolean hasCouponTextByMode(boolean forList) {
        return !TextUtils.isEmpty(getCouponTextByMode(
                com.mivaro.mobile.microshop.SuningApplication.getInstance(), forList));
    }

    @Deprecated
    public String getCouponAmountText() {
        if (legacyCoupon == null) {
            return "";
        }
        // The discount text is derived from the current commodity price, which the legacy coupon
        // receives as an argument.
        return legacyCoupon.getDiscountText(getCommodityPrice());
    }

    @Deprecated
    public String getCouponValue() {
        if (legacyCoupon == null) {
            return "";
        }
        return legacyCoupon.getDescriptionForList();
    }

    /**
     * Returns a price with two decimals rounded with ROUND_UP, that is away from zero, so "19.901"
     * becomes 19.91. new BigDecimal throws NumberFormatException for text that is not a decimal
     * number.
     */
    @Deprecated
    public BigDecimal getCouponAmountDecimal() {
        // This branch covers a missing legacy coupon or a non-zero source. It gives null for an
        // empty price, and the plain price when there is no coupon or no discount text; for
        // example, "59.9" gives 59.90.
        if (legacyCoupon == null || legacyCoupon.getSource() != 0) {
            if (TextUtils.isEmpty(getCommodityPrice())) {
                return null;
            }
            if (legacyCoupon == null) {
                return new BigDecimal(getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP);
            }
            if (TextUtils.isEmpty(legacyCoupon.getDiscountText(getCommodityPrice()))) {
                return new BigDecimal(getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP);
            } else {
                // Otherwise the price and the discount text go to PriceUtils.subtractScaled with
                // the same scale and rounding.
                return PriceUtils.subtractScaled(getCommodityPrice(), legacyCoupon.getDiscountText(getCommodityPrice()), 2, BigDecimal.ROUND_UP);
            }
        }
        // Source 0 uses its own after-coupon price when it is positive, so "45.123" gives 45.13;
        // otherwise it falls back to the commodity price.
        if (!TextUtils.isEmpty(legacyCoupon.getAfterCouponPrice()) && Utils.parseDoubleSafe(legacyCoupon.getAfterCouponPrice()) > 0) {
            return new BigDecimal(legacyCoupon.getAfterCouponPrice()).setScale(2, BigDecimal.ROUND_UP);
        } else {
            return new BigDecimal(getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP);
        }
    }

    /**
     * Unlike getCouponAmountDecimal, this returns the coupon's text unparsed and unrounded, and ""
     * when there is no coupon.
     */
    @Deprecated
    public String getCouponAmountRaw() {
        if (legacyCoupon == null) {
            return "";
        }
        return legacyCoupon.getAfterCouponPrice();
    }

    /**
     * Reads the helper's coupon-price slot, the same one setDisplayText writes and getDisplayCount
     * reads.
     */
    public String getCouponAmountRawDisplay() {
        return displayHelper.getCouponPrice();
    }

    @Deprecated
    public String getActivitySecretKey() {
        // Reads the legacy coupon, not the commodity's activitySecretKey, and gives "" when there
        // is no coupon.
        if (legacyCoupon != null) {
            return legacyCoupon.getActivitySecretKey();
        }
        return "";
    }

    public boolean isCustomPrice() {
        return displayHelper.isGroupBuy();
    }

    public String[] getSelectionOptions(boolean needContentDescription) {
        return displayHelper.getPriceLabels(needContentDescription);
    }

    public String getBookingNote() {
        return displayHelper.getShortCode();
    }

    /**
     * Returns the same slot as getCouponAmountRawDisplay.
     */
    public String getDisplayCount() {
        return displayHelper.getCouponPrice();
    }

    public String getDisplayExtra() {
        return displayHelper.getCouponUrl();
    }

    /**
     * Fills the helper's coupon-price slot, which getDisplayCount and getCouponAmountRawDisplay
     * read back.
     */
    public void setDisplayText(String displayText) {
        displayHelper.setCouponPrice(displayText);
    }

    /**
     * Fills the helper's coupon-url slot, which getDisplayExtra returns.
     */
    public void setDisplayCount(String displayCount) {
        displayHelper.setCouponUrl(displayCount);
    }

    /**
     * A plain stored value with no fallback; null until setOverrideText is called.
     */
    public String getOverrideTextValue() {
        return overrideText;
    }

    public void setOverrideText(String overrideText) {
        this.overrideText = overrideText;
    }

    public String getOverrideNoteValue() {
        return overrideNote;
    }

    public void setOverrideNote(String overrideNote) {
        this.overrideNote = overrideNote;
    }

    public String getCashGiftId() {
        return commodity.getCashGiftId();
    }

    public String getCashGiftPrice() {
        return commodity.getCashGiftPrice();
    }

    public String getCashGiftCouponPrice() {
        return commodity.getCashGiftCouponPrice();
    }

    public String getDynamicImg() {
        return commodity.getDynamicImg();
    }

    public MaterialInfoBean getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(MaterialInfoBean mMaterialInfo) {
        this.materialInfo = mMaterialInfo;
    }

    /**
     * Fields are package-visible and only some have setters; the rest stay null unless code in
     * this package assigns them directly. Each setter returns this so calls can be chained.
     */
    public static class CommodityBuilder {
        String saleStatus;
        String sellingPoint;
        String commodityType;
        String mark;
        String supplierType;
        String baoyou;
        String imageUrl;
        List<String> imageUrlList;
        String imageVersion;
        String monthlySales;
        String stockAmount;
        String h5Url;
        String isUnionCommodity;
        String isRebate;
        String isOwnCommodity;
        String commodityCode;
        String supplierCode;
        String commodityName;
        String generalCode;
        String isLocalSales;
        String thirtyDaysPromoteAmount;
        String internalC;
        String storeCode;
        String areaCode;
        String videoPlayUrl;
        String commodityPrice;
        String snPrice;
        String pgPrice;
        String priceType;
        String priceTypeCode;
        String couponSpecialPrice;
        String cashOut;
        String commission;
        String commissionRate;
        String rebateCommissionRate;
        String highCommission;
        String highCommissionRate;
        String rebateCommission;
        String activityId;
        String pgActionId;
        String pgNum;
        String pgType;
        String saledStore;
        String startTime;
        String endTime;
        String remainTime;
        String promotionId;
        String flag;
        String classCode;
        String brandId;
        String groupId;
        String handwork;
        String selected;
        String packageCommodityCount;
        List<CommodityItem> packageCommodities;
        String isMain;
        String couponDescription;
        String couponAmount;
        String couponLimit;
        String couponActiveId;
        String activitySecretKey;
        String couponPrice;
        String couponRuleId;
        String isBookCommodity;
        String bookSaveAmount;
        String bookOriginalPrice;
        String depositEndTime;
        String bookAmount;
        String dynamicImg;
        String extraNote;
        String cashGiftId;
        String cashGiftPrice;
        String cashGiftCouponPrice;

        /**
         * Each call builds a new CommodityData from the builder's current values and wraps it in a
         * new item, so one builder can produce several items, and their list fields end up shared.
         */
        public CommodityItem build() {
            return new CommodityItem(new CommodityData(this));
        }

        public CommodityBuilder setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
            return this;
        }

        public CommodityBuilder setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
            return this;
        }

        public CommodityBuilder setCommodityName(String commodityName) {
            this.commodityName = commodityName;
            return this;
        }

        public CommodityBuilder setSaleStatus(String saleStatus) {
            this.saleStatus = saleStatus;
            return this;
        }

        public CommodityBuilder setSupplierType(String supplierType) {
            this.supplierType = supplierType;
            return this;
        }

        public CommodityBuilder setIsUnionCommodity(String isUnionCommodity) {
            this.isUnionCommodity = isUnionCommodity;
            return this;
        }

        public CommodityBuilder setInternalC(String internalC) {
            this.internalC = internalC;
            return this;
        }

        public CommodityBuilder setStoreCode(String storeCode) {
            this.storeCode = storeCode;
            return this;
        }

        public CommodityBuilder setAreaCode(String areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        public CommodityBuilder setCommodityPrice(String commodityPrice) {
            this.commodityPrice = commodityPrice;
            return this;
        }

        public CommodityBuilder setSnPrice(String snPrice) {
            this.snPrice = snPrice;
            return this;
        }

        public CommodityBuilder setPriceTypeCode(String priceTypeCode) {
            this.priceTypeCode = priceTypeCode;
            return this;
        }

        public CommodityBuilder setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
            return this;
        }

        public CommodityBuilder setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public CommodityBuilder setPgActionId(String pgActionId) {
            this.pgActionId = pgActionId;
            return this;
        }

        public CommodityBuilder setCouponPrice(String couponPrice) {
            this.couponPrice = couponPrice;
            return this;
        }

        public CommodityBuilder setIsLocalSales(String isLocalSales) {
            this.isLocalSales = isLocalSales;
            return this;
        }

        /**
         * The cash-gift values land in CommodityData's package-visible fields.
         */
        public CommodityBuilder setCashGiftId(String cashGiftId) {
            this.cashGiftId = cashGiftId;
            return this;
        }

        public CommodityBuilder setCashGiftPrice(String cashGiftPrice) {
            this.cashGiftPrice = cashGiftPrice;
            return this;
        }
        public CommodityBuilder setCashGiftCouponPrice(String cashGiftCouponPrice) {
            this.cashGiftCouponPrice = cashGiftCouponPrice;
            return this;
        }

    }


}
