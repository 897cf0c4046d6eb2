/*
 * Reads an ad-word response. Only when head.successFlg is "1" and a data object exists does it
 * read the cpm array. From each entry it takes cmmdtyCode into adWord, supplierCode into
 * apsClickUrl and cmmdtyUrl into clickUrl. Every early return leaves all three fields null.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDefaultWordBean extends BaseBean {

    private String adWord;
    private String clickUrl;//商品图片
    private String apsClickUrl;

    public HomeDefaultWordBean(JSONObject object) {
        JSONObject headJson = object.optJSONObject("head");
        if (headJson == null) {
            return;
        }

        String successFlg = headJson.optString("successFlg");
        // A missing flag gives an empty string, which fails this check just like any value other
        // than "1".
        if (!"1".equals(successFlg)) {
            return;
        }

        JSONObject jsonObject = object.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("cpm")) {
            try {
                // If cpm is not an array, getJSONArray throws and the empty catch silently keeps
                // whatever was assigned so far.
                JSONArray cpmArray = jsonObject.getJSONArray("cpm");
                if (cpmArray == null) {
                    return;
                }
                // Each object entry overwrites all three fields, so with several entries the last
                // object wins. An empty array leaves them null.
                for (int i = 0; i < cpmArray.length(); i++) {
                    if (cpmArray.optJSONObject(i) != null) {
                        adWord = cpmArray.optJSONObject(i).optString("cmmdtyCode");
                        apsClickUrl = cpmArray.optJSONObject(i).optString("supplierCode");
                        clickUrl = cpmArray.optJSONObject(i).optString("cmmdtyUrl");
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public String getAdWord() {
        return adWord;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

}
