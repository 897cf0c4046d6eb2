/*
 * Builds a commodity model from JSON sent in several shapes and exposes it through ICommodity and
 * plain getters and setters. The one-argument and flag constructors run parseItemGoodBean in its
 * default mode. The module constructor either reads three identity fields or runs the parser in
 * normal mode. The boolean constructor reads only partnumber, vendorCode and productPic. Fields
 * the parser never reads, such as eleid, position, couponText or statistics, change only through
 * setters after construction. equals and hashCode depend solely on commodityCode and supplierCode,
 * so two beans for the same product from different endpoints compare equal.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import org.json.JSONObject;

/**
 * 实现商品的product类 home模块使用
 */
public class AdvertisementCommodityBean extends BaseBean implements ICommodity {
    public static final String FLAG_BAOKUAN = "B";

    /**
     * Starts as "" rather than null, so getCommodityType returns "" when the JSON lacks
     * commodityType or holds null there.
     */
    private String commodityType = "";

    /**
     * The parser sets this to true only when pgActionId is present and non-empty. Otherwise it
     * stays false unless setPgGood changes it.
     */
    private boolean isPgGood = false;

    /**
     * Never read from JSON; only setPgInterface changes it.
     */
    private boolean isPgInterface = false;
    private String activityId;
    private String activitySecretKey;//营销活动的密钥
    private String grade;
    private String couponCmmdtyId;
    private String couponLimit;
    /**
     * Defaults to true. The parser overwrites it only when the key exists and is not null, and
     * optBoolean turns a value it cannot read as a boolean into false.
     */
    private boolean isLocalSales = true;
    private String rebateCommissionRate;
    private String price;
    private String personalRate;
    private int isBookCommodity;
    private String bookOriginalPrice;
    private String bookSaveAmount;
    private String handwork;
    private String couponShowType;
    private String couponText;
    /**
     * Public, so these two can be written directly as well as through their setters.
     */
    public String rewardFlag;
    public String rewardActiveId;
    private int promotingCommodity;

    private String sellingPoint;

    private String couponRemainingAmount;//券剩余可用金额
    private String mark;
    private String cmmdtyPicUrl;
    private String cmmdtyUrl;
    /**
     * Filled only by the module-0 constructor from the "rate" key. It is a separate field from
     * commissionRate, which is never parsed and has its own getter and setter.
     */
    private String comissionRate;//佣金比例

    private boolean isSelected;
    private String commodityCode;
    private String supplierCode;
    private String commissionRate;
    private String priceTypeCode;
    private String isUnionCommodity;

    /**
     * Stays 0 when the key is absent or null.
     */
    private int baoyou;
    private String commissionPrice;
    private String commodityName;
    private String commodityPrice;
    private String couponActiveId;
    private String couponAmount;
    private String couponPrice;
    private String couponSpecialPrice;
    private String eleid;
    private String flag;
    private String hotPushEleid;
    private String imgVersion;
    /**
     * Read with optString and no null guard, so a missing key yields "" rather than null.
     */
    @Deprecated
    private String isOwnCommodity;
    private String monthlySales;
    private int pageCommodityType;
    private String pgActionId;
    private String pgNum;
    private String pgPrice;
    private int position;
    private String priceType;
    /**
     * Stays 0 when the key is absent. When it is present but not an integer, the fallback gives 1;
     * for example, "abc" becomes 1.
     */
    private int saleStatus;
    private String selectId;
    private String snPrice;
    private String statistics;
    /**
     * A long that starts at 0 and changes only through setIsIndepent.
     */
    private long isIndepent = 0L;
    /**
     * Set only by the flag constructor and the boolean constructor; the other constructors leave
     * it null.
     */
    private String imgUrl;


    @Override
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getRewardActiveId() {
        return rewardActiveId;
    }

    public void setRewardActiveId(String rewardActiveId) {
        this.rewardActiveId = rewardActiveId;
    }

    /**
     * Leaves every field at its declared default, for callers that fill the bean through setters.
     */
    public AdvertisementCommodityBean() {
    }

    /**
     * Default parsing mode, in which commissionPrice comes from "noConponCommision". A null object
     * leaves all defaults in place.
     */
    public AdvertisementCommodityBean(JSONObject jsonObject) {
        parseItemGoodBean(jsonObject, false);
    }

