/*
 * Holds one recommended partner right and builds lists of them from the nodes of a rights entry.
 * parseList reads the first tag of each node; it turns picUrl into a full image URL and copies
 * elementName and linkUrl as given.
 */
package com.mivaro.mobile.microshop.partner.model;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 伙伴权益-推荐栏-bean类
 */

public class PartnerRight {

    private String picUrl;

    private String elementName;

    private String linkUrl;

    /**
     * Always returns a list, which is empty for null or empty input. If a node throws
     * JSONException, parsing stops there and the rights built so far are returned.
     */
    public static List<PartnerRight> parseList(JSONArray array) {
        List<PartnerRight> list = new ArrayList<>();

        if (null == array || array.length() == 0) {
            return list;
        }

        try {
            for (int i = 0; i < array.length(); i++) {

                JSONArray arrayNew = ImageUrlUtil.getTagArray(array.getJSONObject(i));
                // A node with an empty tag array is skipped; only the first tag of each node
                // is read.
                if (null == arrayNew || arrayNew.length() == 0 || arrayNew.getJSONObject(0) == null) {
                    continue;
                }
                PartnerRight right = new PartnerRight();
                right.picUrl = ImageUrlUtil.toImageUrl(arrayNew.getJSONObject(0).optString("picUrl"));
                right.elementName = arrayNew.getJSONObject(0).optString("elementName");
                right.linkUrl = arrayNew.getJSONObject(0).optString("linkUrl");
                list.add(right);
            }
        } catch (JSONException e) {
            SuningLog.e(PartnerRight.class.getSimpleName(), e.toString());
        }
        return list;

    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getElementName() {
        return elementName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
