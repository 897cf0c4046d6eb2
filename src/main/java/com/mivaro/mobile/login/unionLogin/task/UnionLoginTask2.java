/*
 * Logs a user in with a one-time code. The task builds a POST form holding client credentials
 * chosen by environment, an RSA signature over client id, secret and code, device fingerprint and
 * risk data, and a service URL that points at the member base info API. parseLoginResult accepts
 * several success signals from older and newer response shapes and stores the customer number when
 * one is returned; on failure it wraps the whole JSON in a login model.
 */
package com.mivaro.mobile.login.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.framework.security.asymmetric.rsa.RsaCoder;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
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

/**
 * 统一登录
 */
public class UnionLoginTask2 extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Built fresh on each call; parameters are sent in the order they are added.
        List<NameValuePair> parametes = new ArrayList<>();
        parametes.add(new BasicNameValuePair("oauth_provider", "SuningPassportProvider"));
        parametes.add(new BasicNameValuePair("code", code));

        String clientId;
        // Client id, secret and signing key are each chosen by comparing ENVIRONMENT with "prd";
        // any other value, including sit, gets the test set.
        if (SuningUrl.ENVIRONMENT.equals("prd")) {
            clientId = "YOUR_PRD_CLIENT_ID";
        } else {
            clientId = "YOUR_TEST_CLIENT_ID";
        }

        String clientSecret;
        if (SuningUrl.ENVIRONMENT.equals("prd")) {
            clientSecret = "YOUR_PRD_CLIENT_SECRET";
        } else {
            clientSecret = "YOUR_TEST_CLIENT_SECRET";
        }

        parametes.add(new BasicNameValuePair("client_id", clientId));
        parametes.add(new BasicNameValuePair("client_secret", clientSecret));
        parametes.add(new BasicNameValuePair("rememberMe", "true"));
        parametes.add(new BasicNameValuePair("rememberMeType", "app"));
        parametes.add(new BasicNameValuePair("client", "app"));
        parametes.add(new BasicNameValuePair("jsonViewType", "true"));
        parametes.add(new BasicNameValuePair("loginTheme", "b2c"));
        parametes.add(new BasicNameValuePair("loginChannel", "208000202068"));
        // 生成签名
        try {
            // The signed text is clientId, clientSecret and code joined with no separator; a null
            // code would add the text "null" by Java string concatenation.
            String priStr = clientId + clientSecret + code;
            String privateKey = "";

            if (SuningUrl.ENVIRONMENT.equals("prd")) {
                privateKey = "YOUR_PRD_PRIVATE_KEY";
            } else {
                privateKey = "YOUR_TEST_PRIVATE_KEY";
            }

            String sign = encrypt(priStr, privateKey);
            parametes.add(new BasicNameValuePair("sign", sign));
        } catch (Exception e) {
            // If signing fails, the error is logged and the request goes out without a sign
            // parameter.
            SuningLog.e("EbuyLoginTask", e.toString());
        }

        // Risk-detection data for the login scene and the device fingerprint token are gathered
        // when the body is built, so they reflect the device at the time the task runs.
        parametes.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.LOGIN)));
        parametes.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        parametes.add(new BasicNameValuePair("terminal", "MOBILE"));
        parametes.add(new BasicNameValuePair("appVersion", DeviceInfoUtil2.getAppVersion(LoginManager.getApplication())));
        //设备号：device Id
        parametes.add(new BasicNameValuePair("deviceId", DeviceInfoUtil2.getDeviceId()));
        parametes.add(new BasicNameValuePair("custSource", ""));

        // The service target is the auth URL followed by the member info path: the sit environment
        // uses the msi-web prefixed path, and every other environment uses the plain api path.
        StringBuilder service = new StringBuilder();
        service.append(SuningUrl.AQ_SUNING_COM).append("asc/auth?targetUrl=");
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            service.append(SuningUrl.MY_API_SUNING_COM).append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {
            service.append(SuningUrl.MY_API_SUNING_COM).append("api/member/queryMemberBaseInfo.do");
        }
        parametes.add(new BasicNameValuePair("service", service.toString()));
        parametes.add(new BasicNameValuePair("loginAppType", "300000000020"));
        return parametes;
    }

    /**
     * Supplied at construction and read both as the code parameter and inside the signature text.
     */
    private String code;

    public UnionLoginTask2(String code) {
        super();
        this.code = code;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        // 构造登录用的返回结果
        JSONObject jsonResult = (JSONObject) json;

        return parseLoginResult(jsonResult);
    }

    /**
     * 解析登录返回结果
     *
     * @param json 返回的JSONObject
     * @return 登录结果
     */
    public SuningNetResult parseLoginResult(JSONObject json) {
        // The local code shadows the field. Four shapes count as success: res_code 0, success
        // true, code "1" with data[0].status "1", or code "success". For example,
        // {"code":"1","data":[{"status":"1"}]} sets status to "1" and returns true with 305. If
        // data is missing, the JSONException is logged and status stays "-1".
        int res_code = json.optInt("res_code", -1);// 老的状态码
        boolean success = json.optBoolean("success", false);
        String status = "-1";
        String code = json.optString("code", "-1");
        if ("1".equals(code)) {// 新的状态码
            try {
                JSONObject data = json.getJSONArray("data").getJSONObject(0);
                status = data.optString("status");
            } catch (JSONException e) {
                SuningLog.e(this, e);
            }
        }
        // A non-empty result.memberBaseInfo.custNum is saved under logonCustnum in shared
        // preferences; because code "success" also passes the test below, this runs only on
        // successful logins.
        if ("success".equals(code) && json.has("result")) {
            JSONObject result = json.optJSONObject("result");
            if (result.has("memberBaseInfo")) {
                JSONObject memberBaseInfo = result.optJSONObject("memberBaseInfo");
                String custnum = memberBaseInfo.optString("custNum", "");
                if (!TextUtils.isEmpty(custnum)) {
                    SuningSP.getInstance().putPreferencesVal("logonCustnum", custnum);
                }
            }
        }

        // Any one signal is enough. Success results carry 305, while failures wrap the full JSON
        // in UnionLogonModel so callers can inspect the error.
        if (res_code == 0 || success || "1".equals(status) || "success".equals(code)) {
            return new BasicNetResult(true, 305);
        } else {
            return new BasicNetResult(false, new UnionLogonModel(json));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(error.getMessage());
    }

    /**
     * 签名
     *
     * @param content    待签名字符串
     * @param privateKey 签名私钥
     * @return 返回签名字符串
     * @throws Exception Exception
     */
    public static String encrypt(String content, String privateKey) throws Exception {
        // Re-decoding through UTF-8 leaves ordinary text unchanged; the UTF-8 bytes are then
        // signed by RsaCoder with the given private key, and its result string is returned.
        content = new String(content.getBytes("UTF-8"), "UTF-8");
        RsaCoder coder = new RsaCoder();
        String sign = coder.sign(content.getBytes("UTF-8"), privateKey);
        return sign;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