    /**
     * A module of 0 reads only the identity fields and the rate. A module of 1 runs the full
     * parser in normal mode. Any other value, or a null object, leaves the bean at its defaults.
     */
    public AdvertisementCommodityBean(JSONObject jsonObject, int module) {
        if (jsonObject == null) {
            return;
        }
        if (0 == module) {
            if (!jsonObject.isNull("commodityCode")) {
                commodityCode = jsonObject.optString("commodityCode");
            }
            if (!jsonObject.isNull("supplierCode")) {
                supplierCode = jsonObject.optString("supplierCode");
            }
            // "rate" lands in comissionRate (single m), not in commissionRate.
            if (!jsonObject.isNull("rate")) {
                comissionRate = jsonObject.optString("rate");
            }

        } else if (1 == module) {
            // Normal mode takes commissionPrice from the "commissionPrice" key instead of
            // "noConponCommision".
            parseItemGoodBean(jsonObject, true);
        }
    }

    /**
     * Runs the default parse, then picks the image key by flag. "1" reads cmmdtyUrl, "0" reads
     * commdtyUrl, "2" reads pictureUrl, "3" reads picUrl and "4" reads cmmdtyPicUrl.
     */
    public AdvertisementCommodityBean(JSONObject jsonObject, String flag) {
        parseItemGoodBean(jsonObject, false);
        // Starting from "" means an unrecognised flag still passes a value to ensureHttpPrefix,
        // and imgUrl is assigned in every case.
        String ugcImgUrl = "";
        if ("1".equals(flag)) {
            ugcImgUrl = jsonObject.optString("cmmdtyUrl");
        } else if ("0".equals(flag)) {
            ugcImgUrl = jsonObject.optString("commdtyUrl");
        } else if ("2".equals(flag)) {
            ugcImgUrl = jsonObject.optString("pictureUrl");
        } else if ("3".equals(flag)) {
            ugcImgUrl = jsonObject.optString("picUrl");
        } else if ("4".equals(flag)) {
            ugcImgUrl = jsonObject.optString("cmmdtyPicUrl");
        }
        imgUrl = Utils.ensureHttpPrefix(ugcImgUrl);
    }

    /**
     * Reads differently named keys: partnumber becomes commodityCode and vendorCode becomes
     * supplierCode. The object must be non-null. Every other field keeps its default, so
     * commodityPrice stays null here rather than "0.00".
     */
    public AdvertisementCommodityBean(JSONObject jsonObject, boolean isNeedConvert) {
        commodityCode = jsonObject.optString("partnumber");
        supplierCode = jsonObject.optString("vendorCode");

        if (!jsonObject.isNull("productPic")) {
            String ugcImgUrl = jsonObject.optString("productPic");
            if (!TextUtils.isEmpty(ugcImgUrl)) {
                // The suffix is appended before prefixing, so "x/y.jpg" becomes
                // "x/y.jpg_125w_125h" before ensureHttpPrefix runs. An empty or null productPic
                // leaves imgUrl null.
                imgUrl = Utils.ensureHttpPrefix(ugcImgUrl + "_125w_125h");
            }
        }
    }

