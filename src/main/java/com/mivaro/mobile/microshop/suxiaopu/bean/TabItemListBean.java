/*
 * Turns the "data" array of a group-list response into a list of TabItemBean objects, one for each
 * JSON object entry.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabItemListBean extends BaseBean {
    private ArrayList<TabItemBean> mData;

    /**
     * The list is created before parsing, so getData does not return null; a null object or a
     * missing "data" key gives an empty list.
     */
    public TabItemListBean(JSONObject jsonObj) {
        mData = new ArrayList<>();
        parseShopGroupList(jsonObj);
    }

    private void parseShopGroupList(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        if (jsonObj.has("data")) {
            try {
                // If "data" is not an array, getJSONArray throws and the catch leaves the list
                // empty.
                JSONArray mArray = jsonObj.getJSONArray("data");
                if (mArray == null) {
                    return;
                }

                for (int i = 0; i < mArray.length(); i++) {
                    // Entries that are not objects are skipped, so [{...}, 5, {...}] yields two
                    // beans.
                    if (mArray.optJSONObject(i) != null) {
                        mData.add(new TabItemBean(mArray.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                //解析失败，则不处理
            }
        }
    }

    public ArrayList<TabItemBean> getData() {
        return mData;
    }
}
