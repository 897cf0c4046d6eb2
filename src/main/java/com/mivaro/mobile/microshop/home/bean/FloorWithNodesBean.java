/*
 * Groups the tag entries of a floor's child nodes by each child's modelFullCode, so business code
 * can pick out a component's tags without a dedicated parser. The constructor records the floor's
 * own code and builds the map, getBymodelFullCode() looks up one component's tags, and
 * checkFloor() tests whether this floor matches a given code.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 因为楼层多状态多业务，无法针对每种状态每种业务解析，直接把各组件的标签按组件的 modelFullCode 分解析，具体业务逻辑需要用到的bean直接拿解析好的组件和标签
 */

public class FloorWithNodesBean extends BaseBean {

    private String modelFullCode;
    /**
     * Final and created once; it is only filled during construction.
     */
    private final Map<String, List<TagCMSBean>> map = new HashMap<>();

    public FloorWithNodesBean(JSONObject jsonObject) {
        if (jsonObject == null) return;
        // Read before the nodes check, so it is set even when the floor has no child nodes.
        modelFullCode = jsonObject.optString("modelFullCode");
        JSONArray array = jsonObject.optJSONArray("nodes");
        if (array == null || array.length() == 0) return;
        int n = array.length();
        JSONArray arrayTags;
        for (int i = 0; i < n; ++i) {
            JSONObject node = array.optJSONObject(i);
            if (node == null) continue;
            String code = node.optString("modelFullCode");
            List<TagCMSBean> list = null;//没有tag为了在这从业务上处理，直接不放map
            // The list is created lazily on the first tag, so a node with no tags leaves it null
            // and is kept out of the map.
            arrayTags = node.optJSONArray("tag");
            if (arrayTags != null && arrayTags.length() > 0) {
                for (int j = 0; j < arrayTags.length(); j++) {
                    JSONObject tag = arrayTags.optJSONObject(j);
                    if (list == null) list = new ArrayList<>();
                    // Every tag entry is wrapped, including entries that are not objects, for
                    // which optJSONObject yields null.
                    list.add(new TagCMSBean(tag));
                }
            }
            // A later node with the same code replaces the earlier node's list.
            if (code != null && list != null) map.put(code, list);
        }
    }

    //返回modelFullCode下nodes.tag的List
    public List<TagCMSBean> getBymodelFullCode(String modelFullCode) {
        // Returns null both for an unknown code and for a component that had no tags.
        return map.get(modelFullCode);
    }

    public boolean checkFloor(String modelFullCode) {
        // Case-insensitive match against the floor's own code. It is false only when that code was
        // never set because the input was null.
        return this.modelFullCode != null && this.modelFullCode.equalsIgnoreCase(modelFullCode);
    }
}
