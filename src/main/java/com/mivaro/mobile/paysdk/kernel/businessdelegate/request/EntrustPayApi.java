/*
 * Sends two kinds of POST request through the shared VolleyRequestManager and passes results to a
 * NetDataListener through onResponse2. postSingleParam sends one form field and passes on the raw
 * string body, or null after showing a toast on error. queryPayResult sends an encrypted JSON
 * body. Its result listener parses the response data into the class given by clazz and attaches
 * the parsed object to the response as its payload.
 */
package com.mivaro.mobile.paysdk.kernel.businessdelegate.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.request.FormStringRequest;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;

import java.util.HashMap;
import java.util.Map;

public class EntrustPayApi<T> extends BaseRequestListener {

    public void postSingleParam(String url, String key, String value, final NetDataListener<String> listener) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        // Caching is turned on for this request, so Volley may answer it from its cache.
        FormStringRequest formRequest = new FormStringRequest(Request.Method.POST, url, map,
                buildStringListener(listener), buildErrorListener(listener));
        formRequest.setShouldCache(true);
        VolleyRequestManager.getInstance().addRequest(formRequest, this);

    }

    public void queryPayResult(String payOrderId, Map<String, Object> validateFaceElement, NetDataListener<SignedResponse> listener, Class<T> clazz) {
        String url = EnvironmentUrls.getInstance().serviceBaseUrl + "entrustpayresult/entrustPayResult.do?";
        Map<String, Object> params = new HashMap<>();
        params.put("payOrderId", payOrderId);
        // validateFaceElement is nested as an object under its own key and is left out entirely
        // when null.
        if (validateFaceElement != null) {
            params.put("validateFaceElement", validateFaceElement);
        }
        String paramJson = JSON.toJSONString(params);
        Map<String, String> requestData = new HashMap<>();
        // The JSON string is encrypted, and putSymmetryParams places the result into the form map,
        // so no plaintext field is added to requestData here.
        String encStr = SymmetricCrypto.encryptWithType(paramJson, 0);
        SymmetricCrypto.putSymmetryParams(requestData, encStr);
        // This BaseRequestListener instance is passed as the request's last argument, alongside
        // the listener built for clazz.
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url.toString(), requestData, buildResultListener(listener, clazz), this);
        VolleyRequestManager.getInstance().addRequest(request);
    }

    private Response.ErrorListener buildErrorListener(final NetDataListener<String> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                EpaLog.debug("mErrorListener");
                // The toast is shown even when listener is null; otherwise the listener then
                // receives null as the failure signal.
                ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(volleyError));
                if (listener != null) {
                    listener.onResponse2(null);
                }
            }
        };
    }


    private Response.Listener<String> buildStringListener(final NetDataListener<String> listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                // A null listener turns success into a no-op.
                if (listener != null) {
                    listener.onResponse2(response);
                }
            }
        };
    }

    protected Response.Listener<SignedResponse> buildResultListener(final NetDataListener<SignedResponse> listener, final Class<T> clazz) {
        return new Response.Listener<SignedResponse>() {
            @Override
            public void onResponse(SignedResponse response) {
                handleResponse(response);
            }

            public void handleResponse(SignedResponse response) {
                if (listener != null) {
                    // A null response or a parse failure passes null on. Null response data
                    // returns without calling the listener at all. Otherwise the parsed object is
                    // set as the payload and the same response is passed on.
                    if (response == null) {
                        listener.onResponse2(null);
                        return;
                    }
                    if (null != response.getResponseData()) {
                        EpaLog.info("volley", "request　observer  :" + response.getResponseData().toString());
                    } else {
                        return;
                    }
                    try {
                        // The response data is turned back into a string and parsed with fastjson
                        // into clazz, the type chosen by the caller.
                        T parseObject = JSON.parseObject(response.getResponseData().toString(), clazz);
                        response.setPayload(parseObject);
                    } catch (Exception e) {
                        EpaLog.info("volley", "error　observer  :" + e.toString());
                        listener.onResponse2(null);
                        return;
                    }

                } else {
                    return;
                }
                if (listener != null) {
                    listener.onResponse2(response);
                }
            }
        };
    }
}
