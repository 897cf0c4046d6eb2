/*
 * Builds a pair of banner image URLs from a page response: it scans the "data" array for models
 * whose modelFullCode is "description" and takes picUrl from the first two entries of the model's
 * tag array, converted by ImageUrlUtil.toImageUrl.
 */
package com.mivaro.mobile.microshop.invite.model;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName InviteBannerBean
 * @Description 解析 description 楼层的前两张图片
 */
public class InviteBannerBean {
    private String firstPicUrl;
    private String secondPicUrl;

    public InviteBannerBean(JSONObject jsonObject) {
        if (null != jsonObject && jsonObject.has("data")) {
            try {
                JSONArray modelsArray = jsonObject.getJSONArray("data");
                if (null == modelsArray) return;
                // The scan does not stop at the first match, so a later "description" model
                // overwrites the URLs of an earlier one. Either getter returns null when no
                // matching model or tag entry exists.
                for (int i = 0; i < modelsArray.length(); i++) {
                    JSONObject firstObject = modelsArray.getJSONObject(i);
                    if (null != firstObject && "description".equals(ImageUrlUtil.getModelFullCode(firstObject))) {
                        JSONArray array = ImageUrlUtil.getTagArray(firstObject);
                        if (array != null && array.optJSONObject(0) != null) {
                            this.firstPicUrl = ImageUrlUtil.toImageUrl(array.getJSONObject(0).optString("picUrl"));
                            // The second URL is read only when a first entry exists.
                            if (array.optJSONObject(1) != null) {
                                this.secondPicUrl = ImageUrlUtil.toImageUrl(array.getJSONObject(1).optString("picUrl"));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the scan, and URLs parsed before it are kept.
                SuningLog.e("HomeCMSTask", e.toString());
            }
        }
    }

    public String getFirstPicUrl() {
        return firstPicUrl;
    }

    public String getSecondPicUrl() {
        return secondPicUrl;
    }
}
