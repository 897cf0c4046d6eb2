/*
 * Submits a phone number with its SMS code, ticket and bind ticket as a POST form to the passport
 * bindTicket endpoint and turns the JSON reply into a pass/fail result. The constructor picks at
 * most one verification code, puzzle or slide, from the Risk. getRequestBody sends that code with
 * the device fingerprint token, the register-scene detect value, the app version and the channel
 * values read from ChannelParams. parseResult accepts any one of three success signals. On success
 * it stores the encoded phone number and copies the custno and custLevel cookie values into
 * preferences, while a network error yields a plain failure.
 */
package com.mivaro.mobile.login.unionLogin.task;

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
import com.mivaro.mobile.login.util.ChannelParams;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;
import com.mivaro.service.ebuy.utils.PBECoder;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BindTicketTask extends SuningJsonTask {
    private String phoneNumber;
    private String smsCode;
    private String ticket;
    /**
     * The constructor sets this flag together with puzzleVerify, so at most one of the two is true
     * and only its matching code field is filled.
     */
    private boolean slideVerify;
    private String slideCode;
    private boolean puzzleVerify;
    private String puzzleCode;
    private String bindTicket;
    private boolean redirected = false; // 是否重定向

    public BindTicketTask(String phoneNumber, String smsCode, String ticket, String bindTicket, Risk risk) {
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
        this.ticket = ticket;
        this.bindTicket = bindTicket;
        // A null risk leaves both flags at false, so the body carries neither iarVerifyCode nor
        // slideVerifyCode.
        if (risk != null) {
            Risk.Type type = risk.getType();
            String value = risk.getValue();
            if (type == Risk.Type.PUZZLE) {
                this.puzzleVerify = true;
                this.slideVerify = false;
                this.puzzleCode = value;
            } else if (type == Risk.Type.SLIDE) {
                this.puzzleVerify = false;
                this.slideVerify = true;
                this.slideCode = value;
            } else {
                // Any other risk type clears both flags and its value is dropped.
                this.puzzleVerify = false;
                this.slideVerify = false;
            }
        }
    }

    @Override
    protected boolean onRedirect(final String locationUrl) {
        redirected = true;

        return super.onRedirect(locationUrl);
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/smartLogin/bindTicket";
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
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("sceneId", "PASSPORT_UNIONA"));
        data.add(new BasicNameValuePair("stepFlag", "08DD83216388DA0A29B5B3CEE0CC0E6F"));
        data.add(new BasicNameValuePair("appCode", "YOUR_APP_CODE"));
        // The request carries the number without spaces; saveAccount stores the phoneNumber exactly
        // as it was passed in.
        data.add(new BasicNameValuePair("phoneNumber", PhoneNumberUtil.format(this.phoneNumber)));
        data.add(new BasicNameValuePair("smsCode", smsCode));
        data.add(new BasicNameValuePair("ticket", ticket));
        data.add(new BasicNameValuePair("bindTicket", bindTicket));
        // This is the same literal as defaultCreateChannel below, so loginChannel and
        // createChannel go out equal whenever ChannelParams.createChannel is empty.
        String loginChannel = "208000202068";
        data.add(new BasicNameValuePair("loginChannel", loginChannel));


        // 获取dfp token
        dfpToken = DeviceFpManager.getToken();
        data.add(new BasicNameValuePair("dfpToken", dfpToken));

        // 获取mm detect
        detect = MMUtils.getMMParam(LoginManager.getApplication().getApplicationContext(), Collector.SCENE.REGISTER);
        data.add(new BasicNameValuePair("detect", detect));

        // appversion
        termRegVersion = LoginManager.getInstance().getDeviceInfoService().versionName;
        data.add(new BasicNameValuePair("appVersion", termRegVersion));

        data.add(new BasicNameValuePair("terminal", "MOBILE"));
        // The constructor never sets both flags, so this adds exactly one verification field or
        // none.
        if (puzzleVerify) {
            data.add(new BasicNameValuePair("iarVerifyCode", puzzleCode));
        } else if (slideVerify) {
            data.add(new BasicNameValuePair("slideVerifyCode", slideCode));
        }

        data.add(new BasicNameValuePair("rememberMe", "true"));
        data.add(new BasicNameValuePair("rememberMeType", "app"));
        data.add(new BasicNameValuePair("viewType", "json"));
        data.add(new BasicNameValuePair("jsonViewType", "true"));


        String defaultCreateChannel = "208000202068";
        // ChannelParams fields are static and read each time the body is built, so the values
        // current at build time are the ones sent; a null or empty createChannel falls back to the
        // default.
        String createChannel =  ChannelParams.createChannel;
        if (TextUtils.isEmpty(createChannel)) {
            createChannel = defaultCreateChannel;
        }

        data.add(new BasicNameValuePair("createChannel", createChannel));

        // These optional channel fields are left out entirely when empty rather than sent as blank
        // values.
        if (!TextUtils.isEmpty(ChannelParams.custSource)) {
            data.add(new BasicNameValuePair("custSource", ChannelParams.custSource));
        }
        if (!TextUtils.isEmpty(ChannelParams.store)) {
            data.add(new BasicNameValuePair("store", ChannelParams.store));
        }
        if (!TextUtils.isEmpty(ChannelParams.branch)) {
            data.add(new BasicNameValuePair("branch", ChannelParams.branch));
        }
        data.add(new BasicNameValuePair("loginAppType", "300000000020"));
        return data;
    }

    @Override
    public SuningNetResult onNetResponse(Object data) {
        return parseResult((JSONObject) data);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    public SuningNetResult parseResult(JSONObject json) {
        SuningNetResult result;
        // optBoolean and optString give false and an empty string for missing keys, so a reply
        // with none of these fields ends in the failure branch.
        boolean success = json.optBoolean("success");
        String msg = json.optString("res_message");
        String status = "-1";
        String code = json.optString("code");
        // status is looked up only when code is "1"; if data is missing, empty or not an array,
        // the exception is logged and status stays "-1".
        if (TextUtils.equals("1", code)) {
            try {
                status = json.optJSONArray("data").getJSONObject(0).optString("status");
            } catch (Exception e) {
                SuningLog.e(this, e);
            }
        }
        // Any one signal is enough: {"code":"1","data":[{"status":"1"}],"success":false} succeeds
        // through status, and {"res_message":"SUCCESS"} succeeds through msg.
        if (success || TextUtils.equals("SUCCESS", msg) || TextUtils.equals("1", status)) {
            saveAccount(phoneNumber);
            // The cookies are read from the network caller's cookie store after the reply has
            // arrived; a missing cookie or a null value leaves the stored preference as it was.
            HttpCookie custnoCookie = SuningCaller.getInstance().getCookie("custno");
            HttpCookie logonCustLevelCookie = SuningCaller.getInstance().getCookie("custLevel");
            if (custnoCookie != null && custnoCookie.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custnoCookie.getValue());
            }
            if (logonCustLevelCookie != null && logonCustLevelCookie.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", logonCustLevelCookie.getValue());
            }
            result = new BasicNetResult(true);
        } else {
            // A failure carries the server code when there is one, otherwise the whole reply
            // object so the caller can inspect it.
            if (!TextUtils.isEmpty(code)) {
                result = new BasicNetResult(false, code);
            } else {
                result = new BasicNetResult(false, json);
            }
        }
        return result;
    }

    /**
     * 记录账号到preferences，用于快捷登录
     */
    private void saveAccount(final String accountNum) {
        // A null or empty account clears both stored entries to empty strings instead of encoding
        // anything.
        if (TextUtils.isEmpty(accountNum)) {
            SuningSP.getInstance().putPreferencesVal("loginEntryAccount", "");
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
            return;
        }
        try {
            // The same constant is the first argument and is also prefixed to the account in the
            // second; both keys get the identical encoded value, and if encoding throws, both keep
            // their old values.
            String result = "YOUR_PBE_PASSWORD";
            String account = PBECoder.encode(result, result + accountNum);
            SuningSP.getInstance().putPreferencesVal("loginEntryAccount", account);
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", account);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }
}
