/*
 * Reads a gift's value, its draw and use periods and a list of GiftItemBean commodities from one
 * JSON object. The constructor just delegates to parseJson, which may be called again on the same
 * instance.
 */
package com.mivaro.mobile.microshop.sulijin.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftDetailBean {

    private String sgmValue;

    private String drawStartTime;

    private String drawEndTime;

    private String useStartTime;

    private String useEndTime;

    private String oppoDay;

    private List<GiftItemBean> commodities;

    private int lastPage;

    public GiftDetailBean(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    public void parseJson(JSONObject jsonObject) {
        sgmValue = jsonObject.optString("sgmValue");
        // The time fields come from keys ending in Str and are stored as the server's text without
        // parsing.
        drawStartTime = jsonObject.optString("drawStartTimeStr");
        drawEndTime = jsonObject.optString("drawEndTimeStr");
        useStartTime = jsonObject.optString("useStartTimeStr");
        useEndTime = jsonObject.optString("useEndTimeStr");
        oppoDay = jsonObject.optString("oppoDay");
        // isLastPage defaults to 1 when the key is absent.
        lastPage = jsonObject.optInt("isLastPage", 1);

        JSONArray jsonArray = jsonObject.optJSONArray("commodityRespInfoDtos");
        // commodities is assigned only for a non-empty array, so it stays null when the array is
        // missing or empty. A second parseJson call with an empty array keeps the previous list.
        if (jsonArray != null && jsonArray.length() > 0) {
            commodities = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                GiftItemBean itemBean = new GiftItemBean(object);
                commodities.add(itemBean);
            }
        }
    }

    public String getSgmValue() {
        return sgmValue;
    }

    public String getDrawStartTime() {
        return drawStartTime;
    }

    public String getDrawEndTime() {
        return drawEndTime;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public String getOppoDay() {
        return oppoDay;
    }

    public List<GiftItemBean> getCommodities() {
        return commodities;
    }

    public int getLastPage() {
        return lastPage;
    }
}
