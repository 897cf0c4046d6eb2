package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

/**
 * 带标题的楼层: the floor's own title, subtitle, image and link (read as a FloorItemBean from the
 * object itself) and its elements (the object's "list" array, key not in the tree: guessed from
 * FloorBean's arrays).
 */
public class FloorTitleBean extends FloorBean {

    private FloorItemBean titleBean;

    public FloorTitleBean(JSONObject data) {
        super(data == null ? null : data.optJSONArray("list"));
        if (data != null) {
            titleBean = new FloorItemBean(data);
        }
    }

    public FloorItemBean getTitleBean() {
        return titleBean;
    }
}
