package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONObject;

/**
 * The user's invite QR code content for a CPA code.
 */
public class InviteQrCodeInfo {

    private String qrCodeContent;

    public InviteQrCodeInfo(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            return;
        }
        qrCodeContent = data.optString("qrCodeContent");
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }
}
