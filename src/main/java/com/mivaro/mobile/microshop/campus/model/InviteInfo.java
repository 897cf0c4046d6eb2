/*
 * Parses an invitation link, its secret and any error code and message from JSON; only the link is
 * exposed.
 */
package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

public class InviteInfo {
    private String inviteUrl;
    private String inviteSecret;
    private String errorCode;
    private String errorMsg;

    private InviteInfo() {
    }

    /**
     * Returns null for a null object; a missing inviteUrl comes back as an empty string, not null.
     */
    public static InviteInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        InviteInfo info = new InviteInfo();
        info.inviteUrl = jsonObject.optString("inviteUrl");
        info.inviteSecret = jsonObject.optString("inviteSecret");
        info.errorCode = jsonObject.optString("errorCode");
        info.errorMsg = jsonObject.optString("errorMsg");
        return info;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

}
