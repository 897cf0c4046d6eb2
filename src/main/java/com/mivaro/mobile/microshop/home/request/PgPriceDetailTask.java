/*
 * Fetches price and refund details for one item in a channel activity and returns them as a
 * PgPriceBean. Every parameter goes into the URL query string built by getUrl, so getRequestBody
 * sends nothing. setParams must run before getUrl; otherwise each unset field is appended as the
 * text "null".
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.PgPriceBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * 频道页退款信息
 */
public class PgPriceDetailTask extends SuningJsonTask {
    private String actId;
    private String partNumber;
    private String vendor;
    private String origin;
    private String amount;

    public PgPriceDetailTask() {
    }

    /**
     * 设置参数
     * @param actId
     * @param partNumber
     * @param vendor
     * @param origin
     * @param amount
     */
    public void setParams(String actId, String partNumber, String vendor, String origin, String amount) {
        this.actId = actId;
        this.partNumber = partNumber;
        this.vendor = vendor;
        this.origin = origin;
        this.amount = amount;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Each value is appended as it stands. StringBuilder writes a null String as the four
        // letters null.
        StringBuilder buffer = new StringBuilder(UrlConfig.pguaUrl);
        buffer.append("pgs/tkChannelViewDetail.do?actId=").append(actId);
        // The item number is sent under the lower-case name partnumber.
        buffer.append("&partnumber=").append(partNumber);
        buffer.append("&vendor=").append(vendor);
        buffer.append("&origin=").append(origin);
        buffer.append("&cityId=").append(Utils.getDefaultCityCode());
        // deviceType is fixed at 5 for every request.
        buffer.append("&deviceType=5");
        // amount is optional. For amount "12" the URL ends in &amount=12, and for a null or empty
        // amount the parameter is left out.
        if (!TextUtils.isEmpty(amount)) {
            buffer.append("&amount=").append(amount);
        }
        return buffer.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null because all parameters are already in the URL.
        return null;
    }


    public SuningNetResult parseResponse(JSONObject response) {
        // The result starts as failure and becomes success only when a reply object exists. No
        // code field is checked.
        SuningNetResult result = new BasicNetResult(false);
        if (response != null) {
            PgPriceBean priceBean = new PgPriceBean(response);
            result = new BasicNetResult(true, priceBean);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives failure with an empty string payload.
        return new BasicNetResult(false, "");
    }

}
