package com.mivaro.mobile.microshop.message.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One platform message of a category: title, date, picture and the page that shows it.
 */
public class UnionMessageList {

    private String id;
    private String title;
    private String createDate;
    private String bgUrl;
    private String msgUrl;

    /**
     * Every message gets the list's msgUrl. Entries that are not JSON objects are skipped; a null
     * array gives an empty list.
     */
    public static List<UnionMessageList> parseUnionMessageLists(String msgUrl, JSONArray messages) {
        List<UnionMessageList> list = new ArrayList<>();
        if (messages == null) {
            return list;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject item = messages.optJSONObject(i);
            if (item == null) {
                continue;
            }
            UnionMessageList message = new UnionMessageList();
            message.id = item.optString("id");
            message.title = item.optString("title");
            message.createDate = item.optString("createDate");
            message.bgUrl = item.optString("bgUrl");
            message.msgUrl = msgUrl;
            list.add(message);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }
}
