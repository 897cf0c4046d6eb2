/*
 * Parses one page of a commodity list response. It reads the paging fields, then builds each entry
 * of commodityInfoDtoList into a brief bean through CommodityFactory and adds it, wrapped in a
 * CommodityItem, to the inherited list.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class CommodityListResult extends AbstractCommodityList {

    private int pageNo;                         //查询页号
    private int pageSize;                       //每页展示条数
    private int isLastPage;                     //是否是最后一页。1-是；0-否

    /**
     * Returns the raw isLastPage value; optInt leaves 0 when the key is absent, which reads as not
     * the last page.
     */
    public int getLastPage() {
        return isLastPage;
    }

    private CommodityListResult() {

    }

    /**
     * 生成商品列表bean
     *
     * @param jsonObject
     * @return
     */
    static CommodityListResult fromJson(JSONObject jsonObject) {
        CommodityListResult result = new CommodityListResult();

        result.pageNo = jsonObject.optInt("pageNo");
        result.pageSize = jsonObject.optInt("pageSize");
        result.isLastPage = jsonObject.optInt("isLastPage");

        JSONArray jsonStores = jsonObject.optJSONArray("commodityInfoDtoList");

        // An absent or empty array returns the paging data with no commodities. Non-object entries
        // inside the array are skipped.
        if (jsonStores == null || jsonStores.length() == 0) {
            return result;
        }

        for (int i = 0; i < jsonStores.length(); i++) {
            JSONObject o = jsonStores.optJSONObject(i);
            if (o != null) {
                CommodityBriefBean shortCommodity = new CommodityFactory().createCommodityBriefBean(o);
                result.addCommodity(new CommodityItem(shortCommodity));
            }
        }

        return result;
    }
}
