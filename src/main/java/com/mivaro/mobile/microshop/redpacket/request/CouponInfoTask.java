/*
 * Sends one red packet code to the queryCouponInfo endpoint and wraps the reply as a CouponInfo.
 * The code has to be set with setRedPacketCode before the request is built, because getRequestBody
 * reads it into its only body pair. getUrl takes the fixed path from getNewUrl, and every JSON
 * reply is handed to parseResult.
 */
package com.mivaro.mobile.microshop.redpacket.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.redpacket.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 红包券信息查询请求
 */
public class CouponInfoTask extends SuningJsonTask {
    private String redPacketCode; //红包编码

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        // A null body becomes a failure in parseResult. A body of any other type would throw
        // ClassCastException on this cast.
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
        // A null code is still added as a pair, carrying the last value given to setRedPacketCode.
        nameValuePairs.add(new BasicNameValuePair("redPacketCode", redPacketCode));
        return nameValuePairs;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        CouponInfo couponInfo = new CouponInfo(jsonObject);
        // No status field is examined, so a non-null body always yields success with the parsed
        // CouponInfo.
        return new BasicNetResult(true, couponInfo);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    private String getNewUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The path is joined straight onto UrlConfig.sumisUrl with no separator added.
        urlBuilder.append(UrlConfig.sumisUrl).append("redPacketPromotion").append("/queryCouponInfo.json");
        return urlBuilder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // All network errors map to the same failure with an empty message.
        return new BasicNetResult(false, "");
    }
}
