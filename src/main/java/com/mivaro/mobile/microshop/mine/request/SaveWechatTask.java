/*
 * Saves a WeChat number given to the constructor and reports whether the server accepted it.
 * getRequestBody sends it as the single wechatNo pair. parseResponse succeeds only when the
 * top-level code reads "1", returning an empty payload; otherwise it fails with the top-level msg.
 * Transport errors fail with an empty message.
 */
package com.mivaro.mobile.microshop.mine.request;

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

/*
保存微信号接口
 */

public class SaveWechatTask extends SuningJsonTask {
    /**
     * Set once in the constructor with no setter, so a new task is needed for each number.
     */
    private String wechatNo;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public SaveWechatTask(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl+"partner/saveWechatNo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("wechatNo", wechatNo));
        return postParams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;
        if (json == null) {
            return new BasicNetResult(false);
        }

        // optString turns a numeric code into text, so "code":1 and "code":"1" both pass. A
        // missing code fails with msg, or with "" if msg is also missing.
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }

        netResult = new BasicNetResult(true, "");

        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
