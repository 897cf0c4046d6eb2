/*
 * Asks newHomePage/queryIsLabelMember.do whether the member is labelled and returns the
 * data.islabel string as the success payload. This reply reports its status in a top-level code
 * field, where "1" means success and msg holds the failure text. The request sends no parameters.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.List;

import org.json.JSONObject;

public class LabelMemberTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "newHomePage/queryIsLabelMember.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // optString returns an empty string when code is missing, so a reply without code fails
        // here.
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // islabel is returned as raw text; if the field is absent, the result is an empty string
        // that still counts as success.
        return new BasicNetResult(true, data.optString("islabel"));
    }

}
