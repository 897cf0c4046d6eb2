package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 群接口答复的 body（文本或对象），其 returnCode 为 "Y"（不分大小写）时返回 body，否则为 null
 */
final class GroupResponse {

    private GroupResponse() {
    }

    static JSONObject body(JSONObject response) {
        if (response == null) {
            return null;
        }
        JSONObject body = response.optJSONObject("body");
        if (body == null) {
            String text = response.optString("body");
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                body = new JSONObject(text);
            } catch (Exception e) {
                return null;
            }
        }
        return "Y".equalsIgnoreCase(body.optString("returnCode")) ? body : null;
    }
}
