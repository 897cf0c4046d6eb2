/*
 * Turns a server goods response into a list of FloorItemGoodBean. floorType chooses which array is
 * read and which marker string each item is built with.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 服务器下发的商品数据返回结果
 *
 */
public class PresidentGoodsListBean extends BaseBean{

    /**
     * A null data leaves productList empty. The field's initializer runs before this body even
     * though it is declared below, so parseProductList never sees productList as null.
     */
    public PresidentGoodsListBean(JSONObject data, String floorType){
        if (data == null) {
            return;
        }
        parseProductList(data, floorType);
    }

    private ArrayList<FloorItemGoodBean> productList = new ArrayList<>();

    private void parseProductList(JSONObject data, String floorType){
        if (data == null){
            return;
        }
        // floorType "1" reads "commodities" and passes "0", and "2" reads "commodityList" and
        // passes "4". Any other value, including null, yields an empty list.
        if (TextUtils.equals("1", floorType)) {
            if (data.has("commodities")) {
                // getJSONArray throws when the key holds something other than an array. That
                // exception is swallowed here and leaves the list empty.
                try {
                    JSONArray products = data.getJSONArray("commodities");
                    if (products == null) {
                        return;
                    }
                    for (int index = 0; index < products.length(); index++) {
                        // Null and non-object entries are skipped rather than ending the loop.
                        if (products.optJSONObject(index) == null) {
                            continue;
                        }
                        productList.add(new FloorItemGoodBean(products.optJSONObject(index), "0"));
                    }
                } catch (JSONException e) {
                    // 解析失败时忽略
                }
            }
        } else if (TextUtils.equals("2", floorType)){
            if (data.has("commodityList")) {
                try {
                    JSONArray products = data.getJSONArray("commodityList");
                    if (products == null) {
                        return;
                    }
                    for (int index = 0; index < products.length(); index++) {
                        if (products.optJSONObject(index) == null) {
                            continue;
                        }
                        productList.add(new FloorItemGoodBean(products.optJSONObject(index), "4"));
                    }
                } catch (JSONException e) {
                    // 解析失败时忽略
                }
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getProductList(){
        return productList;
    }

}
