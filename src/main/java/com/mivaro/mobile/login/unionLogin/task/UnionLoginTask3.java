/*
 * Logs in with a third-party authorization code by posting it with the provider name and device
 * and risk parameters to the passport login endpoint, and reports the outcome as pass/fail.
 * getRequestBody also sends an optional location, an empty custSource and a service URL whose path
 * depends on the environment. parseResult treats the reply as failed only when all three success
 * signals are absent, and then wraps the whole reply in a UnionLogonModel for the caller. A
 * network error passes the error's message to the result.
 */
package com.mivaro.mobile.login.unionLogin.task;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.DeviceInfoUtil2;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionLoginTask3 extends SuningJsonTask {
    private String        authCode;
    private String oauthProvider;

    public UnionLoginTask3(String authCode, String oauthProvider) {
        this.authCode = authCode;
        this.oauthProvider = oauthProvider;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        String detect;
        String termRegVersion;
        String dfpToken;
        String deviceId;
        String custSource = "";

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("oauth_provider", oauthProvider));

        data.add(new BasicNameValuePair("code", authCode));
        data.add(new BasicNameValuePair("viewType", "json"));
        data.add(new BasicNameValuePair("rememberMe", "true"));
        data.add(new BasicNameValuePair("rememberMeType", "app"));
        data.add(new BasicNameValuePair("client", "app"));
        data.add(new BasicNameValuePair("loginChannel", "208000202068"));
        //获取经纬度
        if (LoginManager.getInstance().getLocationService() != null) {
            String lotAndLat = LoginManager.getInstance().getLocationService().getLongitude() + ","
                    + LoginManager.getInstance().getLocationService().getLatitude();
            data.add(new BasicNameValuePair("lotAndLat", lotAndLat));
        }

        // 获取mm detect
        detect = MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.LOGIN);
        data.add(new BasicNameValuePair("detect", detect));

        // 获取dfp token
        dfpToken = DeviceFpManager.getToken();
        data.add(new BasicNameValuePair("dfpToken", dfpToken));

        data.add(new BasicNameValuePair("terminal", "MOBILE"));
        // appversion
        termRegVersion = DeviceInfoUtil2.getVersionName(LoginManager.getApplication());
        data.add(new BasicNameValuePair("appVersion", termRegVersion));

        deviceId = DeviceInfoUtil2.getDeviceId();
        data.add(new BasicNameValuePair("deviceId", deviceId));

        // custSource is always sent, and always as an empty string.
        data.add(new BasicNameValuePair("custSource", custSource));

        StringBuilder accStr = new StringBuilder();
        accStr.append(SuningUrl.AQ_SUNING_COM);
        accStr.append("asc/auth?targetUrl=");

        // Only the sit environment, compared ignoring case, gets the msi-web prefix; every other
        // environment uses the plain api path under the same host.
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            accStr.append(SuningUrl.MY_API_SUNING_COM);
            accStr.append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {
            accStr.append(SuningUrl.MY_API_SUNING_COM);
            accStr.append("api/member/queryMemberBaseInfo.do");
        }
        data.add(new BasicNameValuePair("service", accStr.toString()));
        data.add(new BasicNameValuePair("loginAppType", "300000000020"));
        return data;

    }

    @Override
    public SuningNetResult onNetResponse(Object data) {
        return parseResult((JSONObject) data);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(error.getMessage());
    }

    public SuningNetResult parseResult(JSONObject json){
        // res_code defaults to -1 and code to "-1", so missing keys count against success rather
        // than for it.
        int result = json.optInt("res_code", -1);
        boolean success = json.optBoolean("success", false);
        String status = "-1";
        String code = json.optString("code", "-1");
        if ("1".equals(code)) {
            try {
                // getJSONArray throws for a missing or non-array data, and getJSONObject(0) throws
                // for an empty array; either way the exception is logged and status stays "-1".
                status = json.getJSONArray("data").getJSONObject(0).optString("status");

            } catch (JSONException e) {
                SuningLog.e(this, e);
            }
        }
        // Success needs only one of res_code 0, success true or data[0].status "1"; for example,
        // {"res_code":0} alone succeeds, while {"res_code":5,"success":false} fails.
        if (result != 0
                && !success
                && !"1".equals(status)) {
            // The failure payload is a UnionLogonModel built from the full reply rather than a
            // code or message.
            UnionLogonModel model = new UnionLogonModel(json);
            return new BasicNetResult(false, model);
        } else {
            return new BasicNetResult(true);
        }
    }
}
