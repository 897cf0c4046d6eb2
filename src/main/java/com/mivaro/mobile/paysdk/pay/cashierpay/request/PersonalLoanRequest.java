/*
 * Drives the personal loan cashier flow. sendRequest loads the cashier for the given orders, and
 * dispatchRequest routes type 1023 to payment submission, 1024 to SMS code validation and 1025 to
 * SMS sending. Every path builds a JSON body by hand, encrypts it and queues a POST through the
 * shared VolleyRequestManager, and the base class listener parses successful responses. The
 * payment path can rewrite ifaaMessage in the caller's bundle before the base IFAA helper reads
 * it. Payment failures also reach the data listener as null, while SMS failures only show a
 * message.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: SdkLoanNetHelper</p>
 * <p/>
 */
public class PersonalLoanRequest<T> extends CashierRequestBase<T> {

    /**
     * Captured once at class load. requestPayment and the SMS requests use it, while sendRequest
     * reads the environment again into a local variable of the same name.
     */
    private static final String baseUrl = EnvironmentConfig.getInstance2().baseUrl;

    /**
     * payModeKey opens the body without a comma, so every later field, including those added by
     * appendIfaaParams, must start with one. The password fields are added only when they are
     * present in the bundle.
     */
    private void requestPayment(Bundle bundle, NetDataListener<SignedResponse> netDataListener, Class<T> payResult) {
        StringBuilder signParams = new StringBuilder();
        signParams.append("{");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("payModeKey"), "payModeKey"));
        if (bundle.getString("simplePass") != null) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(bundle.getString("simplePass"), "simplePass"));
        }
        if (bundle.getString("payPwd") != null) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(bundle.getString("payPwd"), "payPwd"));
        }
        // encryptAlgorithm is sent only when a digest algorithm is configured and simplePass is
        // exactly "1". For example, simplePass "0" omits it even when an algorithm is set.
        if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm) && "1".equals(bundle.getString("simplePass"))) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(PaySdkConfig.digestAlgorithm, "encryptAlgorithm"));
        }
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(PaySdkConfig.getSwitchValue(), "supportSecurityKeyboard"));
        // Writes the account id into the caller's bundle as ifaaMessage before appendIfaaParams
        // runs, so the IFAA block is appended whenever an account id exists. Reversing these steps
        // would leave that block depending on the caller's own ifaaMessage. The change to the
        // bundle persists after this call.
        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
            bundle.putString("ifaaMessage", PayKernelApplication.getAccountId());
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(true, "needUpdateAuthData"));
        }
        appendIfaaParams(bundle, signParams);
        if (bundle.getString("payOrderId") != null) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"));
        }
        if (bundle.getStringArray("merchantOrderIds") != null) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        }
        signParams.append(",");
        // needCert is always sent and defaults to false, while the certSign object depends on the
        // separate isNeedCert key. A bundle with isNeedCert true and no needCert sends needCert
        // false together with certSign.
        signParams.append(JsonFieldUtils.toJsonField(bundle.getBoolean("needCert", false), "needCert"));
        if (bundle.getBoolean("isNeedCert", false)) {
            // sn, signData and signValue are read from the bundle as they are, and each is null
            // when absent.
            Map<String, Object> certMap = new HashMap<>();
            certMap.put("sn", bundle.getString("sn"));
            certMap.put("signData", bundle.getString("signData"));
            certMap.put("signValue", bundle.getString("signValue"));
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonMapField(certMap, "certSign"));
        }
        signParams.append("}");

        // The parameters carry the payment password and are not written to the log
        EpaLog.debug("SdkLoanNetHelper", "paymentNetRequest request");
        String result = signParams.toString();
        HashMap<String, String> params = new HashMap<>();
        CashierBeanRequest cashierJsonRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(result));
            // Payment is submitted with the payment error listener, so the caller also hears about
            // network failures.
            cashierJsonRequest = new CashierBeanRequest(Request.Method.POST, baseUrl + "personalLoan/submit.do?",
                    params,
                    createSuccessListener(netDataListener, payResult), paymentErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(cashierJsonRequest, this);
    }


    /**
     * Handles the dialog and message the same way as the SMS listener. It also calls onResponse2
     * with null except on a session timeout, so callers see a network failure the same way as an
     * unparseable response.
     */
    private Response.ErrorListener paymentErrorListener(final NetDataListener<SignedResponse> netDataListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                LoadingDialog2.getInstance().dismiss();
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug("SdkLoanNetHelper", "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
                if (netDataListener != null && !(error instanceof SessionTimeoutError)) {
                    netDataListener.onResponse2(null);
                }
            }
        };
    }

    /**
     * Fields go out in a fixed order: payOrderId, payModeKey, uuidStr, signature and signTime,
     * then the nested smsInfo object, needCert, and an optional certSign built the same way as in
     * requestPayment.
     */
    private void requestSmsValidate(Bundle bundle, NetDataListener<SignedResponse> netDataListener, Class<T> payResult) {

        StringBuilder signParams = new StringBuilder();
        signParams.append("{");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("payModeKey"), "payModeKey"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("uuidStr"), "uuidStr"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("signature"), "signature"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("signTime"), "signTime"));
        Map<String, Object> smsInfoMap = new HashMap<>();
        smsInfoMap.put("smsType", bundle.getString("smsType"));
        smsInfoMap.put("smsCode", bundle.getString("smsCode"));
        // Checked with containsKey, so a key stored with a null value still puts smsValidateType
        // into the map.
        if (bundle.containsKey("smsValidateType")) {
            smsInfoMap.put("smsValidateType", bundle.getString("smsValidateType"));
        }
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonMapField(smsInfoMap, "smsInfo"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getBoolean("needCert", false), "needCert"));
        if (bundle.getBoolean("isNeedCert", false)) {
            Map<String, Object> certMap = new HashMap<>();
            certMap.put("sn", bundle.getString("sn"));
            certMap.put("signData", bundle.getString("signData"));
            certMap.put("signValue", bundle.getString("signValue"));
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonMapField(certMap, "certSign"));
        }
        signParams.append("}");
        // The parameters carry the SMS code and are not written to the log
        EpaLog.debug("SdkLoanNetHelper", "smsPaymentNetRequest request");
        String result = signParams.toString();
        HashMap<String, String> params = new HashMap<>();
        CashierBeanRequest cashierJsonRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(result));
            // Validation failures use the SMS error listener, which does not notify the data
            // listener.
            cashierJsonRequest = new CashierBeanRequest(Request.Method.POST, baseUrl + "personalLoan/validateSmsSubmit.do?",
                    params, createSuccessListener(netDataListener, payResult), smsErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(cashierJsonRequest, this);
    }

    /**
     * Sends payOrderId, payModeKey and smsType, plus smsValidateType when the bundle has that key.
     * Unlike the payment and validation requests, the full body is written to the debug log.
     */
    private void requestSmsSend(Bundle bundle, NetDataListener<SignedResponse> netDataListener, Class<T> payResult) {
        StringBuilder signParams = new StringBuilder();
        signParams.append("{");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("payModeKey"), "payModeKey"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("smsType"), "smsType"));
        if (bundle.containsKey("smsValidateType")) {
            signParams.append(",");
            signParams.append(JsonFieldUtils.toJsonField(bundle.getString("smsValidateType"), "smsValidateType"));
        }
        signParams.append("}");
        EpaLog.debug("SdkLoanNetHelper", "smsSendNetRequest request param:" + signParams.toString());
        String result = signParams.toString();
        HashMap<String, String> params = new HashMap<>();
        CashierBeanRequest cashierJsonRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(result));
            cashierJsonRequest = new CashierBeanRequest(Request.Method.POST, baseUrl + "personalLoan/sendSms.do?",
                    params, createSuccessListener(netDataListener, payResult), smsErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(cashierJsonRequest, this);
    }

    /**
     * Dismisses the loading dialog and shows a toast with the network message, or only logs a
     * session timeout. The data listener is not called, so callers get no callback when an SMS
     * request fails.
     */
    private Response.ErrorListener smsErrorListener(final NetDataListener<SignedResponse> netDataListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                LoadingDialog2.getInstance().dismiss();
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug("SdkLoanNetHelper", "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
            }
        };
    }


    @Override
    public String buildUrl(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> t) {
        return null;
    }

    @Override
    public void sendRequest(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> payResult) {
        // This local variable shadows the static field and reflects the environment at call time.
        String baseUrl = EnvironmentConfig.getInstance2().baseUrl;
        StringBuilder signParams = new StringBuilder();
        Map<String, Object> authInfoMap = new HashMap<>();
        signParams.append("{");
        String url = baseUrl + "personalLoan/showCashierByMerIds.do?";
        authInfoMap.put("orderInfo", bundle.getString("orderInfo"));
        signParams.append(JsonFieldUtils.toJsonMapField(authInfoMap, "authInfo"));
        signParams.append(",");
        // Uses the full device and risk builders, where LoanProtocolRequest uses
        // buildDeviceParamsWithoutId and buildLocationParams.
        signParams.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField("02", "platformType"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(buildBaseParams(bundle), "platformInfo"));
        signParams.append(",");
        // A new clientKey is created on each call. The body is then encrypted with PayDataEncoder
        // rather than SymmetricCrypto, and failures go to the caller's error listener.
        signParams.append(JsonFieldUtils.toJsonField(SymmetricCrypto.createRandomKey(), "clientKey"));
        signParams.append("}");
        EpaLog.debug("SdkLoanNetHelper", "sendNetRequestWithErrorListener request param:" + signParams.toString());
        String result = signParams.toString();
        HashMap<String, String> params = new HashMap<>();
        CashierBeanRequest cashierJsonRequest = null;
        try {
            PayDataEncoder.putEncryptedParams(params, PayDataEncoder.encryptData(result));
            cashierJsonRequest = new CashierBeanRequest(Request.Method.POST, url,
                    params, createSuccessListener(netDataListener, payResult), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(cashierJsonRequest, this);
    }

    @Override
    public void dispatchRequest(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Class<T> t) {
        // Types not listed here fall through the switch, so no request is sent and no callback
        // follows.
        switch (type) {
            case 1023:
                requestPayment(bundle, netDataListener, t);
                break;
            case 1024:
                requestSmsValidate(bundle, netDataListener, t);
                break;
            case 1025:
                requestSmsSend(bundle, netDataListener, t);
                break;
        }
    }
}
