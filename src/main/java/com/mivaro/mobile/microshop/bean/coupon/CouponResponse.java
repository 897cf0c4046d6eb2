/*
 * Collects the parts of a coupon summary answer into five lists: commodity coupons, flash sales,
 * good-rate entries, extra price info and price entries for coupon-group items. fromJson checks
 * each top-level key and hands its value to a static add method, which appends to the matching
 * list. The lists start empty, so an answer missing a key leaves that list empty rather than null.
 * Both "data" and "spotPrice" feed couponList, so coupons from the two keys end up in one list, in
 * that order. fromCouponCommodities builds a response from a bare "couponCommodityList" object
 * instead.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponResponse {
    /**
     * Shared by addCouponList, addCouponCommodities and fromCouponCommodities, which all append to
     * it.
     */
    private List<CommodityCoupon> couponList = new ArrayList<>();

    public List<CommodityCoupon> getCouponList() {
        return couponList;
    }

    public List<CouponSummaryBean> getFlashSales() {
        return flashSales;
    }

    public List<GoodRateInfo> getGoodRates() {
        return goodRates;
    }

    public List<SuperPriceBean> getExtraInfos() {
        return extraInfos;
    }

    public List<PriceInfoBean> getCouponCommodities() {
        return couponCommodities;
    }

    // 秒杀信息
    private List<CouponSummaryBean> flashSales = new ArrayList<>();
    // 百分比好评
    private List<GoodRateInfo> goodRates = new ArrayList<>();
    // 超级限价
    private List<SuperPriceBean> extraInfos = new ArrayList<>();
    // 券组商品
    private List<PriceInfoBean> couponCommodities = new ArrayList<>();

    public static CouponResponse fromJson(JSONObject json) {
        CouponResponse summary = new CouponResponse();
        // 券组商品
        if (json.has("data")) {
            // has only tests that the key exists. If its value is not an array, optJSONArray gives
            // null and addCouponList returns at once.
            JSONArray jsonArray = json.optJSONArray("data");
            addCouponList(summary, jsonArray);
        }
        // 秒杀信息
        if (json.has("flashSale")) {
            JSONObject jsonObject = json.optJSONObject("flashSale");
            addFlashSales(summary, jsonObject);
        }
        // 百分比好评
        if (json.has("goodRate")) {
            JSONObject jsonObject = json.optJSONObject("goodRate");
            addGoodRates(summary, jsonObject);
        }
        // 超级限价
        if (json.has("extraInfo")) {
            JSONObject jsonObject = json.optJSONObject("extraInfo");
            addExtraInfos(summary, jsonObject);
        }
        // 券组商品
        if (json.has("spotPrice")) {
            JSONArray jsonArray = json.optJSONArray("spotPrice");
            addCouponCommodities(summary, jsonArray);
        }
        return summary;
    }

    /**
     * Walks data[i].data.couponCommodityList[j] and parses each coupon object it finds. Any level
     * that is missing or of the wrong type skips that entry without an error.
     */
    public static void addCouponList(CouponResponse response, JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null && obj.has("data")) {
                JSONObject jsonData = obj.optJSONObject("data");
                if (jsonData != null && jsonData.has("couponCommodityList")) {
                    JSONArray couponArray = jsonData.optJSONArray("couponCommodityList");
                    if (couponArray == null || couponArray.length() == 0) {
                        // An empty inner list moves on to the next outer entry rather than ending
                        // the loop.
                        continue;
                    }
                    for (int j = 0; j < couponArray.length(); j++) {
                        JSONObject couponObj = couponArray.optJSONObject(j);
                        if (couponObj != null) {
                            CommodityCoupon coupon = CommodityCoupon.fromJson(couponObj);
                            response.couponList.add(coupon);
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects flashSale.data.flashActInfo to be an array; each object in it becomes a
     * CouponSummaryBean.
     */
    public static void addFlashSales(CouponResponse response, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray infos = data.optJSONArray("flashActInfo");
        if (infos == null || infos.length() == 0) {
            return;
        }
        for (int i = 0; i < infos.length(); i++) {
            JSONObject info = infos.optJSONObject(i);
            if (info != null) {
                CouponSummaryBean sale = CouponSummaryBean.fromJson(info);
                response.flashSales.add(sale);
            }
        }
    }

    /**
     * Here "data" sits directly under goodRate and is an array, unlike flashSale, where "data" is
     * an object.
     */
    public static void addGoodRates(CouponResponse response, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray array = json.optJSONArray("data");
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject info = array.optJSONObject(i);
            if (info != null) {
                GoodRateInfo rate = GoodRateInfo.fromJson(info);
                response.goodRates.add(rate);
            }
        }
    }

    /**
     * Same shape as the good rates: an array under "data", with each object parsed by
     * SuperPriceBean.
     */
    public static void addExtraInfos(CouponResponse response, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray array = json.optJSONArray("data");
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject info = array.optJSONObject(i);
            if (info != null) {
                SuperPriceBean info1 = SuperPriceBean.fromJson(info);
                response.extraInfos.add(info1);
            }
        }
    }

    /**
     * Walks the same nested path as addCouponList, but parses each coupon object twice. Once as a
     * PriceInfoBean for couponCommodities, and once as a CommodityCoupon for couponList. Each
     * entry therefore adds one element to each list.
     */
    public static void addCouponCommodities(CouponResponse response, JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null && obj.has("data")) {
                JSONObject jsonData = obj.optJSONObject("data");
                if (jsonData != null && jsonData.has("couponCommodityList")) {
                    JSONArray couponArray = jsonData.optJSONArray("couponCommodityList");
                    if (couponArray == null || couponArray.length() == 0) {
                        continue;
                    }
                    for (int j = 0; j < couponArray.length(); j++) {
                        JSONObject couponObj = couponArray.optJSONObject(j);
                        if (couponObj != null) {
                            PriceInfoBean priceInfo = PriceInfoBean.fromJson(couponObj);
                            response.couponCommodities.add(priceInfo);
                            CommodityCoupon coupon = CommodityCoupon.fromJson(couponObj);
                            // The item's price replaces the coupon's after-coupon price only when
                            // the coupon has an activity id and the price is not empty. For
                            // example, activity "A1" with price "59.9" sets afterCouponPrice to
                            // "59.9", while an empty activity id keeps the value parsed from JSON.
                            if (coupon.getCouponData() != null && !TextUtils.isEmpty(coupon.getCouponData().getActivityId()) && !TextUtils.isEmpty(priceInfo.getPrice())) {
                                coupon.getCouponData().setAfterCouponPrice(priceInfo.getPrice());
                            }
                            response.couponList.add(coupon);
                        }
                    }
                }

            }
        }
    }

    /**
     * Reads a bare object holding "couponCommodityList", with no outer "spotPrice" or "data"
     * levels. It applies the same two-way parse and price override as addCouponCommodities. A
     * missing key, a wrong type or an empty array gives an empty response.
     */
    public static CouponResponse fromCouponCommodities(JSONObject commodities) {
        // 券组商品
        CouponResponse response = new CouponResponse();
        if (!commodities.has("couponCommodityList")) {
            return response;
        }
        JSONArray data = commodities.optJSONArray("couponCommodityList");
        if (data == null || data.length() == 0) {
            return response;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                PriceInfoBean priceInfo = PriceInfoBean.fromJson(object);
                response.couponCommodities.add(priceInfo);
                CommodityCoupon coupon = CommodityCoupon.fromJson(object);
                if (coupon.getCouponData() != null && !TextUtils.isEmpty(coupon.getCouponData().getActivityId()) && !TextUtils.isEmpty(priceInfo.getPrice())) {
                    coupon.getCouponData().setAfterCouponPrice(priceInfo.getPrice());
                }
                response.couponList.add(coupon);


            }
        }
        return response;
    }

}
