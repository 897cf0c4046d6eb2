/*
 * Calls a record-check-time endpoint with no parameters and reports only whether the server
 * accepted the call. The JSON reply goes from onNetResponse to parseResponse, which checks
 * head.successFlg. A network error gives an unsuccessful result with an empty message.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

public class CheckTimeRecordTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "fans/recordCheckTime.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No body parameters: the endpoint is called with the URL alone.
        return null;
    }

    /**
     * 返回标识 1成功 0 失败
     */
    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        // On success the payload is an empty string, because the data object is never read. On
        // failure the payload is head.errorMsg, or "" when it is absent.
        if ("1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(true, "");
        } else {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
