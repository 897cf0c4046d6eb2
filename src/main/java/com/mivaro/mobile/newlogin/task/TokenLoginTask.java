/*
 * Sends an access-token login-or-register request and treats the reply as a login only if the
 * server redirected during the request. onRedirect sets a flag that parseResponse reads. With the
 * flag set, the success check and the saving of the account and cookies match LoginTask2. Without
 * it, the reply is reported through AmountFormatter and returned as a failure that carries the
 * response code. Network errors return a plain failure with no data.
 */
package com.mivaro.mobile.newlogin.task;

import android.text.TextUtils;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;
import com.mivaro.service.ebuy.utils.PBECoder;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenLoginTask extends SuningJsonTask {
    /**
     * Sent as the "ip" parameter; unless setIp is called before the request body is built, the
     * field is still null at that point.
     */
    private String ip;
    private String accessToken = "";
    /**
     * Set only by onRedirect and never reset, so it is per task instance. It is the only way
     * parseResponse reaches its success branch.
     */
    private boolean redirected = false;
    private String accountName = "";

    @Override
    public SuningNetResult onNetResponse(Object jo) {
        return parseResponse((JSONObject) jo);
    }

    public TokenLoginTask(String access_token, String account) {
        this.accessToken = access_token;
        this.accountName = account;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    protected boolean onRedirect(String location) {
        redirected = true;
        return super.onRedirect(location);
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkTokenRegAndLogin.do";
    }

    private static final String DEFAULT_CHANNEL = "208000202068";
    private static final String DEFAULT_CUST_SOURCE = "";

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null or empty token is sent as an empty string. Otherwise the token is URL-decoded
        // with the one-argument decoder, which uses the platform's default charset.
        params.add(new BasicNameValuePair("acessToken", TextUtils.isEmpty(accessToken) ? "" : URLDecoder.decode(accessToken)));
        params.add(new BasicNameValuePair("type", "2"));
        params.add(new BasicNameValuePair("rememberMe", "true"));
        params.add(new BasicNameValuePair("createChannel", DEFAULT_CHANNEL));
        params.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        params.add(new BasicNameValuePair("ip", ip));
        String appcode = "YOUR_APP_CODE";
        params.add(new BasicNameValuePair("appCode", appcode));
        // The version is taken from the installed package's versionName, not from a request model.
        String appVersion = LoginManager.getInstance().getPackageInfo().versionName;

        params.add(new BasicNameValuePair("appVersion", appVersion));
        String mmUrlParams = MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.REGISTER);
        params.add(new BasicNameValuePair("detect", mmUrlParams));
        params.add(new BasicNameValuePair("terminal", "MOBILE"));
        params.add(new BasicNameValuePair("custSource", DEFAULT_CUST_SOURCE));

        return params;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    public SuningNetResult parseResponse(JSONObject jo) {
        // This branch uses the same success test as LoginTask2. For example, code "1" with data
        // [{"status":"1"}] succeeds even when "success" is false.
        if (redirected) {
            boolean success = jo.optBoolean("success");
            String code = jo.optString("code");
            String status = "-1";
            if ("1".equals(code)) {
                try {
                    JSONArray datas = jo.optJSONArray("data");
                    if (datas != null && datas.length() > 0) {
                        JSONObject o = datas.getJSONObject(0);
                        status = o.optString("status");
                    }
                } catch (JSONException e) {
                }
            }

            if ("1".equals(status) || success) {

                saveAccount(accountName);

                HttpCookie loginNameHttpCookie = SuningCaller.getInstance().getCookie("custno");

                HttpCookie cookie = SuningCaller.getInstance().getCookie("custLevel");

                if (loginNameHttpCookie != null && loginNameHttpCookie.getValue() != null)
                    SuningSP.getInstance().putPreferencesVal("logonCustnum", loginNameHttpCookie.getValue());

                if (cookie != null && cookie.getValue() != null)
                    SuningSP.getInstance().putPreferencesVal("logonCustLevel", cookie.getValue());

                // Success carries no data here, unlike LoginTask2, which attaches the
                // dfpTokenExpired flag.
                return new BasicNetResult(true);
            } else {
                return new BasicNetResult(false, jo);
            }
        }

        // This path is reached whenever no redirect happened, even if the body says success. The
        // response is reported with fixed labels and the raw JSON, and the failure result carries
        // the response's "code" string.
        String code = jo.optString("code");
        AmountFormatter.reportError("会员线-登录-手机号码存在自动登录不存在就注册接口","Login-ndxdl-20002","手机号码存在自动登录不存在就注册接口失败","com.mivaro.mobile.newlogin.ui.LoginSecondActivity",jo);
        return new BasicNetResult(false, code);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors return a bare failure with no message or data type, so callers cannot
        // tell them apart from a rejected login.
        return new BasicNetResult(false);
    }

    /**
     * Same scheme as in LoginTask2: an empty account clears both keys, and any other account is
     * stored in encoded form under both keys. An encoding exception is swallowed.
     */
    private void saveAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            SuningSP.getInstance().putPreferencesVal(
                    "loginEntryAccount", "");
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
        } else {
            try {
                String key = "YOUR_PBE_KEY";
                String AESPwd = PBECoder.encode(key, key + account);
                SuningSP.getInstance().putPreferencesVal(
                        "loginEntryAccount", AESPwd);
                SuningSP.getInstance().putPreferencesVal("logonNewAccount", AESPwd);
            } catch (Exception e) {

            }
        }
    }
}
