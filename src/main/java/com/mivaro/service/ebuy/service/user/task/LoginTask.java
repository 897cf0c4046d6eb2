/*
 * Submits a username and password login to the passport endpoint and, on success, stores the
 * account name and customer cookie values in preferences. The constructors choose slider-code or
 * image-code verification; the setters for terminal, app version, channel, context and location
 * must be called before getRequestBody runs to take effect. getRequestBody chooses the username
 * and password fields from mVersion and encrypedPassword. onNetResponse decides success from the
 * top-level success flag or the first data element's status. On success it returns the
 * dfpTokenExpired flag as data; on failure it returns the whole reply.
 */
package com.mivaro.service.ebuy.service.user.task;

import android.content.Context;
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
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录任务
 */
public class LoginTask extends SuningJsonTask {
    /**
     * loginName is sent as username unless mVersion is set to something other than "1.0", in which
     * case encryptedName is sent; loginName is stored as logonAccount on success either way.
     */
    private String loginName, encryptedName;
    private String password;
    private String encrypedPassword;
    private String vertifyCode;
    private String sliderCode;
    /**
     * Set to true only by the slider-code constructors; it selects slideVerifyCode instead of the
     * verifyCode, sceneId and uuid fields.
     */
    private boolean isSliderCode = false;

    /**
     * 使用滑块验证码登录
     *
     * @param loginName 用户名
     * @param password 输入框密码
     * @param encrypedPassword 加密的密码
     * @param sliderVerifyCode 滑块验证码
     */
    public LoginTask(String loginName, String password, String encrypedPassword, String sliderVerifyCode ){
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.isSliderCode = true;
        this.sliderCode = sliderVerifyCode;
    }

    /**
     * Image-code login: uuid is sent together with verifyCode, and sceneId is fixed to "logonImg".
     */
    public LoginTask(String loginName, String password, String encrypedPassword, String vertifyCode, String uuid) {
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.vertifyCode = vertifyCode;
        this.uuid = uuid;
    }

    /**
     * 使用滑块验证码登录
     *
     * @param loginName 用户名
     * @param password 输入框密码
     * @param encrypedPassword 加密的密码
     * @param sliderVerifyCode 滑块验证码
     */
    @Deprecated
    public LoginTask(String loginName, String password, String encrypedPassword, String sliderVerifyCode, LocationService ls){
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.isSliderCode = true;
        this.sliderCode = sliderVerifyCode;
        this.mLocation = ls;
    }

    /**
     * The deprecated constructors match the ones without a LocationService and also set mLocation,
     * which setLocationService does as well.
     */
    @Deprecated
    public LoginTask(String loginName, String password, String encrypedPassword, String vertifyCode, String uuid, LocationService ls) {
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.vertifyCode = vertifyCode;
        this.uuid = uuid;
        this.mLocation = ls;
    }

    /**
     * 使用滑块验证码登录
     *
     * @param loginName 用户名
     * @param encryptedName 加密后的用户名
     * @param password 输入框密码
     * @param encrypedPassword 加密的密码
     * @param sliderVerifyCode 滑块验证码
     * @param version 登录的版本号1.0表示使用loginName
     */
    @Deprecated
    public LoginTask(String loginName, String encryptedName, String password, String encrypedPassword, String sliderVerifyCode, String version, LocationService ls){
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.isSliderCode = true;
        this.sliderCode = sliderVerifyCode;
        this.mLocation = ls;
        this.encryptedName = encryptedName;
        this.mVersion = version;
    }

    @Deprecated
    public LoginTask(String loginName, String encryptedName, String password, String encrypedPassword, String vertifyCode, String uuid, String version, LocationService ls) {
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.vertifyCode = vertifyCode;
        this.uuid = uuid;
        this.mLocation = ls;
        this.encryptedName = encryptedName;
        this.mVersion = version;
    }

    /**
     * 使用滑块验证码登录
     *
     * @param loginName 用户名
     * @param encryptedName 加密后的用户名
     * @param password 输入框密码
     * @param encrypedPassword 加密的密码
     * @param sliderVerifyCode 滑块验证码
     * @param version 登录的版本号1.0表示使用loginName
     */
    public LoginTask(String loginName, String encryptedName, String password, String encrypedPassword, String sliderVerifyCode, String version){
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.isSliderCode = true;
        this.sliderCode = sliderVerifyCode;
        this.encryptedName = encryptedName;
        this.mVersion = version;
    }

    /**
     * Image-code login with a version; any version other than "1.0", when set, switches username
     * to encryptedName.
     */
    public LoginTask(String loginName, String encryptedName, String password, String encrypedPassword, String vertifyCode, String uuid,String version) {
        this.loginName = loginName;
        this.password = password;
        this.encrypedPassword = encrypedPassword;
        this.vertifyCode = vertifyCode;
        this.uuid = uuid;
        this.encryptedName = encryptedName;
        this.mVersion = version;
    }

    /**
     * Sent as appVersion only when non-empty.
     */
    private String appVersion;

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    private String terminal;

    private String loginChannel;

    /**
     * When null, lotAndLat is left out entirely, whereas AutoLoginTask sends "0.0,0.0" defaults.
     */
    private LocationService mLocation;
    private String uuid;
	private String mVersion;
    /**
     * When null, the detect field and the custom log collection in both response callbacks are
     * skipped.
     */
    private Context mCtx;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContext(Context ctx) {
        mCtx = ctx;
    }

    public void setLoginChannel(String channel) {
        loginChannel = channel;
    }

