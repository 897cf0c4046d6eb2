/*
 * Parses a commodity list page from JSON. It keeps goodsCount and isLastPage as strings and turns
 * each object in the commodities array into a CommodityBean through CommodityBean.fromJson. The
 * list is created even when the key or array is missing, so getCommodities never returns null.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean.CommodityBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityListResponse{

    private String goodsCount; // 商品总数
    /**
     * optString turns a JSON boolean into text such as "true", so this is stored as a string
     * whatever its JSON form.
     */
    private String isLastPage; // 是否最后一页
    private List<CommodityBean> commodities; // 商品列表

    public CommodityListResponse(JSONObject o){
        if(o.has("goodsCount")){
            goodsCount = o.optString("goodsCount");
        }
        if(o.has("isLastPage")){
            isLastPage = o.optString("isLastPage");
        }
        if (commodities == null){
            commodities = new ArrayList<>();
        }
        if (o.has("commodities")){
            JSONArray data = o.optJSONArray("commodities");
            // A null array ends the loop at once, and elements that are not objects come back null
            // from optJSONObject and are skipped below.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject temp = data.optJSONObject(i);
                if (temp == null){
                    continue;
                }
                CommodityBean bean = CommodityBean.fromJson(temp);
                commodities.add(bean);
            }
        }
    }

    public String getIsLastPage() {
        return isLastPage;
    }

    public List<CommodityBean> getCommodities() {
        return commodities;
    }

}
