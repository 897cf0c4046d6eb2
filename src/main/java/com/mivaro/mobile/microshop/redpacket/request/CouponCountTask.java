/*
 * Sends one red packet code to the queryCouponCountChannel endpoint and turns the reply into a
 * CountChannelResult. setRedPacketCode must run before the request is built, since getRequestBody
 * reads the stored code into its single body pair. getUrl delegates to getNewUrl for the fixed
 * path, and each JSON reply goes through parseResult.
 */
package com.mivaro.mobile.microshop.redpacket.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.redpacket.model.CountChannelResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 红包券数量渠道查询请求
 */
public class CouponCountTask extends SuningJsonTask {
    private String redPacketCode; //红包编码

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        // A null body reaches parseResult and becomes a failure. A body that is not a JSONObject
        // would throw ClassCastException here.
        return parseResult((JSONObject) obj);
    }

    public void setRedPacketCode(String redPacketCode) {
        this.redPacketCode = redPacketCode;
    }

    @Override
    public String getUrl() {
        return getNewUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The pair is added even when the code is null, so the request carries whatever value was
        // last set.
        nameValuePairs.add(new BasicNameValuePair("redPacketCode", redPacketCode));
        return nameValuePairs;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        CountChannelResult countChannelResult = new CountChannelResult(jsonObject);
        // No status field inside the body is checked here, so success only means that a non-null
        // JSON object arrived.
        return new BasicNetResult(true, countChannelResult);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    private String getNewUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // Nothing is inserted between UrlConfig.sumisUrl and "redPacketPromotion", so any
        // separator between them must already be part of the base value.
        urlBuilder.append(UrlConfig.sumisUrl).append("redPacketPromotion").append("/queryCouponCountChannel.json");
        return urlBuilder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every network error is reduced to a failure with an empty message, and the error details
        // are dropped.
        return new BasicNetResult(false, "");
    }
}
