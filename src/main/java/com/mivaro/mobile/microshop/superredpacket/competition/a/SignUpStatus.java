/*
 * Wraps the single status string of the sign-up section; an absent key gives an empty string.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.a;

import org.json.JSONObject;

public class SignUpStatus {
    private final String status;

    public SignUpStatus(JSONObject json) {
        status = json.optString("status");
    }

    public String getStatus() {
        return status;
    }
}
