/*
 * Reads the first tag image of the "bgimg" entry in a CMS response's "data" array into bgImgUrl.
 * Entries are scanned in order, and each "bgimg" entry with a non-empty tag array overwrites
 * bgImgUrl, so the last such entry wins. A JSONException stops the scan and is logged, and any URL
 * found before the error is kept.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandRedPacketCmsBean extends BaseBean {

    private String bgImgUrl;

    public ExpandRedPacketCmsBean(JSONObject result) {

        // A null response, or one without "data", leaves bgImgUrl null.
        if (result == null || !result.has("data")) {
            return;
        }

        JSONObject data = null;
        JSONArray dataJSONArray = null;
        try {
            // Throws when "data" is not an array; the catch below handles it.
            dataJSONArray = result.getJSONArray("data");
            if (dataJSONArray == null) {
                return;
            }
            for (int i = 0; i < dataJSONArray.length(); i++) {
                data = dataJSONArray.getJSONObject(i);
                if (data == null) {
                    continue;
                }

                String modelFullCode = ImageUrlUtil.getModelFullCode(data);
                if ("bgimg".equals(modelFullCode)) {
                    JSONArray tagArray = ImageUrlUtil.getTagArray(data);
                    // Only the first tag is read; the length check skips an empty tag array.
                    if (tagArray != null && tagArray.length() > 0
                            && tagArray.getJSONObject(0) != null) {
                        JSONObject tagJSONObject = tagArray.getJSONObject(0);
                        bgImgUrl = ImageUrlUtil.toImageUrl(tagJSONObject.optString("picUrl"));
                    }
                }
            }
        } catch (JSONException e) {
            SuningLog.e("HomeCMSTask", e.toString());
        }
    }

    /**
     * Null when no "bgimg" entry with a tag was found.
     */
    public String getBgImgUrl() {
        return bgImgUrl;
    }
}
