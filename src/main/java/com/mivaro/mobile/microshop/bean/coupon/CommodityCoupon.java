/*
 * Parses the coupon answer for one commodity. Each part comes from its own key: the main coupon,
 * an activity, a reward result, a list of further coupons and an optional predicted price.
 * fromJson calls one helper per part, and a part whose key is missing or not of the expected type
 * stays null. hasAnyInfo therefore tells whether the main parts came back. The nested classes are
 * holders whose fields only the helpers here set. They are Serializable along with the outer
 * class, so the whole coupon can be passed as one value.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品的券信息，包含券数据、活动数据和结果数据
 */
public class CommodityCoupon implements Serializable {
    private String commodityCode;
    private String supplierCode;
    private CouponData couponData;
    private ActivityData activityData;
    /**
     * Filled from "itemResultData"; null when that key is absent or is not an object.
     */
    private ItemResult itemResult;
    /**
     * Null when the answer has no "priceDetail"; the share pages then work the price out from the
     * coupon.
     */
    private PriceDetail priceDetail;
    /**
     * Null, not empty, when "couponDataList" is missing or empty.
     */
    private List<CouponData> couponList;

    public List<CouponData> getCouponList() {
        return couponList;
    }

    /**
     * The reward pair read from "itemResultData"; each value is an empty string when its key is
     * missing.
     */
    public static class ItemResult implements Serializable {

        public String getRewardAmount() {
            return rewardAmount;
        }

        public String getRewardQuantifierType() {
            return rewardQuantifierType;
        }

        private String rewardAmount;
        private String rewardQuantifierType;
    }

    /**
     * Parsed from "priceDetail": the predicted price the buyer pays.
     */
    public static class PriceDetail implements Serializable {
        /**
         * optDouble gives NaN when "predictPrice" is missing or is not a number, so a present
         * "priceDetail" does not promise a usable price.
         */
        private double predictPrice;

        public double getPredictPrice() {
            return predictPrice;
        }
    }

    public static class ActivityData implements Serializable {

        public String getActivityDescription() {
            return activityDescription;
        }

        private String activityId;

        public String getActivityId() {
            return activityId;
        }

        /**
         * The answer carries no activity type; pages only test it for being non-empty to show the
         * full-reduction label, which holds whenever an activity came back (its id is set).
         */
        public String getType() {
            return activityId;
        }

        /**
         * Delegates to getType, so it also returns the activity id.
         */
        public String getCouponType() {
            return getType();
        }

        public String getBonusRulesDesc() {
            return bonusRulesDesc;
        }

        private String activityDescription;
        private String bonusRulesDesc;
    }

    /**
     * Each part is parsed on its own, and a missing part does not stop the others. The call order
     * does not matter, because each helper writes a different field.
     */
    public static CommodityCoupon fromJson(JSONObject json) {
        CommodityCoupon commodityCoupon = new CommodityCoupon();
        commodityCoupon.commodityCode = json.optString("commodityCode");
        commodityCoupon.supplierCode = json.optString("supplierCode");
        parseCouponData(commodityCoupon, json.optJSONObject("couponData"));
        parseActivityData(commodityCoupon, json.optJSONObject("activityData"));
        parseItemResult(commodityCoupon, json.optJSONObject("itemResultData"));
        parseCouponList(commodityCoupon, json.optJSONArray("couponDataList"));
        JSONObject priceDetail = json.optJSONObject("priceDetail");
        if (priceDetail != null) {
            commodityCoupon.priceDetail = new PriceDetail();
            commodityCoupon.priceDetail.predictPrice = priceDetail.optDouble("predictPrice");
        }
        return commodityCoupon;
    }

