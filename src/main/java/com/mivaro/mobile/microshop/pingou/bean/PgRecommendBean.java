/*
 * Collects recommended group-buy goods from the list array of a response, building one
 * PgGoodItemBean per object entry. goodsItems starts as an empty list, so a null input keeps it
 * empty, and a JSONException, such as when list is missing or not an array, is only logged.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 拼购推荐商品
 */
public class PgRecommendBean {

    private List<PgGoodItemBean> goodsItems = new ArrayList<>();

    public PgRecommendBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.get(i) instanceof JSONObject && jsonArray.getJSONObject(i) != null) {
                    goodsItems.add(new PgGoodItemBean(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            SuningLog.e("PgRecommendGoodBean", e.toString());
        }
    }

    public List<PgGoodItemBean> getGoodsItems() {
        return goodsItems;
    }

}
