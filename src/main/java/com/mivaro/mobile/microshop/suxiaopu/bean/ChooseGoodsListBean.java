/*
 * Parses a page of goods from a JSON object. Each object in its commodityList array becomes a
 * FloorItemGoodBean, and isDone is kept as a string.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择页面商品的列表
 */

public class ChooseGoodsListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<FloorItemGoodBean> commodityList = new ArrayList<>();
    private String isDone;//是否还有分页

    public ChooseGoodsListBean(JSONObject jsonObject) {
        // jsonObject must not be null: the first has call would throw a NullPointerException,
        // which the JSONException catch does not handle.
        try {
            if (jsonObject.has("commodityList")) {
                // Only a real JSONArray is read; any other value for commodityList leaves the list
                // empty.
                if (jsonObject.opt("commodityList") instanceof JSONArray) {
                    JSONArray jsonCommodityList = jsonObject.optJSONArray("commodityList");
                    if (jsonCommodityList != null && jsonCommodityList.length() > 0) {
                        for (int i = 0; i < jsonCommodityList.length(); i++) {
                            // A non-object element throws here, which also skips the isDone step
                            // below, leaving isDone null.
                            JSONObject itemObject = jsonCommodityList.getJSONObject(i);
                            if (itemObject != null) {
                                FloorItemGoodBean itemBean = new FloorItemGoodBean(itemObject);
                                commodityList.add(itemBean);
                            }
                        }
                    }
                }
            }
            // isNull is true for both a missing key and JSON null, leaving isDone null. Otherwise
            // optString turns any value into text, so true becomes "true".
            if (!jsonObject.isNull("isDone")) {
                isDone = jsonObject.optString("isDone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<FloorItemGoodBean> getCommodityList() {
        return commodityList;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }
}
