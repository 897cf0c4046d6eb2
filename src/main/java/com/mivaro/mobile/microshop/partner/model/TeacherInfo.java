/*
 * Extracts the contact-teacher block from a configuration response. The my_tea_ewm entry supplies
 * the QR code image URL, and the my_tea_wxh entry supplies the account name, each taken from the
 * entry's first tag.
 */
package com.mivaro.mobile.microshop.partner.model;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 伙伴家庭-联系老师板块-图片路径
 */

public class TeacherInfo {
    private String wxhName;   //公众号名称
    private String ewmPicUrl;   //公众号二维码图片路径

    public TeacherInfo(JSONObject object) {
        if (null == object || !object.has("data")) {
            return;
        }

        // optJSONArray returns null when data is not an array, so such input ends parsing without
        // an error.
        JSONArray array = object.optJSONArray("data");
        if (null == array) {
            return;
        }

        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject json = array.optJSONObject(i);
            if (null != json) {
                // The try sits inside the loop, so an exception from one entry is logged and the
                // remaining entries are still read.
                try {
                    if (TextUtils.equals("my_tea_ewm", ImageUrlUtil.getModelFullCode(json))) {
                        JSONArray teArray = ImageUrlUtil.getTagArray(json);
                        if (teArray == null || teArray.optJSONObject(0) == null) {
                            // continue skips to the next entry. When several entries match, the
                            // last usable one wins.
                            continue;
                        }
                        this.ewmPicUrl = ImageUrlUtil.toImageUrl(teArray.optJSONObject(0).optString("picUrl"));
                    }
                    if (TextUtils.equals("my_tea_wxh", ImageUrlUtil.getModelFullCode(json))) {
                        JSONArray tecArray = ImageUrlUtil.getTagArray(json);
                        if (tecArray == null || tecArray.optJSONObject(0) == null) {
                            continue;
                        }
                        // The name is taken from elementName as given, while the QR image above
                        // goes through toImageUrl.
                        this.wxhName = tecArray.optJSONObject(0).optString("elementName");
                    }
                } catch (JSONException e) {
                    SuningLog.e(getClass().getSimpleName(), e.toString());
                }
            }
        }
    }

    public String getWxhName() {
        return wxhName;
    }

    public String getEwmPicUrl() {
        return ewmPicUrl;
    }
}
