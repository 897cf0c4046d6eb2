/*
 * Fetches agreement data from the agreement endpoint without sending any parameters. onNetResponse
 * passes the reply to parseResult, which checks the status code and returns the "data" field as a
 * string payload; a transport error always yields a failed result.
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
 * Description：查询协议
 */
public class AgreementTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // The reply is cast to JSONObject, so any other body type throws ClassCastException here
        // instead of returning a failure.
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "agreement/private/agreement.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // Only a present code other than "1" fails, e.g. "0". A missing or null code is accepted,
        // so a reply with just a data field still succeeds.
        if (!json.isNull("code") && !TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }
        // With no data field, or data explicitly null, the call still counts as success but
        // carries no payload.
        if (!json.isNull("data")) {
            // optString returns the string form of whatever data holds, so an object or number
            // comes back as text.
            String result = json.optString("data");
            if (result == null) {
                return new BasicNetResult(true, null);
            }
            return new BasicNetResult(true, result);

        } else {
            return new BasicNetResult(true, null);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
