/*
 * Volley request for cashier endpoints that returns a CashierResponse. Map parameters are joined
 * into a form body, fixed terminal headers are added, and the reply is parsed as JSON. When the
 * reply carries both "encryptFalg" and "responseContent", the content is decrypted with
 * SymmetricCrypto and the decrypted JSON is wrapped in place of the outer object.
 */
package com.mivaro.mobile.paysdk.kernel.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.CashierResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台network请求（共同属性.）, 返回类型统一为CashierResponse，加密的响应内容会先解密
 **/
public class GfCashierBeanRequest extends JsonRequest<CashierResponse> {

    public GfCashierBeanRequest(int method, String url, Map<String, String> params,
                                Response.Listener<CashierResponse> listener, Response.ErrorListener errorListener) {
        // A null or empty map gives a null body.
        this(method, url, encodeParams(params), listener, errorListener);
    }

    public GfCashierBeanRequest(int method, String url, String requestData, Response.Listener<CashierResponse> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, requestData, listener, errorListener);
        // Same policy as CashierBeanRequest: 10-second timeout and no retries.
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
    }

    private static String encodeParams(Map<String, String> params) {
        if (params == null || params.size() <= 0) {
            return null;
        }
        // Keys and values are appended as given, in map iteration order and without URL encoding.
        StringBuilder encodedParams = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            encodedParams.append(entry.getKey());
            encodedParams.append('=');
            encodedParams.append(entry.getValue());
            // '&' goes only between pairs, so {a=1, b=2} yields "a=1&b=2", with the order set by
            // the map.
            if (iterator.hasNext()) {
                encodedParams.append('&');
            }
        }
        return encodedParams.toString();

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Fixed headers are sent on every request, whatever the host.
        headers.put("terminalType", "SN_PAYSDK_ANDROID");
        headers.put("et", "1");
        return headers;
    }

    @Override
    protected Response<CashierResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            EpaLog.debug("GfCashierBeanRequest", result);
            JSONObject jsonData = new JSONObject(result);
            CashierResponse cashierResponse ;
            // Only the presence of both keys is checked; the flag's value is never read.
            if (jsonData.has("encryptFalg") && jsonData.has("responseContent")) {
                String decryptData = jsonData.getString("responseContent");
                // Decrypts with type 1 and a null third argument. The result must be JSON text, or
                // the JSONException that follows becomes a ParseError.
                decryptData = SymmetricCrypto.decryptWithType(decryptData, 1, null);
                EpaLog.debug("GfCashierBeanRequest", "originalData:" + decryptData);
                cashierResponse = new CashierResponse(new JSONObject(decryptData));
            } else {
                // Unencrypted replies are wrapped directly.
                cashierResponse = new CashierResponse(jsonData);
            }
            return Response.success(cashierResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public String getBodyContentType() {
        // Same form content type as CashierBeanRequest, written as a literal.
        return "application/x-www-form-urlencoded; charset=utf-8";
    }
}
