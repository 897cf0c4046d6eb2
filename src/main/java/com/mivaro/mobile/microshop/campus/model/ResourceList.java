/*
 * Flattens the resources sent by the server into one list and looks them up by tag. The
 * constructor walks every design entry, and parseContents appends each object of that entry's
 * contents array, so items keeps array order across entries. findFirstByTag and findAllByTag both
 * scan that list with an exact, case-sensitive tag match.
 */
package com.mivaro.mobile.microshop.campus.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>下发的资源列表</p>
 * 按 resourceTag 查找资源
 */

public class ResourceList {
    /**
     * Filled only during construction; its order decides which item findFirstByTag returns.
     */
    private final List<ResourceItem> items = new ArrayList<>();

    /**
     * designList must not be null. Entries that are not objects or have no contents array add
     * nothing.
     */
    public ResourceList(JSONArray designList) {
        for (int i = 0; i < designList.length(); i++) {
            JSONObject oItem = designList.optJSONObject(i);
            parseContents(oItem);
        }
    }

    /**
     * Returns null for a null or empty tag and when nothing matches; with items tagged A, B, A, a
     * lookup of A gives the first A.
     */
    public ResourceItem findFirstByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        for (ResourceItem item : items) {
            if (item != null && tag.equals(item.getResourceTag())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns a new mutable list of matches in items order, possibly empty, but for a null or
     * empty tag returns Collections.emptyList, which rejects additions.
     */
    public List<ResourceItem> findAllByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return Collections.emptyList();
        }
        List<ResourceItem> subItems = new ArrayList<>();
        for (ResourceItem item : items) {
            if (item != null && tag.equals(item.getResourceTag())) {
                subItems.add(item);
            }
        }
        return subItems;
    }

    private void parseContents(JSONObject oItem) {
        if (oItem == null) {
            return;
        }
        JSONArray array = oItem.optJSONArray("contents");
        if (array == null) {
            return;
        }
        for (int i = 0, size = array.length(); i < size; i++) {
            // Each contents entry must be a JSON object, because the result is used without a null
            // check.
            JSONObject jsonObject = array.optJSONObject(i);
            ResourceItem info = new ResourceItem();
            info.resourceTag = jsonObject.optString("resourceTag");
            info.imgUrl = jsonObject.optString("imgUrl");
            info.targetUrl = jsonObject.optString("targetUrl");
            info.endTime = jsonObject.optString("endTime");
            info.resourceId = jsonObject.optString("resourceId");
            info.description = jsonObject.optString("description");
            info.startTime = jsonObject.optString("startTime");
            items.add(info);
        }
    }

    /**
     * Its fields are written directly by parseContents in the outer class; other code can only
     * read them through the getters.
     */
    public static class ResourceItem {
        private String resourceTag;
        private String imgUrl;
        private String targetUrl;

        private String endTime;
        private String resourceId;
        private String description;
        private String startTime;

        public String getResourceTag() {
            return resourceTag;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
