/*
 * Network task that asks the short-URL service to shorten one long URL, which is the only request
 * parameter. parseResponse returns success holding the "data" string when code is "1", and failure
 * otherwise. A network error becomes a result built from the error's message.
 */
package com.mivaro.mobile.microshop.share.task;

import android.text.TextUtils;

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

public class ShortUrlTask extends SuningJsonTask {

    private String longUrl;

    public ShortUrlTask(String longUrl) {
        this.longUrl = longUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.tUrl + "qrcode/buildShortUrl";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("longUrl", longUrl));
        return param;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        String code = response.optString("code");
        // Only the exact string "1" succeeds; "0" or a missing code fails.
        if (!TextUtils.isEmpty(code) && "1".equals(code)) {
            // A success reply with no data key still succeeds, holding an empty string.
            String data = response.optString("data");
            return new BasicNetResult(true, data);
        } else {
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike the other failures in this task, this one passes the error's message into the
        // result.
        return new BasicNetResult(error.getMessage());
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        return parseResponse(jsonResponse);
    }
}
