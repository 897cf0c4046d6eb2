package com.mivaro.mobile.smallshop.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small-shop query of the member service (sumisUrl + path, the parameters as a query string).
 * The reply's head.successFlg "1" is success, and its "data" object is read into the result type
 * with Gson; anything else fails with head.errorMsg.
 */
public abstract class SmallShopJsonTask extends SuningJsonTask {
    private final Map<String, String> params = new LinkedHashMap<>();

    protected abstract String getPath();

    protected abstract Class<?> getResultType();

    protected final void putParam(String name, Object value) {
        params.put(name, value == null ? "" : String.valueOf(value));
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder(UrlConfig.sumisUrl).append(getPath());
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(param.getKey()).append('=')
                    .append(TextUtils.isEmpty(param.getValue()) ? "" : URLEncoder.encode(param.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONObject head = response == null ? null : response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        try {
            return new BasicNetResult(true, new Gson().fromJson(data.toString(), getResultType()));
        } catch (JsonSyntaxException e) {
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
