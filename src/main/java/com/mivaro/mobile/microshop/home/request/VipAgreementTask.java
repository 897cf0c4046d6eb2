/*
 * Sends the request that sets the member agreement version and returns the server's data field as
 * text. Only the URL is sent, so no setup is needed before running. A present code other than "1"
 * fails, while a missing or JSON-null code lets the reply through.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * 设置会员协议版本
 */
public class VipAgreementTask extends SuningJsonTask {

    public VipAgreementTask() {
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "agreement/private/setVipAgreeVer.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No body parameters are sent.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            // A null reply fails with no payload.
            return new BasicNetResult(false);
        }

        // code is checked only when it is present and non-null. A reply without code goes straight
        // on to the data check.
        if (!response.isNull("code")) {
            if (!TextUtils.equals("1", response.optString("code"))) {
                return new BasicNetResult(false);
            }
        }

        // isNull is true both for a missing data key and for JSON null, and either case gives
        // success with no payload.
        if (response.isNull("data")) {
            return new BasicNetResult(true, null);
        }

        // optString turns any data value into text, so a numeric 2 comes back as "2".
        String agree = response.optString("data");
        if (agree == null) {
            return new BasicNetResult(true, null);
        }

        return new BasicNetResult(true, agree);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives failure with no payload.
        return new BasicNetResult(false);
    }
}
