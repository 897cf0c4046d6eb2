/*
 * Builds a category of detailed commodities from one JSON object. fromJson first copies the
 * category's own text fields. It then turns each object in "commodities" into a detailed commodity
 * wrapped in a CommodityItem, and collects each object in "commoditiesPic" as a CommodityPic.
 * Last, it matches pictures to items by commodity code, so each matching detailed commodity takes
 * that picture's URL. The matching step reads both lists, so it has to run after both are filled.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品组的逻辑层实例
 */
public class CommodityCategory extends AbstractCommodityList {
    private String categoryCode;
    /**
     * Starts empty, and stays empty when the JSON has no usable "commoditiesPic" entries; fromJson
     * fills it directly rather than through a setter.
     */
    private List<CommodityPic> commodityPics = new ArrayList<>();
    private String categoryName;
    private String effective;
    private String handwork;

    public String getCategoryCode() {
        return categoryCode;
    }

    public List<CommodityPic> getCommodityPics() {
        return commodityPics;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getEffective() {
        return effective;
    }

    public String getHandwork() {
        return handwork;
    }

    public static CommodityCategory fromJson(JSONObject json) {
        CommodityCategory commodityCategory = new CommodityCategory();
        // optString gives an empty string for a missing key, so a category built from sparse JSON
        // holds empty texts here.
        commodityCategory.categoryCode = json.optString("categoryCode");
        commodityCategory.categoryName = json.optString("categoryName");
        commodityCategory.effective = json.optString("effective");
        commodityCategory.handwork = json.optString("handwork");

        addCommodities(commodityCategory, json.optJSONArray("commodities"));
        addCommodityPics(commodityCategory, json.optJSONArray("commoditiesPic"));

        // Runs last because it needs both the items and the pictures in place; called any earlier,
        // it would find nothing to match.
        applyPicUrls(commodityCategory);
        return commodityCategory;

    }

    private static void addCommodities(CommodityCategory commodityCategory, JSONArray commodities) {
        // A missing or empty array leaves the category with no items; entries that are not objects
        // are skipped in the loop.
        if (commodities == null || commodities.length() == 0) {
            return;
        }
        for (int i = 0; i < commodities.length(); i++) {
            JSONObject object = commodities.optJSONObject(i);
            if (object != null) {
                // A new factory is made for each entry.
                DetailedCommodity commodity = new CommodityFactory().createDetailedCommodity(object);
                CommodityItem commodityItem = new CommodityItem(commodity);
                commodityCategory.addCommodity(commodityItem);
            }
        }
    }

    private static void addCommodityPics(CommodityCategory commodityCategory, JSONArray commodityPics) {
        if (commodityPics == null || commodityPics.length() == 0) {
            return;
        }
        for (int i = 0; i < commodityPics.length(); i++) {
            JSONObject object = commodityPics.optJSONObject(i);
            if (object != null) {
                CommodityPic pic = new CommodityPic(object);
                commodityCategory.commodityPics.add(pic);
            }
        }
    }

    /**
     * Compares every item with every picture, so 20 items and 20 pictures make 400 comparisons. If
     * two pictures share a code, the later one in the list wins, since each match overwrites the
     * URL. Items whose commodity is not a DetailedCommodity keep their image unchanged.
     */
    private static void applyPicUrls(CommodityCategory category) {
        for (CommodityItem item : category.getCommodities()) {
            for (CommodityPic pic : category.getCommodityPics()) {
                if (TextUtils.equals(item.getCommodityCode(), pic.getCommodityCode())) {
                    if (item.getCommodity() instanceof DetailedCommodity) {
                        DetailedCommodity commodity = (DetailedCommodity) item.getCommodity();
                        commodity.setImageUrl(pic.getPicUrl());
                    }
                }
            }
        }
    }

    /**
     * One entry from "commoditiesPic", whose keys differ from the commodity keys ("cmmdtyCode",
     * "cmmdtyUrl"). Its private constructor means only this class builds one.
     */
    public static class CommodityPic {
        private String commodityCode;
        private String supplierCode;
        private String picUrl;

        private CommodityPic(JSONObject json) {
            commodityCode = json.optString("cmmdtyCode");
            supplierCode = json.optString("supplierCode");
            picUrl = json.optString("cmmdtyUrl");
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
