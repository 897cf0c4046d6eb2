/*
 * Parses a limit-sale sales response into LimitSalePreRobItem objects. It makes the same envelope
 * checks as the on-rob list but reads the array under the key commodity. A failure at any step
 * leaves the list empty.
 */
package com.mivaro.mobile.microshop.limitsale.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时抢购商品销量列表实体类
 */


public class LimitSalePreRobList extends BaseBean {

    public LimitSalePreRobList(JSONObject jsonObject) {
        commodities = new ArrayList<>();
        parseCommodities(jsonObject);
    }

    /**
     * Assigned in the constructor before parsing, so getCommodities returns an empty list rather
     * than null.
     */
    private ArrayList<LimitSalePreRobItem> commodities;

    private void parseCommodities(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return;
        }
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (data.has("commodity")){
            try {
                JSONArray commodity = data.getJSONArray("commodity");
                if (commodity == null) {
                    return;
                }
                // Non-object entries are skipped. A non-array value makes getJSONArray throw, and
                // the catch leaves the list empty.
                for (int i = 0; i < commodity.length(); i++) {
                    if (commodity.optJSONObject(i) != null) {
                        commodities.add(new LimitSalePreRobItem(commodity.optJSONObject(i)));
                    }
                }
            }catch (JSONException e){

            }
        }
    }

    public ArrayList<LimitSalePreRobItem> getCommodities() {
        return commodities;
    }
}
