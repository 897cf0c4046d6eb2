/*
 * Builds the password-login POST request from a LoginRequestModel and interprets the server's
 * reply. The constructor copies the credentials and maps the model's Risk type to the verification
 * fields that getRequestBody will send. getRequestBody chooses the plain or encrypted form of the
 * username and password and adds fixed client parameters. parseResponse decides success from the
 * success flag or from the first data item's status. On success it saves the account and two
 * cookies into preferences. Network errors are returned with data type -2, which NetLoginService
 * recognises.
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
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.DeviceInfoUtil2;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;
import com.mivaro.service.ebuy.utils.PBECoder;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask2 extends SuningJsonTask {

    private String loginName;
    private String version;
    private String encryptedName;
    private String password;
    private String encryptedPassword;
    private boolean iarRequired;
    private boolean slideRequired = false;
    private String commonVerifyCode;
    private String iarVerifyCode;
    private String slideVerifyCode;
    private String loginTheme;
    private String loginChannel;
    private String appVersion;
    private String imageVerifyCode;
    private String imageUuid;

    @Override
    public SuningNetResult onNetResponse(Object jo) {
        return parseResponse((JSONObject) jo);
    }

    public LoginTask2(LoginRequestModel model) {
        version = model.getmVersion();
        loginName = model.getLoginName();
        encryptedName = model.getEncryptedName();
        password = model.getPassword();
        encryptedPassword = model.getEncrypedPassword();
        location = model.getmLocation();
        loginChannel = model.getLoginChannel();
        loginTheme = model.getmLoginTheme();
        appVersion = model.getAppVersion();
        Risk risk = model.getmRisk();
        // With no risk, no captcha fields are used; the image code and uuid become empty strings,
        // so the body sends an empty verifyCode and uuid.
        if (risk == null) {
            iarRequired = false;
            slideRequired = false;
            imageVerifyCode = "";
            imageUuid = "";
            return;
        }
        Risk.Type type = risk.getType();
        String verifyCode = model.getmRisk().getValue();
        // OTHER and PUZZLE both take the iar route with the same code. They differ only in
        // commonVerifyCode: "true" for OTHER makes the body include it, and an empty value for
        // PUZZLE leaves it out.
        if (type == Risk.Type.OTHER) {
            iarRequired = true;
            commonVerifyCode = "true";
            this.iarVerifyCode = verifyCode;
        } else if (type == Risk.Type.PUZZLE) {
            iarRequired = true;
            commonVerifyCode = "";
            this.iarVerifyCode = verifyCode;
        } else if (type == Risk.Type.SLIDE) {
            iarRequired = false;
            slideRequired = true;
            this.slideVerifyCode = verifyCode;
        } else if (type == Risk.Type.IMAGE) {
            iarRequired = false;
            slideRequired = false;
            this.imageVerifyCode = verifyCode;
            this.imageUuid  = model.getmRisk().getValueUuid();
        } else {
            iarRequired = false;
            slideRequired = false;
            imageVerifyCode = "";
            imageUuid = "";
        }
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("jsonViewType", "true"));
        // There are three username forms. No version sends the plain name without a version.
        // Version "1.0" sends the plain name plus the version. Any other version, such as "2.0",
        // sends encryptedName plus the version.
        if (TextUtils.isEmpty(version)) {
            params.add(new BasicNameValuePair("username", loginName));
        } else if ("1.0".equals(version)) {
            params.add(new BasicNameValuePair("username", loginName));
            params.add(new BasicNameValuePair("version", version));
        } else {
            params.add(new BasicNameValuePair("username", encryptedName));
            params.add(new BasicNameValuePair("version", version));
        }

        // The encrypted password is preferred and is sent as "password2"; the plain password is
        // sent as "password" only when no encrypted one is set.
        if (TextUtils.isEmpty(encryptedPassword)) {
            params.add(new BasicNameValuePair("password", password));
        } else {
            params.add(new BasicNameValuePair("password2", encryptedPassword));
        }

        // The branches are ordered iar, then slide, then image. For example, PUZZLE sends
        // iarVerifyCode with an empty slideVerifyCode and no commonVerifyCode. SLIDE sends
        // slideVerifyCode with an empty iarVerifyCode.
        if(iarRequired) {
            if("true".equals(commonVerifyCode))
                params.add(new BasicNameValuePair("commonVerifyCode", commonVerifyCode));
            params.add(new BasicNameValuePair("iarVerifyCode", iarVerifyCode));
            params.add(new BasicNameValuePair("slideVerifyCode", ""));
        }else if(slideRequired) {
            params.add(new BasicNameValuePair("slideVerifyCode", slideVerifyCode));
            params.add(new BasicNameValuePair("iarVerifyCode", ""));
        }else{
            // This turns a null image code into an empty string, so the verifyCode parameter is
            // always present in this branch.
            if(TextUtils.isEmpty(imageVerifyCode))
                imageVerifyCode = "";
            params.add(new BasicNameValuePair("verifyCode", imageVerifyCode));
            params.add(new BasicNameValuePair("sceneId", "logonImg"));
            params.add(new BasicNameValuePair("uuid", imageUuid));
        }

        // When the model gives no theme, "b2c" is sent; in the same way, a missing channel falls
        // back to the fixed channel value below.
        if (TextUtils.isEmpty(loginTheme)) {
            params.add(new BasicNameValuePair("loginTheme", "b2c"));
        } else {
            params.add(new BasicNameValuePair("loginTheme", loginTheme));
        }

        if (TextUtils.isEmpty(loginChannel)) {
            params.add(new BasicNameValuePair("loginChannel", "208000202068"));
        } else {
            params.add(new BasicNameValuePair("loginChannel", loginChannel));
        }
        params.add(new BasicNameValuePair("rememberMe", "true"));
        params.add(new BasicNameValuePair("rememberMeType", "app"));
        params.add(new BasicNameValuePair("client", "app"));
        // The service parameter is the auth host plus "asc/auth?targetUrl=" plus the member-info
        // path. That path gains an extra "msi-web/" segment when ENVIRONMENT equals "sit",
        // ignoring case.
        StringBuilder buffer = new StringBuilder();
        buffer.append(SuningUrl.AQ_SUNING_COM);
        buffer.append("asc/auth?targetUrl=");
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            buffer.append(SuningUrl.MY_API_SUNING_COM).append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {
            buffer.append(SuningUrl.MY_API_SUNING_COM).append("api/member/queryMemberBaseInfo.do");
        }
        params.add(new BasicNameValuePair("service", buffer.toString()));
        // The detect value is generated for the LOGIN scene; the token login sends the REGISTER
        // scene instead.
        String mmUrlParams = MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.LOGIN);
        params.add(new BasicNameValuePair("detect", mmUrlParams));
        params.add(new BasicNameValuePair("appVersion", appVersion));
        params.add(new BasicNameValuePair("dfptoken", DeviceFpManager.getToken()));
        params.add(new BasicNameValuePair("terminal", "MOBILE"));
        params.add(new BasicNameValuePair("deviceId", DeviceInfoUtil2.getDeviceId()));
        params.add(new BasicNameValuePair("loginAppType", "300000000020"));

        return params;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    private LocationService location;

    /**
     * Success when "success" is true, or when "code" is "1" and the first element of "data" has
     * status "1". For example, {"success":false,"code":"1","data":[{"status":"1"}]} counts as
     * success.
     */
    public SuningNetResult parseResponse(JSONObject jo) {

        boolean success = jo.optBoolean("success");
        boolean dfpTokenExpired = jo.optBoolean("dfpTokenExpired");
        boolean codeReturned = "1".equals(jo.optString("code"));

        // The status starts at "-1" so that it cannot match "1" unless a data item actually
        // supplies it.
        String status = "-1";

        if (codeReturned) {
            try {
                JSONArray datas = jo.optJSONArray("data");
                if (datas != null && datas.length() > 0) {
                        JSONObject o = datas.getJSONObject(0);
                        status = o.optString("status");
                }
            } catch (JSONException e) {
                SuningLog.d("logintask", e.getMessage());
            }
        }

        if ("1".equals(status) || success) {

            // The plain loginName is saved even when the encrypted name was the one sent.
            saveAccount(loginName);

            // These cookies are read from the shared caller's store after the response arrives.
            // Each is copied to preferences only when it exists and has a value, so a missing
            // cookie leaves the older stored value in place.
            HttpCookie loginNameHttpCookie = SuningCaller.getInstance().getCookie("custno");

            HttpCookie cookie = SuningCaller.getInstance().getCookie("custLevel");

            SuningLog.i("custno cookie " + loginNameHttpCookie + " custLevelCookie " + cookie);

            if (loginNameHttpCookie != null && loginNameHttpCookie.getValue() != null)
                SuningSP.getInstance().putPreferencesVal("logonCustnum", loginNameHttpCookie.getValue());

            if (cookie != null && cookie.getValue() != null)
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", cookie.getValue());

            // The data is the dfpTokenExpired boolean that NetLoginService casts to Boolean.
            return new BasicNetResult(true,dfpTokenExpired);
        } else {

            // A failure carries the whole JSON object, which NetLoginService casts back to
            // JSONObject.
            return new BasicNetResult(false, jo);

        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {

        // Data type -2 marks a network error and carries the error message; NetLoginService turns
        // this type into error code "404".
        return new BasicNetResult(false,-2,error.getMessage());
    }

    /**
     * An empty account clears both stored keys. Otherwise the encoded form of the key followed by
     * the account is written under both keys. Any exception is swallowed, so the values from an
     * earlier login may remain.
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
