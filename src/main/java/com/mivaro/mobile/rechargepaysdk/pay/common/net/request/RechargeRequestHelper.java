/*
 * Builds the recharge cashier's POST requests and sends them through Volley's request manager.
 * showCashier opens the cashier. dispatchRequest routes the codes 1001 to 1004 to payment submit,
 * SMS send, SMS payment validation and slider-puzzle validation. Each sender writes a JSON body by
 * hand into a StringBuilder from Bundle values and encrypts the whole body into a form-parameter
 * map. It wraps that map in a SessionExpiredRequest against RechargeEnvConfig's serviceBaseUrl and
 * queues it with this helper as the second argument. Successful responses are parsed into the
 * caller's class T, and each sender's chosen error listener decides whether an error is toasted,
 * logged or handed back.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.rechargepaysdk.pay.config.RechargeEnvConfig;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.LoadingOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.SessionExpiredRequest;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.SalesModeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RechargeRequestHelper<T> extends BaseRequestListener {

    /**
     * Log tag for every debug line written by this class.
     */
    public static final String TAG = "a";

    /**
     * Error listener used by SMS send and slider-puzzle validation. It first dismisses the shared
     * loading overlay, then either logs a session timeout at debug level or toasts the message
     * that NetworkErrorMessage derives from the error; the data listener receives nothing from
     * this path.
     */
    private Response.ErrorListener buildErrorListener(final NetDataListener<SignedResponse> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingOverlay.getInstance().dismiss();
                // Session timeouts are only logged, with no toast shown.
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug(TAG, "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
            }
        };
    }

    /**
     * With a null listener nothing happens. A null response, a response whose data is null or a
     * failed parse reaches the listener as null.
     */
    private Response.Listener<SignedResponse> buildSuccessListener(final NetDataListener<SignedResponse> listener, final Class<T> cls) {
        return new Response.Listener<SignedResponse>() {
            @Override
            public void onResponse(SignedResponse response) {
                if (listener != null) {
                    if (response == null) {
                        listener.onResponse2(null);
                        return;
                    }
                    if (response.getResponseData() != null) {
                        EpaLog.info("volley", "request　observer  :" + response.getResponseData().toString());
                        try {
                            // The string form of the response data is parsed by fastjson into cls
                            // and stored as the payload, so the listener receives the same
                            // SignedResponse, now carrying a typed object.
                            response.setPayload((Object) JSON.parseObject(response.getResponseData().toString(), cls));
                            listener.onResponse2(response);
                        } catch (Exception e) {
                            listener.onResponse2(null);
                        }
                    } else {
                        listener.onResponse2(null);
                    }
                }
            }
        };
    }

    /**
     * Sends payOrderId and token from the bundle to sliderPuzzle/validate.do. A success goes
     * through buildSuccessListener; a failure goes through buildErrorListener, which dismisses the
     * overlay and toasts but makes no callback.
     */
    private void sendScrollVerifyRequest(Bundle bundle, NetDataListener<SignedResponse> listener, Class<T> cls) {
        SessionExpiredRequest scrollVerifyRequest = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("payOrderId"), "payOrderId"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("token"), "token"));
        stringBuilder.append("}");
        EpaLog.debug(TAG, "scrollVerifyNetRequest request param:" + stringBuilder.toString());
        String body = stringBuilder.toString();
        Map<String, String> hashMap = new HashMap();
        try {
            // putSymmetryParams fills the form map from the encrypted body, and only that map is
            // passed to the request, so the plain JSON text is not itself a request parameter.
            SymmetricCrypto.putSymmetryParams(hashMap, SymmetricCrypto.encrypt(body));
            scrollVerifyRequest = new SessionExpiredRequest(Method.POST, RechargeEnvConfig.getInstance3().serviceBaseUrl + "sliderPuzzle/validate.do?", hashMap, buildSuccessListener(listener, cls), buildErrorListener(listener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(scrollVerifyRequest, this);
    }

    /**
     * Error listener used by payment submit and SMS payment validation. Unlike buildErrorListener,
     * it leaves the loading overlay in place and hands errors that are not timeouts back to the
     * listener, so the caller is called on a failed payment too.
     */
    private Response.ErrorListener buildPaymentErrorListener(final NetDataListener<SignedResponse> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                boolean isSessionTimeoutError = false;
                if (error instanceof SessionTimeoutError) {
                    isSessionTimeoutError = true;
                }
                if (isSessionTimeoutError) {
                    EpaLog.debug(TAG, "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
                // A timeout is logged and then dropped. The listener is called only for other
                // errors, with a new SignedResponse whose error is set to the Volley error.
                if (listener != null && !isSessionTimeoutError) {
                    SignedResponse signedResponse = new SignedResponse();
                    signedResponse.setError(error);
                    listener.onResponse2(signedResponse);
                }

            }
        };
    }

    /**
     * Submits a payment to recharge/submit.do. The body holds payOrderId, orderType, rate,
     * installment, simplePass and payPwd, followed by the optional encryption and IFAA fields and
     * then payMode; a bundle string that is absent is still passed to toJsonField, as null.
     */
    private void sendPaymentRequest(Bundle bundle, NetDataListener<SignedResponse> listener, Class<T> cls) {
        SessionExpiredRequest paymentRequest = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("payOrderId"), "payOrderId"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("orderType"), "orderType"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("rate"), "rate"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("installment"), "installment"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("simplePass"), "simplePass"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("payPwd"), "payPwd"));
        // encryptAlgorithm is added only when a digest algorithm is configured and simplePass
        // equals the string "1". For example, simplePass "0" leaves it out even when an algorithm
        // is set.
        if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm) && "1".equals(bundle.getString("simplePass"))) {
            stringBuilder.append(",");
            stringBuilder.append(JsonFieldUtils.toJsonField((Object) PaySdkConfig.digestAlgorithm, "encryptAlgorithm"));
        }
        // A non-empty account id overwrites ifaaMessage in the caller's own Bundle and adds
        // needUpdateAuthData as true. This step must run before the next check, which then always
        // sees a non-null ifaaMessage.
        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
            bundle.putString("ifaaMessage", PayKernelApplication.getAccountId());
            stringBuilder.append(",");
            stringBuilder.append(JsonFieldUtils.toJsonField(Boolean.valueOf(true), "needUpdateAuthData"));
        }
        // Entered when ifaaMessage came from the caller or was set just above. It adds the IFAA
        // device id, a new random UUID as ifaaOutBizNo on every call, and the kernel protocol
        // version as ifaaVersion.
        if (bundle.getString("ifaaMessage") != null) {
            stringBuilder.append(",");
            stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("ifaaMessage"), "ifaaMessage"));
            stringBuilder.append(",");
            stringBuilder.append(JsonFieldUtils.toJsonField((Object) IfaaSdkHelper.getIfaaDeviceId(1), "ifaaDeviceId"));
            stringBuilder.append(",");
            stringBuilder.append(JsonFieldUtils.toJsonField((Object) UUID.randomUUID().toString(), "ifaaOutBizNo"));
            stringBuilder.append(",");
            stringBuilder.append(JsonFieldUtils.toJsonField((Object) KernelConfig.protocolVersion, "ifaaVersion"));
        }
        // 支付方式参数
        List<String> rechargePayList = new ArrayList<>();
        // The single payMode entry is built as a map and serialized with fastjson. payMoney is
        // read with getLong, so a missing key yields 0. quickAuthId and bankName are added only
        // when quickAuthId is non-empty.
        Map<String, Object> rechargePayHashMap = new HashMap<>();
        rechargePayHashMap.put("rcsCode", bundle.getString("rcsCode"));
        rechargePayHashMap.put("providerCode", bundle.getString("providerCode"));
        rechargePayHashMap.put("payTypeCode", bundle.getString("payTypeCode"));
        rechargePayHashMap.put("payChannelCode", bundle.getString("payChannelCode"));
        rechargePayHashMap.put("payMoney", bundle.getLong("payMoney"));
        if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
            rechargePayHashMap.put("quickAuthId", bundle.getString("quickAuthId"));
            rechargePayHashMap.put("bankName", bundle.getString("bankName"));
        }
        rechargePayList.add(JSON.toJSONString(rechargePayHashMap));

        stringBuilder.append(",");
        // List.toString wraps the already serialized entries in brackets and joins them with ", ".
        // One entry {..} becomes [{..}] and two become [{..}, {..}]; that text is passed to
        // toJsonStringField under payMode.
        stringBuilder.append(JsonFieldUtils.toJsonStringField(rechargePayList.toString(), "payMode"));
        stringBuilder.append("}");
        EpaLog.debug(TAG, "paymentNetRequest request param built");
        String body = stringBuilder.toString();
        Map<String, String> hashMap = new HashMap();
        try {
            SymmetricCrypto.putSymmetryParams(hashMap, SymmetricCrypto.encrypt(body));
            // Pairs the success parser with buildPaymentErrorListener, so network failures also
            // reach the listener.
            paymentRequest = new SessionExpiredRequest(Method.POST, RechargeEnvConfig.getInstance3().serviceBaseUrl + "recharge/submit.do?", hashMap, buildSuccessListener(listener, cls), buildPaymentErrorListener(listener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(paymentRequest, this);
    }

    /**
     * Requests an SMS code from recharge/sendSms.do with payOrderId, smsType, orderType and a
     * payMode of one entry. Failures go through buildErrorListener, so the listener is called only
     * when a response arrives.
     */
    private void sendSmsRequest(Bundle bundle, NetDataListener<SignedResponse> listener, Class<T> cls) {
        SessionExpiredRequest smsSendRequest = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("payOrderId"), "payOrderId"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("smsType"), "smsType"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("orderType"), "orderType"));

        // 支付方式参数
        List<String> payModeList = new ArrayList<>();
        Map<String, Object> payModeInfo = new HashMap<>();
        payModeInfo.put("rcsCode", bundle.getString("rcsCode"));
        if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
            payModeInfo.put("quickAuthId", bundle.getString("quickAuthId"));
            payModeInfo.put("bankName", bundle.getString("bankName"));
        }
        payModeInfo.put("providerCode", bundle.getString("providerCode"));
        payModeInfo.put("payTypeCode", bundle.getString("payTypeCode"));
        payModeInfo.put("payChannelCode", bundle.getString("payChannelCode"));
        // quickPayScene is sent only in this payMode entry; the payment and SMS validation entries
        // leave it out.
        payModeInfo.put("quickPayScene", bundle.getString("quickPayScene"));
        payModeInfo.put("payMoney", bundle.getLong("payMoney"));
        payModeList.add(JSON.toJSONString(payModeInfo));

        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonStringField(payModeList.toString(), "payMode"));
        stringBuilder.append("}");
        // Logs the full unencrypted body at debug level, whereas the two payment senders log only
        // that the body was built.
        EpaLog.debug(TAG, "smsSendNetRequest request param:" + stringBuilder.toString());
        String body = stringBuilder.toString();
        Map<String, String> hashMap = new HashMap();
        try {
            SymmetricCrypto.putSymmetryParams(hashMap, SymmetricCrypto.encrypt(body));
            smsSendRequest = new SessionExpiredRequest(Method.POST, RechargeEnvConfig.getInstance3()
                    .serviceBaseUrl + "recharge/sendSms.do?", hashMap, buildSuccessListener(listener, cls), buildErrorListener(listener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(smsSendRequest, this);
    }

    /**
     * Confirms an SMS payment at recharge/validateSms.do. The body carries payOrderId, orderType,
     * rate, uuidStr, signature and signTime, a nested smsInfo object and a payMode list of one or
     * two entries. Errors go back to the listener through buildPaymentErrorListener.
     */
    private void sendSmsPaymentRequest(Bundle bundle, NetDataListener<SignedResponse> listener, Class<T> cls) {
        SessionExpiredRequest smsPaymentRequest = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("payOrderId"), "payOrderId"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("orderType"), "orderType"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("rate"), "rate"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("uuidStr"), "uuidStr"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("signature"), "signature"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) bundle.getString("signTime"), "signTime"));

        // 支付方式参数
        List<String> rechargePayList = new ArrayList<>();
        Map<String, Object> rechargePayHashMap = new HashMap<>();
        rechargePayHashMap.put("rcsCode", bundle.getString("rcsCode"));
        if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
            rechargePayHashMap.put("quickAuthId", bundle.getString("quickAuthId"));
            rechargePayHashMap.put("bankName", bundle.getString("bankName"));
        }
        rechargePayHashMap.put("providerCode", bundle.getString("providerCode"));
        rechargePayHashMap.put("payTypeCode", bundle.getString("payTypeCode"));
        rechargePayHashMap.put("payChannelCode", bundle.getString("payChannelCode"));
        rechargePayHashMap.put("payMoney", bundle.getLong("payMoney"));
        rechargePayList.add(JSON.toJSONString(rechargePayHashMap));

        // 营销方式参数，存在时追加到 payMode
        SalesModeBean salesModeBean = bundle.getParcelable("salseMode");
        Map<String, Object> salesModeHashMap = new HashMap();
        // A sales-mode bean stored under the key salseMode adds a second payMode entry. Its fields
        // map as id to payMoney, type to payChannelCode, name to payTypeCode, description to
        // providerCode, extra to rcsCode and url to activityCode.
        if (salesModeBean != null) {
            // parseLong throws NumberFormatException for a null or non-numeric id, and this line
            // is outside any try, so in that case no request is queued. An id of "1500", for
            // example, gives 1500L.
            salesModeHashMap.put("payMoney", Long.parseLong(salesModeBean.getId()));
            salesModeHashMap.put("payChannelCode", salesModeBean.getType());
            salesModeHashMap.put("payTypeCode", salesModeBean.getName());
            salesModeHashMap.put("providerCode", salesModeBean.getDescription());
            salesModeHashMap.put("rcsCode", salesModeBean.getExtra());
            salesModeHashMap.put("activityCode", salesModeBean.getUrl());
            rechargePayList.add(JSON.toJSONString(salesModeHashMap));
        }

        // In this body smsType sits inside smsInfo; sendSmsRequest sends it as a top-level field
        // instead.
        Map<String, Object> sms = new HashMap<>();
        sms.put("smsType", bundle.getString("smsType"));
        sms.put("smsCode", bundle.getString("smsCode"));
        sms.put("smsSessionId", bundle.getString("smsSessionId"));
        sms.put("paySerialNum", bundle.getString("paySerialNum"));

        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonMapField(sms, "smsInfo"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonStringField(rechargePayList.toString(), "payMode"));
        stringBuilder.append("}");
        EpaLog.debug(TAG, "smsPaymentNetRequest request param built");
        String body = stringBuilder.toString();
        Map<String, String> hashMap = new HashMap();
        try {
            SymmetricCrypto.putSymmetryParams(hashMap, SymmetricCrypto.encrypt(body));
            smsPaymentRequest = new SessionExpiredRequest(Method.POST, RechargeEnvConfig.getInstance3()
                    .serviceBaseUrl + "recharge/validateSms.do?", hashMap, buildSuccessListener(listener, cls), buildPaymentErrorListener(listener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(smsPaymentRequest, this);
    }

    /**
     * Opens the cashier at recharge/showCashier.do and returns that URL. The body nests authInfo
     * holding orderInfo, plus deviceInfo, riskCtlInfo and platformInfo from buildDeviceParams,
     * buildFullParams and buildBaseParams, a fixed platformType and a clientKey. The caller's
     * errorListener is used as given, so this class neither toasts nor dismisses the overlay on
     * failure.
     */
    public String showCashier(Bundle bundle, NetDataListener<SignedResponse> listener, Response.ErrorListener errorListener, Class<T> cls) {
        SessionExpiredRequest showCashierRequest = null;
        String baseUrl = RechargeEnvConfig.getInstance3().serviceBaseUrl;
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, Object> authInfoHashMap = new HashMap();
        stringBuilder.append("{");
        String url = baseUrl + "recharge/showCashier.do?";
        //----------------------------------authInfo参数-------------------------
        authInfoHashMap.put("orderInfo", bundle.getString("orderInfo"));
        stringBuilder.append(JsonFieldUtils.toJsonMapField(authInfoHashMap, "authInfo"));
        stringBuilder.append(",");
        //----------------------------------deviceInfo参数-------------------------
        stringBuilder.append(JsonFieldUtils.toJsonMapField(buildDeviceParams(), "deviceInfo"));
        stringBuilder.append(",");
        //----------------------------------riskCtlInfo参数-------------------------
        stringBuilder.append(JsonFieldUtils.toJsonMapField(buildFullParams(), "riskCtlInfo"));
        stringBuilder.append(",");
        //----------------------------------平台基本信息-------------------------
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) "02", "platformType"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonMapField(buildBaseParams(bundle), "platformInfo"));
        stringBuilder.append(",");
        // A new random key from SymmetricCrypto is made on each call and placed inside the body
        // before the body is encrypted.
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) SymmetricCrypto.createRandomKey(), "clientKey"));
        stringBuilder.append("}");
        EpaLog.debug(TAG, "sendNetRequestWithErrorListener request param built");
        String body = stringBuilder.toString();
        Map<String, String> hashMap = new HashMap();
        try {
            // Encrypted with PayDataEncoder, while the four dispatch senders use SymmetricCrypto.
            PayDataEncoder.putEncryptedParams(hashMap, PayDataEncoder.encryptData(body));
            showCashierRequest = new SessionExpiredRequest(Method.POST, url, hashMap, buildSuccessListener(listener, cls), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(showCashierRequest, this);
        // The URL is returned whether or not the request was built.
        return url;
    }

    /**
     * Routes a request code to its sender: 1001 to payment submit, 1002 to SMS send, 1003 to SMS
     * payment validation and 1004 to slider-puzzle validation. Any other code sends nothing and
     * never calls the listener.
     */
    public void dispatchRequest(Bundle bundle, int i, NetDataListener<SignedResponse> listener, Class<T> cls) {
        switch (i) {
            case 1001:
                sendPaymentRequest(bundle, listener, cls);
                break;
            case 1002:
                sendSmsRequest(bundle, listener, cls);
                break;
            case 1003:
                sendSmsPaymentRequest(bundle, listener, cls);
                break;
            case 1004:
                sendScrollVerifyRequest(bundle, listener, cls);
                break;
        }
    }
}
