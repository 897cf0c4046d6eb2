/*
 * Holds a banner's image URL and description from JSON, each left null when its key is absent; its
 * view type is not read from JSON.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean;

import org.json.JSONObject;

public class GiftBanner extends GiftBase{

    private String imgUrl;
    private String description;

    public GiftBanner(JSONObject o) {
        super(o);
        if (o.has("imgUrl")){
            imgUrl = o.optString("imgUrl");
        }
        if (o.has("description")){
            description = o.optString("description");
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
