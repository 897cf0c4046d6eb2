/*
 * Builds a commodity page from JSON through the static parse method, which is the only way to
 * create one since the constructor is private. obj must not be null.
 */
package com.mivaro.mobile.microshop.sulijin.model;

import com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean.CommodityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表返回model
 */
public class CommodityListResult {

    private String lastPage;
    private List<CommodityBean> commodities;

    public String getLastPage() {
        return lastPage;
    }

    private void setCommodities(List<CommodityBean> commodities) {
        this.commodities = commodities;
    }

    public List<CommodityBean> getCommodities() {
        return commodities;
    }

    private CommodityListResult(){}

    public static CommodityListResult parse(JSONObject obj) {
        CommodityListResult result = new CommodityListResult();
        // The flag is kept as raw text, and an absent key gives an empty string.
        result.lastPage = obj.optString("isLastPage");
        JSONArray array = obj.optJSONArray("commoditys");
        if(array == null || array.length() == 0) {
            // An absent or empty array yields an empty list that cannot be modified, so
            // getCommodities does not return null after parse.
            result.setCommodities(Collections.<CommodityBean>emptyList());
            return result;
        }
        List<CommodityBean> list = new ArrayList<CommodityBean>(array.length());
        for(int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Non-object entries are skipped, so the list may be shorter than the array.
            if(object != null) {
                list.add(CommodityBean.fromJson(object));
            }
        }

        result.setCommodities(list);
        return result;
    }
}
