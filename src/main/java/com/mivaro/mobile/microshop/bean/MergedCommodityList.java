/*
 * Combines two responses into one list: commodity details from one JSON object and image URLs from
 * another. It then copies each image URL onto the detail item with the same commodity code. Each
 * response is parsed only when its head reports successFlg "1" and its data holds a non-empty
 * commodities array; otherwise that side contributes nothing. The result keeps both the inherited
 * commodity list and a separate image list.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MergedCommodityList extends AbstractCommodityList {
    private List<CommodityImage> images = new ArrayList<CommodityImage>();

    private MergedCommodityList() {
    }

    public List<CommodityImage> getImages() {
        return images;
    }

    /**
     * Returns null only when both inputs are null; with one present, the other side is simply
     * empty. Image URLs are attached last, after both lists are complete.
     */
    static MergedCommodityList merge(JSONObject jsonCommodities, JSONObject jsonImages) {
        if (jsonCommodities == null && jsonImages == null) {
            return null;
        }
        MergedCommodityList list = new MergedCommodityList();
        if (jsonCommodities != null) {
            parseCommodities(list, jsonCommodities);
        }
        if (jsonImages != null) {
            parseImages(list, jsonImages);
        }
        attachImageUrls(list);
        return list;
    }

    private static void parseCommodities(MergedCommodityList list, JSONObject commodities) {
        JSONObject jsonHead = commodities.optJSONObject("head");
        if (jsonHead == null) {
            return;
        }
        // Any value other than the exact string "1", including a missing key, discards the whole
        // commodity response.
        String successFlag = jsonHead.optString("successFlg");
        if (!TextUtils.equals("1", successFlag)) {
            return;
        }

        JSONObject data = commodities.optJSONObject("data");
        if (data == null) {
            return;
        }

        JSONArray jsonCommodities = data.optJSONArray("commodities");
        if (jsonCommodities == null || jsonCommodities.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonCommodities.length(); i++) {
            JSONObject jsonObject = jsonCommodities.optJSONObject(i);

            if (jsonObject == null) {
                continue;
            }

            CommodityDetailItem obj = new CommodityFactory().createCommodityDetailItem(jsonObject);
            list.addCommodity(new CommodityItem(obj));
        }
    }

    private static void parseImages(MergedCommodityList list, JSONObject images) {
        JSONObject jsonHead = images.optJSONObject("head");
        if (jsonHead == null) {
            return;
        }
        // Same success check as for the commodity response.
        String successFlag = jsonHead.optString("successFlg");
        if (!TextUtils.equals("1", successFlag)) {
            return;
        }

        JSONObject data = images.optJSONObject("data");
        if (data == null) {
            return;
        }

        // Image entries are also read from data.commodities, but through their own keys cmmdtyCode
        // and cmmdtyUrl.
        JSONArray jsonImages = data.optJSONArray("commodities");
        if (jsonImages == null || jsonImages.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonImages.length(); i++) {
            JSONObject jsonImage = jsonImages.optJSONObject(i);
            if (jsonImage == null) {
                continue;
            }

            CommodityImage image = new CommodityImage(jsonImage);
            list.images.add(image);
        }
    }

    /**
     * Compares every commodity with every image, so 3 commodities and 4 images make 12 checks.
     * Matching uses only the commodity code, and when several images share a code the last one in
     * the list wins. Commodities with no match keep a null image URL, and the instanceof check
     * guards the cast.
     */
    private static void attachImageUrls(MergedCommodityList list) {
        for (CommodityItem commodity : list.getCommodities()) {
            for (CommodityImage image : list.getImages()) {
                if (TextUtils.equals(commodity.getCommodityCode(), image.getCommodityCode()) &&
                        commodity.getCommodity() instanceof CommodityDetailItem) {
                    ((CommodityDetailItem) commodity.getCommodity()).setImageUrl(image.imageUrl);
                }
            }
        }
    }

    public static class CommodityImage {
        private String commodityCode;
        private String supplierCode;
        private String imageUrl;

        /**
         * supplierCode is read here but is not used when matching.
         */
        CommodityImage(JSONObject image) {
            commodityCode = image.optString("cmmdtyCode");
            supplierCode = image.optString("supplierCode");
            imageUrl = image.optString("cmmdtyUrl");
        }

        public String getCommodityCode() {
            return commodityCode;
        }
    }
}
