/*
 * Requests the app-level split scheme for an app key, version, city and customer number. setParams
 * stores the inputs, getUrl and getRequestBody describe the call, and onNetResponse or
 * onNetErrorResponse map the reply to a result. The URL is built from EnvConfig.baseUrl, so the
 * environment should be switched before the request is built, or the path has no host. A
 * successful reply with a data object is also reported to the statistics processor, together with
 * getPostBody's text.
 */
package com.mivaro.mobile.abtest.task;

import android.os.Build;

import com.mivaro.mobile.abtest.NewABTestHelper;
import com.mivaro.mobile.abtest.config.EnvConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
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
 * Description : APP平台分流方案
 */

public class AppAbTestTask extends SuningJsonTask {
    private String appKey;
    private String appVersion;
    private String cityCode;
    private String custNo;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    /**
     * Call this before the request body is built; otherwise the pairs carry null values.
     */
    public void setParams(String appKey, String appVersion, String cityCode, String custNo) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.cityCode = cityCode;
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {
        return EnvConfig.baseUrl + "ssbs-web/ab/getAppAbTest.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The device id is read from the shared helper each time the body is built; this task does
        // not store it.
        String deviceId = NewABTestHelper.getInstance().getAnonymousId();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("appKey", appKey));
        list.add(new BasicNameValuePair("sysType", "0"));
        list.add(new BasicNameValuePair("sysVersion", Build.VERSION.RELEASE));
        list.add(new BasicNameValuePair("appVersion", appVersion));
        list.add(new BasicNameValuePair("deviceId", deviceId));
        list.add(new BasicNameValuePair("custNo", custNo));
        list.add(new BasicNameValuePair("cityCode", cityCode));
        return list;
    }

    /**
     * Succeeds only when code is the string "1" and data is a JSON object. For example,
     * {"code":"1","data":{}} yields true with that empty object, while {"code":"1"} or
     * {"code":"0","data":{}} yields false with null.
     */
    public SuningNetResult parseResult(JSONObject object) {
        String code = object.optString("code");
        if ("1".equals(code)) {// 1 成功
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                CloudytraceStatisticsProcessor.setBusiExceptionData("sandbox", getClass().getName(),null,"basic-sandbox-0001","请求入参:"+getPostBody()+"请求出参:"+data,"0","3",null,"2");
                return new BasicNetResult(true, data);
            }
        }
        return new BasicNetResult(false, null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, null);
    }
}
