/*
 * Declares one creation method per list or page bean, and each method builds its bean from JSON.
 * Most take one JSON object, while two take a separate head object and main body.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * Builds commodity list beans from their JSON; CommodityListFactory is the implementation.
 */
public interface ICommodityListFactory {

    CommodityPageResponse createCommodityPageResponse(JSONObject commodityJson);

    PagedCommodityList createPagedCommodityList(JSONObject commodityJson);

    /**
     * Takes the head JSON and the main body as two objects, unlike the single-object methods.
     */
    SearchResultBean createSearchResultBean(JSONObject headJson, JSONObject mainBody);

    CommodityListResult createCommodityListResult(JSONObject commodityJson);

    CommodityList2 createCommodityList2(JSONObject commodityJson);

    CommodityList createCommodityList(JSONObject commodityJson);

    CommodityPage2 createCommodityPage2(JSONObject commodityJson);

    /**
     * Also takes a head object and a main body.
     */
    MergedCommodityList createMergedCommodityList(JSONObject headJson, JSONObject mainBody);

    RowLimitedCommodityList createRowLimitedCommodityList(JSONObject commodityJson);

    CommodityPage createCommodityPage(JSONObject commodityJson);

    PromotionCommodityList createPromotionCommodityList(JSONObject commodityJson);

    BullBoardResponse createBullBoardResponse(JSONObject commodityJson);

    CommodityCategory createCommodityCategory(JSONObject commodityJson);
}
