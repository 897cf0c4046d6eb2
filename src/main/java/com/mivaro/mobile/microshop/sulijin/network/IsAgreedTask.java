/*
 * Asks the server whether the agreement has been accepted, sending only clientType "app".
 * parseResult succeeds when the code is "1" and wraps the boolean read from data. Null JSON, any
 * other code and network errors fail without a message.
 */
package com.mivaro.mobile.microshop.sulijin.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IsAgreedTask extends SuningJsonTask {

    /**
     * Always "app"; nothing in this class reassigns it.
     */
    private String clientType = "app";


    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmPrivacy/private/isAgreed.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("clientType", clientType));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        // A missing code reads as "" through optString and fails here.
        if (!"1".equals(code)) {
            return new BasicNetResult(false);
        }
        // optBoolean returns false when data is missing or cannot be read as a boolean, so a
        // code-"1" reply without data reports not agreed. A string "true" or "false" in any case
        // is read as that boolean.
        boolean agreed = json.optBoolean("data");
        return new BasicNetResult(true, agreed);

    }

    @Override
    public int getMethod() {
        return 0;
    }
}
