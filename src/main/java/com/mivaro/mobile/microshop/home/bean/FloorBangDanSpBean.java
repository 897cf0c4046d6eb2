package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The goods of one CMS ranking floor (bangdan_sp01..03, jrbq_sp): one good per tag object, read
 * from its partnumber, vendorCode and productPic.
 */
public class FloorBangDanSpBean extends BaseBean {

    private final ArrayList<FloorItemGoodBean> goodList = new ArrayList<>();

    public FloorBangDanSpBean(JSONArray tags) {
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag != null) {
                goodList.add(new FloorItemGoodBean(tag, true));
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getGoodList() {
        return goodList;
    }
}
