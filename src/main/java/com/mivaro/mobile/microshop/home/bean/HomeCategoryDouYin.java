package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The categories of the Douyin channel: one bean per object of the answer's "data" array. The
 * list is never null; entries that are not objects are skipped.
 */
public class HomeCategoryDouYin implements Serializable {

    private final List<HomeCategoryDouYinBean> homeCategoryBeanList = new ArrayList<>();

    public HomeCategoryDouYin(JSONObject response) {
        JSONArray data = response == null ? null : response.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                homeCategoryBeanList.add(new HomeCategoryDouYinBean(item));
            }
        }
    }

    public List<HomeCategoryDouYinBean> getHomeCategoryBeanList() {
        return homeCategoryBeanList;
    }
}
