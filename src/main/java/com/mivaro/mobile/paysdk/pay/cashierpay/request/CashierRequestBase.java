/*
 * Provides the shared base for cashier network requests: subclasses build a JSON body by appending
 * fields to a StringBuilder, encrypt it, and queue a request whose success callback is built here.
 * The success listener parses the raw response data into the caller's payload class and passes the
 * SignedResponse to a NetDataListener through onResponse2. The two append helpers expect a body
 * already opened with "{" and holding at least one field, because every field they add starts with
 * a comma.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;

import java.util.UUID;

/**
 * 收银台请求基类
 */
public abstract class CashierRequestBase<T> extends BaseRequestListener {

    /**
     * Both subclasses shown return null here and build their URLs inside their own request
     * methods.
     */
    public abstract String buildUrl(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> t);

    /**
     * 构建SUCCESS Listener
     */
    protected Response.Listener<SignedResponse> createSuccessListener(final NetDataListener<SignedResponse> dataListener, final Class<T> t) {

        // onResponse2 receives null both for a null response and for data that fastjson cannot
        // parse into t, so callers cannot tell these two cases apart. A response whose data is
        // null produces no callback at all.
        return new Response.Listener<SignedResponse>() {

            @Override
            public void onResponse(SignedResponse response) {
                if (dataListener != null) {
                    if (response == null) {
                        dataListener.onResponse2(null);
                        return;
                    }
                    if (response.getResponseData() != null) {
                        try {
                            // The raw data is turned into text and parsed into t, and the parsed
                            // object is stored on the same response. Listeners therefore read the
                            // result through the payload, not the raw data.
                            response.setPayload(JSON.parseObject(response.getResponseData().toString(), t));
                        } catch (Exception e) {
                            EpaLog.error("volley", "response exception: " + e.toString());
                            dataListener.onResponse2(null);
                            return;
                        }
                        if (dataListener != null) {
                            dataListener.onResponse2(response);
                        }
                    }
                }
            }
        };
    }

    /**
     * Adds four IFAA fields only when the bundle carries ifaaMessage. ifaaOutBizNo gets a fresh
     * random UUID on every call, so two bodies built from the same bundle differ.
     */
    protected void appendIfaaParams(Bundle bundle, StringBuilder signParams) {
        if (bundle.getString("ifaaMessage") != null) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(bundle.getString("ifaaMessage"), "ifaaMessage"));
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(IfaaSdkHelper.getIfaaDeviceId(1), "ifaaDeviceId"));
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(UUID.randomUUID().toString(), "ifaaOutBizNo"));
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(KernelConfig.protocolVersion, "ifaaVersion"));
        }
    }

    /**
     * Each enabled preference switch adds its guide flag as the string "1", while the count field
     * is always appended and falls back to 0. For example, with only flashingPaySwitch on and no
     * stored count, the body gains jotpayGuide "1" and singleClickPayLaterCount 0.
     */
    protected void appendFingerprintParams(StringBuilder signParams) {
        if (SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "fingerPaySwitch", false)) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField("1", "fingerprintGuide"));
        }
        if (SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "flashingPaySwitch", false)) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField("1", "jotpayGuide"));
        }
        if (SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "fastPaySwitch", false)) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField("1", "singleclickpayGuide"));
        }
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(SdkPreferenceUtil.getInt(CashierApplication.getApplication(), "fastPayNoAskCount", 0), "singleClickPayLaterCount"));
    }

    /**
     * 设置参数，发送请求
     */
    public abstract void sendRequest(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> payResult);
    
    /**
     * 分发各种type类型进行的数据请求
     */
    public abstract void dispatchRequest(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Class<T> payResult);

}
