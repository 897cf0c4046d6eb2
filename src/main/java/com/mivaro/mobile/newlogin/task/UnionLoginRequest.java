/*
 * Performs a third-party login by posting a code and a provider name to the passport host in
 * SuningUrl. The constructor picks a result code and an account label from the provider, getUrl
 * and getRequestBody build the POST, and onNetResponse hands the JSON reply to parseResponse. On
 * success the code copies two cookies into shared preferences, calls onFinished and returns a
 * result carrying the result code. On failure it wraps the reply in a UnionLogonModel and reports
 * a provider-specific event whose text comes from getFailureMessage.
 */
package com.mivaro.mobile.newlogin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.ResourceUtil;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title：第三方联合登录
 */
public class UnionLoginRequest extends AbstractLoginTask {
    private String code;
    private String provider;
    /**
     * Set once by the constructor to a value from 301 to 304 according to the provider, and
     * returned in the success result.
     */
    private int resultCode;

    /**
     * Checks a few account-state codes first, lockedBySelf case-sensitively and the others
     * ignoring case, and passes everything else to getErrorCodeMessage. Example: "HIGHRISKACCOUNT"
     * yields the high-risk text, but "LOCKEDBYSELF" misses the first branch and ends at the
     * generic message. A null code matches nothing and also gets the generic message.
     */
    public static String getFailureMessage(String errorCode) {
        if ("lockedBySelf".equals(errorCode)) {
            return ResourceUtil.getString(R.string.login_fail_dialog_content_hint);
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            return "高危疑似高危账号";
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            return "登录保护";
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            return "恶意注册";
        } else {
            return getErrorCodeMessage(errorCode);
        }
    }


