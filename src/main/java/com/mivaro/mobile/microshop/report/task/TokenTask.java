/*
 * Requests a token and extracts it from the response envelope. parseResponse checks, in order,
 * that the object is present, that "head" is present, that head.successFlg equals "1" and that
 * "data" is present. It returns a failure at the first check that does not hold, and only after
 * all four pass does it return data.token as a successful result.
 */
package com.mivaro.mobile.microshop.report.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

public class TokenTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object s) {
        return parseResponse((JSONObject) s);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // A network error gives a failure with empty data. Failures found during parsing instead
        // carry no data or the errorMsg taken from head.
        return new BasicNetResult(false, "");
    }
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "/token/getToken.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (null == head) {
            return new BasicNetResult(false);
        }
        String success = head.optString("successFlg");
        // "1".equals is null-safe. Any other flag, for example "0", returns a failure carrying
        // head.errorMsg, which is an empty string if the key is absent.
        if (!"1".equals(success)) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        JSONObject body = json.optJSONObject("data");
        if (body == null) {
            return new BasicNetResult(false);
        }
        // A missing token key still counts as success and returns an empty string. Example:
        // {"head":{"successFlg":"1"},"data":{"token":"abc"}} returns success with "abc", while the
        // same response with "data":{} returns success with "".
        String responseDate = body.optString("token");
        return new BasicNetResult(true, responseDate);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
