/*
 * Requests the signature configuration from the management server and hands the parsed result to
 * the registered bean listener. fetchSignatureConfig builds a small JSON body, encrypts it with a
 * freshly generated random key, encrypts that key with RSA, and posts both as the "data" and "rpd"
 * form fields. The reply comes back through a listener created for that call. It parses the
 * response data into the caller's class with fastjson, stores it as the response payload and
 * forwards the response. A network error, a null response, missing response data or a parse
 * failure all reach the listener as null. setBeanListener must be called before the reply arrives,
 * because the bean callbacks call that field directly.
 */
package com.mivaro.mobile.paysdk.kernel.password.manager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.symencrypt.AesCipher;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.RsaUtil;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.GfCashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.CashierResponse;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * T is the class the response data is parsed into, and the same class must be passed as tClass to
 * fetchSignatureConfig.
 */
public class PaySwitchNetDataHelper<T> extends BaseRequestListener {

    private NetDataListener<String> stringListener = null;

    private NetDataListener<CashierResponse> beanListener = null;

    private Response.ErrorListener stringErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            stringListener.onResponse2(null);
        }
    };

    /**
     * Any Volley failure is reported to the bean listener as a null response. This is the same
     * signal used for an empty or unparseable reply, so the listener cannot tell these cases
     * apart.
     */
    private Response.ErrorListener beanErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            beanListener.onResponse2(null);
        }
    };

    private Response.Listener<String> stringResponseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            if (null == response) {
                stringListener.onResponse2(null);
                return;
            }
            EpaLog.info("PaySwitchNetDataHelper", "volley request observer: " + response);
            stringListener.onResponse2(response);
        }
    };

    /**
     * Returns this so the listener can be set in a chain right before fetchSignatureConfig is
     * called.
     */
    public PaySwitchNetDataHelper setBeanListener(NetDataListener<CashierResponse> beanListener) {
        this.beanListener = beanListener;
        return this;
    }

    public void fetchSignatureConfig(String appBundleID, Class<T> tClass) {
        String url = EnvironmentUrls.getInstance().mgmtUrl + "cashierConfig/getSignatureConfigInfo";

        Map<String, String> params = new HashMap<>();
        String dataEncodeRpd = "";
        String data = "";
        String randomKey = null;

        // A new random key is made for each request. It encrypts the body and is itself sent
        // RSA-encrypted with keyPartThree, so the server can recover it.
        randomKey = SymmetricCrypto.createGfRandomKey();
        String key = "";
        // If either encryption throws, the error is only logged and the request is still sent. Any
        // of key and data not yet assigned stays an empty string.
        try {
            key = RsaUtil.rsaEncrypt(randomKey, EnvironmentUrls.getInstance().keyPartThree);
            // The JSON body is URL-encoded before AES encryption, while the RSA result is
            // URL-encoded afterwards to form the rpd field.
            data = AesCipher.encrypt(randomKey, URLEncoder.encode(buildConfigRequestData(appBundleID)));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        dataEncodeRpd = URLEncoder.encode(key);

        params.put("data", data);
        params.put("rpd", dataEncodeRpd);

        GfCashierBeanRequest requester = new GfCashierBeanRequest(Request.Method.POST,
                url,
                params,
                createBeanResponseListener(tClass),
                beanErrorListener);

        VolleyRequestManager.getInstance().addRequest(requester, this);
    }

    /**
     * Builds the body by hand as three fields joined by commas inside braces, with each field
     * formatted by JsonFieldUtils. The sdkVersion field is filled from KernelConfig.platformId,
     * and terminalType is always "ANDROID".
     */
    private String buildConfigRequestData(String appBundleID) {
        StringBuilder builder = new StringBuilder();

        builder.append("{");
        builder.append(JsonFieldUtils.toJsonField((Object) KernelConfig.platformId, "sdkVersion")).append(",");
        builder.append(JsonFieldUtils.toJsonField((Object) appBundleID, "appBundleID")).append(",");
        builder.append(JsonFieldUtils.toJsonField((Object) "ANDROID", "terminalType"));
        builder.append("}");

        EpaLog.debug("PaySwitchNetDataHelper", "getPayConfigRequestData request param:" + builder.toString());
        return builder.toString();
    }

    /**
     * Captures tClass, so each request gets its own listener that parses into the type the caller
     * asked for.
     */
    private Response.Listener<CashierResponse> createBeanResponseListener(final Class<T> tClass) {
        return new Response.Listener<CashierResponse>() {
            @Override
            public void onResponse(CashierResponse response) {
                if (null == response) {
                    beanListener.onResponse2(null);
                    return;
                }
                // The response data is turned back into text and reparsed into T. A parse
                // exception sends null instead and returns before the success callback.
                if (null != response && null != response.getResponseData()) {
                    EpaLog.info("PaySwitchNetDataHelper", "volley request observer: " + response.getResponseData().toString());
                    T object;
                    try {
                        object = JSON.parseObject(response.getResponseData().toString(), tClass);
                        response.setPayload(object);
                    } catch (Exception e) {
                        EpaLog.info("PaySwitchNetDataHelper", "volley error observer: " + e.toString());
                        beanListener.onResponse2(null);
                        return;
                    }
                    if (null != beanListener) {
                        beanListener.onResponse2(response);
                    }
                } else {
                    beanListener.onResponse2(null);
                }
            }
        };
    }
}
