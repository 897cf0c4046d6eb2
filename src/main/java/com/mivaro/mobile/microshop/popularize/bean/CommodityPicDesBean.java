package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture description of a commodity: the detail image addresses, in order. Empty entries are
 * skipped.
 */
public class CommodityPicDesBean extends BaseBean {

    private final List<String> imageUrls = new ArrayList<>();

    public CommodityPicDesBean(JSONObject data) {
        JSONArray images = data == null ? null : data.optJSONArray("imageUrls");
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.length(); i++) {
            String url = images.optString(i);
            if (url != null && url.length() > 0) {
                imageUrls.add(url);
            }
        }
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
