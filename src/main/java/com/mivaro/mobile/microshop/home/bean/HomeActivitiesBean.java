package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONArray;

/**
 * A CMS theme floor of pictures with text (the hot-sale and private-order titles, and the
 * background of the hot-sale goods). Its nodes are the same CMS tags as a banner floor, one
 * FloorItemBean each; the floor type is set by the caller.
 */
public class HomeActivitiesBean extends FloorBean {

    public HomeActivitiesBean() {
        super();
    }

    public HomeActivitiesBean(JSONArray data) {
        super(data);
    }
}
