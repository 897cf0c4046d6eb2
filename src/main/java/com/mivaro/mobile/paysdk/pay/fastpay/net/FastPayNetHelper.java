/*
 * Builds encrypted JSON request bodies for one-click payment calls and queues them as POST
 * requests through the shared VolleyRequestManager. dispatchRequest maps an integer request type
 * to one of five private senders. Each sender concatenates a JSON object with JsonFieldUtils,
 * encrypts it, stores the ciphertext in a form parameter map and queues a CashierBeanRequest,
 * passing this helper along. Successful responses go to the base class's success listener for the
 * given bean class, and failures go to the listener from createErrorListener. buildUrl follows the
 * same steps for the cashier display endpoint, but it uses an error listener supplied by the
 * caller.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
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
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * T is the response bean class. It is passed on to createSuccessListener so that successful
 * replies are parsed into it, while every callback reaches the caller as a SignedResponse.
 */
public class FastPayNetHelper<T> extends CashierRequestBase<T> {

    /**
     * Read once when the class loads. sendSmsRequest uses this value, while the other senders call
     * EnvironmentConfig.getInstance2() on every request, so a later environment switch does not
     * reach the SMS endpoint.
     */
    private static final String baseUrl = EnvironmentConfig.getInstance2().serviceBaseUrl;

