/*
 * Builds a new-user dialog model from the first entry of a JSON "tag" array, taking an image
 * address and a link address from it.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserDiaLogBean extends BaseBean {
    // 图片地址
    String img = "";
    String newUserDialogUrl = "";

    /**
     * Each missing step returns early, so both fields keep their empty-string defaults. Only
     * element 0 of "tag" is read, and later entries are ignored.
     */
    public NewUserDiaLogBean(JSONObject bean) {
        if (bean == null) {
            return;
        }
        JSONArray tagArray;
        JSONObject objTemp;
        tagArray = bean.optJSONArray("tag");
        if (tagArray == null) {
            return;
        }
        if (tagArray.length() == 0) {
            return;
        }
        objTemp = tagArray.optJSONObject(0);
        if (objTemp == null) {
            return;
        }
        // An empty or absent "picUrl" leaves img as "" rather than passing it through
        // ImageUrlUtil.
        if (!TextUtils.isEmpty(objTemp.optString("picUrl"))) {
            img = ImageUrlUtil.toImageUrl(objTemp.optString("picUrl"));
        }
        if (!TextUtils.isEmpty(objTemp.optString("linkUrl"))) {
            newUserDialogUrl = objTemp.optString("linkUrl");
        }

    }

    public String getImg() {
        return img;
    }

    public String getNewUserDialogUrl() {
        return newUserDialogUrl;
    }


}
