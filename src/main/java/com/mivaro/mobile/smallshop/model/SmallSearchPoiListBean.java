package com.mivaro.mobile.smallshop.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found for a keyword: name, address, distance and the id the place's detail is asked
 * by.
 */
public class SmallSearchPoiListBean {
    public List<PoiSearchAddressBean> poiInfoBeanList = new ArrayList<>();

    public SmallSearchPoiListBean(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PoiSearchAddressBean bean = new PoiSearchAddressBean();
            bean.setOutPoiName(item.optString("poiName"));
            bean.setAddress(item.optString("address"));
            bean.setDistance(item.optString("distance"));
            bean.setBaiduPoiId(item.optString("poiId"));
            poiInfoBeanList.add(bean);
        }
    }
}
