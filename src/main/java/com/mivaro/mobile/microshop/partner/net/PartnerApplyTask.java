/*
 * Sends a partner application to partner/partnerApply.do under UrlConfig.sumisUrl with method 0
 * and no parameters. A reply with code "1" has its data object wrapped as a ResultInfo in a
 * successful result. Any other code fails with the server's msg.
 */
package com.mivaro.mobile.microshop.partner.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.partner.model.ResultInfo;

import java.util.List;

import org.json.JSONObject;

public class PartnerApplyTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object data) {
        // A null reply passes through the cast and is handled by the null check in parseResult.
        return parseResult((JSONObject) data);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "partner/partnerApply.do";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error produces a failed result with an empty message, so callers cannot tell
        // it apart from an empty server msg.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        // A missing code is read as "" and fails this check, the same way "0" does.
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // A missing or non-object data field becomes null and is still handed to ResultInfo, and
        // the result is marked successful.
        JSONObject jsonDataObject = jsonObject.optJSONObject("data");
        ResultInfo resultInfo = new ResultInfo(jsonDataObject);
        return new BasicNetResult(true, resultInfo);
    }

}
