/*
 * Declares one creation method per commodity bean type. Each method takes a single commodity JSON
 * object and returns the parsed bean.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * Builds commodity beans from their JSON; CommodityFactory is the implementation.
 */
public interface ICommodityFactory {

    Commodity2 createCommodity2(JSONObject commodityJson);

    CommodityListItem createCommodityListItem(JSONObject commodityJson);

    CommodityDetailBean createCommodityDetailBean(JSONObject commodityJson);

    CommodityBriefBean createCommodityBriefBean(JSONObject commodityJson);

    SimpleCommodity createSimpleCommodity(JSONObject commodityJson);

    /**
     * Called by CommodityList for each object in its "commodities" array.
     */
    ActivityCommodity createActivityCommodity(JSONObject commodityJson);

    DetailedCommodity createDetailedCommodity(JSONObject commodityJson);

    CommodityDetailItem createCommodityDetailItem(JSONObject commodityJson);

    /**
     * Called by RowLimitedCommodityList for each object in its array.
     */
    PgCommodityInfo createPgCommodityInfo(JSONObject commodityJson);

    /**
     * Called by CommodityPage for each object in its "datas" array.
     */
    PromotionCommodity createPromotionCommodity(JSONObject commodityJson);

    PromotionCommodity2 createPromotionCommodity2(JSONObject commodityJson);

    CommodityDetail createCommodityDetail(JSONObject commodityJson);
}
