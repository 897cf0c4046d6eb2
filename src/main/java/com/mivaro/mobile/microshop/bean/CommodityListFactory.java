/*
 * Stateless implementation of ICommodityListFactory that forwards each JSON payload to a static
 * parser of the list or page type it returns. Most methods take one object and call fromJson.
 * createSearchResultBean and createMergedCommodityList take a head and a body object and pass them
 * on, in that order, to SearchResultBean.parse and MergedCommodityList.merge.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

public class CommodityListFactory implements ICommodityListFactory {
    @Override
    public CommodityPageResponse createCommodityPageResponse(JSONObject commodityJson) {
        return CommodityPageResponse.fromJson(commodityJson);
    }

    @Override
    public PagedCommodityList createPagedCommodityList(JSONObject commodityJson) {
        return PagedCommodityList.fromJson(commodityJson);
    }

    @Override
    public SearchResultBean createSearchResultBean(JSONObject headJson, JSONObject mainBody) {
        return SearchResultBean.parse(headJson, mainBody);
    }

    @Override
    public CommodityListResult createCommodityListResult(JSONObject commodityJson) {
        return CommodityListResult.fromJson(commodityJson);
    }

    @Override
    public CommodityList2 createCommodityList2(JSONObject commodityJson) {
        return CommodityList2.fromJson(commodityJson);
    }

    @Override
    public CommodityList createCommodityList(JSONObject commodityJson) {
        return CommodityList.fromJson(commodityJson);
    }

    @Override
    public CommodityPage2 createCommodityPage2(JSONObject commodityJson) {
        return CommodityPage2.fromJson(commodityJson);
    }

    /**
     * merge treats its first argument as the commodity response and its second as the image
     * response, so headJson supplies commodities and mainBody supplies image URLs. It returns null
     * only when both are null.
     */
    @Override
    public MergedCommodityList createMergedCommodityList(JSONObject headJson, JSONObject mainBody) {
        return MergedCommodityList.merge(headJson, mainBody);
    }

    @Override
    public RowLimitedCommodityList createRowLimitedCommodityList(JSONObject commodityJson) {
        return RowLimitedCommodityList.fromJson(commodityJson);
    }

    @Override
    public CommodityPage createCommodityPage(JSONObject commodityJson) {
        return CommodityPage.fromJson(commodityJson);
    }

    @Override
    public PromotionCommodityList createPromotionCommodityList(JSONObject commodityJson) {
        return PromotionCommodityList.fromJson(commodityJson);
    }

    @Override
    public BullBoardResponse createBullBoardResponse(JSONObject commodityJson) {
        return BullBoardResponse.fromJson(commodityJson);
    }

    @Override
    public CommodityCategory createCommodityCategory(JSONObject commodityJson) {
        return CommodityCategory.fromJson(commodityJson);
    }
}
