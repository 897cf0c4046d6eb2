/*
 * Sends a login request to the ids/login endpoint and, on success, returns the code field from the
 * reply. The body mixes fixed channel, terminal and app-type values with runtime data: detect and
 * fingerprint values, the app version, the device id, and a service URL that points to an OAuth
 * authorize address built for the given client id.
 */
package com.mivaro.mobile.login.common.task;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.DeviceInfoUtil2;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 * 描述：登录接口
 * </pre>
 */
public class LoginTask2 extends SuningJsonTask {

    /**
     * Used only inside the authorize URL built in getRequestBody.
     */
    private String clientId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public LoginTask2(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }


    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("jsonViewType", "true"));

        String service = SuningUrl.AQ_SUNING_COM;
        // redirect_uri is encoded before it is placed in the authorize URL, and the whole URL is
        // then encoded again so it fits into the targetUrl query value; the redirect address is
        // therefore encoded twice inside service.
        String targetUrl = URLEncoder.encode(SuningUrl.PASSPORT_SUNING_COM + "ids/oauth20/authorize_wap?client_id=" + clientId
                + "&response_type=code&redirect_uri=" + URLEncoder.encode(SuningUrl.PASSPORT_SUNING_COM));
        parameter.add(new BasicNameValuePair("service", service + "asc/auth?targetUrl=" + targetUrl));
        //设备指纹
        String detect = MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.LOGIN);
        // The detect value is collected for the LOGIN scene, whereas VerifyCodeTask uses REGISTER.
        parameter.add(new BasicNameValuePair("detect", detect));

        parameter.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        parameter.add(new BasicNameValuePair("terminal", "MOBILE"));
        //app版本号
        String appVersion = DeviceInfoUtil2.getAppVersion(LoginManager.getApplication());
        parameter.add(new BasicNameValuePair("appVersion", appVersion));
        //获取设备id
        String deviceId = DeviceInfoUtil2.getDeviceId();
        parameter.add(new BasicNameValuePair("deviceId", deviceId));
        //渠道
        parameter.add(new BasicNameValuePair("loginChannel", "208000202068"));
        //应用类型
        parameter.add(new BasicNameValuePair("custSource", ""));

        parameter.add(new BasicNameValuePair("loginAppType", "300000000020"));
        return parameter;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        // Success is signalled by res_code "0", not the code "1" the other tasks check. The code
        // field becomes the result's data, and anything else, a null response included, is a plain
        // failure.
        if (jsonObject != null && "0".equals(jsonObject.optString("res_code"))) {
            String code = jsonObject.optString("code");
            return new BasicNetResult(true, code);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network failures keep the error's message instead of a bare false.
        return new BasicNetResult(error.getMessage());
    }


}
