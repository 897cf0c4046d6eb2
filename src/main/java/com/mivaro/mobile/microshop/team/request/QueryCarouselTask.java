/*
 * Sends the parameterless queryCarousel request and turns the data object of the reply into a
 * TeamFlipperList. The framework builds the call from getUrl, getMethod and getRequestBody. It
 * then hands the reply to onNetResponse or a failure to onNetErrorResponse, and both paths end in
 * a BasicNetResult.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamFlipperList;

import java.util.List;

import org.json.JSONObject;

public class QueryCarouselTask extends SuningJsonTask {
    /**
     * Casts the raw reply to JSONObject before parsing, so a reply of any other type throws
     * ClassCastException here.
     */
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryCarousel.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, the same value the sibling team tasks return.
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    //返回结果的解析可自行处理
    public SuningNetResult parseResult(JSONObject result) {
        // Checks run in order: null reply, then missing head, then a successFlg other than "1",
        // and only a reply that passes all three is parsed. For example,
        // {"head":{"successFlg":"0","errorMsg":"busy"}} gives a failed result carrying "busy".
        SuningNetResult netResult;
        if (result == null) {
            netResult = new BasicNetResult(false);
        }else {
            JSONObject head = result.optJSONObject("head");
            if (head == null) {
                netResult = new BasicNetResult(false);
            } else {
                String successFlg = head.optString("successFlg");
                if (!"1".equals(successFlg)) {
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    // optJSONObject yields null when data is absent or not an object, and that
                    // null goes to the TeamFlipperList constructor unchanged.
                    JSONObject dataJson = result.optJSONObject("data");
                    TeamFlipperList entity = new TeamFlipperList(dataJson);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * A network error becomes a failed result with an empty message, the same shape a rejected
     * reply produces.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
