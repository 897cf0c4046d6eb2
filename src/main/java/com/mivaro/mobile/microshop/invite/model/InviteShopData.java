package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tuike invite page: its ad image, poster and rule texts.
 */
public class InviteShopData {

    private String adImageUrl;
    private String posterUrl;
    private List<String> ruleTexts;

    public InviteShopData(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            return;
        }
        adImageUrl = data.optString("adImageUrl");
        posterUrl = data.optString("posterUrl");
        ruleTexts = readTexts(data, "ruleTexts");
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public List<String> getRuleTexts() {
        return ruleTexts;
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