    public void setLocationService(LocationService ls) {
        mLocation = ls;
    }

    public String getLoginName() {
        return loginName;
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
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("jsonViewType", "true"));
        // Example: an empty mVersion sends loginName with no version; "1.0" sends loginName and
        // version=1.0; "2.0" sends encryptedName and version=2.0.
        if(TextUtils.isEmpty(mVersion)){//使用预设版本号
            list.add(new BasicNameValuePair("username", loginName));
        }else if("1.0".equals(mVersion)){
            list.add(new BasicNameValuePair("username", loginName));
            list.add(new BasicNameValuePair("version", mVersion));
        }else{
            list.add(new BasicNameValuePair("username", encryptedName));
            list.add(new BasicNameValuePair("version", mVersion));
        }
        // The encrypted password is sent as password2 when present; the plain password is sent
        // only when it is empty, so the two fields are never sent together.
        if (TextUtils.isEmpty(encrypedPassword)) {
            list.add(new BasicNameValuePair("password", password));
        } else {
            list.add(new BasicNameValuePair("password2", encrypedPassword));
        }
        if(isSliderCode) {
            list.add(new BasicNameValuePair("slideVerifyCode", sliderCode));
        } else {
            // A null or empty code is written back to the field as "" so that verifyCode is always
            // present.
            if (TextUtils.isEmpty(vertifyCode)) {
                vertifyCode = "";
            }
            list.add(new BasicNameValuePair("verifyCode", vertifyCode));
            list.add(new BasicNameValuePair("sceneId", "logonImg"));
            list.add(new BasicNameValuePair("uuid", uuid));
        }
        list.add(new BasicNameValuePair("loginTheme", "b2c"));
        // Without a channel set, the same default channel value as AutoLoginTask is used.
        if (TextUtils.isEmpty(loginChannel)) {
            list.add(new BasicNameValuePair("loginChannel", "208000202003"));
        } else {
            list.add(new BasicNameValuePair("loginChannel", loginChannel));
        }

        list.add(new BasicNameValuePair("rememberMe", "true"));
        list.add(new BasicNameValuePair("rememberMeType", "app"));
        list.add(new BasicNameValuePair("client", "app"));

        if (mLocation != null) {
            String lotAndLat = mLocation.getLongitude() + "," + mLocation.getLatitude();
            list.add(new BasicNameValuePair("lotAndLat", lotAndLat));
        }

        if (!TextUtils.isEmpty(terminal)) {
            list.add(new BasicNameValuePair("terminal", terminal));
        }

        // dfpToken is added on every request, whatever the token value is.
        list.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        if (mCtx != null) {
            list.add(new BasicNameValuePair("detect", MMUtils.getMMParam(mCtx, Collector.SCENE.OTHER)));
        }

        if (!TextUtils.isEmpty(appVersion)){
            list.add(new BasicNameValuePair("appVersion", appVersion));
        }

        // Same service URL pattern as AutoLoginTask, but the target is the member base-info path;
        // a "sit" environment adds the "msi-web/" prefix.
        StringBuilder sb = new StringBuilder();
        sb.append(SuningUrl.AQ_SUNING_COM).append("asc/auth?targetUrl=");
        String env = SuningUrl.ENVIRONMENT;
        if ("sit".equalsIgnoreCase(env)) {
            sb.append(SuningUrl.MY_API_SUNING_COM).append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {
            sb.append(SuningUrl.MY_API_SUNING_COM).append("api/member/queryMemberBaseInfo.do");
        }
        list.add(new BasicNameValuePair("service", sb.toString()));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject res) {
        if (mCtx != null) {
            // Collection runs before the reply is parsed, so it happens for successful and failed
            // logins alike.
            CustomLogManager.get(mCtx).collect(this, "会员", "登录");
        }
        SuningLog.i("LoginTask response " + res);
        boolean success = res.optBoolean("success");
        boolean dfpTokenExpired = res.optBoolean("dfpTokenExpired");
        String code = res.optString("code");
        String status = "-1";
        // status stays "-1" unless code is "1" and the first data element is an object with a
        // status.
        if ("1".equals(code)) {
            try {
                JSONArray data = res.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    status = data.getJSONObject(0).optString("status");
                }
            } catch (JSONException e) {
                SuningLog.d("logintask", e.getMessage());
            }
        }
        if ("1".equals(status) || success) {
            // Cookies are read from the shared caller after the reply; each value is stored only
            // when its cookie exists with a non-null value, otherwise the previously stored
            // preference is kept.
            SuningSP.getInstance().putPreferencesVal("logonAccount", loginName);
            HttpCookie custCookie = SuningCaller.getInstance().getCookie("custno");
            HttpCookie custLevelCookie = SuningCaller.getInstance().getCookie("custLevel");
            SuningLog.i("custno cookie " + custCookie + " custLevelCookie " + custLevelCookie);
            if(custCookie != null && custCookie.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custCookie.getValue());
            }
            if(custLevelCookie != null && custLevelCookie.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", custLevelCookie.getValue());
            }
            // dfpTokenExpired reads as false when the key is missing.
            return new BasicNetResult(true, Boolean.valueOf(dfpTokenExpired));
        } else {
            // The raw reply is passed back so callers can read the error details themselves.
            return new BasicNetResult(false, res);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        if (mCtx != null) {
            CustomLogManager.get(mCtx).collect(this, "会员", "登录");
        }
        // Network errors carry result code 1010 together with the HTTP status code and the error
        // message.
        return new BasicNetResult(1010, error.statusCode, error.getMessage());
    }
}
