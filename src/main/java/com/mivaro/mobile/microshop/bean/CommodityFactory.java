/*
 * Stateless implementation of ICommodityFactory: every method passes the JSON object straight to
 * the static fromJson of the type it returns, which keeps parsing inside each bean class. Because
 * it holds no fields, PagedCommodityList and MergedCommodityList create a fresh instance for each
 * element with no shared state. Null handling and defaults are those of each fromJson;
 * CommodityDetailItem.fromJson and CommodityListItem.fromJson, for instance, need a non-null
 * object.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

public class CommodityFactory implements ICommodityFactory {
    @Override
    public Commodity2 createCommodity2(JSONObject commodityJson) {
        return Commodity2.fromJson(commodityJson);
    }

    @Override
    public CommodityListItem createCommodityListItem(JSONObject commodityJson) {
        return CommodityListItem.fromJson(commodityJson);
    }

    @Override
    public CommodityDetailBean createCommodityDetailBean(JSONObject commodityJson) {
        return CommodityDetailBean.fromJson(commodityJson);
    }

    @Override
    public CommodityBriefBean createCommodityBriefBean(JSONObject commodityJson) {
        return CommodityBriefBean.fromJson(commodityJson);
    }

    @Override
    public SimpleCommodity createSimpleCommodity(JSONObject commodityJson) {
        return SimpleCommodity.fromJson(commodityJson);
    }

    @Override
    public ActivityCommodity createActivityCommodity(JSONObject commodityJson) {
        return ActivityCommodity.fromJson(commodityJson);
    }

    @Override
    public DetailedCommodity createDetailedCommodity(JSONObject commodityJson){
        return DetailedCommodity.fromJson(commodityJson);
    }

    /**
     * MergedCommodityList uses this to build detail items before wrapping each one in a
     * CommodityItem.
     */
    @Override
    public CommodityDetailItem createCommodityDetailItem(JSONObject commodityJson) {
        return CommodityDetailItem.fromJson(commodityJson);
    }

    @Override
    public PgCommodityInfo createPgCommodityInfo(JSONObject commodityJson) {
        return PgCommodityInfo.fromJson(commodityJson);
    }

    @Override
    public PromotionCommodity createPromotionCommodity(JSONObject commodityJson) {
        return PromotionCommodity.fromJson(commodityJson);
    }

    @Override
    public PromotionCommodity2 createPromotionCommodity2(JSONObject commodityJson) {
        return PromotionCommodity2.fromJson(commodityJson);
    }

    @Override
    public CommodityDetail createCommodityDetail(JSONObject commodityJson) {
        return CommodityDetail.fromJson(commodityJson);
    }
}
