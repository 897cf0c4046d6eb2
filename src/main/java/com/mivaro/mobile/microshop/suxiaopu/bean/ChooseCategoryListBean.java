/*
 * Parses the groupInfo array of a JSON response into a list of ChooseCategoryBean entries, one per
 * array element, kept in array order.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择页面商品类组的bean
 */

public class ChooseCategoryListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ChooseCategoryBean> categoryBeanList = new ArrayList<>();

    public ChooseCategoryListBean(JSONObject categoryObject) {
        // A null object, a missing key, or an empty or non-array value all leave the list empty
        // rather than null.
        if (categoryObject == null) {
            return;
        }
        try {
            if (categoryObject.has("groupInfo")) {
                JSONArray jsonCategoryList = categoryObject.optJSONArray("groupInfo");
                if (jsonCategoryList != null && jsonCategoryList.length() > 0) {
                    for (int i = 0; i < jsonCategoryList.length(); i++) {
                        JSONObject itemObject = jsonCategoryList.getJSONObject(i);
                        if (itemObject != null) {
                            ChooseCategoryBean categoryBean = new ChooseCategoryBean(itemObject);
                            categoryBeanList.add(categoryBean);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // An element that is not an object makes getJSONObject throw. The loop stops there,
            // and the list keeps only the entries parsed before it.
            e.printStackTrace();
        }
    }

    public List<ChooseCategoryBean> getCategoryBeanList() {
        return categoryBeanList;
    }

    public void setCategoryBeanList(List<ChooseCategoryBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }
}
