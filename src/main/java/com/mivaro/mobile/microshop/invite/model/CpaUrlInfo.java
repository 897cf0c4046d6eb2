package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONObject;

/**
 * The CPA invite link of the user, from the CPA link query.
 */
public class CpaUrlInfo {

    private String cpaUrl;

    public CpaUrlInfo(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data != null) {
            cpaUrl = data.optString("cpaUrl");
        }
    }
}
