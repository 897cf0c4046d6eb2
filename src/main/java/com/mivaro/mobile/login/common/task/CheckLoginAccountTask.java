/*
 * Posts an SMS login account check to the registration host. The form carries the phone number,
 * the verification values given to the constructor, fixed login flags, and device data gathered
 * when the body is built. The JSON reply is wrapped in a VerifyCodeModel on both outcomes, so a
 * caller reads the details from the result either way. The response's code field decides success,
 * and the failure branch is also passed to AmountFormatter.reportFailure.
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
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.newlogin.module.VerifyCodeModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckLoginAccountTask extends SuningJsonTask {
    /**
     * Only written by setToken; getRequestBody does not send it.
     */
    private String token;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    private String phoneNumber;
    private String uuid;
    private String sillerCode;
    private String imgCode;
    private String smsCode;

    /**
     * The argument order is phone, uuid, imgCode, then sillerCode, then smsCode, which differs
     * from the field declaration order; swapping imgCode and sillerCode would send each value
     * under the other's key.
     */
    public CheckLoginAccountTask(String phoneNumber, String uuid, String imgCode, String sillerCode, String smsCode) {
        this.phoneNumber = phoneNumber;
        this.uuid = uuid;
        this.imgCode = imgCode;
        this.sillerCode = sillerCode;
        this.smsCode = smsCode;

    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkLoginAccount.do";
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
        requestBody.add(new BasicNameValuePair("smsCode", smsCode));
        // Fixed flags sent with each request, alongside the caller-supplied codes above.
        requestBody.add(new BasicNameValuePair("smsCodeVersion", "1.0"));

        // Device data is read here at build time, not in the constructor, so it reflects the state
        // when the request goes out.
        DeviceInfoService deviceInfoService = LoginManager.getInstance().getDeviceInfoService();
        // The detect value is collected for the REGISTER scene, while SendSmsTask uses OTHER.
        requestBody.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.REGISTER)));
        requestBody.add(new BasicNameValuePair("appVersion", deviceInfoService.versionName));
        requestBody.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        requestBody.add(new BasicNameValuePair("terminal", "MOBILE"));

        requestBody.add(new BasicNameValuePair("createChannel", ""));
        requestBody.add(new BasicNameValuePair("custSource", ""));
        requestBody.add(new BasicNameValuePair("appCode", ""));
        return requestBody;
    }

    public SuningNetResult parseResponse(JSONObject result) {

        // optString gives an empty string rather than null when code is missing, so the comparison
        // below cannot throw.
        String code = result.optString("code");

        if (!"".equals(code) && !"".equals(code)) {
            AmountFormatter.reportFailure("", "", "", "", result);
            // The failing branch still wraps the full response, so callers can read any message it
            // carries.
            return new BasicNetResult(false, new VerifyCodeModel(result));
        } else {
            return new BasicNetResult(true, new VerifyCodeModel(result));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
