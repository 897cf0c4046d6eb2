/*
 * Fetches the default scheme for an app id and version from a .html path under the environment's
 * base URL, with an empty body. Outcomes are told apart by the failure payload: a success carries
 * the data object, a rejected reply carries the reply's code, and a network failure carries null
 * after being reported.
 */
package com.mivaro.mobile.abtest.task;

import com.mivaro.mobile.abtest.config.EnvConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 默认方案接口
 */
public class InitClientAbTask extends SuningJsonTask {
    private String appId;
    private String appVersion;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    public void setParams(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    @Override
    public String getUrl() {
        StringBuilder sb  = new StringBuilder().append(EnvConfig.baseUrl);
        sb.append("ssbs-web/ab/initClientAb");
        sb.append("_");
        sb.append(appId);
        sb.append("_");
        sb.append(11);
        sb.append("_");
        sb.append(appVersion);
        sb.append(".html");
        return sb.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<>();
    }

    public SuningNetResult parseResult(JSONObject object) {
        String code = object.optString("code");
        if ("1".equals(code)) {// 1 成功
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                // The request is logged by its URL, because the parameters live in the path and
                // not in the body.
                CloudytraceStatisticsProcessor.setBusiExceptionData("sandbox", getClass().getName(),null,"basic-sandbox-0003","请求入参:"+getUrl()+"请求出参:"+data,"0","3",null,"2");
                return new BasicNetResult(true, data);
            }
        } else if ("4".equals(code)) {
            return new BasicNetResult(false, "4");
        }
        // Any other outcome returns its code: e.g. "0" gives false with "0", and code "1" without
        // a data object gives false with "1".
        return new BasicNetResult(false, code);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        String errorMsg = "默认方案接口调用异常 error =" + error.getMessage();
        CloudytraceStatisticsProcessor.setBusiExceptionData("abtest", getClass().getName(),null,"basic-sandbox-200001",errorMsg,"0","3",null,"2");
        return new BasicNetResult(false, null);
    }
}
