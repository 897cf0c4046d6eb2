/*
 * Reads two background image URLs from the first two entries of a tag array and converts each
 * picUrl through ImageUrlUtil.toImageUrl.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页促销bean
 */

public class HomePromotionBean extends BaseBean {

    private String mBackgroundImageUrl1;
    private String mBackgroundImageUrl2;

    public HomePromotionBean(JSONObject object) {
        if (object == null) {
            return ;
        }

        JSONArray array = object.optJSONArray("tag");
        // Fewer than two entries, or either of the first two entries not being an object, leaves
        // both URLs null; entries past the second are ignored.
        if (array == null || array.length() < 2) {
            return;
        }

        JSONObject object1 = array.optJSONObject(0);
        JSONObject object2 = array.optJSONObject(1);
        if (object1 == null || object2 == null) {
            return ;
        }

        mBackgroundImageUrl1 = ImageUrlUtil.toImageUrl(object1.optString("picUrl"));
        mBackgroundImageUrl2 = ImageUrlUtil.toImageUrl(object2.optString("picUrl"));
    }

    public String getmBackgroundImageUrl1() {
        return mBackgroundImageUrl1;
    }

    public String getmBackgroundImageUrl2() {
        return mBackgroundImageUrl2;
    }
}
