package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of the exclusive high-commission goods. Entries that are not JSON objects are skipped.
 */
public class GetHighCommissionGoodsBean {

    private final ArrayList<FloorItemGoodBean> productList = new ArrayList<>();

    public GetHighCommissionGoodsBean(JSONObject data) {
        JSONArray products = data == null ? null : data.optJSONArray("productList");
        if (products == null) {
            return;
        }
        for (int i = 0; i < products.length(); i++) {
            JSONObject item = products.optJSONObject(i);
            if (item != null) {
                productList.add(new FloorItemGoodBean(item));
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }
}
