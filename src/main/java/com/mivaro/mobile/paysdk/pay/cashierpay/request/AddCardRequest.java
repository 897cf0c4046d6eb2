/*
 * Sends an add-card request to the frontCashier/addCard.do endpoint. sendRequest writes a JSON
 * body by hand from the bundle and the inherited device, risk-control and platform helpers. It
 * then hands that body to PayDataEncoder, which places the encrypted form into a parameter map,
 * and queues a POST through the shared Volley manager. dispatchRequest does nothing and buildUrl
 * returns null, so sendRequest is the only entry point that sends.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑卡
 */
public class AddCardRequest<T> extends CashierRequestBase<T> {
    public static final String TAG = "a";
    private static final String baseUrl = EnvironmentConfig.getInstance2().serviceBaseUrl;

    @Override
    public void sendRequest(Bundle bundle, int requestFlag, NetDataListener<SignedResponse> netDataListener,
                            Response.ErrorListener errorListener, Class<T> clazz) {
        StringBuilder request;
        // The trailing "?" stays on the URL, but the data travels as POST parameters and not as a
        // query string.
        String url = baseUrl + "frontCashier/addCard.do?";
        request = new StringBuilder();
        Map<String, Object> addCardAuthInfoMap = new HashMap<>();
        // Defaults to "1" only when the key is absent. A key that is present with a null value
        // passes null on.
        String addCardSourceScene = "1";
        if (bundle.containsKey("addCardSourceScene")) {
            addCardSourceScene = bundle.getString("addCardSourceScene");
        }
        // Written as raw text: every field except the last is followed by a comma, so adding or
        // reordering fields means moving the separators to match.
        request.append("{");
        addCardAuthInfoMap.put("orderInfo", bundle.getString("orderInfo"));
        request.append(JsonFieldUtils.toJsonMapField(addCardAuthInfoMap, "authInfo")).append(",");
        request.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo")).append(",");
        request.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo")).append(",");
        request.append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId")).append(",");
        request.append(JsonFieldUtils.toJsonField(addCardSourceScene, "addCardSourceScene")).append(",");
        request.append(JsonFieldUtils.toJsonField("02", "platformType")).append(",");
        request.append(JsonFieldUtils.toJsonField(buildBaseParams(bundle), "platformInfo")).append(",");
        // A new random key is created for every request.
        request.append(JsonFieldUtils.toJsonField(SymmetricCrypto.createRandomKey(), "clientKey"));
        request.append("}");
        // The request body carries the client key and order data, so it is not logged
        EpaLog.debug(TAG, "sendNetRequestWithErrorListener request built");

        CashierBeanRequest jsonRequest = null;
        String keystr = request.toString();
        HashMap<String, String> param = new HashMap<>();

        try {
            // The whole JSON string is encrypted, and PayDataEncoder writes the result into param,
            // which becomes the POST body.
            PayDataEncoder.putEncryptedParams(param, PayDataEncoder.encryptData(keystr));
            jsonRequest = new CashierBeanRequest(
                    Request.Method.POST, url, param, createSuccessListener(
                    netDataListener, clazz), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        // The request is queued with this object as its owner.
        VolleyRequestManager.getInstance().addRequest(jsonRequest, this);
    }

    @Override
    public void dispatchRequest(Bundle bundle, int requestFlag, NetDataListener<SignedResponse> netDataListener,
                                Class<T> clazz) {
    }

    @Override
    public String buildUrl(Bundle bundle, int requestFlag,
                           NetDataListener<SignedResponse> netDataListener,
                           Response.ErrorListener errorListener, Class<T> clazz) {
        // Returns null because this request builds its own URL inside sendRequest.
        return null;
    }
}
