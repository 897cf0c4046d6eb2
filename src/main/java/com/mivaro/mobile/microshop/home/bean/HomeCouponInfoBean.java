/*
 * Turns a coupon response into a flat list of item beans, choosing the JSON path by the from
 * argument. A value of 3 reads a top-level coupons array. Any other value walks
 * data[i].data.couponCommodityList[j], and for 1 or 2 also rewrites each nonempty supplier code.
 * The list is created empty and only grows, so a null or malformed object yields an empty list,
 * never null.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCouponInfoBean {

    /**
     * getCouponInfoBeen returns this list itself, so callers see and can modify the same instance.
     */
    private ArrayList<HomeCouponItemInfoBean> couponInfoBeen = new ArrayList<>();

    public HomeCouponInfoBean(JSONObject jsonObject, int from) {
        if (jsonObject == null) {
            return;
        }

        // 3 selects the grade-page shape handled by parseGradeCoupon. No supplier-code rewrite
        // happens on that path.
        if (from == 3) {
            //等级页
            parseGradeCoupon(jsonObject);
        } else {
            if (jsonObject.has("data")) {
                try {
                    // getJSONArray throws JSONException when data is not an array. The catch below
                    // then ends parsing and keeps any items already added.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray == null) {
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries that are not objects, or that lack a data object or a
                        // couponCommodityList array, are skipped and the loop continues.
                        if (jsonArray.optJSONObject(i) != null) {
                            JSONObject contentJson = jsonArray.optJSONObject(i).optJSONObject("data");
                            if (contentJson != null && contentJson.has("couponCommodityList")) {
                                JSONArray couponCommodityList = contentJson.optJSONArray("couponCommodityList");
                                if (couponCommodityList != null) {
                                    for (int j = 0; j < couponCommodityList.length(); j++) {
                                        if (couponCommodityList.optJSONObject(j) != null) {
                                            HomeCouponItemInfoBean bean = new HomeCouponItemInfoBean(couponCommodityList.optJSONObject(j));
                                            String supplierCode = bean.getSupplierCode();
                                            if (!TextUtils.isEmpty(supplierCode)) {
                                                if (1 == from) {
                                                    // from 1 replaces the code with the result of
                                                    // Utils.padTo10Digits.
                                                    bean.setSupplierCode(Utils.padTo10Digits(supplierCode));
                                                } else if (2 == from) {
                                                   // from 2 strips leading zeros, e.g. "0001234"
                                                   // becomes "1234". An all-zero code such as "000"
                                                   // becomes empty and is replaced by
                                                   // padTo10Digits("0"). Any other from value keeps the
                                                   // code unchanged.
                                                   String formateText = supplierCode.replaceFirst("^0*", "");
                                                    if (TextUtils.isEmpty(formateText)) {
                                                        formateText = Utils.padTo10Digits("0");
                                                    }
                                                    bean.setSupplierCode(formateText);
                                                }
                                            }
                                            // The item is added even when its supplier code is
                                            // empty; only the rewrite is skipped.
                                            couponInfoBeen.add(bean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("HomeCouponInfoBean:", e.toString());
                }
            }
        }
    }

    /**
     * Grade-page path: each object in coupons becomes an item as is. Non-object entries are
     * skipped, and a non-array coupons value throws, which is caught and logged.
     */
    private void parseGradeCoupon(JSONObject jsonObject) {
        if (jsonObject.has("coupons")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("coupons");
                if (jsonArray == null) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        HomeCouponItemInfoBean bean = new HomeCouponItemInfoBean(jsonArray.optJSONObject(i));
                        couponInfoBeen.add(bean);
                    }
                }
            } catch (JSONException e) {
                Log.e("parseGradeCoupon:", e.toString());
            }
        }
    }

    public ArrayList<HomeCouponItemInfoBean> getCouponInfoBeen() {
        return couponInfoBeen;
    }
}
