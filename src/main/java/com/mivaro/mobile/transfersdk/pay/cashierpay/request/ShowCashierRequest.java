/*
 * Sends the transfer cashier display request. requestShowCashier assembles a JSON body by hand,
 * encrypts it into a form parameter map and hands a SessionExpiredRequest to the Volley manager.
 * The response is handled by the listener built in buildListener, which parses the response data
 * into the caller's class before the caller's NetDataListener sees it.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.transfersdk.pay.config.TransferUrlConfig;
import com.mivaro.mobile.transfersdk.pay.common.session.SessionExpiredRequest;

import java.util.HashMap;
import java.util.Map;

public class ShowCashierRequest<T> extends CashierRequest<T>{
    /**
     * Used as the log tag for the request body debug output.
     */
    public static final String TAG = "a";

    /**
     * Wraps the caller's listener so that the response data is parsed into clazz before delivery.
     * A null response, a response without data and a failed parse all reach the listener as null.
     */
    private Response.Listener<SignedResponse> buildListener(final NetDataListener<SignedResponse> listener, final Class<T> clazz){
        return new Response.Listener<SignedResponse>() {
            @Override
            public void onResponse(SignedResponse response) {
                if (listener != null) {
                    if (response == null) {
                        listener.onResponse2(null);
                        return;
                    }
                    if (response.getResponseData() != null) {
                        EpaLog.info("volley", "request\u3000observer  :" + response.getResponseData().toString());
                        try {
                            // Stores the parsed object on the same SignedResponse, so the listener
                            // reads the typed result from the response it receives.
                            response.setPayload(JSON.parseObject(response.getResponseData().toString(), clazz));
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
     * Returns the endpoint URL it targeted, and still returns it when building the encrypted
     * request throws, because that exception is only logged.
     */
    public String requestShowCashier(Bundle bundle, NetDataListener<SignedResponse> listener, Response.ErrorListener errorListener, Class<T> clazz) {
        String url = TransferUrlConfig.getInstance().serviceBaseUrl;
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, Object> params_auth = new HashMap<>();
        stringBuilder.append("{");
        // Appended to the configured base URL. The trailing "?" carries no query, since the
        // parameters go in the encrypted body.
        url = url + "showCashier/sdkTransShowCashier.do?";
        // bundle must not be null. A missing "orderInfo" key gives null from Bundle.getString, and
        // that null is put into authInfo.
        params_auth.put("orderInfo", bundle.getString("orderInfo"));
        // Each fragment is joined by a literal comma inside the outer braces, giving an object
        // with the keys authInfo, deviceInfo, riskCtlInfo, platformType, platformInfo and
        // clientKey in that order.
        stringBuilder.append(JsonFieldUtils.toJsonMapField(params_auth, "authInfo"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) "02", "platformType"));
        stringBuilder.append(",");
        stringBuilder.append(JsonFieldUtils.toJsonField(buildBaseParams(bundle), "platformInfo"));
        stringBuilder.append(",");
        // A new random key is generated on every call, so no two requests share a clientKey.
        stringBuilder.append(JsonFieldUtils.toJsonField((Object) SymmetricCrypto.createRandomKey(), "clientKey"));
        stringBuilder.append("}");
        EpaLog.debug(TAG, "sendNetRequestWithErrorListener request param:" + stringBuilder.toString());
        SessionExpiredRequest sessionExpiredRequest = null;
        String requestMessage = stringBuilder.toString();
        HashMap<String, String> params_request = new HashMap<>();
        try {
            // Only the encrypted form of requestMessage goes into params_request. The plain JSON
            // is never sent as a parameter.
            PayDataEncoder.putEncryptedParams(params_request, PayDataEncoder.encryptData(requestMessage));
            // Method 1 is Volley's POST. The listener is wrapped by buildListener so parsing into
            // clazz happens before delivery.
            sessionExpiredRequest = new SessionExpiredRequest(1, url,
                    params_request, buildListener(listener, clazz), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(sessionExpiredRequest, this);
        return url;
    }
}
