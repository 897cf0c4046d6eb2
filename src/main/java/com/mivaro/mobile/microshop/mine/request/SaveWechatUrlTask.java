/*
 * Saves a WeChat link for the partner through partner/saveWechatUrl.do, sending the URL given at
 * construction as the wechatUrl parameter. Success requires a top-level code of "1", and a failure
 * carries the top-level msg. On success the payload is data.msg when it is present and not empty,
 * and an empty string otherwise.
 */
package com.mivaro.mobile.microshop.mine.request;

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

public class SaveWechatUrlTask extends SuningJsonTask {

    private String wechatUrl;

    public SuningNetResult onNetResponse(Object jsonObject) {
        return this.parseResult((JSONObject) jsonObject);
    }

    public SaveWechatUrlTask(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    public String getUrl() {
        return UrlConfig.sumisUrl + "partner/saveWechatUrl.do";
    }

    public int getMethod() {
        return 0;
    }

    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValues = new ArrayList<>();
        nameValues.add(new BasicNameValuePair("wechatUrl", wechatUrl));
        return nameValues;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }

        // A missing data object and a blank data.msg both fall through to the empty-string success
        // below.
        if (jsonObject.optJSONObject("data") != null && !TextUtils.isEmpty(jsonObject.optJSONObject("data").optString("msg"))) {
            return new BasicNetResult(true, jsonObject.optJSONObject("data").optString("msg"));
        } else {
            // An empty payload still means the save succeeded; only the message text is missing.
            return new BasicNetResult(true, "");
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
