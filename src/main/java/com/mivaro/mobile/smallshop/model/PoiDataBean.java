package com.mivaro.mobile.smallshop.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The place at a location (poiInfo) and, when asked for, the places around it (poiInfoList).
 */
public class PoiDataBean {
    private PoiBean poiInfo;
    private List<PoiBean> poiInfoList = new ArrayList<>();

    public PoiDataBean(JSONObject json) {
        JSONObject info = json.optJSONObject("poiInfo");
        if (info != null) {
            poiInfo = new PoiBean(info);
        }
        JSONArray list = json.optJSONArray("poiInfoList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    poiInfoList.add(new PoiBean(item));
                }
            }
        }
    }

    public PoiBean getPoiInfo() {
        return poiInfo;
    }

    public List<PoiBean> getPoiInfoList() {
        return poiInfoList;
    }
}
