/*
 * Submits an SMS-login access token to the checkLoginToken endpoint on the registration host and
 * turns the JSON reply into a success or failure result, which it also reports through an optional
 * AutoPhoneLoginListener. The task is built with either the full constructor or the token-only
 * one, and a listener may be set before the reply arrives. getUrl, getMethod and getRequestBody
 * describe the request, and onNetResponse or onNetErrorResponse handles the outcome. On a
 * successful reply with a listener set, the custno and custLevel cookies held by the SuningCaller
 * singleton are copied into SuningSP before the listener is notified.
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
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneLoginTask extends SuningJsonTask {
    /**
     * Request fields. The token-only constructor sets only acessToken, so the others stay null and
     * the isEmpty checks in getRequestBody leave them out of the body.
     */
    private String acessToken, custSource, terminal, createChannel,appCode,appVersion;
    private Context mContext;
    /**
     * Optional. When it is null, onNetResponse still returns a result but sends no callbacks and
     * copies no cookies.
     */
    private PhoneLoginTask.AutoPhoneLoginListener mAutoPhoneLoginListener;

    public void setAutoPhoneLoginListener(PhoneLoginTask.AutoPhoneLoginListener mAutoPhoneLoginListener) {
        this.mAutoPhoneLoginListener = mAutoPhoneLoginListener;
    }

    /**
     * phoneLoginFail receives replies that carry a code field, and autoPhoneLoginFail receives
     * replies that carry errorCode. Both receive the whole reply JSON wrapped in a failed
     * BasicNetResult.
     */
    public interface AutoPhoneLoginListener {
        void autoPhoneLoginFail(BasicNetResult basicNetResult);

        void autoPhoneLoginSucess();

        void phoneLoginFail(BasicNetResult basicNetResult);
    }

    public PhoneLoginTask(Context context, String terminal, String createChannel, String custSource,String appCode,String appVersion, String acessToken) {
        mContext = context;
        this.terminal = terminal;
        this.createChannel = createChannel;
        this.custSource = custSource;
        this.appCode=appCode;
        this.appVersion=appVersion;
        this.acessToken = acessToken;
    }

    /**
     * mContext stays null here, so the detect parameter is never sent for tasks built this way.
     */
    public PhoneLoginTask(String acessToken) {
        this.acessToken = acessToken;
    }


    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkLoginToken.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The token, type and rememberMe fields are always added. A null or empty token is sent as
        // an empty string rather than being skipped.
        List<NameValuePair> list = new ArrayList<>();
        // acessToken 			token编码，解码后提交

        list.add(new BasicNameValuePair("acessToken", TextUtils.isEmpty(acessToken) ? "" : URLDecoder.decode(acessToken)));
        // type 					2 ，代表短信登录方式
        list.add(new BasicNameValuePair("type",  "2"));
        // 是否设置免登录cookie
        list.add(new BasicNameValuePair("rememberMe", "true"));
        // Each optional field below is added only when it is non-empty. For example, a token-only
        // task sends none of terminal, createChannel, custSource, appCode or appVersion.
        if (!TextUtils.isEmpty(terminal)) {
            list.add(new BasicNameValuePair("terminal", terminal));
        }
        if (!TextUtils.isEmpty(createChannel)) {
            list.add(new BasicNameValuePair("createChannel", createChannel));
        }
        if (!TextUtils.isEmpty(custSource)) {
            list.add(new BasicNameValuePair("custSource", custSource));
        }
        // dfpToken 设备指纹
        list.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        // detect   美盟参数
        if(mContext != null) {
            // The detect parameter needs a Context, so only tasks made with the full constructor
            // include it.
            list.add(new BasicNameValuePair("detect", MMUtils.getMMParam(mContext, Collector.SCENE.OTHER)));
        }
        // appCode
        if (!TextUtils.isEmpty(appCode)) {
            list.add(new BasicNameValuePair("appCode",appCode));
        }
        // appVersion
        if (!TextUtils.isEmpty(appVersion)){
            list.add(new BasicNameValuePair("appVersion",appVersion));
        }

        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.e("may", "jsonObject:" + jsonObject.toString());
        // optString returns "" for a missing key, so isEmpty treats an absent field and an empty
        // one alike. code is checked first, so a reply that carries both fields goes only to
        // phoneLoginFail.
        String code = jsonObject.optString("code");
        String errorCode = jsonObject.optString("errorCode");
        if (!TextUtils.isEmpty(code)) {
            if (mAutoPhoneLoginListener != null) {
                mAutoPhoneLoginListener.phoneLoginFail(new BasicNetResult(false, jsonObject));
            }
            // The returned failure carries no payload. The reply JSON reaches only the listener.
            return new BasicNetResult(false);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            if (mAutoPhoneLoginListener != null) {
                mAutoPhoneLoginListener.autoPhoneLoginFail(new BasicNetResult(false, jsonObject));
            }
            return new BasicNetResult(false);
        }
        // Copying the cookies and the success callback both depend on a listener being set. For
        // example, the reply {} with a listener stores the cookies, calls autoPhoneLoginSucess and
        // returns true; without a listener it returns true and stores nothing.
        if (mAutoPhoneLoginListener != null) {
            //存储custno到sp
            HttpCookie cookieNo = SuningCaller.getInstance().getCookie("custno");
            HttpCookie cookieLevel = SuningCaller.getInstance().getCookie("custLevel");
            SuningLog.i("custno cookie " + cookieNo + " custLevelCookie " + cookieLevel);

            // Each cookie is stored only when it exists and has a non-null value. If custLevel is
            // missing, the previously stored logonCustLevel is left unchanged.
            if (cookieNo != null && cookieNo.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", cookieNo.getValue());
            }
            if (cookieLevel != null && cookieLevel.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", cookieLevel.getValue());
            }
            mAutoPhoneLoginListener.autoPhoneLoginSucess();
        }
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Transport errors return a failed result without calling the listener.
        return new BasicNetResult(false);
    }


    @Override
    public int getMethod() {
        // Uses method code 1, the same as UnionLoginTask, while the query tasks in this package
        // use 0.
        return 1;
    }
}
