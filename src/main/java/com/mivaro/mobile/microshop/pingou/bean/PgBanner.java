/*
 * Builds a banner entry from a JSON object, passing the imgUrl and targetUrl values through
 * Utils.ensureHttpPrefix and handing the image link up to BannerItem through setImageUrl; a null
 * object leaves all fields unset.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import com.mivaro.mobile.microshop.custom.banner.BannerItem;
import com.mivaro.mobile.microshop.utils.Utils;

import org.json.JSONObject;

/**
 * @description: 拼购Banner Item
 */
public class PgBanner extends BannerItem {

    private String imageUrl;
    private String targetUrl;
    private int bannerId;

    public PgBanner(JSONObject json) {
        if (json == null) {
            return;
        }

        if (!json.isNull("imgUrl")) {
            imageUrl = Utils.ensureHttpPrefix(json.optString("imgUrl"));
        }
        // Runs even when imgUrl is missing or null, so the parent then receives null.
        setImageUrl(imageUrl);

        if (!json.isNull("targetUrl")) {
            targetUrl = Utils.ensureHttpPrefix(json.optString("targetUrl"));
        }

        if (!json.isNull("id")) {
            bannerId = json.optInt("id");
        }
    }

    public String getImageUrl2() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

}
