package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

/**
 * 带标题的楼层: a floor given as an object, its elements in the object's array.
 */
public class FloorTitleBean extends FloorBean {

    public FloorTitleBean(JSONObject data) {
        // path not in the tree: guessed from HomeAdCommoditiesBean, whose "categorys" object holds its items in "content"
        super(data.optJSONArray("content"));
    }
}