    /**
     * Maps error codes, compared ignoring case, to string resources, and several codes share one
     * message. For example, E4700440, E4700456 and E4700A37 all give login_act_logon_error_21. Any
     * code not listed, including null or empty, falls through to login_flight_info_pay_error.
     */
    private static String getErrorCodeMessage(String errorCode) {
        if ("E4700A40".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_register_error_35);
        }
        if ("E4700440".equalsIgnoreCase(errorCode) ||
                "E4700456".equalsIgnoreCase(errorCode) ||
                "E4700A37".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_21);
        }
        if ("E4700451".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_3);
        }
        if ("E4700464".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_5);
        }
        if ("E4700480".equalsIgnoreCase(errorCode) ||
                "E4700487".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_6);
        }
        if ("E4700000".equalsIgnoreCase(errorCode) ||
                "E4700013".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_7);
        }
        if ("E4700450".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_8);
        }
        if ("E4700443".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_9);
        }
        if ("E4700B02".equalsIgnoreCase(errorCode) || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_4);
        }
        if ("serviceNotAvailable".equalsIgnoreCase(errorCode)
                || "unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_11);
        }
        if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_12);
        }
        if ("badVerifyCode".equalsIgnoreCase(errorCode) || "needVerifyCode".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_13);
        }
        if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_14);
        }
        if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_19_new);
        }
        if ("uncategorized".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_15);
        }
        if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_16);
        }
        if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_17);
        }
        if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode) || "sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_25);
        }
        if ("noAliasName".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_27);
        }
        if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            return ResourceUtil.getString(R.string.login_act_logon_error_hk);
        }
        return ResourceUtil.getString(R.string.login_flight_info_pay_error);
    }

    public UnionLoginRequest(String _code, String provider) {
        super();
        code = _code;
        this.provider = provider;
        // The provider must be non-null, because switching on a null String throws
        // NullPointerException. fromWX gives 301, fromQQ 302 and fromYFB 304. Every other value,
        // fromZFB and fromEbuy included, takes the default branch with 303 and the zfb account
        // label.
        switch (provider) {
            case UnionLogonModel.fromWX:
                resultCode = 301;
                setAccount(ResourceUtil.getString(R.string.login_b_nb_lhdl_wxlogin));
                break;
            case UnionLogonModel.fromQQ:
                resultCode = 302;
                setAccount(ResourceUtil.getString(R.string.login_b_nb_lhdl_qqlogin));
                break;
            case UnionLogonModel.fromYFB:
                resultCode = 304;
                setAccount(ResourceUtil.getString(R.string.login_b_nb_lhdl_yfblogin));
                break;
            default:
                setAccount(ResourceUtil.getString(R.string.login_b_nb_lhdl_zfblogin));
                resultCode = 303;
                break;
        }
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // The cast expects the network layer to deliver a JSONObject; any other type throws
        // ClassCastException.
        return parseResponse((JSONObject) o);
    }

    @Override
    protected String defaultAccount() {
        return "";
    }

    @Override
    protected SuningNetResult parseError(SuningNetError error) {
        // Only the error's message is kept; the provider's result code is not carried on this
        // path.
        return new BasicNetResult(error.getMessage());
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(SuningUrl.PASSPORT_SUNING_COM);
        sb.append("ids/login");
        return sb.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Sends the provider and code with fixed flags for a JSON reply and app-type remember-me.
        // Coordinates are added only when LoginManager has a location service.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("oauth_provider", provider));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("viewType", "json"));
        params.add(new BasicNameValuePair("rememberMe", "true"));
        params.add(new BasicNameValuePair("rememberMeType", "app"));
        params.add(new BasicNameValuePair("client", "app"));
        if (LoginManager.getInstance().getLocationService() != null) {
            // Longitude comes first: longitude 118.7 and latitude 32.0 give "118.7,32.0".
            String lotAndLat2 =
                    LoginManager.getInstance().getLocationService().getLongitude() + "," + LoginManager.getInstance().getLocationService().getLatitude();
            params.add(new BasicNameValuePair("lotAndLat2", lotAndLat2));
        }

        //参数service
        StringBuilder sb = new StringBuilder();
        // The service value is an auth URL on the AQ host whose targetUrl points at the member
        // base-info query. In the sit environment the path gains msi-web/, giving
        // msi-web/api/member/queryMemberBaseInfo.do instead of api/member/queryMemberBaseInfo.do.
        sb.append(SuningUrl.AQ_SUNING_COM);
        sb.append("asc/auth?targetUrl=");
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            sb.append(SuningUrl.MY_API_SUNING_COM);
            sb.append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {
            sb.append(SuningUrl.MY_API_SUNING_COM);
            sb.append("api/member/queryMemberBaseInfo.do");
        }
        params.add(new BasicNameValuePair("service", sb.toString()));
        params.add(new BasicNameValuePair("loginAppType", "300000000020"));
        return params;
    }

    @Override
    public SuningNetResult parseResponse(JSONObject json) {
        // Any one of three signals counts as success: res_code 0, success true, or, when code is
        // "1", a status of "1" in the first data element. The defaults -1, false and "-1" make
        // each absent field count as failure. A numeric code 1 also matches, because optString
        // turns it into "1". Example: {"code":"1","data":[{"status":"1"}]} succeeds without
        // res_code or success.
        int resCode = json.optInt("res_code", -1);
        boolean success = json.optBoolean("success", false);
        String statueCode = "-1";
        if ("1".equals(json.optString("code", "-1"))) {
            try {
                // If data is missing or not an array, or its first element is not an object or is
                // out of range, the JSONException is logged and statueCode stays "-1", which counts
                // as failure.
                statueCode = json.getJSONArray("data").getJSONObject(0).optString("status");
            } catch (JSONException e) {
                SuningLog.e(this, e);
            }
        }
        if (resCode == 0 || success || "1".equals(statueCode)) {
            // The custno and custLevel cookies held by the shared SuningCaller are saved as the
            // logonCustnum and logonCustLevel preferences. A missing cookie or a null value skips
            // its write and leaves any earlier stored value in place.
            SuningCaller sc = SuningCaller.getInstance();
            HttpCookie cookieCustnoEncrypt = sc.getCookie("custno");
            HttpCookie cookieLevel = sc.getCookie("custLevel");
            SuningLog.i("custno cookie " + cookieCustnoEncrypt + " custLevelCookie " + cookieLevel);
            if (cookieCustnoEncrypt != null && cookieCustnoEncrypt.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", cookieCustnoEncrypt.getValue());
            }
            if (cookieLevel != null && cookieLevel.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", cookieLevel.getValue());
            }
            // onFinished runs on this path and on the binding path below, but not when an error
            // event is reported.
            onFinished();
            return new BasicNetResult(true, resultCode);
        } else {
            // The parsed model is returned as the failure result in every branch, so the caller
            // can inspect isBinding, bindTicket and errorCode.
            UnionLogonModel unionLogonModel = new UnionLogonModel(json);
            // A reply carrying an isBinding key is not reported as an error; onFinished runs and
            // the model goes back to the caller.
            if (unionLogonModel.isBinding()) {
                onFinished();
            } else {
                String errorCode = unionLogonModel.getErrorCode();
                // An empty errorCode, whether missing or blank, reports Login-lhdl-10001 with a
                // text naming which of the two cases occurred.
                if (TextUtils.isEmpty(errorCode)) {
                    if (json == null) {
                        reportEvent("Login-lhdl-10001", "接口返回的json为空");
                    } else {
                        reportEvent("Login-lhdl-10001", "接口返回的json没有errorCode这个key");
                    }
                } else {
                    // The event text is the message for errorCode followed by the whole JSON
                    // reply. Providers are grouped as in the constructor, so every provider other
                    // than fromWX, fromQQ and fromYFB reports under Login-zfbdl-20001.
                    String msg = json == null ? "null" : json.toString();
                    switch (provider) {
                        case UnionLogonModel.fromWX:
                            reportEvent("Login-wxdl-20001", getFailureMessage(errorCode) + msg);
                            break;
                        case UnionLogonModel.fromQQ:
                            reportEvent("Login-qqdl-20001", getFailureMessage(errorCode) + msg);
                            break;
                        case UnionLogonModel.fromYFB:
                            reportEvent("Login-yfbdl-20001", getFailureMessage(errorCode) + msg);
                            break;
                        default:
                            reportEvent("Login-zfbdl-20001", getFailureMessage(errorCode) + msg);
                            break;
                    }
                }
            }
            return new BasicNetResult(false, unionLogonModel);
        }

    }

}
