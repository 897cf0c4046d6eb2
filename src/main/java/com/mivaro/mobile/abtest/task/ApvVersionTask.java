/*
 * Fetches a version string for an app id and app version, with every parameter in the query string
 * and an empty body. The host comes from a constant rather than EnvConfig.baseUrl, so switching
 * environment does not redirect this request. A success yields the data's v9 field. Every failure
 * reports an exception event and yields an empty string.
 */
package com.mivaro.mobile.abtest.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : APV版本号接口
 */
public class ApvVersionTask extends SuningJsonTask {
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
        // setParams must run first, or the query contains "null". For example, appId "a1" and
        // appVersion "2.0" give ...mpcs/apv/queryAPV.do?appId=a1&appVersion=2.0&v=v9.
        return SuningUrl.MPCS_SUNING_COM + "mpcs/apv/queryAPV.do?appId=" + appId + "&appVersion=" + appVersion + "&v=v9";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<>();
    }

    /**
     * Only code "1" with a data object succeeds; if that object lacks v9, the result is still true
     * but carries an empty string.
     */
    public SuningNetResult parseResult(JSONObject object) {
        String code = object.optString("code");
        if ("1".equals(code)) {// 1 成功
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                String v9 = data.optString("v9");
                return new BasicNetResult(true, v9);
            }
        }
        CloudytraceStatisticsProcessor.setBusiExceptionData("sandbox", getClass().getName(),null,"basic-sandbox-0004","APV版本号接口调用异常","0","3",null,"2");
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        CloudytraceStatisticsProcessor.setBusiExceptionData("sandbox", getClass().getName(),null,"basic-sandbox-0004","APV版本号接口调用异常","0","3",null,"2");
        return new BasicNetResult(false, "");
    }
}
