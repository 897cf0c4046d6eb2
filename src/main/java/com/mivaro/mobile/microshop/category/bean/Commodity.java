/*
 * Builds product list entries from JSON and later merges rating, price, coupon, activity and
 * sale-count data into them. parseCommoditys walks a JSON array and hands each object to
 * ParseCommodity. ParseCommodity fills defaults, chooses where the commission price and snPrice
 * come from, and normalizes resaleMode. The static append methods then take data from separate
 * responses and write it onto items already in a list. They match items on commodityCode plus
 * supplierCode, which is also the key that equals and hashCode use. Because of that shared key,
 * the codes must be filled in before any merge or list lookup can find an item.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two instances are equal when both commodityCode and supplierCode match. No other field counts,
 * so List.indexOf and hash collections treat items with the same pair of codes as the same
 * product.
 */
public class Commodity implements ICommodity {
    private String commodityName;

    private String commodityCode;

    private String supplierCode;
    /**
     * ParseCommodity does not read rewardFlag, and neither does any other code in this class. It
     * only holds what its setter is given.
     */
    private String rewardFlag;

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {

        this.rewardFlag = rewardFlag;
    }

    public void setSupplierType(String supplierType) {

        this.supplierType = supplierType;
    }

    /**
     * Like rewardFlag, this is filled only through its setter. It is exposed through the
     * ICommodity getter getSupplierType.
     */
    private String supplierType;
    /**
     * ParseCommodity never leaves this blank. An empty or missing "commodityPrice" becomes "0.00",
     * and couponSpecialPrice follows the same rule.
     */
    private String commodityPrice;

    private String couponSpecialPrice;

    private String commissionPrice;

    private String imgVersion;

    private String couponActiveId;

    private String monthlySales;

    private String couponPrice;

    private String thirtyDaysPromoteAmount;

    private String couponAmount;
    private String couponRemainingAmount;
    /**
     * Set from "isOwnCommodity" in ParseCommodity and printed by toString. The field is marked
     * deprecated but is still read through isOwnCommodity().
     */
    @Deprecated
    private boolean isOwnCommodity;
    /**
     * 是否被选中
     */
    private boolean selected;
    /**
     * These three fields, with internalC, are protected. They are filled from the JSON keys of the
     * same name only when the key is present and not JSON null; otherwise they stay null.
     */
    protected String storeCode;
    protected String internalC;
    protected String areaCode;
    /**
     * Starts as an empty string rather than null, so getCommodityType and getMark return a
     * non-null value even when the JSON lacks the key or holds null for it.
     */
    protected String commodityType = "";
    protected String mark = "";
    /**
     * Read with optInt, so a value that cannot be converted gives 0. A missing or null key also
     * leaves the default 0.
     */
    private int baoyou;

    @Override
    public String getMark() {
        return mark;
    }

    /**
     * Stays 0 when "saleStatus" is missing or null. When the key is present but not convertible to
     * an int, optInt falls back to 1 instead.
     */
    private int saleStatus;
    private String commodityChannel;
    private String pgActionId;
    /**
     * ParseCommodity sets this to true only when "pgActionId" is present and non-empty. setPgGood
     * can change it without touching pgActionId.
     */
    private boolean isPgGood = false;
    private String priceType;
    private String pgNum;
    /**
     * Its source depends on commodityChannel. For channel "4" it comes from "ygPrice"; otherwise
     * it comes from "snPrice". An empty value in either case becomes "0.00".
     */
    private String snPrice;
    private String priceTypeCode;
    private String picUrl;
    private String rebateCommissionRate;
    /**
     * These three package-visible fields are filled by appendGoodRateFiled, appendSuperPriceFiled
     * and appendSpotPriceFiled, not by the parser. They stay null until the matching merge runs.
     */
    GoodRateInfo mGoodRateBean;
    SuperPriceBean mGoodSuperPriceBean;
    PriceInfoBean mGoodSpotPriceBean;
    /**
     * Filled from the JSON key "commissionRate", not from a key named after the field.
     */
    private String commissionRateInternalC;
    /**
     * couponShowType, couponText and afterCouponPrice are not parsed. They are written by the
     * coupon merge in appendFiled(List, CouponResponse), by appendFiled with publicActivity true,
     * or by copyCouponValue.
     */
    private String couponShowType;
    private String couponText;
    private String afterCouponPrice;

