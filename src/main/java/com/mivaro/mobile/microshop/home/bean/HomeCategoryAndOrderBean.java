/*
 * Builds two lists from one JSON object. Category entries come from category.data.categories and
 * are accepted only when category.code is "1"; order entries come from order.data. The constructor
 * creates both lists before anything else, so the getters never return null, even for null or
 * malformed input. Each parse step returns early when a piece is missing, and skips array entries
 * that are not objects.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     Description	:	titleBar订单及下方icon图标数据源<br/>
 * </pre>
 */
public class HomeCategoryAndOrderBean implements Serializable {

    private List<HomeCategoryBean> homeCategoryBeanList;
    private List<HomeOrderBean> homeOrderBeanList;

    public HomeCategoryAndOrderBean(JSONObject object) {

        homeCategoryBeanList = new ArrayList<>();
        homeOrderBeanList = new ArrayList<>();
        if (object == null) {
            return;
        }
        parseCategory(object);
        parseOrder(object);
    }

    private void parseCategory(JSONObject jsonObject) {
        JSONObject categoryObject = jsonObject.optJSONObject("category");
        if (categoryObject == null) {
            return;
        }
        JSONObject dataObject = categoryObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        // optString also turns a numeric code 1 into "1", so both forms pass. Any other value, or
        // a missing code, leaves the category list empty.
        String status = categoryObject.optString("code");
        if (!"1".equals(status)) {
            return;
        }
        JSONArray categoriesArray = dataObject.optJSONArray("categories");
        if (categoriesArray == null) {
            return;
        }
        if (categoriesArray.length() == 0) {
            return;
        }
        for (int i = 0; i < categoriesArray.length(); i++) {
            // Entries that are not objects are skipped rather than ending the loop: [obj, null,
            // obj] yields two beans.
            JSONObject homeCategoryObject = categoriesArray.optJSONObject(i);
            if (homeCategoryObject == null) {
                continue;
            }
            homeCategoryBeanList.add(new HomeCategoryBean(homeCategoryObject));
        }
    }

    private void parseOrder(JSONObject jsonObject) {
        JSONObject orderObject = jsonObject.optJSONObject("order");
        if (orderObject == null) {
            return;
        }
        // Unlike categories, orders are read straight from the data array with no status code
        // check.
        JSONArray orderArray = orderObject.optJSONArray("data");
        if (orderArray == null) {
            return;
        }
        if (orderArray.length() == 0) {
            return;
        }
        for (int i = 0; i < orderArray.length(); i++) {
            JSONObject homeOrderObject = orderArray.optJSONObject(i);
            if (homeOrderObject == null) {
                continue;
            }
            homeOrderBeanList.add(new HomeOrderBean(homeOrderObject));
        }
    }

    /**
     * 获取分类
     *
     * @return
     */
    public List<HomeCategoryBean> getHomeCategoryBeanList() {
        return homeCategoryBeanList;
    }

    /**
     * 获取订单数据
     *
     * @return
     */
    public List<HomeOrderBean> getHomeOrderBeanList() {
        return homeOrderBeanList;
    }
}
