/*
 * Holds the image URL for a grade coupon banner. It is either given directly as a string or found
 * in a response's "data" array. The JSON constructor scans every entry, and for each one whose
 * modelFullCode is "tuike_batj" it converts the first tag's picUrl.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeCouponCMSBean extends BaseBean {
    private String imgUrl;
    private String linkUrl;

    /**
     * Stores the string as the image URL unchanged, with no conversion.
     */
    public GradeCouponCMSBean(String resStr) {
        imgUrl = resStr;
    }

    public GradeCouponCMSBean(JSONObject json) {
        // Without a "data" key the URL stays null.
        if (json != null && json.has("data")) {
            try {
                JSONArray arrData = json.getJSONArray("data");
                if (arrData == null) return;
                for (int i = 0; i < arrData.length(); i++) {
                    JSONObject object = arrData.getJSONObject(i);
                    if (object == null) continue;
                    // If several entries match, the last one's picture wins, because each match
                    // overwrites imgUrl.
                    if ("tuike_batj".equals(ImageUrlUtil.getModelFullCode(object))) {
                        JSONArray arrtag = ImageUrlUtil.getTagArray(object);
                        if (arrtag == null) continue;
                        JSONObject tag = arrtag.optJSONObject(0);
                        if (tag == null) continue;
                        imgUrl = ImageUrlUtil.toImageUrl(tag.optString("picUrl"));
                    }
                }
            } catch (JSONException e) {
                // A JSON error, such as an entry that is not an object, stops the scan but keeps
                // any URL already found.
                SuningLog.e("TeamCMSBean", e.toString());
            }
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
