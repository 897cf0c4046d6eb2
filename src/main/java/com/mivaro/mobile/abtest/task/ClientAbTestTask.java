/*
 * Requests the user-level split scheme for an app id, version, channel, city and customer number.
 * setParams fills the fields; getRequestBody adds fixed type fields, the OS release and the
 * anonymous device id; getUrl targets the environment's base URL. A reply with code "1" and a data
 * object succeeds and is reported together with the posted body. Other replies fail with null, and
 * network errors are reported under a separate event code that carries the error message.
 */
package com.mivaro.mobile.abtest.task;

import android.os.Build;

import com.mivaro.mobile.abtest.ABTestHelper;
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
 * Description : 用户分流方案接口
 */
public class ClientAbTestTask extends SuningJsonTask {
    private String appId;
    private String appVersion;
    private String channelId;
    private String cityCode;
    private String custNo;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    /**
     * Call this before the request is built; each field is sent as given, including null.
     */
    public void setParams(String appId, String appVersion, String channelId, String cityCode, String custNo) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.channelId = channelId;
        this.cityCode = cityCode;
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {
        return EnvConfig.baseUrl + "ssbs-web/ab/getClientAbTest.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The device id comes from ABTestHelper, whereas the app-level task reads it from
        // NewABTestHelper.
        String deviceId = ABTestHelper.getInstance().getAnonymousId();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("appId", appId));
        // These literal values are the same on every request; only the setParams fields, the OS
        // release and the device id vary.
        list.add(new BasicNameValuePair("pType", "1"));
        list.add(new BasicNameValuePair("terminalType", "11"));
        list.add(new BasicNameValuePair("appVersion", appVersion));
        list.add(new BasicNameValuePair("sysType", "0"));
        list.add(new BasicNameValuePair("sysVersion", Build.VERSION.RELEASE));
        list.add(new BasicNameValuePair("channelId", channelId));
        list.add(new BasicNameValuePair("cityCode", cityCode));
        list.add(new BasicNameValuePair("deviceId", deviceId));
        list.add(new BasicNameValuePair("custNo", custNo));
        return list;
    }

    public SuningNetResult parseResult(JSONObject object) {
        // For example, {"code":"1","data":{"k":1}} succeeds with that object, while {"code":"1"}
        // fails because optJSONObject returns null.
        String code = object.optString("code");
        if ("1".equals(code)) {// 1 成功
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                CloudytraceStatisticsProcessor.setBusiExceptionData("sandbox", getClass().getName(),null,"basic-sandbox-0002","请求入参:"+getPostBody()+"请求出参:"+data,"0","3",null,"2");
                return new BasicNetResult(true, data);
            }
        }
        return new BasicNetResult(false, null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike a rejected reply, a network failure is logged, with the error message appended.
        String errorMsg = "用户方案接口调用异常 error =" + error.getMessage();
        CloudytraceStatisticsProcessor.setBusiExceptionData("abtest", getClass().getName(),null,"basic-sandbox-200002",errorMsg,"0","3",null,"2");
        return new BasicNetResult(false, null);
    }
}
