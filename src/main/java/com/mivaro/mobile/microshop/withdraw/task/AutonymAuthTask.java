/*
 * Queries whether the account has passed real-name authentication. getUrl and getRequestBody
 * describe the request, and onNetResponse hands the JSON reply to parseResult, which returns a
 * BasicNetResult carrying an AccountVerifyInfo on success. onNetErrorResponse maps network
 * failures to a failed result.
 */
package com.mivaro.mobile.microshop.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 查询账户是否通过认证
 */
public class AutonymAuthTask extends SuningJsonTask {

    String version;

    @Override
    public SuningNetResult onNetResponse(Object data) {
        // A null payload passes the cast and is rejected in parseResult; a payload that is not a
        // JSONObject throws ClassCastException here.
        return parseResult(((JSONObject) data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error){
        // Every network error gives the same failed result with an empty message.
        return new BasicNetResult(false,"");
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "autonym/authentication.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setVersion(String version){
        this.version = version;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The body always carries ver=2.
        params.add(new BasicNameValuePair("ver", "2"));
        return params;
    }

    public SuningNetResult parseResult(JSONObject jsData) {
        if (null == jsData) {
            return new BasicNetResult(false);
        }
        JSONObject jsHead = jsData.optJSONObject("head");
        if (null == jsHead) {
            return new BasicNetResult(false);
        }
        String successFlg = jsHead.optString("successFlg");
        // optString gives an empty string when successFlg is missing, so both {"successFlg":"0"}
        // and {} end as a failure, here with no message.
        if (!"1".equals(successFlg)) {
            return new BasicNetResult(false);
        }
        JSONObject jsBody = jsData.optJSONObject("data");
        return new BasicNetResult(true,new AccountVerifyInfo(jsBody));
    }
}
