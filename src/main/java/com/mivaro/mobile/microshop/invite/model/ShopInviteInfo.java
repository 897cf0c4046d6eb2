package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The small-shop invite page: its description image, poster image and rules.
 */
public class ShopInviteInfo {

    private String desImageUrl;
    private String posterImageUrl;
    private List<String> rules;

    public ShopInviteInfo(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            return;
        }
        desImageUrl = data.optString("desImageUrl");
        posterImageUrl = data.optString("posterImageUrl");
        rules = readTexts(data, "rules");
    }

    public String getDesImageUrl() {
        return desImageUrl;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public List<String> getRules() {
        return rules;
    }

    private static List<String> readTexts(JSONObject data, String key) {
        List<String> texts = new ArrayList<>();
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            texts.add(array.optString(i));
        }
        return texts;
    }
}