    public String getIsPresale() {
        return isPresale;
    }

    public void setIsPresale(String isPresale) {
        this.isPresale = isPresale;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    private String isPresale;
    private String allowance;
    /**
     * These text fields are set only by the coupon merge, and only when the source value is
     * non-empty. An older value stays in place when a later response gives an empty one.
     */
    private String preferentialDistinctText;
    private String descriptionForList;
    private String saleCount;
    /**
     * Copied from a matching item by appendFiled when publicActivity is true. The coupon merge
     * fills couponInfoBean instead.
     */
    private HomeCouponItemInfoBean homeCouponItemInfoBean;
    private CommodityCoupon couponInfoBean;
    private String activityText;
    private String bonusRulesDescText;

    public String getResaleMode() {
        return resaleMode;
    }

    public void setResaleMode(String resaleMode) {
        this.resaleMode = resaleMode;
    }

    /**
     * Taken from the JSON key "sourceType". The value "01" is stored as "1", and any other value
     * is stored unchanged.
     */
    private String resaleMode;

    public String getCommodityChannel() {
        return commodityChannel;
    }

    /**
     * Returns null for a null array and also for an array that holds no JSON objects. It does not
     * return an empty list in those cases, so callers must check for null. Entries that are not
     * objects are skipped. For example, an array of an object, the number 5 and a second object
     * gives a list of two items in array order.
     */
    public static List<Commodity> parseCommoditys(JSONArray objs) {
        if (objs == null) {
            return null;
        }
        // The list is created lazily, on the first object found. That is why an array with no
        // objects produces null.
        List<Commodity> commoditys = null;
        for (int i = 0; i < objs.length(); i++) {
            JSONObject obj = objs.optJSONObject(i);
            if (obj != null) {
                final Commodity commodity = ParseCommodity(obj);
                if (commoditys == null) {
                    commoditys = new ArrayList<Commodity>();
                }
                commoditys.add(commodity);
            }
        }
        return commoditys;
    }

    /**
     * Builds one item from a JSON object and never returns null. It reads the plain string fields
     * with optString, so a missing key does not throw. Optional fields are guarded with isNull,
     * which is true both for an absent key and for JSON null, so those fields keep their defaults
     * in either case.
     */
    public static Commodity ParseCommodity(JSONObject o) {
        Commodity commodity = new Commodity();
        commodity.setCommodityName(o.optString("commodityName"));
        commodity.setCommodityCode(o.optString("commodityCode"));
        commodity.setSupplierCode(o.optString("supplierCode"));
        // The empty check replaces a missing or empty price with "0.00", so price fields are never
        // blank after parsing.
        commodity.setCommodityPrice(TextUtils.isEmpty(o.optString("commodityPrice")) ? "0.00" : o.optString("commodityPrice"));
        commodity.setCouponSpecialPrice(TextUtils.isEmpty(o.optString("couponSpecialPrice")) ? "0.00" : o.optString("couponSpecialPrice"));
        commodity.setImgVersion(o.optString("imgVersion"));
        commodity.setCouponAmount(o.optString("couponAmount"));
        commodity.setCouponActiveId(o.optString("couponActiveId"));
        commodity.setMonthlySales(o.optString("monthlySales"));
        commodity.setCouponPrice(o.optString("couponPrice"));
        commodity.setThirtyDaysPromoteAmount(o.optString("thirtyDaysPromoteAmount"));
        commodity.setCouponRemainingAmount(o.optString("couponRemainingAmount"));

        // Boolean.parseBoolean ignores case, so "TRUE" or "true" give true, and any other text
        // gives false.
        commodity.setSelected(Boolean.parseBoolean(o.optString("selected")));
        // 是否是自营商品
        String isOwnCommodity = o.optString("isOwnCommodity");

        // An absent or empty "isOwnCommodity" gives false. Otherwise the value is parsed the same
        // way as "selected".
        if (TextUtils.isEmpty(isOwnCommodity)) {
            commodity.setOwnCommodity(false);
        } else {
            commodity.setOwnCommodity(Boolean.parseBoolean(isOwnCommodity));
        }
        // Assigned only when the key is present and not JSON null, so the empty-string default
        // survives a missing or null value. The same applies to "mark".
        if (!o.isNull("commodityType")) {
            commodity.commodityType = o.optString("commodityType");
        }
        if (!o.isNull("mark")) {
            commodity.mark = o.optString("mark");
        }

        if (!o.isNull("priceType")) {
            commodity.priceType = o.optString("priceType");
        }
        if (!o.isNull("baoyou")) {
            commodity.baoyou = o.optInt("baoyou");
        }
        // pgActionId is stored whenever the key is present and not null. isPgGood becomes true
        // only when the stored id is non-empty.
        if (!o.isNull("pgActionId")) {
            commodity.pgActionId = o.optString("pgActionId");
            if (!TextUtils.isEmpty(commodity.pgActionId)) {
                commodity.isPgGood = true;
            }
        }
        // The two defaults differ. An absent key leaves 0, while a present but non-numeric value
        // such as "abc" gives 1 through optInt's fallback.
        if (!o.isNull("saleStatus")) {
            commodity.saleStatus = o.optInt("saleStatus", 1);
        }

        if (!o.isNull("pgNum")) {
            commodity.pgNum = o.optString("pgNum");
        }
        if (!o.isNull("priceTypeCode")) {
            commodity.priceTypeCode = o.optString("priceTypeCode");
        }
        // The picture URL comes from the JSON key "mainPicUrl".
        if (!o.isNull("mainPicUrl")) {
            commodity.picUrl = o.optString("mainPicUrl");
        }
        if (!o.isNull("rebateCommissionRate")) {
            commodity.rebateCommissionRate = o.optString("rebateCommissionRate");
        }
        if (!o.isNull("internalC")) {
            commodity.internalC = o.optString("internalC");
        }
        if (!o.isNull("storeCode")) {
            commodity.storeCode = o.optString("storeCode");
        }
        if (!o.isNull("areaCode")) {
            commodity.areaCode = o.optString("areaCode");
        }
        // The JSON key "commissionRate" is stored in commissionRateInternalC.
        if (!o.isNull("commissionRate")) {
            commodity.commissionRateInternalC = o.optString("commissionRate");
        }
        if (!o.isNull("commodityChannel")) {
            commodity.commodityChannel = o.optString("commodityChannel");
        }
        // This step must run after commodityChannel is parsed. For channel "4", commissionPrice
        // comes from "commissionPrice" and snPrice from "ygPrice". For any other channel, or none,
        // they come from "noConponCommision" and "snPrice". For example, channel "4" with ygPrice
        // "" gives snPrice "0.00".
        if (TextUtils.equals("4", commodity.commodityChannel)) {
            commodity.setCommissionPrice(o.optString("commissionPrice"));
            if (!o.isNull("ygPrice")) {
                commodity.snPrice = (TextUtils.isEmpty(o.optString("ygPrice"))) ? "0.00" : o.optString("ygPrice");
            }

        } else {
            commodity.setCommissionPrice(o.optString("noConponCommision"));
            if (!o.isNull("snPrice")) {
                commodity.snPrice = (TextUtils.isEmpty(o.optString("snPrice"))) ? "0.00" : o.optString("snPrice");
            }
        }

        // optString does not throw when "sourceType" is absent. Only the exact text "01" is
        // rewritten to "1", so "02" stays "02".
        String resaleModeString = o.optString("sourceType");
        if (TextUtils.equals("01", resaleModeString)) {
            commodity.resaleMode = "1";
        } else {
            commodity.resaleMode = resaleModeString;
        }
        return commodity;
    }

    /**
     * 追加字段
     *
     * @param oldCommodityList
     * @param addCommodityList
     */
    public static boolean appendFiled(List<Commodity> oldCommodityList, List<Commodity> addCommodityList) {

        // Defaults publicActivity to true, so this overload copies coupon display data and not the
        // selected flag.
        return appendFiled(oldCommodityList, addCommodityList, true);
    }

    /**
     * Returns false at once if either list is null or empty, as decided by ViewUtils2.isListEmpty.
     * Otherwise it returns true when at least one added item matched an existing one. The old
     * list's items are changed in place, and the list itself is neither reordered nor extended.
     */
    public static boolean appendFiled(List<Commodity> oldCommodityList, List<Commodity> addCommodityList, boolean publicActivity) {

        if (ViewUtils2.isListEmpty(oldCommodityList) || ViewUtils2.isListEmpty(addCommodityList)) {
            return false;
        }
        boolean flag = false;
        for (int i = 0; i < addCommodityList.size(); i++) {
            Commodity addCommodity = addCommodityList.get(i);
            // indexOf uses equals, so the match is on commodityCode plus supplierCode. If the old
            // list holds the same pair twice, only the first copy is updated.
            int index = oldCommodityList.indexOf(addCommodity);
            if (index != -1) {
                // Each matched item is written to the error log through toString.
                SuningLog.e(addCommodity.toString());
                // When publicActivity is true, the home coupon bean, show type and text are copied
                // across. When it is false, only the selected flag is copied.
                if (publicActivity) {
                    oldCommodityList.get(index).setHomeCouponItemInfoBean(addCommodity.getHomeCouponItemInfoBean());
                    oldCommodityList.get(index).setCouponShowType(addCommodity.getCouponShowType());
                    oldCommodityList.get(index).setCouponText(addCommodity.getCouponText());
                } else {
                    oldCommodityList.get(index).setSelected(addCommodity.isSelected());
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Unlike the coupon merge, a bean is assigned to every commodity with the same code and
     * supplier, not only the first. If two beans share a key, the later one in goodRateBeans wins.
     * The cost grows with the product of the two list sizes.
     */
    public static boolean appendGoodRateFiled(List<Commodity> oldCommodityList, List<GoodRateInfo> goodRateBeans) {

        if (ViewUtils2.isListEmpty(oldCommodityList) || ViewUtils2.isListEmpty(goodRateBeans)) {
            return false;
        }
        for (int i = 0; i < goodRateBeans.size(); i++) {
            GoodRateInfo goodRateBean = goodRateBeans.get(i);
            for (int j = 0; j < oldCommodityList.size(); j++) {
                Commodity commodity = oldCommodityList.get(j);
                // TextUtils.equals treats two nulls as equal, so a bean with null codes matches a
                // commodity with null codes.
                if (TextUtils.equals(goodRateBean.getCommodityCode(), commodity.getCommodityCode()) && TextUtils.equals(goodRateBean.getSupplierCode(), commodity.getSupplierCode())) {
                    oldCommodityList.get(j).setmGoodRateBean(goodRateBean);
                }
            }
        }
        // The result is false on every path. The merge is visible only through the changed
        // commodities.
        return false;
    }

    /**
     * Works like appendGoodRateFiled but fills mGoodSuperPriceBean. Every matching commodity is
     * updated, the last matching bean wins, and the method returns false on every path.
     */
    public static boolean appendSuperPriceFiled(List<Commodity> oldCommodityList, List<SuperPriceBean> SuperPriceBeans) {

        if (ViewUtils2.isListEmpty(oldCommodityList) || ViewUtils2.isListEmpty(SuperPriceBeans)) {
            return false;
        }
        for (int i = 0; i < SuperPriceBeans.size(); i++) {
            SuperPriceBean superPriceBean = SuperPriceBeans.get(i);
            for (int j = 0; j < oldCommodityList.size(); j++) {
                Commodity commodity = oldCommodityList.get(j);
                if (TextUtils.equals(superPriceBean.getCommodityCode(), commodity.getCommodityCode()) && TextUtils.equals(superPriceBean.getSupplierCode(), commodity.getSupplierCode())) {
                    oldCommodityList.get(j).setmGoodSuperPriceBean(superPriceBean);
                }
            }
        }
        return false;
    }

    /**
     * Same matching and return rule as the other bean merges, applied to mGoodSpotPriceBean.
     */
    public static boolean appendSpotPriceFiled(List<Commodity> oldCommodityList, List<PriceInfoBean> priceInfoBeans) {

        if (ViewUtils2.isListEmpty(oldCommodityList) || ViewUtils2.isListEmpty(priceInfoBeans)) {
            return false;
        }
        for (int i = 0; i < priceInfoBeans.size(); i++) {
            PriceInfoBean priceInfoBean = priceInfoBeans.get(i);
            for (int j = 0; j < oldCommodityList.size(); j++) {
                Commodity commodity = oldCommodityList.get(j);
                if (TextUtils.equals(priceInfoBean.getCommodityCode(), commodity.getCommodityCode()) && TextUtils.equals(priceInfoBean.getSupplierCode(), commodity.getSupplierCode())) {
                    oldCommodityList.get(j).setmGoodSpotPriceBean(priceInfoBean);
                }
            }
        }
        return false;
    }


    /**
     * 追加券字段
     *
     * @param oldCommodityList
     * @param couponResponse
     */
    public static boolean appendFiled(List<Commodity> oldCommodityList, CouponResponse couponResponse) {

        // couponResponse itself must be non-null because it is dereferenced before the emptiness
        // check. The method returns true only if at least one text field was actually written.
        // Setting couponInfoBean or couponShowType alone leaves the result false.
        if (ViewUtils2.isListEmpty(oldCommodityList) || ViewUtils2.isListEmpty(couponResponse.getCouponList())) {
            return false;
        }
        boolean iscoupon = false;
        for (int i = 0; i < couponResponse.getCouponList().size(); i++) {
            CommodityCoupon commodityCoupon = couponResponse.getCouponList().get(i);
            for (int j = 0; j < oldCommodityList.size(); j++) {
                Commodity oldCommodity = oldCommodityList.get(j);
                if (TextUtils.equals(commodityCoupon.getCommodityCode(), oldCommodity.getCommodityCode()) &&
                        TextUtils.equals(commodityCoupon.getSupplierCode(), oldCommodity.getSupplierCode())) {
                    // couponInfoBean is always replaced on a match. couponShowType is replaced
                    // whenever couponData exists, even if it is null. The text fields below are
                    // written only when non-empty.
                    oldCommodityList.get(j).setCouponInfoBean(commodityCoupon);
                    if (commodityCoupon.getCouponData() != null) {
                        oldCommodityList.get(j).setCouponShowType(commodityCoupon.getCouponData().getCouponShowType());
                        // The same preferentialDistinct value goes to both couponText and
                        // preferentialDistinctText. An empty value leaves both as they were.
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getPreferentialDistinct())) {
                            oldCommodityList.get(j).setCouponText(commodityCoupon.getCouponData().getPreferentialDistinct());
                            iscoupon = true;
                        }
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getPreferentialDistinct())) {
                            oldCommodityList.get(j).setPreferentialDistinctText(commodityCoupon.getCouponData().getPreferentialDistinct());
                            iscoupon = true;
                        }
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getDescriptionForList())) {
                            oldCommodityList.get(j).setDescriptionForList(commodityCoupon.getCouponData().getDescriptionForList());
                            iscoupon = true;
                        }
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice())) {
                            oldCommodityList.get(j).setAfterCouponPrice(commodityCoupon.getCouponData().getAfterCouponPrice());
                            iscoupon = true;
                        }
                    }

                    // Activity text and bonus rules are each set independently. A null
                    // activityData skips both without affecting the coupon fields above.
                    if (commodityCoupon.getActivityData() != null && !TextUtils.isEmpty(commodityCoupon.getActivityData().getActivityDescription())) {
                        oldCommodityList.get(j).setActivityText(commodityCoupon.getActivityData().getActivityDescription());
                        iscoupon = true;
                    }
                    if (commodityCoupon.getActivityData() != null && !TextUtils.isEmpty(commodityCoupon.getActivityData().getBonusRulesDesc())) {
                        oldCommodityList.get(j).setBonusRulesDescText(commodityCoupon.getActivityData().getBonusRulesDesc());
                        iscoupon = true;
                    }
                    // only the first matching commodity takes the coupon
                    break;
                }
            }
        }
        return iscoupon;
    }

    /**
     * sale must be non-null, and its list non-empty, for the merge to run; couponSummaryBeanMap
     * must also be non-null. Each commodity is looked up in the map, and the summary's grppurId
     * and partNumber then select the sale count. Returns true if any count was written.
     */
    public static boolean appendSaleCountFiled(List<Commodity> oldCommodityList, ConcurrentHashMap<String, CouponSummaryBean> couponSummaryBeanMap, GrppurSaleCounttBean sale) {
        if (ViewUtils2.isListEmpty(oldCommodityList) || ViewUtils2.isListEmpty(sale.getList())) {
            return false;
        }
        boolean issaleCount = false;
        for (Commodity oldCommodity : oldCommodityList) {
            // The map key is the commodity code followed directly by the supplier code as returned
            // by Utils.padTo10Digits. The map must be keyed the same way, or no summary is found
            // and the commodity is skipped.
            CouponSummaryBean summaryBean = couponSummaryBeanMap.get(oldCommodity.getCommodityCode() + Utils.padTo10Digits(oldCommodity.getSupplierCode()));
            if (summaryBean != null) {
                for (GrppurSaleCounttBean.GrppurSaleCounttItemBean counttItemBean : sale.getList()) {
                    // Every sale item that matches the summary is applied in turn. When several
                    // match, the last one in sale.getList() sets the final saleCount.
                    if (TextUtils.equals(counttItemBean.getGrppurId(), summaryBean.getGrppurId()) && TextUtils.equals(counttItemBean.getPartNumber(), summaryBean.getPartNumber())) {
                        oldCommodity.setSaleCount(counttItemBean.getSaleCount());
                        issaleCount = true;
                    }
                }
            }
        }
        return issaleCount;
    }




    @Override
    public String toString() {
        // Prints only the identity, price, coupon, own-commodity and selection fields. This is the
        // text that appendFiled writes to the log.
        return "Commodity{" +
                "commodityName='" + commodityName + '\'' +
                ", commodityCode='" + commodityCode + '\'' +
                ", supplierCode='" + supplierCode + '\'' +
                ", commodityPrice='" + commodityPrice + '\'' +
                ", couponSpecialPrice='" + couponSpecialPrice + '\'' +
                ", commissionPrice='" + commissionPrice + '\'' +
                ", imgVersion='" + imgVersion + '\'' +
                ", couponActiveId='" + couponActiveId + '\'' +
                ", monthlySales='" + monthlySales + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", thirtyDaysPromoteAmount='" + thirtyDaysPromoteAmount + '\'' +
                ", isOwnCommodity=" + isOwnCommodity +
                ", couponRemainingAmount='" + couponRemainingAmount + '\'' +
                ", selected=" + selected +
                '}';
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponRemainingAmount() {
        return couponRemainingAmount;
    }

    public void setCouponRemainingAmount(String couponRemainingAmount) {
        this.couponRemainingAmount = couponRemainingAmount;
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getThirtyDaysPromoteAmount() {
        return thirtyDaysPromoteAmount;
    }

    public void setThirtyDaysPromoteAmount(String thirtyDaysPromoteAmount) {
        this.thirtyDaysPromoteAmount = thirtyDaysPromoteAmount;
    }

    public boolean isOwnCommodity() {
        return isOwnCommodity;
    }

    public void setOwnCommodity(boolean ownCommodity) {
        isOwnCommodity = ownCommodity;
    }

    public String getInternalC() {
        return internalC;
    }

    public void setInternalC(String internalC) {
        this.internalC = internalC;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Requires commodityCode and supplierCode to be non-null on this object; the other object's
     * codes may be null and simply compare unequal. The getClass check means a subclass instance
     * never equals a plain Commodity, even with the same codes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Commodity commodity = (Commodity) o;

        // Only the two codes are compared. Prices, coupon data and selection state do not affect
        // equality.
        if (!commodityCode.equals(commodity.commodityCode)) return false;
        return supplierCode.equals(commodity.supplierCode);

    }

    /**
     * Hashes the same two fields that equals compares, using the usual 31 multiplier, so equal
     * items share a hash. Changing either code after an item is stored in a hash collection leaves
     * it under the wrong bucket.
     */
    @Override
    public int hashCode() {
        int result = commodityCode.hashCode();
        result = 31 * result + supplierCode.hashCode();
        return result;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    /**
     * Set by ParseCommodity from pgActionId or directly through setPgGood. The two fields are not
     * kept in sync after parsing.
     */
    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean pgGood) {
        this.isPgGood = pgGood;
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

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    public String getPicUrl() {
        return picUrl;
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


    public String getAfterCouponPrice() {
        return afterCouponPrice;
    }

    public void setAfterCouponPrice(String afterCouponPrice) {
        this.afterCouponPrice = afterCouponPrice;
    }

    public String getPreferentialDistinctText() {
        return preferentialDistinctText;
    }

    public void setPreferentialDistinctText(String preferentialDistinctText) {
        this.preferentialDistinctText = preferentialDistinctText;
    }

    public String getDescriptionForList() {
        return descriptionForList;
    }

    public void setDescriptionForList(String descriptionForList) {
        this.descriptionForList = descriptionForList;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getBonusRulesDescText() {
        return bonusRulesDescText;
    }

    public void setBonusRulesDescText(String bonusRulesDescText) {
        this.bonusRulesDescText = bonusRulesDescText;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public CommodityCoupon getCouponInfoBean() {
        return couponInfoBean;
    }

    public void setCouponInfoBean(CommodityCoupon couponInfoBean) {
        this.couponInfoBean = couponInfoBean;
    }

    public GoodRateInfo getmGoodRateBean() {
        return mGoodRateBean;
    }

    public void setmGoodRateBean(GoodRateInfo mGoodRateBean) {
        this.mGoodRateBean = mGoodRateBean;
    }

    public SuperPriceBean getmGoodSuperPriceBean() {
        return mGoodSuperPriceBean;
    }

    public void setmGoodSuperPriceBean(SuperPriceBean mGoodSuperPriceBean) {
        this.mGoodSuperPriceBean = mGoodSuperPriceBean;
    }

    public PriceInfoBean getmGoodSpotPriceBean() {
        return mGoodSpotPriceBean;
    }

    public void setmGoodSpotPriceBean(PriceInfoBean mGoodSpotPriceBean) {
        this.mGoodSpotPriceBean = mGoodSpotPriceBean;
    }

    public HomeCouponItemInfoBean getHomeCouponItemInfoBean() {
        return homeCouponItemInfoBean;
    }

    public void setHomeCouponItemInfoBean(HomeCouponItemInfoBean homeCouponItemInfoBean) {
        this.homeCouponItemInfoBean = homeCouponItemInfoBean;
    }

    public String getCommissionRateInternalC() {
        return commissionRateInternalC;
    }

    public void setCommissionRateInternalC(String commissionRateInternalC) {
        this.commissionRateInternalC = commissionRateInternalC;
    }

    /**
     * Overwrites commodityCode and supplierCode, which changes the item's equals and hashCode
     * identity. Call it before the item is placed in a hash-based collection, or before it is
     * searched for with indexOf. c must be non-null.
     */
    public void copyCouponValue(HomeCouponItemInfoBean c) {
        setCommodityCode(c.getCommodityCode());
        setCouponShowType(c.getCouponShowType());
        setCouponText(c.getCouponText());
        setSupplierCode(c.getSupplierCode());
    }
}
