/*
 * Queries the ids/needVerifyCode endpoint, optionally for one username. The request carries an
 * XMLHttpRequest header, fixed theme, version and channel values, and runtime detect, app version,
 * fingerprint token and device id values. Any parsed reply is returned as success, wrapped in
 * NeedVerifyCodeNewModel.
 */
package com.mivaro.mobile.login.common.task;

import android.text.TextUtils;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.DeviceInfoUtil2;
import com.mivaro.mobile.newlogin.module.NeedVerifyCodeNewModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VerifyCodeTask extends SuningJsonTask {

    /**
     * May be null or empty, in which case no username parameter is sent.
     */
    private String username;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public VerifyCodeTask(String username) {
        this.username = username;
    }


    @Override
    public Map<String, String> getHeaders() {
        // A new header map is built on each call and holds only this one header.
        Map<String, String> head = new HashMap<String, String>();
        head.put("X-Requested-With", "XMLHttpRequest");
        return head;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/needVerifyCode";
    }


    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("loginTheme", "b2c"));
        parameter.add(new BasicNameValuePair("version", "3.0"));
        if (!TextUtils.isEmpty(username)) {
            parameter.add(new BasicNameValuePair("username", username));
        }
        parameter.add(new BasicNameValuePair("loginChannel", "208000202068"));//渠道
        //设备指纹

        String detect = MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.REGISTER);
        // The detect value is collected for the REGISTER scene here, not LOGIN as in LoginTask2.
        parameter.add(new BasicNameValuePair("detect", detect));
        //版本号
        String version = DeviceInfoUtil2.getAppVersion(LoginManager.getApplication());
        parameter.add(new BasicNameValuePair("appVersion", version));
        //dfp
        parameter.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        parameter.add(new BasicNameValuePair("terminal", "MOBILE"));
        //获取设备id
        String deviceId = DeviceInfoUtil2.getDeviceId();
        parameter.add(new BasicNameValuePair("deviceId", deviceId));
        parameter.add(new BasicNameValuePair("ways", ""));
        return parameter;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        // No code or status is checked, so every reply that reaches here, even one that reports an
        // error, comes back as success wrapped in the model.
        return new BasicNetResult(true, new NeedVerifyCodeNewModel(jsonObject));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors keep the error message rather than giving a bare false.
        return new BasicNetResult(error.getMessage());
    }

}
