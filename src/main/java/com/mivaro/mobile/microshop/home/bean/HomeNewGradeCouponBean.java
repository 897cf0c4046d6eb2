/*
 * Builds the new-member coupon product lists from a response holding two sections whose keys the
 * caller passes in. The picture section is parsed first into a map keyed by commodity code joined
 * with supplier code. The product section then fills a usable list and an unusable list, and each
 * product gets the image stored under its own joined codes. Each parser returns quietly, reporting
 * nothing, when a section, its head or its data is missing or when successFlg is not "1".
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页新人礼券Bean
 */

public class HomeNewGradeCouponBean extends BaseBean implements Serializable{

    private ArrayList<FloorItemGoodBean> usProductList = new ArrayList<FloorItemGoodBean>(); //可用券商品
    private ArrayList<FloorItemGoodBean> unUsProductList = new ArrayList<FloorItemGoodBean>(); //不可用券商品
    /**
     * Maps commodity code + supplier code to a picture URL, e.g. codes "123" and "456" give the
     * key "123456"; a repeated key keeps the last URL.
     */
    private HashMap<String, String> mPicList = new HashMap<String, String>(); //商品图片列表

    /**
     * eorrorCode names the product section key and eorrorCode2 the picture section key. Pictures
     * must be parsed first because product parsing reads mPicList.
     */
    public HomeNewGradeCouponBean(JSONObject object, String eorrorCode, String eorrorCode2) {
        if (object == null) {
            return ;
        }

        //图片列表
        parsePicList(object, eorrorCode2);
        //商品列表
        parseProductList(object, eorrorCode);
    }

    private void parsePicList(JSONObject object, String eorrorCode2) {
        JSONObject objectS = object.optJSONObject(eorrorCode2);
        if (objectS == null) {
            return;
        }

        JSONObject head = objectS.optJSONObject("head");
        if (head == null) {
            return;
        } else if (!"1".equals(head.optString("successFlg"))) {
            return;
        }

        JSONObject data = objectS.optJSONObject("data");
        if (data == null) {
            return;
        }

        // has() guards against a missing key. A couponPics value that is not an array throws
        // JSONException, which is swallowed and leaves the map empty.
        if (data.has("couponPics")) {
            try {
                JSONArray jsonArray = data.getJSONArray("couponPics");
                if (jsonArray == null) {
                    return;
                }
                // optJSONObject returns null for non-object entries, so those entries are skipped
                // and the loop keeps going.
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        String commodityCode = jsonArray.optJSONObject(i).optString("cmmdtyCode");
                        String supplierCode = jsonArray.optJSONObject(i).optString("supplierCode");
                        String productImg = jsonArray.optJSONObject(i).optString("cmmdtyUrl");
                        mPicList.put(commodityCode + supplierCode, productImg);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    private void parseProductList(JSONObject object, String eorrorCode) {
        JSONObject objectC = object.optJSONObject(eorrorCode);
        if (objectC == null) {
            return;
        }

        JSONObject head = objectC.optJSONObject("head");
        if (head == null) {
            return;
        } else if (!"1".equals(head.optString("successFlg"))) {
            return;
        }

        JSONObject data = objectC.optJSONObject("data");
        if (data == null) {
            return;
        }

        if (data.has("usableCoupon")) {
            try {
                JSONArray jsonArray = data.getJSONArray("usableCoupon");
                if (jsonArray == null) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        FloorItemGoodBean bean = new FloorItemGoodBean(jsonArray.optJSONObject(i), 1);
                        // A product with no matching picture gets a null image URL from the map
                        // lookup.
                        bean.setImgUrl(mPicList.get(bean.getCommodityCode() + bean.getSupplierCode()));
                        usProductList.add(bean);
                    }
                }
            } catch (JSONException e) {

            }
        }

        // Parsed in its own try block, so a malformed usableCoupon value does not stop the
        // unusable list from being read.
        if (data.has("unusableCoupon")) {
            try {
                JSONArray jsonArray = data.getJSONArray("unusableCoupon");
                if (jsonArray == null) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        FloorItemGoodBean bean = new FloorItemGoodBean(jsonArray.optJSONObject(i), 1);
                        bean.setImgUrl(mPicList.get(bean.getCommodityCode() + bean.getSupplierCode()));
                        unUsProductList.add(bean);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    public ArrayList<FloorItemGoodBean> getUsProductList() {
        return usProductList;
    }

    public ArrayList<FloorItemGoodBean> getUnUsProductList() {
        return unUsProductList;
    }

}
