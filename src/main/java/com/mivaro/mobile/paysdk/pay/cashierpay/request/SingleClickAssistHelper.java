/*
 * Sends the single-click payment requests. dispatchRequest routes one task id to the open request,
 * and sendRequest posts the guide-open request with device, risk-control and platform information.
 * Both build JSON by hand, encrypt it and queue a SessionAwareRequest against the base URL held in
 * TAG. The open request's body is assembled in order from auth info, an update flag and IFAA info.
 * Each later part checks the builder length to decide whether a leading comma is needed.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.common.request.SessionAwareRequest;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SingleClickAssistHelper<T> extends CashierRequestBase<T> {

    /**
     * Holds the service base URL from EnvironmentConfig; endpoint paths are appended to it with no
     * separator.
     */
    private static final String TAG = EnvironmentConfig.getInstance2()
            .serviceBaseUrl;


    /**
     * Builds the open request body in three steps: authInfo only when there is no ifaaMessage,
     * needUpdateAuthData=true when an account id is set, and ifaaInfo when either is present.
     * Example: a password with no account id gives {authInfo}, while an ifaaMessage plus an
     * account id gives {needUpdateAuthData, ifaaInfo}.
     */
    private void sendAuthOpenRequest(Bundle bundle, NetDataListener<SignedResponse> dataListener, Class<T> classType) {
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");
        appendAuthInfo(bundle, requestParams);
        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
            // A length of 1 means only the opening brace is present, because authInfo was skipped,
            // so no comma is written.
            if (requestParams.length() > 1) {
                requestParams.append(",");
            }
            requestParams.append(JsonFieldUtils.toJsonField(true, "needUpdateAuthData"));
        }
        appendIfaaInfo(bundle, requestParams);
        requestParams.append("}");
        String param = requestParams.toString();
        // the parameters carry the payment password, so they are not logged
        EpaLog.debug("SdkSingleClickAssistNetHelper", "authOpenNetRequest request");
        Map<String, String> jsonParams = new HashMap<>();
        SessionAwareRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(jsonParams,
                    SymmetricCrypto.encrypt(param));
            request = new SessionAwareRequest(
                    Request.Method.POST,
                    TAG + "singleClickPay/justOpenSingleClick.do", jsonParams,
                    this.createSuccessListener(dataListener, classType),
                    this.createErrorListener(dataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }

        // 添加到请求队列
        VolleyRequestManager.getInstance().addRequest(request, this);

    }

    /**
     * Unlike the cashier helper's listener, this one dismisses no dialog. Instead it reports
     * failure to dataListener through onResponse2(null), except for a session timeout, which is
     * only logged.
     */
    private Response.ErrorListener createErrorListener(final NetDataListener<SignedResponse> dataListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                boolean isSessionTimeOut = error instanceof SessionTimeoutError;
                if (isSessionTimeOut) {
                    EpaLog.debug("SdkSingleClickAssistNetHelper", "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage
                            .getErrorMessage(error));
                }
                // The null response is the failure signal; session timeouts are excluded, so no
                // callback fires for them.
                if (dataListener != null && !isSessionTimeOut) {
                    dataListener.onResponse2(null);
                }
            }
        };
    }

    /**
     * A non-empty account id replaces any bundle ifaaMessage as the value sent, and either one
     * alone enables the block. Each call generates a new random ifaaOutBizNo, so every request
     * carries a fresh one.
     */
    private void appendIfaaInfo(Bundle bundle, StringBuilder requestParams) {
        boolean needIfaaInfo = false;
        String ifaaMessage = null;
        if (bundle.getString("ifaaMessage") != null) {
            needIfaaInfo = true;
            ifaaMessage = bundle.getString("ifaaMessage");
        }
        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
            needIfaaInfo = true;
            ifaaMessage = PayKernelApplication.getAccountId();
        }
        if (needIfaaInfo) {
            Map<String, Object> ifaaInfoMap = new HashMap<>();
            ifaaInfoMap.put("ifaaMessage", ifaaMessage);
            ifaaInfoMap.put("ifaaDeviceId",
                    IfaaSdkHelper.getIfaaDeviceId(1));
            ifaaInfoMap.put("ifaaOutBizNo", UUID.randomUUID().toString());
            ifaaInfoMap.put("ifaaVersion", KernelConfig.protocolVersion);
            ifaaInfoMap.put("authType", "1");
            // When only the brace has been written, nothing precedes this block, so the comma is
            // skipped to keep the JSON well formed.
            if (requestParams.length() == 1) {
                requestParams.append(JsonFieldUtils.toJsonMapField(ifaaInfoMap, "ifaaInfo"));
            } else {
                requestParams.append(",");
                requestParams.append(JsonFieldUtils.toJsonMapField(ifaaInfoMap, "ifaaInfo"));
            }
        }
    }

    /**
     * Adds password-based authInfo only when no ifaaMessage is supplied. encryptAlgorithm is
     * included only for pwdType "1" with a configured digest algorithm. It appends without a
     * leading comma, so it must stay the first field after the brace.
     */
    private void appendAuthInfo(Bundle bundle, StringBuilder requestParams) {
        if (bundle.getString("ifaaMessage") == null) {
            Map<String, Object> authInfoMap = new HashMap<>();
            authInfoMap.put("payPwd", bundle.getString("payPwd"));
            authInfoMap.put("pwdType", bundle.getString("pwdType"));
            if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm)
                    && "1".equals(bundle.getString("pwdType"))) {
                authInfoMap.put("encryptAlgorithm",
                        PaySdkConfig.digestAlgorithm);
            }
            authInfoMap.put("supportSecurityKeyboard",PaySdkConfig.getSwitchValue());// 是否支持安全键盘
            requestParams.append(JsonFieldUtils.toJsonMapField(authInfoMap, "authInfo"));
        }
    }

    /**
     * Only task id 1044 is handled; any other id sends nothing.
     */
    @Override
    public void dispatchRequest(Bundle bundle, int id, NetDataListener<SignedResponse> dataListener, Class<T> clazz) {
        switch (id) {
            case 1044:
                sendAuthOpenRequest(bundle, dataListener, clazz);
                break;
            default:
                break;
        }
    }

    @Override
    public String buildUrl(Bundle bundle, int i, NetDataListener<SignedResponse> dataListener, Response.ErrorListener listener, Class<T> aClass) {
        return null;
    }

    /**
     * Unlike the open request, this encrypts with PayDataEncoder instead of SymmetricCrypto and
     * passes the caller's error listener through unchanged. A new random clientKey is created for
     * every call and sent inside the encrypted body.
     */
    @Override
    public void sendRequest(Bundle bundle, int i, NetDataListener<SignedResponse> dataListener, Response.ErrorListener listener, Class<T> aClass) {
        String url = TAG + "singleClickPay/singleClickPayGuideOpen.do";
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");
        requestParams.append(JsonFieldUtils.toJsonField(bundle.getString("sysInfo"), "sysInfo"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField("02", "platformType"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(buildBaseParams(bundle), "platformInfo"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(SymmetricCrypto.createRandomKey(), "clientKey"));
        requestParams.append("}");
        String param = requestParams.toString();
        // the parameters carry the client key, so they are not logged
        EpaLog.debug("SdkSingleClickAssistNetHelper", "sendNetRequestWithErrorListener");
        Map<String, String> jsonParams = new HashMap<>();
        SessionAwareRequest request = null;
        try {
            PayDataEncoder.putEncryptedParams(jsonParams, PayDataEncoder.encryptData(param));
            request = new SessionAwareRequest(
                    Request.Method.POST,
                    url,
                    jsonParams,
                    this.createSuccessListener(dataListener, aClass),
                    listener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }
}
