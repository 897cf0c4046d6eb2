/*
 * Fetches the head information of an ad page for one ad id and turns a successful reply into a
 * HomeAdCommoditiesBean. setAdId must run before getRequestBody, which sends adId as the only
 * parameter. parseResponse checks the reply in order: first the object itself, then its "head"
 * object, then a successFlg of "1". Only after all three checks pass does it read "data".
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告页头部
 */
public class AdPageHeadTask extends SuningJsonTask {

    private String adId;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/ad/v1/queryAdPageHeadInfo.json";
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("adId", adId));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject headJson = json.optJSONObject("head");
        if (headJson == null) {
            return new BasicNetResult(false);
        }
        String successFlg = headJson.optString("successFlg");
        // Any other flag fails the result and passes the head's errorMsg on as the message; a
        // missing flag reads as empty text, so it fails too.
        if (!"1".equals(successFlg)) {
            return new BasicNetResult(false, headJson.optString("errorMsg"));
        }
        // The data object is null when the key is absent, and the bean constructor receives it as
        // it is.
        JSONObject dataJson = json.optJSONObject("data");

        // The head reply is always built as page 1.
        int pageIndex = 1;
        HomeAdCommoditiesBean adCommoditiesBean = new HomeAdCommoditiesBean(dataJson, pageIndex);

        return new BasicNetResult(true, adCommoditiesBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