    /**
     * Session timeouts are only logged: no toast is shown and the listener is never called, so the
     * caller gets no callback for them. Any other error shows a toast built from
     * NetworkErrorMessage. It is then wrapped in a SignedResponse through setError and delivered
     * through onResponse2, so listeners must check that response for an error instead of expecting
     * a parsed bean. With a null listener, only the toast happens.
     */
    private Response.ErrorListener createErrorListener(final NetDataListener<SignedResponse> netDataListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                EpaLog.debug("mErrorListener");
                boolean isLogonError = volleyError instanceof SessionTimeoutError;
                if (isLogonError) {
                    EpaLog.debug("FastPayNetHelper", "NeedLogonError:" + volleyError.getMessage());
                } else {
                    String errorMessage = NetworkErrorMessage.getErrorMessage(volleyError);
                    ToastUtil.showMessage(errorMessage);
                }
                // The same isLogonError flag controls both the toast branch and this callback. A
                // timeout therefore produces neither, and every other error produces both when a
                // listener exists.
                if (null != netDataListener && !isLogonError) {
                    SignedResponse errorResponse = new SignedResponse();
                    errorResponse.setError(volleyError);
                    netDataListener.onResponse2(errorResponse);
                }
            }
        };
    }

    @Override
    public void dispatchRequest(Bundle options, int requestType, NetDataListener<SignedResponse> netDataListener,
            Class<T> responseClass) {
        // A requestType with no matching case does nothing: no request is queued and the listener
        // is never called. For example, 1030 reaches sendSmsRequest, whose body carries only
        // smsType.
        switch (requestType) {
            case 1026:
                sendPaymentRequest(options, netDataListener, responseClass);
                break;
            case 1029:
                sendPaymentSmsRequest(options, netDataListener, responseClass);
                break;
            case 1027:
                sendQueryFastPayStatusRequest(options, netDataListener, responseClass);
                break;
            case 1030:
                sendSmsRequest(options, netDataListener, responseClass);
                break;
            case 1036:
                sendOpenFastPayRequest(options, netDataListener, responseClass);
                break;
        }
    }

    @Override
    public String buildUrl(Bundle options, int requestType, NetDataListener<SignedResponse> netDataListener,
                           Response.ErrorListener errorListener, Class<T> responseClass) {
        // The value returned is the base URL read at class load, not the cashier URL built below.
        // Queuing the request is a side effect that happens before the return.
        String url = baseUrl;

        StringBuilder sb = new StringBuilder();
        Map<String, Object> authInfoMap = new HashMap<>();
        sb.append("{");
        // authInfo follows a fixed precedence: merchantOrderIds, then payOrderId, then
        // businessType, then orderInfo. For example, a bundle holding both payOrderId and
        // orderInfo sends only payOrderId. With businessType "1", orderInfo is copied; with any
        // other businessType, authInfo stays empty.
        if (options.containsKey("merchantOrderIds")) {
            authInfoMap.put("merchantOrderIds", options.getStringArray("merchantOrderIds"));
        } else if (options.containsKey("payOrderId")) {
            authInfoMap.put("payOrderId", options.getString("payOrderId"));
        } else if(options.containsKey("businessType")){
            String businessType = options.getString("businessType");
            if("1".equals(businessType)){
                authInfoMap.put("orderInfo", options.getString("orderInfo"));
            }
        } else {
            authInfoMap.put("orderInfo", options.getString("orderInfo"));
        }
        // lastShowCashierSerialNo is added only when SNPay holds a non-empty serial number. Its
        // trailing comma stays valid because more fields always follow.
        if (!TextUtils.isEmpty(SNPay.getInstance().showCashierSerialNo)) {
            sb.append(JsonFieldUtils.toJsonField((Object) SNPay.getInstance().showCashierSerialNo, "lastShowCashierSerialNo")).append(',');
        }
        sb.append(JsonFieldUtils.toJsonMapField(authInfoMap, "authInfo")).append(',');
        sb.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo")).append(',');
        sb.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo")).append(',');
        sb.append(JsonFieldUtils.toJsonField((Object) "02", "platformType")).append(',');
        sb.append(JsonFieldUtils.toJsonField(buildBaseParams(options), "platformInfo")).append(',');
        // clientKey must stay the last field because it has no trailing comma. Any new field has
        // to go before it. A new random key is created for every request.
        sb.append(JsonFieldUtils.toJsonField((Object) SymmetricCrypto.createRandomKey(), "clientKey"));
        sb.append("}");
        EpaLog.debug("FastPayNetHelper", "sendNetRequestWithErrorListenerBySn request param built");
        String secretParams = sb.toString();
        Map<String, String> paramsMap = new HashMap<>();
        CashierBeanRequest beanRequest = null;
        try {
            // This builder and the status query encrypt with PayDataEncoder, while the other
            // senders use SymmetricCrypto. An exception thrown by encryption or by request
            // construction is only logged.
            PayDataEncoder.putEncryptedParams(paramsMap, PayDataEncoder.encryptData(secretParams));
            String requestUrl = EnvironmentConfig.getInstance2().serviceBaseUrl + "showNewCashier/sdkShowUnitCashier.do?";
            beanRequest = new CashierBeanRequest(Request.Method.POST, requestUrl, paramsMap, createSuccessListener
                    (netDataListener, responseClass), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);

        return url;
    }

    @Override
    public void sendRequest(Bundle options, int requestType, NetDataListener<SignedResponse> netDataListener, Response
            .ErrorListener errorListener, Class<T> responseClass) {

    }

    /**
     * Sends the password or IFAA payment to openAndPay.do. scpUniqueId sits at the top level, and
     * every payment credential goes inside authInfo.
     */
    private void sendPaymentRequest(Bundle options, NetDataListener<SignedResponse> netDataListener, Class<T> responseClass) {

        StringBuilder sb = new StringBuilder();
        Map<String, Object> authInfoMap = new HashMap<>();
        sb.append("{");
        sb.append(JsonFieldUtils.toJsonField((Object) options.getString("scpUniqueId"), "scpUniqueId")).append
                (',');

        // 安全键盘开关
        authInfoMap.put("supportSecurityKeyboard", PaySdkConfig.getSwitchValue());
        // payPwd and pwdType are copied only when their keys are present, so leaving a key out
        // drops that field from the body entirely.
        if (options.containsKey("payPwd")) {
            // payPwd    支付密码
            authInfoMap.put("payPwd", options.getString("payPwd"));
        }
        // pwdType    密码类型
        if (options.containsKey("pwdType")) {
            authInfoMap.put("pwdType", options.getString("pwdType"));
        }
        // An IFAA result always goes together with needUpdateAuthData=true. The two are never sent
        // separately.
        if (options.containsKey("ifaaMessage")) {
            // ifaaMessage  IFAA认证结果
            authInfoMap.put("ifaaMessage", options.getString("ifaaMessage"));
            authInfoMap.put("needUpdateAuthData", true);
        }
        // 指纹控件相关
        int authType = 1;
        // authType is fixed at 1. When IFAA is ready for it, the device id, a new random UUID as
        // ifaaOutBizNo on each call, the protocol version and authType as the string "1" are
        // added.
        if (IfaaSdkHelper.isIfaaReady(authType)) {
            authInfoMap.put("ifaaDeviceId", IfaaSdkHelper.getIfaaDeviceId(authType));
            authInfoMap.put("ifaaOutBizNo", UUID.randomUUID().toString());
            authInfoMap.put("ifaaVersion", KernelConfig.protocolVersion);
            authInfoMap.put("authType", String.valueOf(authType));
        }
        // 密码摘要算法
        if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm) && "1".equals(options.getString
                ("pwdType"))) {
            // encryptAlgorithm is added only when a digest algorithm is configured and pwdType is
            // "1". A missing pwdType reads as null, which fails the equals check.
            authInfoMap.put("encryptAlgorithm", PaySdkConfig.digestAlgorithm);
        }
        // singleClickPaySerialNo   流水号
        String singleClickPaySerialNo = options.getString("singleClickPaySerialNo");
        // The serial number is put even when the bundle lacks it, so a missing key still leaves a
        // null entry in authInfo.
        authInfoMap.put("singleClickPaySerialNo", singleClickPaySerialNo);
        // authInfo is serialized only here, so every entry must already be in the map by this
        // point.
        sb.append(JsonFieldUtils.toJsonMapField(authInfoMap, "authInfo")).append(',');
        // deviceInfo   设备信息
        sb.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo")).append(',');
        // riskCtlInfo  终端风控信息
        sb.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo")).append(',');
        // platformType 平台类型
        sb.append(JsonFieldUtils.toJsonField((Object) "02", "platformType")).append(',');
        // platformInfo 平台信息
        sb.append(JsonFieldUtils.toJsonField(buildBaseParams(options), "platformInfo")).append(',');
        // clientKey    客户端密钥
        sb.append(JsonFieldUtils.toJsonField((Object) SymmetricCrypto.createRandomKey(), "clientKey"));
        sb.append("}");

        EpaLog.debug("FastPayNetHelper", "paymentNetRequest request param built");
        String secretParams = sb.toString();
        Map<String, String> paramsMap = new HashMap<>();
        CashierBeanRequest beanRequest = null;
        try {
            // The ciphertext is URL-encoded as UTF-8 before it is stored. sendSmsRequest stores
            // its ciphertext without this encoding.
            SymmetricCrypto.putSymmetryParams(paramsMap, URLEncoder.encode(SymmetricCrypto.encrypt(secretParams)
                    , "UTF-8"));
            // This sender and sendPaymentSmsRequest post to the same openAndPay.do endpoint. Only
            // their authInfo differs: password and IFAA fields here, SMS code and signature fields
            // there.
            String requestUrl = EnvironmentConfig.getInstance2().serviceBaseUrl + "singleClickPay/openAndPay.do?";
            beanRequest = new CashierBeanRequest(Request.Method.POST, requestUrl, paramsMap, createSuccessListener
                    (netDataListener, responseClass), createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }

    /**
     * Sends the SMS verification step of a payment. scpUniqueId is at the top level, and the
     * serial number, SMS code and signature fields are in authInfo.
     */
    private void sendPaymentSmsRequest(Bundle options, NetDataListener<SignedResponse> netDataListener, Class<T>
            responseClass) {
        StringBuilder sb = new StringBuilder();
        Map<String, Object> authInfoMap = new HashMap<>();
        sb.append("{");
        sb.append(JsonFieldUtils.toJsonField((Object) options.getString("scpUniqueId"), "scpUniqueId")).append(',');
        // singleClickPaySerialNo   流水号
        String singleClickPaySerialNo = options.getString("singleClickPaySerialNo");
        authInfoMap.put("singleClickPaySerialNo", singleClickPaySerialNo);
        // smsType  短信类型
        authInfoMap.put("smsType", options.getString("smsType"));
        // smsCode  短信验证码
        authInfoMap.put("smsCode", options.getString("smsCode"));
        // signature    签名
        authInfoMap.put("signature", options.getString("signature"));
        // signTime 签名时间戳
        authInfoMap.put("signTime", options.getString("signTime"));
        // uuidStr 签名随机字符串
        authInfoMap.put("uuidStr", options.getString("uuidStr"));
        // smsValidateType is the only optional authInfo field. The six keys above are always put,
        // and any that are missing from the bundle become null.
        if (options.containsKey("smsValidateType")) {
            // smsValidateType  校验类型
            authInfoMap.put("smsValidateType", options.getString("smsValidateType"));
        }
        sb.append(JsonFieldUtils.toJsonMapField(authInfoMap, "authInfo")).append(',');
        // deviceInfo   设备信息
        sb.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo")).append(',');
        // riskCtlInfo  终端风控信息
        sb.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo")).append(',');
        // platformType 平台类型
        sb.append(JsonFieldUtils.toJsonField((Object) "02", "platformType")).append(',');
        // platformInfo 平台信息
        sb.append(JsonFieldUtils.toJsonField(buildBaseParams(options), "platformInfo")).append(',');
        // clientKey    客户端密钥
        sb.append(JsonFieldUtils.toJsonField((Object) SymmetricCrypto.createRandomKey(), "clientKey"));
        sb.append("}");

        EpaLog.info("FastPayNetHelper", "paymentSmsNetRequest request param built");
        String secretParams = sb.toString();
        Map<String, String> paramsMap = new HashMap<>();
        CashierBeanRequest beanRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(paramsMap, URLEncoder.encode(SymmetricCrypto.encrypt(secretParams)
                    , "UTF-8"));
            String requestUrl = EnvironmentConfig.getInstance2().serviceBaseUrl + "singleClickPay/openAndPay.do?";
            beanRequest = new CashierBeanRequest(Request.Method.POST, requestUrl, paramsMap, createSuccessListener
                    (netDataListener, responseClass), createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }

    /**
     * Requests an SMS code. Unlike the other senders, the body holds only smsType, with no device,
     * risk, platform or clientKey fields.
     */
    private void sendSmsRequest(Bundle options, NetDataListener<SignedResponse> netDataListener, Class<T>
            responseClass) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // smsType  短信接口参数
        sb.append(JsonFieldUtils.toJsonField((Object) options.getString("smsType"), "smsType"));
        sb.append("}");

        EpaLog.debug("FastPayNetHelper", "smsSendNetRequest request param:" + sb.toString());
        String secretParams = sb.toString();
        Map<String, String> paramsMap = new HashMap<>();
        CashierBeanRequest beanRequest = null;
        try {
            // The ciphertext is stored without URL encoding. The endpoint is built from the static
            // baseUrl, not from a fresh EnvironmentConfig lookup.
            SymmetricCrypto.putSymmetryParams(paramsMap, SymmetricCrypto.encrypt(secretParams));
            beanRequest = new CashierBeanRequest(Request.Method.POST, baseUrl + "singleClickPay/sendSms.do?",
                    paramsMap, createSuccessListener(netDataListener, responseClass), createErrorListener
                    (netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }

    /**
     * Queries one-click pay status at query.do. It uses buildDeviceParamsWithoutId and
     * buildLocationParams where the payment senders use buildDeviceParams and buildFullParams. It
     * also adds builderVersion from KernelConfig.platformId and encrypts with PayDataEncoder.
     */
    private void sendQueryFastPayStatusRequest(Bundle options, NetDataListener<SignedResponse> netDataListener,
            Class<T> responseClass) {
        StringBuilder sb = new StringBuilder();
        Map<String, Object> authInfoMap = new HashMap<>();
        sb.append("{");
        // querySingleClickPayInfo  查询参数
        authInfoMap.put("querySingleClickPayInfo", options.getString("querySingleClickPayInfo"));
        sb.append(JsonFieldUtils.toJsonMapField(authInfoMap, "authInfo")).append(',');
        // deviceInfo   设备信息
        sb.append(JsonFieldUtils.toJsonField(buildDeviceParamsWithoutId(), "deviceInfo")).append(',');
        // riskCtlInfo  终端风控数据
        sb.append(JsonFieldUtils.toJsonField(buildLocationParams(), "riskCtlInfo")).append(',');
        // platformType 平台类型
        sb.append(JsonFieldUtils.toJsonField((Object) "02", "platformType")).append(',');
        // platformInfo 平台信息
        sb.append(JsonFieldUtils.toJsonField(buildBaseParams(options), "platformInfo")).append(',');
        // builderVersion   组件版本号
        sb.append(JsonFieldUtils.toJsonField((Object) KernelConfig.platformId, "builderVersion")).append(',');
        // clientKey    客户端密钥
        sb.append(JsonFieldUtils.toJsonField((Object) SymmetricCrypto.createRandomKey(), "clientKey"));
        sb.append("}");

        EpaLog.debug("FastPayNetHelper", "queryFastPayStatusNetRequest request param built");
        String secretParams = sb.toString();
        Map<String, String> paramsMap = new HashMap<>();
        CashierBeanRequest beanRequest = null;
        try {
            PayDataEncoder.putEncryptedParams(paramsMap, PayDataEncoder.encryptData(secretParams));
            String requestUrl = EnvironmentConfig.getInstance2().serviceBaseUrl + "singleClickPay/query.do?";
            beanRequest = new CashierBeanRequest(Request.Method.POST, requestUrl, paramsMap, createSuccessListener
                    (netDataListener, responseClass), createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }

    /**
     * Enables one-click pay for an order. payOrderId is a top-level field rather than part of
     * authInfo, and the body has neither authInfo nor deviceInfo.
     */
    private void sendOpenFastPayRequest(Bundle options, NetDataListener<SignedResponse> netDataListener, Class<T>
            responseClass) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // 支付单号
        sb.append(JsonFieldUtils.toJsonField((Object) options.getString("payOrderId"), "payOrderId")).append(',');
        sb.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo")).append(',');
        sb.append(JsonFieldUtils.toJsonField((Object) "02", "platformType")).append(',');
        sb.append(JsonFieldUtils.toJsonField(buildBaseParams(options), "platformInfo")).append(',');
        sb.append(JsonFieldUtils.toJsonField((Object) SymmetricCrypto.createRandomKey(), "clientKey"));

        sb.append("}");

        EpaLog.debug("FastPayNetHelper", "openFastPayNetRequest request param built");
        String secretParams = sb.toString();
        Map<String, String> paramsMap = new HashMap<>();
        CashierBeanRequest beanRequest = null;
        try {
            // Uses the same SymmetricCrypto and UTF-8 URL-encoding path as the payment senders, so
            // the parameter format matches openAndPay.do.
            SymmetricCrypto.putSymmetryParams(paramsMap,URLEncoder.encode(SymmetricCrypto.encrypt(secretParams),"UTF-8"));
            String requestUrl = EnvironmentConfig.getInstance2().serviceBaseUrl + "singleClickPay/openSingleClickPay.do?";
            beanRequest = new CashierBeanRequest(Request.Method.POST, requestUrl, paramsMap, createSuccessListener
                    (netDataListener, responseClass), createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }
}
