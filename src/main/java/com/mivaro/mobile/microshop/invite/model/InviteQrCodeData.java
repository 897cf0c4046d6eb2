package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONObject;

/**
 * The invite QR code as the tuike invite page reads it: the same reply, its content being the url to encode.
 */
public class InviteQrCodeData extends InviteQrCodeInfo {

    public InviteQrCodeData(JSONObject response) {
        super(response);
    }

    public String getQrCodeUrl() {
        return getQrCodeContent();
    }
}
