/*
 * Builds and sends the network requests for the password-free quick payment flow: updating it,
 * sending an SMS code, verifying a password or SMS/face code and paying, and declining to upgrade
 * or open it. dispatchRequest maps a request type number to one private builder. Each builder
 * assembles a JSON string from Bundle values with JsonFieldUtils, encrypts it into a
 * form-parameter map with SymmetricCrypto, and wraps it in a POST CashierBeanRequest aimed at the
 * environment's service base URL plus an endpoint path. It then queues the request on
 * VolleyRequestManager together with this helper. Replies reach the caller through
 * createSuccessListener and createErrorListener, except for the two decline calls, which register
 * no listeners.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:免密支付相关网络请求Helper（更新，发短信，校验支付，不开通/不升级等操作）
 */
public class FastPayNetHelper2<T> extends CashierRequestBase<T> {
    @Override
    public void sendRequest(Bundle bundle, int netRequestType, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> mapping) {
    }

    /**
     * 错误处理：需登录时只记录日志，其余错误弹出提示并回调
     */
    private Response.ErrorListener createErrorListener(final NetDataListener<SignedResponse> netDataListener) {
        // One listener is built per request, so each failure reports to the NetDataListener of the
        // call that caused it.
        Response.ErrorListener mErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                // A session timeout is only logged here: the user sees no toast and the caller
                // receives no callback.
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug("NewFastPayNetHelper", "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
                // Other errors are wrapped in an empty SignedResponse that carries the error and
                // is passed to onResponse2, the same callback used for replies, so callers must
                // check for an error on the response; a null listener means the toast is the only
                // result.
                if (netDataListener != null && !(error instanceof SessionTimeoutError)) {
                    SignedResponse signedResponse = new SignedResponse();
                    signedResponse.setError(error);
                    netDataListener.onResponse2(signedResponse);
                }
            }
        };
        return mErrorListener;
    }

    @Override
    public String buildUrl(Bundle bundle, int netRequestType, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> mapping) {
        return null;
    }

    @Override
    public void dispatchRequest(Bundle bundle, int netRequestType,
                                NetDataListener<SignedResponse> netDataListener,
                                Class<T> mapping) {
        // Only types 1038 to 1043 are handled; any other value sends nothing and calls back
        // nothing.
        switch (netRequestType) {
            case 1038:
                //更新免密支付
                updateRequest(bundle, netDataListener, mapping);
                break;
            case 1039:
                //发送短信
                smsRequest(bundle, netDataListener, mapping);
                break;
            case 1040:
                //校验密码并支付
                authRequest(bundle, netDataListener, mapping);
                break;
            case 1041:
                //校验短信(人脸)并支付
                validateAndPayRequest(bundle, netDataListener, mapping);
                break;
            // The two decline types pass only the bundle because their requests are built with no
            // success or error listener.
            case 1042:
                //不升级
                noUpgradeRequest(bundle);
                break;
            case 1043:
                //不开通
                noOpenRequest(bundle);
                break;
        }

    }

    /**
     * 更新免密支付
     */
    private void updateRequest(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                               Class<T> mapping) {
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl;
        StringBuilder requestSb = new StringBuilder();
        // The body holds payOrderId, the fixed platformType "02" and a nested platformInfo object
        // built from the bundle by buildBaseParams; the decline requests send this same body.
        requestSb.append("{")
                .append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
                .append(",").append(JsonFieldUtils.toJsonField("02", "platformType"))
                .append(",").append(JsonFieldUtils.toJsonMapField(buildBaseParams(bundle), "platformInfo"))
                .append("}");
        EpaLog.debug("NewFastPayNetHelper", "updateNetRequest param:" + requestSb.toString());
        String param = requestSb.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            // The whole JSON string is encrypted and put into params, so only the encrypted form
            // goes over the wire; an exception from encrypting or building the request is only
            // logged.
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(Request.Method.POST, url + "singleClickPay/updateSingleClickPay.do", params,
                    createSuccessListener(netDataListener, mapping), createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 发送短信
     */
    private void smsRequest(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                            Class<T> mapping) {
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl;
        StringBuilder requestSb = new StringBuilder();
        requestSb.append("{")
                .append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
                .append(",")
                .append(JsonFieldUtils.toJsonField(bundle.getString("cyclePayModeKey"), "cyclePayModeKey"));
        // containsKey is the test, so a key that is present but mapped to null still adds the
        // smsValidateType field.
        if (bundle.containsKey("smsValidateType")) {
            requestSb.append(",")
                    .append(JsonFieldUtils.toJsonField(bundle.getString("smsValidateType"), "smsValidateType"));
        }
        requestSb.append("}");
        EpaLog.debug("NewFastPayNetHelper", "sendSmsNetRequest param:" + requestSb.toString());
        String param = requestSb.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(Request.Method.POST, url + "singleClickPay/sendMsg.do", params,
                    createSuccessListener(netDataListener, mapping), createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 校验密码并支付
     */
    private void authRequest(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                             Class<T> mapping) {
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl;
        StringBuilder requestSb = new StringBuilder();
        requestSb.append("{");
        // payOrderId is the only field written without a leading comma, and every later field adds
        // its own comma first, so the JSON stays well formed whichever optional fields are
        // skipped.
        requestSb.append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"));
        // simplePass and payPwd are each sent only when the bundle holds a non-null value for
        // them, so a caller can send either one, both, or neither.
        if (bundle.getString("simplePass") != null) {
            requestSb.append(",").append(JsonFieldUtils.toJsonField(bundle.getString("simplePass"), "simplePass"));
        }
        if (bundle.getString("payPwd") != null) {
            requestSb.append(",").append(JsonFieldUtils.toJsonField(bundle.getString("payPwd"), "payPwd"));
        }
        // encryptAlgorithm needs both a non-empty digestAlgorithm and simplePass equal to "1"; for
        // example, simplePass "0" or a missing simplePass sends no algorithm even when one is
        // configured.
        if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm) && "1".equals(bundle.getString("simplePass"))) {
            requestSb.append(",").append(JsonFieldUtils.toJsonField(PaySdkConfig.digestAlgorithm, "encryptAlgorithm"));
        }
        // The security keyboard switch value is always sent, whatever the password fields hold.
        requestSb.append(",").append(JsonFieldUtils.toJsonField(PaySdkConfig.getSwitchValue(), "supportSecurityKeyboard"));
        // When an account id exists, it is stored in the bundle under "ifaaMessage" before the
        // bundle is handed to appendIfaaParams, and needUpdateAuthData=true is added to the body.
        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
            String base64Str = PayKernelApplication.getAccountId();
            bundle.putString("ifaaMessage", base64Str);
            requestSb.append(",").append(JsonFieldUtils.toJsonField(true, "needUpdateAuthData"));
        }
        appendIfaaParams(bundle, requestSb);
        requestSb.append(",").append(JsonFieldUtils.toJsonField(bundle.getString("scpUniqueId"), "scpUniqueId"));
        requestSb.append("}");
        // 参数含支付密码，不写入日志
        EpaLog.debug("NewFastPayNetHelper", "authNetRequest");
        String param = requestSb.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(Request.Method.POST, url + "singleClickPay/validatePwdAndPay.do", params,
                    createSuccessListener(netDataListener, mapping), createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 校验短信(人脸)并支付
     */
    private void validateAndPayRequest(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                                       Class<T> mapping) {
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl;
        StringBuilder requestSb = new StringBuilder();
        requestSb.append("{");
        requestSb.append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"));
        requestSb.append(",");
        requestSb.append(JsonFieldUtils.toJsonField(bundle.getString("uuidStr"), "uuidStr"));
        requestSb.append(",");
        requestSb.append(JsonFieldUtils.toJsonField(bundle.getString("signature"), "signature"));
        requestSb.append(",");
        requestSb.append(JsonFieldUtils.toJsonField(bundle.getString("signTime"), "signTime"));
        requestSb.append(",");
        requestSb.append(JsonFieldUtils.toJsonField(bundle.getString("cyclePayModeKey"), "cyclePayModeKey"));
        // smsInfo is always sent and always holds an smsCode entry, with the value taken as is
        // from the bundle even when that key is absent; smsValidateType joins it only when the key
        // is present.
        Map<String, Object> validateSmsCodeElement = new HashMap<>();
        validateSmsCodeElement.put("smsCode", bundle.getString("smsCode"));
        if (bundle.containsKey("smsValidateType")) {
            validateSmsCodeElement.put("smsValidateType", bundle.getString("smsValidateType"));
        }
        requestSb.append(",")
                .append(JsonFieldUtils.toJsonMapField(validateSmsCodeElement, "smsInfo"));
        boolean isHaveFace = false;
        // The face element is added only when both the serial number and the token are non-empty;
        // for example, serial "S1" with an empty token sends no face element.
        if (!TextUtils.isEmpty(bundle.getString("faceVerifySerialNo")) &&
                !TextUtils.isEmpty(bundle.getString("faceVerifyToken"))) {
            Map<String, Object> validateFaceCellElement = new HashMap<>();
            validateFaceCellElement.put("faceToken", bundle.getString("faceVerifyToken"));
            validateFaceCellElement.put("faceSerialNo", bundle.getString("faceVerifySerialNo"));
            requestSb.append(",")
                    .append(JsonFieldUtils.toJsonMapField(validateFaceCellElement, "validateFaceElement"));
            isHaveFace = true;
        }
        requestSb.append(",").append(JsonFieldUtils.toJsonField(bundle.getString("scpUniqueId"), "scpUniqueId"));
        requestSb.append("}");
        // 参数含短信验证码与人脸凭证，不写入日志
        EpaLog.debug("NewFastPayNetHelper", "authNetRequest");
        String param = requestSb.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(param));
            // The endpoint follows the face check above: the face path goes to validateAndPay.do
            // and the SMS-only path goes to validateSmsAndPay.do, with the same encrypted body
            // shape.
            if (isHaveFace) {
                request = new CashierBeanRequest(Request.Method.POST,
                        url + "singleClickPay/validateAndPay.do", params,
                        createSuccessListener(netDataListener, mapping), createErrorListener(netDataListener));
            } else {
                request = new CashierBeanRequest(Request.Method.POST,
                        url + "singleClickPay/validateSmsAndPay.do", params,
                        createSuccessListener(netDataListener, mapping), createErrorListener(netDataListener));
            }
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 不升级免密支付
     */
    private void noUpgradeRequest(Bundle bundle) {
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl;
        StringBuilder requestSb = new StringBuilder();
        requestSb.append("{")
                .append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
                .append(",").append(JsonFieldUtils.toJsonField("02", "platformType"))
                .append(",").append(JsonFieldUtils.toJsonMapField(buildBaseParams(bundle), "platformInfo"))
                .append("}");
        EpaLog.debug("NewFastPayNetHelper", "noUpdateNetRequest param:" + requestSb.toString());
        String param = requestSb.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(param));
            // Both listeners are null, so the outcome of this request, success or failure, is
            // never reported to the caller or the user.
            request = new CashierBeanRequest(Request.Method.POST, url + "singleClickPay/noUpgrade.do", params,
                    null, null);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 不开通免密支付
     */
    private void noOpenRequest(Bundle bundle) {
        String url = EnvironmentConfig.getInstance2().serviceBaseUrl;
        StringBuilder requestSb = new StringBuilder();
        requestSb.append("{")
                .append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
                .append(",").append(JsonFieldUtils.toJsonField("02", "platformType"))
                .append(",").append(JsonFieldUtils.toJsonMapField(buildBaseParams(bundle), "platformInfo"))
                .append("}");
        EpaLog.debug("NewFastPayNetHelper", "noOpenNetRequest param:" + requestSb.toString());
        String param = requestSb.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(param));
            // This differs from noUpgradeRequest only in the endpoint path and the log tag text.
            request = new CashierBeanRequest(Request.Method.POST, url + "singleClickPay/noOpen.do", params,
                    null, null);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }
}
