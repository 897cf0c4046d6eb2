/*
 * Collects graphic-and-text posts from a response's result array, or its data array, into a list.
 * Only posts whose product is marked as a union commodity are kept, unless the caller passes
 * unionFlag to keep all of them.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文列表处理
 *
 */

public class FoundGraphicListBean extends BaseBean {
    private ArrayList<FoundGraphicItemBean> mData = new ArrayList<FoundGraphicItemBean>();

    public FoundGraphicListBean(JSONObject jsonObject, boolean unionFlag) {
        parseMaterialList(jsonObject, unionFlag);
    }

    private void parseMaterialList(JSONObject jsonObject, boolean unionFlag) {

        if (jsonObject == null) {
            return;
        }

        JSONArray result;

        // getJSONArray never returns null, so result is used whenever present and data only when
        // result is absent; a non-array value throws JSONException, caught below, leaving the list
        // empty.
        if (jsonObject.has("result") || jsonObject.has("data")) {
            try {
                result = null;
                if (jsonObject.has("result")) {
                    result = jsonObject.getJSONArray("result");
                }
                if (result == null && jsonObject.has("data")) {
                    result = jsonObject.getJSONArray("data");
                }
                if (null == result) {
                    return;
                }
                for (int i = 0; i < result.length(); i++) {
                    if (result.optJSONObject(i) != null){
                        FoundGraphicItemBean foundGraphicItemBean = new FoundGraphicItemBean(result.optJSONObject(i));
                        // && binds tighter than ||, so this reads (product present and
                        // isUnionCommodity equals "true") or unionFlag; with unionFlag true every
                        // object entry is kept.
                        if (foundGraphicItemBean.getProduct() != null
                                && "true".equals(foundGraphicItemBean.getProduct().isUnionCommodity())
                                || unionFlag) {
                            this.mData.add(foundGraphicItemBean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<FoundGraphicItemBean> getData() {
        return mData;
    }

}
