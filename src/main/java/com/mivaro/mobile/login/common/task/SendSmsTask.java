/*
 * Requests an SMS verification code for a phone number through a form POST to the registration
 * host. One of three constructors chooses what accompanies the request: nothing, an image code
 * with its uuid, or a sillerCode. Every field it does not use is set to a non-null string, so the
 * form always has the same keys. The reply's code field decides the outcome, and only a failure
 * carries the JSON back to the caller.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendSmsTask extends SuningJsonTask {

    private String phoneNumber;
    private String uuid;
    private String sillerCode;
    private String imgCode;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    /**
     * 获取短信验证码
     */
    public SendSmsTask(String phoneNumber) {
        // No image or sillerCode check: all three verification fields are filled so none of them
        // is null.
        this.phoneNumber = phoneNumber;
        this.uuid = "";
        this.imgCode = "";
        this.sillerCode = "";
    }

    /**
     * Image code variant: uuid pairs the request with the image the user answered.
     */
    public SendSmsTask(String phoneNumber, String uuid, String imgCode) {

        this.phoneNumber = phoneNumber;
        this.uuid = uuid;
        this.imgCode = imgCode;
        this.sillerCode = "";
    }

    /**
     * sillerCode variant: uuid is fixed to the literal "sillerVerifyCode" and no image code is
     * sent.
     */
    public SendSmsTask(String phoneNumber, String sillerCode) {
        this.phoneNumber = phoneNumber;
        this.uuid = "sillerVerifyCode";
        this.imgCode = "";
        this.sillerCode = sillerCode;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/sendSmsYY.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        requestBody.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        requestBody.add(new BasicNameValuePair("type", "2"));
        requestBody.add(new BasicNameValuePair("targetUrl", ""));
        requestBody.add(new BasicNameValuePair("rememberMe", "true"));
        requestBody.add(new BasicNameValuePair("sceneId", "logonImg"));
        requestBody.add(new BasicNameValuePair("uuid", uuid));
        requestBody.add(new BasicNameValuePair("imgCode", imgCode));
        requestBody.add(new BasicNameValuePair("sillerCode", sillerCode));
        // Device signals are collected for the OTHER scene at the moment the body is built.
        requestBody.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.OTHER)));

        requestBody.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        requestBody.add(new BasicNameValuePair("terminal", "MOBILE"));
        // Version and device id come from DeviceInfoUtil2, unlike CheckLoginAccountTask, which
        // reads the version from DeviceInfoService.
        requestBody.add(new BasicNameValuePair("appVersion", DeviceInfoUtil2.getVersionName(LoginManager.getApplication())));
        requestBody.add(new BasicNameValuePair("deviceid", DeviceInfoUtil2.getDeviceId()));
        requestBody.add(new BasicNameValuePair("createChannel", ""));
        requestBody.add(new BasicNameValuePair("custSource", ""));
        return requestBody;
    }

    public SuningNetResult parseResponse(JSONObject result) {

        // optString returns an empty string for a missing code, so the check below never sees
        // null.
        String code = result.optString("code");


        if (!"".equals(code)) {
            // The failure keeps the whole response so a caller can show its message, while success
            // carries no data.
            return new BasicNetResult(false, result);
        } else {
            return new BasicNetResult(true);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport error is a plain failure without a response body.
        return new BasicNetResult(false);
    }
}
