package com.mivaro.mobile.smallshop.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The places around a location, of one kind (all, offices, homes or schools).
 */
public class AllPoiInfoListBean {
    public List<PoiBean> poiInfoAddressBeanList = new ArrayList<>();

    public AllPoiInfoListBean(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                poiInfoAddressBeanList.add(new PoiBean(item));
            }
        }
    }
}
