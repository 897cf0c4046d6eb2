/*
 * Builds a map from brand code to brand item out of a brandList JSON array. Each item is read by
 * the nested SearchBrandItemBean, which stores brandPic as brandUrl. Only group 0 fills the map,
 * and only with items that have both a code and a picture. A later item with the same code
 * replaces the earlier one.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBrandBean {
    public static class SearchBrandItemBean {
        private String brandCode;
        private String brandName;
        private String brandUrl;
        private boolean isSelect;

        public SearchBrandItemBean() {
        }

        /**
         * Each field stays null when its key is missing or JSON null; a null object leaves all
         * fields null.
         */
        public SearchBrandItemBean(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            if (!jsonObject.isNull("brandCode")) {
                brandCode = jsonObject.optString("brandCode");
            }
            if (!jsonObject.isNull("brandName")) {
                brandName = jsonObject.optString("brandName");
            }
            if (!jsonObject.isNull("brandPic")) {
                brandUrl = jsonObject.optString("brandPic");
            }
        }

        public String getBrandCode() {
            return brandCode;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandUrl() {
            return brandUrl;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setBrandUrl(String brandUrl) {
            this.brandUrl = brandUrl;
        }
    }

    private Map<String, SearchBrandItemBean> brandMap = new HashMap<String, SearchBrandItemBean>();

    /**
     * The map is never null, and it is empty for a null brandObj or any group other than 0.
     */
    public SearchBrandBean(JSONObject brandObj, int group) {
        if (brandObj == null) {
            return;
        }
        JSONArray brandList = brandObj.optJSONArray("brandList");
        if (brandList != null) {
            for (int i = 0; i < brandList.length(); i++) {
                JSONObject brandItem = brandList.optJSONObject(i);
                if (brandItem != null) {
                    SearchBrandItemBean itemBean = new SearchBrandItemBean(brandItem);
                    if (group == 0 && !TextUtils.isEmpty(itemBean.getBrandCode()) && !TextUtils.isEmpty(itemBean.getBrandUrl())) {
                        brandMap.put(itemBean.getBrandCode(), itemBean);
                    }
                }
            }
        }
    }

    public Map<String, SearchBrandItemBean> getBrandMap() {
        return brandMap;
    }
}