    static void parseCouponList(CommodityCoupon entity, JSONArray jsonArray) {
        // Leaves couponList null for a missing or empty array.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        List<CouponData> couponList = new ArrayList<CouponData>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            CouponData couponData = new CouponData();
            couponData.activitySecretKey = jsonObject.optString("activitySecretKey");
            couponData.couponShowType = jsonObject.optString("couponShowType");
            couponData.afterCouponPrice = jsonObject.optString("afterCouponPrice");
            couponData.couponValue = jsonObject.optString("couponValue");
            couponData.couponEndTime = jsonObject.optString("couponEndTime");
            couponData.bounsLimit = jsonObject.optString("bounsLimit");
            couponData.activityId = jsonObject.optString("activityId");
            couponData.preferentialDistinct = jsonObject.optString("preferentialDistinct");
            couponData.couponStartTime = jsonObject.optString("couponStartTime");
            couponData.descriptionForList = jsonObject.optString("descriptionForList");
            couponData.activityDescription = jsonObject.optString("activityDescription");
            couponData.bounsAmount = jsonObject.optString("bounsAmount");
            couponData.priceType = jsonObject.optString("priceType");
            couponData.tkCouponFlag = jsonObject.optString("tkCouponFlag");
            couponList.add(couponData);
        }
        entity.couponList = couponList;
    }

    /**
     * One coupon's fields, held as strings from the JSON. parseCouponData and parseCouponList set
     * them, and setAfterCouponPrice lets CouponResponse replace the after-coupon price afterwards.
     */
    public static class CouponData implements Serializable {
        private String couponShowType;

        private String activityDescription;

        public String getCouponShowType() {
            return couponShowType;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public String getBounsAmount() {
            return bounsAmount;
        }

        public String getAfterCouponPrice() {
            return afterCouponPrice;
        }

        private String bounsAmount;
        private String afterCouponPrice;
        private String activityId;
        private String couponValue;

        public String getPreferentialDistinct() {
            // Used when preferentialDistinct is empty but couponValue and couponShowType are set.
            // Type "1" puts the value into the new_coupon string resource, read through
            // SuningApplication.getInstance(). Other types return the raw value.
            if (TextUtils.isEmpty(preferentialDistinct) && !TextUtils.isEmpty(couponValue) && !TextUtils.isEmpty(couponShowType)) {
                if (TextUtils.equals(couponShowType, "1")) {
                    return SuningApplication.getInstance().getResources().getString(R.string.new_coupon, couponValue);
                } else {
                    // For example, show type "2" with value "10" and no preferential text returns
                    // "10" unchanged.
                    return couponValue;
                }
            }
            return preferentialDistinct;

        }

        public String getDescriptionForList() {
            return descriptionForList;
        }

        private String descriptionForList;

        public String getActivitySecretKey() {
            return activitySecretKey;
        }

        private String activitySecretKey;

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public String getBounsLimit() {
            return bounsLimit;
        }

        public void setAfterCouponPrice(String afterCouponPrice) {
            this.afterCouponPrice = afterCouponPrice;
        }

        private String couponStartTime;
        private String couponEndTime;
        private String bounsLimit;
        private String preferentialDistinct;
        private String tkCouponFlag;
        // 价格类型，"1" 为到手价
        private String priceType;

        public String getTkCouponFlag() {
            return tkCouponFlag;
        }

        public String getPriceType() {
            return priceType;
        }
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public CouponData getCouponData() {
        return couponData;
    }

    /**
     * True when at least one of the main coupon, the activity or the reward result came back.
     * couponList and priceDetail are not counted, so an answer holding only those gives false.
     */
    public boolean hasAnyInfo() {
        return couponData != null || activityData != null || itemResult != null;
    }

    public ActivityData getActivityData() {
        return activityData;
    }

    public ItemResult getItemResult() {
        return itemResult;
    }

    public PriceDetail getPriceDetail() {
        return priceDetail;
    }

    /**
     * Builds the main coupon from "couponData". Unlike the list entries, "tkCouponFlag" is not
     * read here, so the main coupon's flag stays null.
     */
    static void parseCouponData(CommodityCoupon entity, JSONObject data) {
        if (data == null) {
            return;
        }
        CommodityCoupon.CouponData couponData = new CouponData();
        couponData.activitySecretKey = data.optString("activitySecretKey");
        couponData.couponShowType = data.optString("couponShowType");
        couponData.afterCouponPrice = data.optString("afterCouponPrice");
        couponData.couponValue = data.optString("couponValue");
        couponData.couponEndTime = data.optString("couponEndTime");
        couponData.bounsLimit = data.optString("bounsLimit");
        couponData.activityId = data.optString("activityId");
        couponData.preferentialDistinct = data.optString("preferentialDistinct");
        couponData.couponStartTime = data.optString("couponStartTime");
        couponData.descriptionForList = data.optString("descriptionForList");
        couponData.activityDescription = data.optString("activityDescription");
        couponData.bounsAmount = data.optString("bounsAmount");
        couponData.priceType = data.optString("priceType");
        entity.couponData = couponData;
    }

    /**
     * Keeps only the description, the bonus rules text and the id; the id stored here is what
     * getType reports.
     */
    static void parseActivityData(CommodityCoupon entity, JSONObject data) {
        if (data == null) {
            return;
        }
        ActivityData activityData = new ActivityData();
        activityData.activityDescription = data.optString("activityDescription");
        activityData.bonusRulesDesc = data.optString("bonusRulesDesc");
        activityData.activityId = data.optString("activityId");
        entity.activityData = activityData;
    }

    /**
     * Fills the reward pair from "itemResultData". An absent object leaves itemResult null, which
     * hasAnyInfo then counts as no reward.
     */
    private static void parseItemResult(CommodityCoupon entity, JSONObject data) {
        if (data == null) {
            return;
        }
        ItemResult itemResult = new ItemResult();
        itemResult.rewardAmount = data.optString("rewardAmount");
        itemResult.rewardQuantifierType = data.optString("rewardQuantifierType");
        entity.itemResult = itemResult;
    }
}
