/*
 * Reads groupId, groupName and isSelected from a JSON object into public strings.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import org.json.JSONObject;

public class OneShopGetGroupIdBean {
    public String groupId;
    public String groupName;
    public String isSelected;

    public OneShopGetGroupIdBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A key that is missing or JSON null leaves its field null, as does a null object.
        // isSelected stays text and is not turned into a boolean.
        if (!jsonObject.isNull("groupId")) {
            groupId = jsonObject.optString("groupId");
        }
        if (!jsonObject.isNull("groupName")) {
            groupName = jsonObject.optString("groupName");
        }
        if (!jsonObject.isNull("isSelected")) {
            isSelected = jsonObject.optString("isSelected");
        }
    }
}
