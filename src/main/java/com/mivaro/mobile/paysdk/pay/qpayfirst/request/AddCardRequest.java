/*
 * Sends the two bank-card requests of the quick-pay add-card flow. dispatchRequest routes type
 * 1045 to addCard and 1046 to addCardValidate, and ignores any other type. Each builder copies
 * values from the Bundle into a map, serializes it with fastjson, runs the JSON through
 * SymmetricCrypto into a string map, and posts it via VolleyRequestManager to a path under the
 * shared baseUrl. Success goes through the inherited createSuccessListener. Failures go through
 * one of two buildErrorListener overloads, which differ in whether the URL is logged and in what
 * the listener receives.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.HashMap;
import java.util.Map;

public class AddCardRequest<T> extends CashierRequestBase<T> {
    /**
     * Read once when the class loads, so every request uses the base URL the environment config
     * held at that moment. A later change to the config is not seen here.
     */
    private static final String baseUrl = EnvironmentConfig.getInstance2().baseUrl;

    @Override
    public void sendRequest(Bundle bundle, int httpType, NetDataListener netDataListener,
                            Response.ErrorListener errorListener, Class clazz) {
    }

    @Override
    public String buildUrl(Bundle bundle, int httpType, NetDataListener netDataListener,
                           Response.ErrorListener errorListener, Class clazz) {
        return null;
    }

    @Override
    public void dispatchRequest(Bundle bundle, int httpType, NetDataListener netDataListener, Class clazz) {
        // httpType alone picks the endpoint. An unknown value falls into default, so nothing is
        // sent and the listener is never called back.
        switch (httpType) {
            case 1045 :
                //快捷支付-增加绑卡
                addCard(bundle, netDataListener, clazz);
                break;
            case 1046:
                addCardValidate(bundle, netDataListener, clazz);
                break;
            default:
                break;
        }
    }

    /**
     * 无卡绑卡校验
     */
    private void addCardValidate(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                                 Class<T> clazz) {
        // String fields are read with an empty default, so each of these keys is always present in
        // the JSON. merchantOrderIds and checkSignStatus are read directly, giving null and false
        // when absent.
        Map<String, Object> param = new HashMap<>();
        param.put("payOrderId", StringUtil2.getBundleString(bundle, "payOrderId", ""));
        param.put("orderType", StringUtil2.getBundleString(bundle, "orderType", ""));
        param.put("merchantOrderIds", bundle.getStringArray("merchantOrderIds"));
        param.put("rcsCode", StringUtil2.getBundleString(bundle, "rcsCode", ""));
        param.put("providerCode", StringUtil2.getBundleString(bundle, "providerCode", ""));
        param.put("payTypeCode", StringUtil2.getBundleString(bundle, "payTypeCode", ""));
        param.put("payChannelCode", StringUtil2.getBundleString(bundle, "payChannelCode", ""));
        param.put("name", StringUtil2.getBundleString(bundle, "name", ""));
        param.put("idNo", StringUtil2.getBundleString(bundle, "idNo", ""));
        param.put("idType", StringUtil2.getBundleString(bundle, "idType", ""));
        param.put("cardType", StringUtil2.getBundleString(bundle, "cardType", ""));
        param.put("cashierType", StringUtil2.getBundleString(bundle, "cashierType", ""));
        param.put("checkSignStatus", bundle.getBoolean("checkSignStatus", false));

        // The face element is attached only when both token and serial number are non-empty. If
        // either is missing, validateFaceElement is left out entirely rather than sent
        // half-filled.
        if (!TextUtils.isEmpty(bundle.getString("faceToken"))
                && !TextUtils.isEmpty(bundle.getString("faceSerialNo"))) {
            Map<String, Object> faceElement = new HashMap<>();
            faceElement.put("faceToken", bundle.getString("faceToken"));
            faceElement.put("faceSerialNo", bundle.getString("faceSerialNo"));
            param.put("validateFaceElement", faceElement);
        }

        String jsonParam = JSON.toJSONString(param);
        // 参数含身份证号和人脸凭证，不写入日志
        EpaLog.debug("QPayBankCardNetHelper", "addCardValidateNetRequest request");
        HashMap<String, String> params = new HashMap<>();
        // The plaintext JSON is encrypted, and the ciphertext is placed into params under the keys
        // putSymmetryParams chooses. Only that map is handed to the request.
        SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(jsonParam));
        // This endpoint uses the one-argument error listener. Callers therefore get a
        // SignedResponse carrying the VolleyError on failure, not null.
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST,
                baseUrl + "card/noCardAddCardValidate.do", params,
                createSuccessListener(netDataListener, clazz), buildErrorListener(netDataListener));
        VolleyRequestManager.getInstance().addRequest(request,this);

    }

    /**
     * 快捷支付-增加绑卡
     */
    private void addCard(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                         Class<T> clazz) {
        // Only the order identifiers are sent here, with no identity or face fields. The whole
        // JSON is written to the debug log.
        Map<String, Object> param = new HashMap<>();
        param.put("payOrderId", StringUtil2.getBundleString(bundle, "payOrderId", ""));
        param.put("orderType", StringUtil2.getBundleString(bundle, "orderType", ""));
        param.put("merchantOrderIds", bundle.getStringArray("merchantOrderIds"));
        String jsonParam = JSON.toJSONString(param);
        EpaLog.debug("QPayBankCardNetHelper", "addCardNetRequest request param: " + jsonParam);
        HashMap<String, String> params = new HashMap<>();
        SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(jsonParam));
        // The URL-aware error listener is used, so failures are also recorded against
        // standardCashier/addCard.do, and the caller receives onResponse2(null).
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST,
                baseUrl + "standardCashier/addCard.do", params,
                createSuccessListener(netDataListener, clazz), buildErrorListener(netDataListener, baseUrl + "standardCashier/addCard.do"));
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * On a SessionTimeoutError the error is only debug-logged and the listener is not notified at
     * all. Any other error is recorded with its url, shown as a toast, and reported to a non-null
     * listener as a null response.
     */
    private Response.ErrorListener buildErrorListener(final NetDataListener<SignedResponse> netDataListener, final String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                boolean needLogonError = volleyError instanceof SessionTimeoutError;
                if (needLogonError) {
                    EpaLog.debug("QPayBankCardNetHelper", "NeedLogonError:" + volleyError.getMessage());
                } else {
                    FunctionUtils2.logNetworkError(url, volleyError);
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(volleyError));
                }
                if (netDataListener != null&&!needLogonError) {
                    netDataListener.onResponse2(null);
                }
            }
        };
    }

    /**
     * Session-timeout handling matches the url overload, but other errors skip logNetworkError.
     * The listener gets a new SignedResponse with the VolleyError set, so it can tell a failure
     * from an empty reply.
     */
    private Response.ErrorListener buildErrorListener(final NetDataListener<SignedResponse> netDataListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                boolean needLogonError = volleyError instanceof SessionTimeoutError;
                if (needLogonError) {
                    EpaLog.debug("QPayBankCardNetHelper", "NeedLogonError:" + volleyError.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(volleyError));
                }
                if (netDataListener != null&&!needLogonError) {
                    SignedResponse signedResponse = new SignedResponse();
                    signedResponse.setError(volleyError);
                    netDataListener.onResponse2(signedResponse);
                }
            }
        };
    }

}
