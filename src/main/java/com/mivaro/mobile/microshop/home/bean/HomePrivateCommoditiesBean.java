/*
 * Parses a commodity list response into FloorItemGoodBean items. The list stays empty when the
 * head is missing, successFlg is not "1", or data or commodities is absent.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页商品列表Bean
 */

public class HomePrivateCommoditiesBean extends BaseBean {
    private ArrayList<FloorItemGoodBean> productList = new ArrayList<FloorItemGoodBean>(); //商品列表

    public HomePrivateCommoditiesBean(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONObject head = object.optJSONObject("head");
        if (head == null) {
            return;
        } else if (!"1".equals(head.optString("successFlg"))) {
            return;
        }

        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return;
        }

        if (data.has("commodities")) {
            JSONArray jsonArray = data.optJSONArray("commodities");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.optJSONObject(i) != null) {
                    FloorItemGoodBean bean = new FloorItemGoodBean(jsonArray.optJSONObject(i), "0");
                    // The statistics code is 100014001 plus the array index, e.g. index 2 gives
                    // "100014003". The index also counts skipped non-object entries, so the codes
                    // can have gaps.
                    bean.setStatistics(String.valueOf(Integer.parseInt("100014001") + i));
                    // The element id is 1-based on the same array index, e.g. index 0 gives "1".
                    bean.setEleid((i + 1) + "");
                    productList.add(bean);
                }
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }

}
