/*
 * Fetches a JSON document named after an app and wraps it as a RedPacketTemplate. The caller sets
 * the app name before the request is built, because getUrl reads it and there are no body
 * parameters. onNetResponse passes the JSON to parseResult, which gives success with the template,
 * or failure when the body is null.
 */
package com.mivaro.mobile.microshop.redpacket.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.redpacket.model.RedPacketTemplate;

import java.util.List;

import org.json.JSONObject;

/**
 * app接口请求
 */
public class AppInfoTask extends SuningJsonTask {
    private String appName;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResult((JSONObject) obj);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // With appName "abc" the path is libUrl + "/scms/api/app/abc.json". If setAppName was
        // never called, StringBuilder appends the text "null" in its place.
        urlBuilder.append(UrlConfig.libUrl).append("/scms/api/app/").append(appName).append(".json");
        return urlBuilder.toString();
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        RedPacketTemplate template = new RedPacketTemplate(jsonObject);
        return new BasicNetResult(true, template);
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
        // The error object is not read, so every network error becomes a failure with an empty
        // message.
        return new BasicNetResult(false, "");
    }
}
