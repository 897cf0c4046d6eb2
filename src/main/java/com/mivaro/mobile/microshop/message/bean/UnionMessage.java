/*
 * Models one message-category row and parses the server's category array into a list of them.
 * Before parsing, it stores a Base64 copy of the raw array in preferences under CACHE. Through the
 * JSONObject opt getters, a missing string field becomes an empty string and a missing readStatus
 * becomes false.
 */
package com.mivaro.mobile.microshop.message.bean;

import android.util.Base64;

import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionMessage {
    /**
     * Preference key under which parseUnionMessages stores the Base64 text of the whole array.
     */
    public static final String CACHE = "unionmessage_cache";

    private String categoryId;
    private String categoryName;
    private String lastMessageTitle;
    private String lastMessageTime;
    private boolean readStatus;

    /**
     * Null input returns null and writes nothing. Otherwise each call overwrites the cache, even
     * for an empty array, which yields an empty list. Entries that are not JSON objects are
     * skipped, so the list can be shorter than the array.
     */
    public static List<UnionMessage> parseUnionMessages(JSONArray array) {
        if (array == null)
            return null;
        SearchPrefsUtils.putString2(CACHE, new String(Base64.encode(array.toString().getBytes(), Base64.DEFAULT)));
        List<UnionMessage> list = new ArrayList<>();
        JSONObject object;
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            if (object != null) {
                list.add(parseUnionMessage(object));
            }
        }
        return list;
    }

    private static UnionMessage parseUnionMessage(JSONObject object) {
        UnionMessage meta = new UnionMessage();
        meta.setCategoryId(object.optString("categoryId"));
        meta.setCategoryName(object.optString("categoryName"));
        meta.setLastMessageTitle(object.optString("lastMessageTitle"));
        meta.setReadStatus(object.optBoolean("readStatus"));
        // The time shown in the category list comes from the key lastMessageCreateDate.
        meta.setLastMessageTime(object.optString("lastMessageCreateDate"));
        return meta;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLastMessageTitle() {
        return lastMessageTitle;
    }

    public void setLastMessageTitle(String lastMessageTitle) {
        this.lastMessageTitle = lastMessageTitle;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