    /**
     * Shared parser for both modes. isNormalCmmdt changes only the key that commissionPrice comes
     * from. Fields guarded by isNull keep their prior value, either null or the initializer, when
     * the key is missing or null.
     */
    private void parseItemGoodBean(JSONObject jsonObject, boolean isNormalCmmdt) {
        if (jsonObject == null) {
            return;
        }
        // These four have no guard, so a missing key stores "" instead of leaving null.
        commodityName = jsonObject.optString("commodityName");
        commodityCode = jsonObject.optString("commodityCode");
        supplierCode = jsonObject.optString("supplierCode");
        imgVersion = jsonObject.optString("imgVersion");
        if (!jsonObject.isNull("mark")) {
            mark = jsonObject.optString("mark");
        }
        if (!jsonObject.isNull("monthlySales")) {
            monthlySales = jsonObject.optString("monthlySales");
        }
        if (!jsonObject.isNull("couponPrice")) {
            couponPrice = jsonObject.optString("couponPrice");
        }
        // Both prices are never empty after parsing. For example, a missing or "" commodityPrice
        // becomes "0.00", while "12.50" is kept as is.
        commodityPrice = TextUtils.isEmpty(jsonObject.optString("commodityPrice")) ? "0.00" : jsonObject.optString("commodityPrice");
        couponSpecialPrice = TextUtils.isEmpty(jsonObject.optString("couponSpecialPrice")) ? "0.00" : jsonObject.optString("couponSpecialPrice");
        // Normal mode (module 1) reads "commissionPrice"; the default mode reads
        // "noConponCommision".
        if (isNormalCmmdt) {
            if (!jsonObject.isNull("commissionPrice")) {
                commissionPrice = jsonObject.optString("commissionPrice");
            }
        } else {
            if (!jsonObject.isNull("noConponCommision")) {
                commissionPrice = jsonObject.optString("noConponCommision");
            }
        }
        if (!jsonObject.isNull("couponActiveId")) {
            couponActiveId = jsonObject.optString("couponActiveId");
        }
        if (!jsonObject.isNull("activitySecretKey")) {
            activitySecretKey = jsonObject.optString("activitySecretKey");
        }
        if (!jsonObject.isNull("couponAmount")) {
            couponAmount = jsonObject.optString("couponAmount");
        }
        isOwnCommodity = jsonObject.optString("isOwnCommodity");
        if (!jsonObject.isNull("selectId")) {
            selectId = jsonObject.optString("selectId");
        }
        if (!jsonObject.isNull("commodityType")) {
            commodityType = jsonObject.optString("commodityType");
        }
        if (!jsonObject.isNull("priceType")) {
            priceType = jsonObject.optString("priceType");
        }
        if (!jsonObject.isNull("baoyou")) {
            baoyou = jsonObject.optInt("baoyou");
        }
        // isPgGood follows pgActionId. For example, "A1" sets it true, while "" leaves pgActionId
        // as "" and isPgGood false.
        if (!jsonObject.isNull("pgActionId")) {
            pgActionId = jsonObject.optString("pgActionId");
            if (!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }
        if (!jsonObject.isNull("saleStatus")) {
            saleStatus = jsonObject.optInt("saleStatus", 1);
        }

        if (!jsonObject.isNull("selected")) {
            // True for the string "true" or a boolean true, since optString renders both the same
            // way. Any other value sets false.
            isSelected = "true".equals(jsonObject.optString("selected"));
        }
        if (!jsonObject.isNull("pgNum")) {
            pgNum = jsonObject.optString("pgNum");
        }
        if (!jsonObject.isNull("snPrice")) {
            // Unlike commodityPrice, a missing snPrice key stays null. Only a present but empty
            // value becomes "0.00".
            snPrice = TextUtils.isEmpty(jsonObject.optString("snPrice")) ? "0.00" : jsonObject.optString("snPrice");
        }
        if (!jsonObject.isNull("priceTypeCode")) {
            priceTypeCode = jsonObject.optString("priceTypeCode");
        }
        if (!jsonObject.isNull("isUnionCommodity")) {
            isUnionCommodity = jsonObject.optString("isUnionCommodity");
        }

        if (!jsonObject.isNull("activityId")) {
            activityId = jsonObject.optString("activityId");
        }

        if (!jsonObject.isNull("grade")) {
            grade = jsonObject.optString("grade");
        }
        if (!jsonObject.isNull("couponCmmdtyId")) {
            couponCmmdtyId = jsonObject.optString("couponCmmdtyId");
        }
        if (!jsonObject.isNull("couponLimit")) {
            couponLimit = jsonObject.optString("couponLimit");
        }
        if (!jsonObject.isNull("isLocalSales")) {
            // An unreadable value such as "yes" becomes false here, overriding the default of
            // true.
            isLocalSales = jsonObject.optBoolean("isLocalSales");
        }
        if (!jsonObject.isNull("rebateCommissionRate")) {
            rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        }
        if (!jsonObject.isNull("personalRate")) {
            personalRate = jsonObject.optString("personalRate");
        }
        if (!jsonObject.isNull("price")) {
            price = jsonObject.optString("price");
        }
        if (!jsonObject.isNull("isBookCommodity")) {
            isBookCommodity = jsonObject.optInt("isBookCommodity");
        }
        if (!jsonObject.isNull("bookOriginalPrice")) {
            bookOriginalPrice = jsonObject.optString("bookOriginalPrice");
        }
        if (!jsonObject.isNull("bookSaveAmount")) {
            bookSaveAmount = jsonObject.optString("bookSaveAmount");
        }
        if (!jsonObject.isNull("handwork")) {
            handwork = jsonObject.optString("handwork");
        }
        if (!jsonObject.isNull("sellingPoint")) {
            sellingPoint = jsonObject.optString("sellingPoint");
        }
        if (!jsonObject.isNull("cmmdtyPicUrl")) {
            cmmdtyPicUrl = jsonObject.optString("cmmdtyPicUrl");
        }
        if (!jsonObject.isNull("cmmdtyUrl")) {
            cmmdtyUrl = jsonObject.optString("cmmdtyUrl");
        }
        if (!jsonObject.isNull("pgPrice")) {
            pgPrice = jsonObject.optString("pgPrice");
        }
        if (!jsonObject.isNull("flag")) {
            flag = jsonObject.optString("flag");
        }
    }

    /**
     * Never parsed; only setMainPicUrl fills it.
     */
    private String mainPicUrl;

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean isPg) {
        this.isPgGood = isPg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Always returns null, with no stored value behind it.
     */
    @Override
    public String getSupplierType() {
        return null;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(int baoyou) {
        this.baoyou = baoyou;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public boolean isPgInterface() {
        return isPgInterface;
    }

    public void setPgInterface(boolean pg) {
        isPgInterface = pg;
    }

    public String getCouponRemainingAmount() {
        return couponRemainingAmount;
    }

    public void setCouponRemainingAmount(String couponRemainingAmount) {
        this.couponRemainingAmount = couponRemainingAmount;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public long getIsIndepent() {
        return isIndepent;
    }

    public void setIsIndepent(long isIndepent) {
        this.isIndepent = isIndepent;
    }

    public int getPageCommodityType() {
        return pageCommodityType;
    }

    public void setPageCommodityType(int pageCommodityType) {
        this.pageCommodityType = pageCommodityType;
    }

    /**
     * Returns true unless the JSON or the setter supplied false.
     */
    public boolean getIsLocalSales() {
        return isLocalSales;
    }

    public void setIsLocalSales(boolean localSales) {
        isLocalSales = localSales;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getEleid() {
        return eleid;
    }

    public void setEleid(String eleid) {
        this.eleid = eleid;
    }

    public String getHotPushEleid() {
        return hotPushEleid;
    }

    public void setHotPushEleid(String hotPushEleid) {
        this.hotPushEleid = hotPushEleid;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    public String getPersonalRate() {
        return personalRate;
    }

    public void setPersonalRate(String personalRate) {
        this.personalRate = personalRate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHandwork() {
        return handwork;
    }

    public void setHandwork(String handwork) {
        this.handwork = handwork;
    }

    public int getIsBookCommodity() {
        return isBookCommodity;
    }

    public void setIsBookCommodity(int isBookCommodity) {
        this.isBookCommodity = isBookCommodity;
    }

    public String getBookOriginalPrice() {
        return bookOriginalPrice;
    }

    public void setBookOriginalPrice(String bookOriginalPrice) {
        this.bookOriginalPrice = bookOriginalPrice;
    }

    public String getBookSaveAmount() {
        return bookSaveAmount;
    }

    public void setBookSaveAmount(String bookSaveAmount) {
        this.bookSaveAmount = bookSaveAmount;
    }

    /**
     * The getClass test means a subclass instance never equals an instance of this class.
     * TextUtils.equals treats two nulls as equal, so two beans that both lack commodityCode and
     * supplierCode compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        AdvertisementCommodityBean that = (AdvertisementCommodityBean) obj;
        return TextUtils.equals(this.commodityCode, that.commodityCode) && TextUtils.equals(this.supplierCode, that.supplierCode);
    }

    /**
     * Uses the same two fields as equals, so equal beans hash alike. The value is
     * commodityCode.hashCode() * 31 + supplierCode.hashCode(), with a null code counting as 0.
     */
    @Override
    public int hashCode() {
        return (commodityCode == null ? 0 : commodityCode.hashCode()) * 31 + (supplierCode == null ? 0 : supplierCode.hashCode());
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setOwnCommodity(String ownCommodity) {
        isOwnCommodity = ownCommodity;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    /**
     * Returns the raw string from the JSON, not a boolean; it is null if the key was absent or
     * null.
     */
    public String isUnionCommodity() {
        return isUnionCommodity;
    }

    public void setIsUnionCommodity(String unionCommodity) {
        isUnionCommodity = unionCommodity;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGrade() {
        return grade;
    }

    public String getCouponCmmdtyId() {
        return couponCmmdtyId;
    }

    public String getCouponLimit() {
        return couponLimit;
    }

    /**
     * Value of the "rate" key from the module-0 constructor; it is distinct from
     * getCommissionRate.
     */
    public String getComissionRate() {
        return comissionRate;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getCmmdtyPicUrl() {
        return cmmdtyPicUrl;
    }

    public void setCmmdtyPicUrl(String cmmdtyPicUrl) {
        this.cmmdtyPicUrl = cmmdtyPicUrl;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public void setCmmdtyUrl(String cmmdtyUrl) {
        this.cmmdtyUrl = cmmdtyUrl;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    /**
     * Null unless the parser found a non-null "flag" key; there is no setter.
     */
    public String getFlag() {
        return flag;
    }

    public int getPromotingCommodity() {
        return promotingCommodity;
    }

    public void setPromotingCommodity(int promotingCommodity) {
        this.promotingCommodity = promotingCommodity;
    }

    /**
     * Only setCommissionRate fills this; no constructor reads it from JSON.
     */
    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

}
