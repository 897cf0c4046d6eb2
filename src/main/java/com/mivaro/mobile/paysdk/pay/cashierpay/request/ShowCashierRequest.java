/*
 * Sends the request that opens the cashier. The work is done from buildUrl: sendShowCashierRequest
 * picks an endpoint, builds a JSON body by hand and encrypts it into POST parameters. It then
 * queues the request through the shared Volley manager and returns the chosen URL. sendRequest and
 * dispatchRequest are empty, so a caller has to invoke buildUrl to get any network call.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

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

public class ShowCashierRequest<T> extends CashierRequestBase<T> {

    private static final String baseUrl = EnvironmentConfig.getInstance2().serviceBaseUrl;

    private String sendShowCashierRequest(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                                                Response.ErrorListener errorListener, Class<T> clazz) {
        EpaLog.debug("SdkExternalPrepareNetHelper", "paymentNetRequestWithErrorListener");
        StringBuilder request;
        String url ;
        // A non-empty wapToken chooses the token endpoint; otherwise the order-info endpoint is
        // used.
        String wapToken = bundle.getString("wapToken");
        request = new StringBuilder();
        Map<String, Object> paymentAuthInfoMap = new HashMap<>();
        // Example: with wapToken "abc", the call goes to sdkShowNewCashierCallAppByToken.do with
        // authInfo {token:"abc"}. With no token, it goes to sdkShowExMerchantCashier.do with
        // authInfo {orderInfo:...}.
        if (!TextUtils.isEmpty(wapToken)) {
            url = baseUrl + "showNewCashier/sdkShowNewCashierCallAppByToken.do?";
            paymentAuthInfoMap.put("token", wapToken);
        } else {
            url = baseUrl + "showNewCashier/sdkShowExMerchantCashier.do?";
            paymentAuthInfoMap.put("orderInfo", bundle.getString("orderInfo"));
        }

        // Same hand-built layout as the add-card body, but without payOrderId or
        // addCardSourceScene. Only the last field has no trailing comma.
        request.append("{");
        request.append(JsonFieldUtils.toJsonMapField(paymentAuthInfoMap, "authInfo")).append(",");
        request.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo")).append(",");
        request.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo")).append(",");
        request.append(JsonFieldUtils.toJsonField("02", "platformType")).append(",");
        request.append(JsonFieldUtils.toJsonField(buildBaseParams(bundle), "platformInfo")).append(",");
        // A new random client key is generated on each call.
        request.append(JsonFieldUtils.toJsonField(SymmetricCrypto.createRandomKey(), "clientKey"));
        request.append("}");

        // The request body carries the token and client key, so it is not logged
        EpaLog.debug("SdkExternalPrepareNetHelper", "paymentNetRequestWithErrorListener request built");
        String topRequest = request.toString();
        HashMap<String, String> param = new HashMap<>();

        CashierBeanRequest jsonRequest = null;

        try {
            // PayDataEncoder stores the encrypted body in param, and those entries are sent as the
            // POST parameters.
            PayDataEncoder.putEncryptedParams(param, PayDataEncoder.encryptData(topRequest));

            jsonRequest = new CashierBeanRequest(
                    Request.Method.POST, url, param, createSuccessListener(
                    netDataListener, clazz), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        // Queued with this object as the owner before the URL is returned.
        VolleyRequestManager.getInstance().addRequest(jsonRequest, this);
        // Returns the endpoint actually used, so the caller can tell which of the two paths was
        // taken.
        return url;
    }

    @Override
    public void dispatchRequest(Bundle bundle, int requestFlag, NetDataListener<SignedResponse> netDataListener,
                                Class<T> clazz) {

    }

    @Override
    public String buildUrl(Bundle bundle, int requestFlag,
                           NetDataListener<SignedResponse> netDataListener,
                           Response.ErrorListener errorListener, Class<T> clazz) {
        // Calling buildUrl sends the request as a side effect, so each call queues a new request.
        return sendShowCashierRequest(bundle,netDataListener,errorListener,clazz);
    }

    @Override
    public void sendRequest(Bundle bundle, int requestFlag, NetDataListener<SignedResponse> netDataListener,
                            Response.ErrorListener errorListener, Class<T> clazz) {

    }
}
