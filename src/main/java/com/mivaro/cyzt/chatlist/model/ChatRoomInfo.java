package com.mivaro.cyzt.chatlist.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the chat room that the view binders read (style, member code, room id ...).
 */
public class ChatRoomInfo {

    private Map<String, Object> extras = new HashMap<>();

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras != null ? extras : new HashMap<String, Object>();
    }
}
