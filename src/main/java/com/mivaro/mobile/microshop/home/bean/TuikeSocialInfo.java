/*
 * Copies an avatar picture and a nickname from a JSON object into read-only fields. A null object
 * or an absent key leaves that field null, and toString prints both values quoted for logging.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

public class TuikeSocialInfo {
    private String headPic;
    private String nickName;

    public TuikeSocialInfo(JSONObject jsonObject) {
        if (jsonObject == null) return;
        if (jsonObject.has("headPic")) {
            headPic = jsonObject.optString("headPic");
        }
        if (jsonObject.has("nickName")) {
            nickName = jsonObject.optString("nickName");
        }
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public String toString() {
        return "TuikeSocialInfo{" +
                "headPic='" + headPic + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
