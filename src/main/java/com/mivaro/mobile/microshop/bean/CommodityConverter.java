/*
 * Static converters that build a CommodityItem through its builder from several feature-specific
 * beans or from a Bundle, plus one that turns recommendation beans into floor beans. Each
 * single-item converter returns null for null input and otherwise copies selected getters into
 * builder setters, turning statuses into text with String.valueOf. fromBundle also fills whichever
 * of saleStatus and isLocalSales is missing from the other, then parses an optional coupon JSON
 * string. toFloorItems copies field by field into new FloorItemGoodBean objects and substitutes
 * defaults for missing sales and prices.
 */
package com.mivaro.mobile.microshop.bean;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.RecommendationItemGoodBean;
import com.mivaro.mobile.microshop.bean.coupon.CouponFactory;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillCommodityInfo;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftDetailBean;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommodityConverter {
    /**
     * Copies the name, codes, activity ids and prices from a floor bean. saleStatus and
     * isLocalSales go through String.valueOf so the builder always gets text, and isUnionCommodity
     * is passed on as is.
     */
    public static CommodityItem fromFloorItem(FloorItemGoodBean bean) {
        if (null == bean) {
            return null;
        }

        return new CommodityItem.CommodityBuilder()
                .setCommodityName(bean.getCommodityName())
                .setCommodityCode(bean.getCommodityCode())
                .setSupplierCode(bean.getSupplierCode())
                .setActivityId(bean.getActivityId())
                .setPgActionId(bean.getPgActionId())
                .setCommodityPrice(bean.getCommodityPrice())
                .setCouponPrice(bean.getCouponPrice())
                .setPriceTypeCode(bean.getPriceTypeCode())
                .setSnPrice(bean.getSnPrice())
                .setSupplierType(bean.getSupplierType())
                .setSaleStatus(String.valueOf(bean.getSaleStatus()))
                .setIsLocalSales(String.valueOf(bean.getIsLocalSales()))
                .setIsUnionCommodity(bean.isUnionCommodity())
                .build();
    }

    /**
     * Maps a gift-detail bean onto the builder, including the three cash-gift fields. getDesc()
     * feeds both setActivityId and setCashGiftId, and isLocalSales is set to an empty string.
     */
    public static CommodityItem fromRefundGift(GiftDetailBean giftDetail) {
        if (null == giftDetail) {
            return null;
        }

        return new CommodityItem.CommodityBuilder()
                .setCommodityName(giftDetail.getTag())
                .setCommodityCode(giftDetail.getAmountText())
                .setSupplierCode(giftDetail.getPayment())
                .setActivityId(giftDetail.getDesc())
                .setPgActionId(giftDetail.getSourceType())
                .setCommodityPrice(giftDetail.getTarget())
                .setCouponPrice(String.valueOf(giftDetail.getIncome()))
                .setPriceTypeCode(giftDetail.getSubtitle())
                .setSnPrice(giftDetail.getCouponNo())
                .setSaleStatus(String.valueOf(giftDetail.getRewardNote()))
                .setIsLocalSales("")
                .setCashGiftPrice(giftDetail.getRewardText())
                .setCashGiftId(giftDetail.getDesc())
                .setCashGiftCouponPrice(String.valueOf(giftDetail.getRewardAmount()))
                .build();
    }

    /**
     * Builds an item from instant-kill data with activityId and isLocalSales set to empty strings.
     * The coupon price is turned into text by concatenating it with an empty string, which gives
     * the same text as String.valueOf.
     */
    public static CommodityItem fromInstantKill(InstantKillCommodityInfo instantKill) {
        if (null == instantKill) {
            return null;
        }

        return new CommodityItem.CommodityBuilder()
                .setCommodityName(instantKill.getCommodityName())
                .setCommodityCode(instantKill.getCommodityCode())
                .setSupplierCode(instantKill.getSupplierCode())
                .setActivityId("")
                .setSnPrice(instantKill.getSnPrice())
                .setPgActionId(instantKill.getPgActionId())
                .setCommodityPrice(instantKill.getCommodityPrice())
                .setCouponPrice("" + instantKill.getCouponPrice())
                .setPriceTypeCode(instantKill.getPriceTypeCode())
                .setSaleStatus(String.valueOf(instantKill.getSaleStatus()))
                .setIsLocalSales("")
                .build();
    }

    /**
     * Same shape as fromInstantKill but for recommendation beans. Here the coupon price is passed
     * through unchanged and the supplier type is copied too; activityId and isLocalSales are empty
     * strings.
     */
    public static CommodityItem fromRecommendation(RecommendationItemGoodBean bean) {
        if (null == bean) {
            return null;
        }

        return new CommodityItem.CommodityBuilder()
                .setCommodityName(bean.getCommodityName())
                .setCommodityCode(bean.getCommodityCode())
                .setSupplierCode(bean.getSupplierCode())
                .setActivityId("")
                .setSnPrice(bean.getSnPrice())
                .setPgActionId(bean.getPgActionId())
                .setCommodityPrice(bean.getCommodityPrice())
                .setCouponPrice(bean.getCouponPrice())
                .setPriceTypeCode(bean.getPriceTypeCode())
                .setSupplierType(bean.getSupplierType())
                .setSaleStatus(String.valueOf(bean.getSaleStatus()))
                .setIsLocalSales("")
                .build();
    }

    /**
     * Besides the shared fields, this copies the store and area codes, setInternalC and a
     * commission rate taken from getCommissionRateInternalC; activityId is not set. isLocalSales
     * is derived rather than read: a saleStatus of 0 gives "true" and any other value gives
     * "false".
     */
    public static CommodityItem fromCommodity(Commodity commodity) {
        if (null == commodity) {
            return null;
        }

        return new CommodityItem.CommodityBuilder()
                .setCommodityName(commodity.getCommodityName())
                .setCommodityCode(commodity.getCommodityCode())
                .setSupplierCode(commodity.getSupplierCode())
                .setPgActionId(commodity.getPgActionId())
                .setSnPrice(commodity.getSnPrice())
                .setCommodityPrice(commodity.getCommodityPrice())
                .setCouponPrice(commodity.getCouponPrice())
                .setPriceTypeCode(commodity.getPriceTypeCode())
                .setSaleStatus(String.valueOf(commodity.getSaleStatus()))
                .setIsLocalSales(String.valueOf(commodity.getSaleStatus() == 0))
                .setInternalC(commodity.getInternalC())
                .setStoreCode(commodity.getStoreCode())
                .setAreaCode(commodity.getAreaCode())
                .setSupplierType(commodity.getSupplierType())
                .setCommissionRate(commodity.getCommissionRateInternalC())
                .build();
    }

    /**
     * Reads the fields from string extras, where a missing key gives null from getString. The two
     * sale flags are kept consistent by filling an empty one from the other. When both are present
     * they are used as given, and when both are empty both stay empty. couponPrice and snPrice are
     * not read from the bundle.
     */
    public static CommodityItem fromBundle(Bundle bundle) {
        if (null == bundle) {
            return null;
        }
        String saleStatus = bundle.getString("saleStatus");
        String isLocalSales = bundle.getString("isLocalSales");
        // Only saleStatus given: isLocalSales becomes "true" when saleStatus is exactly "0". For
        // example "0" gives "true" and "2" gives "false".
        if (!TextUtils.isEmpty(saleStatus) && TextUtils.isEmpty(isLocalSales)) {
            isLocalSales = String.valueOf(TextUtils.equals(saleStatus, "0"));
        }
        // Only isLocalSales given: "true" maps to saleStatus "0", and any other text, such as
        // "false", maps to "1".
        if (TextUtils.isEmpty(saleStatus) && !TextUtils.isEmpty(isLocalSales)) {
            if (TextUtils.equals(isLocalSales, "true")) saleStatus = "0";
            else saleStatus = "1";
        }
        CommodityItem commodityItem = new CommodityItem.CommodityBuilder()
                .setCommodityName(bundle.getString("commodityName"))
                .setCommodityCode(bundle.getString("commodityCode"))
                .setSupplierCode(bundle.getString("supplierCode"))
                .setActivityId(bundle.getString("activityId"))
                .setPgActionId(bundle.getString("pgActionId"))
                .setCommodityPrice(bundle.getString("commodityPrice"))
                .setPriceTypeCode(bundle.getString("priceTypeCode"))
                .setSaleStatus(saleStatus)
                .setIsLocalSales(isLocalSales)
                .build();
        // Coupon data is parsed after the item is built and attached through setCouponInfo. A
        // missing or malformed couponInfo string, or any exception inside CouponFactory, is caught
        // and logged. The item is still returned, with its coupon info left as the builder
        // produced it.
        String couponInfo = bundle.getString("couponInfo");
        try {
            commodityItem.setCouponInfo(CouponFactory.parseCommodityCoupon(new JSONObject(couponInfo)));
        } catch (Exception e) {
            Log.e("CommodityConvertUtil", "Invalid json string: " + couponInfo);
        }
        return commodityItem;
    }

    /**
     * Never returns null: a null or empty input gives a new empty list. Otherwise each
     * recommendation bean produces one new FloorItemGoodBean, in the same order. Elements must be
     * non-null, because the loop calls their getters directly.
     */
    public static ArrayList<FloorItemGoodBean> toFloorItems(
            ArrayList<RecommendationItemGoodBean> recommendationItems) {
        ArrayList<FloorItemGoodBean> floorItems = new ArrayList<FloorItemGoodBean>();
        if (CollectionUtils2.isEmpty(recommendationItems)) {
            return floorItems;
        }
        for (RecommendationItemGoodBean recommendationItemGoodBean : recommendationItems) {
            FloorItemGoodBean floorItemGoodBean = new FloorItemGoodBean();
            floorItemGoodBean.setCommodityName(recommendationItemGoodBean.getCommodityName());
            floorItemGoodBean.setCommodityCode(recommendationItemGoodBean.getCommodityCode());
            floorItemGoodBean.setSupplierCode(recommendationItemGoodBean.getSupplierCode());
            floorItemGoodBean.setImgVersion(recommendationItemGoodBean.getImgVersion());
            floorItemGoodBean.setMark(recommendationItemGoodBean.getMark());
            // A null monthly-sales value becomes "0"; any other value is turned into text, so 1234
            // becomes "1234".
            floorItemGoodBean.setMonthlySales(recommendationItemGoodBean.getMonthlySales() == null ?
                    "0" :
                    String.valueOf(recommendationItemGoodBean.getMonthlySales()));
            floorItemGoodBean.setCouponPrice(recommendationItemGoodBean.getCouponPrice());
            // Empty or null commodity prices and coupon special prices fall back to "0.00", so
            // floor beans always carry a price string. For example "" becomes "0.00", while
            // "19.90" is kept.
            floorItemGoodBean.setCommodityPrice(TextUtils.isEmpty(
                    recommendationItemGoodBean.getCommodityPrice()) ?
                    "0.00" :
                    recommendationItemGoodBean.getCommodityPrice());
            floorItemGoodBean.setCouponSpecialPrice(TextUtils.isEmpty(
                    recommendationItemGoodBean.getCouponSpecialPrice()) ?
                    "0.00" :
                    recommendationItemGoodBean.getCouponSpecialPrice());
            floorItemGoodBean.setCommissionPrice(recommendationItemGoodBean.getCommissionPrice());
            floorItemGoodBean.setCouponActiveId(recommendationItemGoodBean.getCouponActiveId());
            floorItemGoodBean.setActivitySecretKey(recommendationItemGoodBean.getActivitySecretKey());
            floorItemGoodBean.setCouponAmount(recommendationItemGoodBean.getCouponAmount());
            floorItemGoodBean.setCommodityType(recommendationItemGoodBean.getCommodityType());
            floorItemGoodBean.setPriceType(recommendationItemGoodBean.getPriceType());
            floorItemGoodBean.setBaoyou(recommendationItemGoodBean.getBaoyou());
            floorItemGoodBean.setPgActionId(recommendationItemGoodBean.getPgActionId());
            floorItemGoodBean.setPgGood(recommendationItemGoodBean.isPgGood());
            floorItemGoodBean.setSaleStatus(recommendationItemGoodBean.getSaleStatus());
            floorItemGoodBean.setPgNum(recommendationItemGoodBean.getPgNum());
            floorItemGoodBean.setSnPrice(recommendationItemGoodBean.getSnPrice());
            floorItemGoodBean.setPriceTypeCode(recommendationItemGoodBean.getPriceTypeCode());
            floorItemGoodBean.setRebateCommissionRate(recommendationItemGoodBean.getRebateCommissionRate());
            floorItemGoodBean.setSellingPoint(recommendationItemGoodBean.getSellingPoint());
            floorItemGoodBean.setCmmdtyPicUrl(recommendationItemGoodBean.getCmmdtyUrl());
            floorItemGoodBean.setCmmdtyUrl(recommendationItemGoodBean.getCmmdtyUrl());
            floorItemGoodBean.setPgPrice(recommendationItemGoodBean.getPgPrice());

            floorItems.add(floorItemGoodBean);
        }
        return floorItems;
    }
}
