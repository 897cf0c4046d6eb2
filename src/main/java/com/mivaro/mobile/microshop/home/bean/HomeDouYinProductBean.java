/*
 * Parses one page of products from the data object into CommodityInfo items and records whether it
 * is the last page. Items come from productList when that key exists, otherwise from
 * commodityList. The list starts empty and only grows, so a null object, missing data or an empty
 * array gives an empty list with isLastPage 0.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDouYinProductBean extends BaseBean {
    private ArrayList<CommodityInfo> productList = new ArrayList<>();
    private int isLastPage; //1为最后一页 0不是最后一页

    public HomeDouYinProductBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        parseProductList(jsonObject);
    }

    private void parseProductList(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            JSONObject productListJson = jsonObject.optJSONObject("data");
            if (productListJson == null) {
                return;
            }
            // Only the text "1" counts. A missing key gives an empty string and therefore 0.
            boolean lastPage = TextUtils.equals("1", productListJson.optString("isLastPage"));
            if (lastPage) {
                isLastPage = 1;
            } else {
                isLastPage = 0;
            }
            JSONArray products;
            // has() alone decides the source. If productList exists but is not an array,
            // optJSONArray returns null and commodityList is never tried.
            if (productListJson.has("productList")) {
                products = productListJson.optJSONArray("productList");
            } else {
                products = productListJson.optJSONArray("commodityList");
            }
            if (products == null || products.length() <= 0) {
                return;
            }
            for (int i = 0; i < products.length(); i++) {
                JSONObject itemProductJson = products.optJSONObject(i);
                // Non-object entries are skipped so one bad element does not drop the rest of the
                // page.
                if (itemProductJson == null) {
                    continue;
                }
                CommodityInfo bean = new CommodityInfo(itemProductJson);
                productList.add(bean);
            }
        }
    }

    public ArrayList<CommodityInfo> getProductList() {
        return productList;
    }

    public int getIsLastPage() {
        return isLastPage;
    }
}
