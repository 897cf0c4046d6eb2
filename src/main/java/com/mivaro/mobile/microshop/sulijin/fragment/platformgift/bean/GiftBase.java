/*
 * Base for page row items, carrying only the int view type that PlatformGiftAdapter switches on;
 * neither constructor sets it, so it is 0 until setType runs.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean;

import org.json.JSONObject;

public class GiftBase {

    private int type;

    public GiftBase(JSONObject o){}
    public GiftBase(){}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
