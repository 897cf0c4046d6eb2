/*
 * Requests pictures and details for a given set of commodities in a city and merges them into a
 * MergedCommodityList. setRequestParams stores the city code, the commodity string and the picture
 * size, and setPicEnabled stores a flag that is used only while parsing; both run before the
 * request. getRequestBody sends the stored values with a fixed picType of "0" and picLocation of
 * "1". parseResponse accepts only a reply whose code is "1", reads its "cmmdty" and "cmmdtyPic"
 * objects and passes them to CommodityListFactory, then filters the merged list by the flag.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.MergedCommodityList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavoriteCommodityPicTask extends SuningJsonTask {
    private String cityCode;
    private String commodities;
    private String picWidth;
    private String picHeight;
    /**
     * Stays false until setPicEnabled is called; it reaches filterCommodities only and is not sent
     * with the request.
     */
    private boolean picEnabled;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    public void setPicEnabled(boolean picEnabled) {
        this.picEnabled = picEnabled;
    }

    /**
     * The commodities value is sent exactly as given; this class neither builds nor checks its
     * format.
     */
    public void setRequestParams(String cityCode, String commodities, String picWidth, String picHeight) {
        this.cityCode = cityCode;
        this.commodities = commodities;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("commodities", commodities));
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picLocation", "1"));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // optString gives the code as text, so a numeric 1 in the reply also passes, while a
        // missing code becomes empty text and fails.
        if (!TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }

        // Either object is null when its key is absent, and both are handed to the factory as they
        // are.
        JSONObject resultBody = json.optJSONObject("cmmdty");
        JSONObject pics = json.optJSONObject("cmmdtyPic");

        // The cast expects filterCommodities to return a MergedCommodityList; any other type would
        // throw ClassCastException here.
        MergedCommodityList commodityList = (MergedCommodityList) new CommodityListFactory().createMergedCommodityList(resultBody, pics).filterCommodities(picEnabled);

        return new BasicNetResult(true, commodityList);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorResponse) {
        // A network error gives a failed result with no message.
        return new BasicNetResult(false);
    }
}
