/*
 * Extracts a single announcement from a nested node tree by taking the first entry at each level.
 * The path nodes[0].nodes[0].tag[0] supplies the text from elementName and the link from linkUrl.
 * Any missing, empty or non-object level returns early and leaves both fields null.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页公告Bean
 */

public class HomeNotificationBean extends BaseBean {

    private String mContent;
    private String mLinkUrl;

    public HomeNotificationBean(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONArray array = object.optJSONArray("nodes");
        if (array == null || array.length() == 0) {
            return;
        }

        JSONObject objectNum = array.optJSONObject(0);
        if (objectNum == null) {
            return;
        }

        JSONArray arrayNum = objectNum.optJSONArray("nodes");
        if (arrayNum == null || arrayNum.length() == 0) {
            return;
        }

        JSONObject objectTag = arrayNum.optJSONObject(0);
        if (objectTag == null) {
            return;
        }

        JSONArray arrayTag = objectTag.optJSONArray("tag");
        if (arrayTag == null || arrayTag.length() == 0) {
            return;
        }

        JSONObject tagObject = arrayTag.optJSONObject(0);
        if (tagObject != null) {
            // optString yields an empty string rather than null when the tag lacks these keys.
            mContent = tagObject.optString("elementName");
            mLinkUrl = tagObject.optString("linkUrl");
        }
    }

    public String getContent() {
        return mContent;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }
}
