/*
 * Requests a page of recommended commodities for the ad id held in UrlConfig.pageCode.
 * setPageIndex selects the page, and the other parameters are fixed: empty flagId, 600 by 600
 * pictures and 20 items per page. parseResult wraps every reply in HomeRecommendationBean and
 * reports success. Only a transport error reports failure.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeRecommendationBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendedCommodityTask extends SuningJsonTask {

    /**
     * Defaults to 0 if setPageIndex is never called.
     */
    private int pageIndex;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "recommendedList/queryRecommendedListCommodity.json";
    }

    public void setPageIndex(int pageNo) {
        this.pageIndex = pageNo;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBodys = new ArrayList<>();
        // The ad id is read from the static config when the body is built, not when the task is
        // created.
        requestBodys.add(new BasicNameValuePair("adId", UrlConfig.pageCode));
        requestBodys.add(new BasicNameValuePair("flagId", ""));
        requestBodys.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        requestBodys.add(new BasicNameValuePair("picType", "0"));
        requestBodys.add(new BasicNameValuePair("picLocation", "1"));
        requestBodys.add(new BasicNameValuePair("picWidth", "600"));
        requestBodys.add(new BasicNameValuePair("picHeight", "600"));
        requestBodys.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
        requestBodys.add(new BasicNameValuePair("size", "20"));
        return requestBodys;
    }

    public SuningNetResult parseResult(JSONObject json) {
        // There is no null or status check, so even an error reply is passed to the bean and
        // marked successful.
        HomeRecommendationBean homeRecommendationBean = new HomeRecommendationBean(json);
        return new BasicNetResult(true, homeRecommendationBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
