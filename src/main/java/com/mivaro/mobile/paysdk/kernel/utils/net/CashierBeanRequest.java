/*
 * Volley request for cashier endpoints that sends a form-encoded body and parses the reply into a
 * SignedResponse. Constructors build the body from a raw string, from a map through encodeParams
 * (signed with HMAC-SHA256 when PaySdkConfig's encrypt config is "1"), or, for GET, from a query
 * appended to the URL. parseNetworkResponse first checks the response headers for a login or
 * session-timeout marker. On a match it reports the error, calls the onSessionExpired hook and
 * fails with SessionTimeoutError before any JSON parsing.
 */
package com.mivaro.mobile.paysdk.kernel.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epaencryption.SignEncrypt;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.HttpUtil;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台network请求（共同属性.）, 返回类型统一为SignedResponse
 **/
public class CashierBeanRequest extends JsonRequest<SignedResponse> {
    /**
     * Form encoding matches the key=value&... body that encodeParams builds.
     */
    private static final String CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", "utf-8");
    /**
     * Used as the module text in the session-timeout error report; subclasses can change it
     * through getErrorMessage.
     */
    protected String errorMessage = "收银台会话失效";
    /**
     * Stored so that getListener can return it.
     */
    private Response.Listener<SignedResponse> listener;

    public CashierBeanRequest(int method, String url, String requestData, Response.Listener<SignedResponse> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, requestData, listener, errorListener);
        this.listener = listener;
        EpaLog.debug("CashierBeanRequest", "network request url: " + url);
        // 10-second timeout, no retries and backoff multiplier 1, so a slow or failed call is not
        // repeated.
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    protected String getErrorMessage() {
        return errorMessage;
    }

    public CashierBeanRequest(int method, String url, Map<String, String> params,
                              Response.Listener<SignedResponse> listener, Response.ErrorListener errorListener) {
        // encodeParams returns null for a null or empty map, and the request then has no body.
        this(method, url, encodeParams(params), listener, errorListener);
    }

    public CashierBeanRequest(String requestUrl, Response.Listener<SignedResponse> listener,
                              Response.ErrorListener errorListener) {
        // GET with an empty body; any parameters must already be part of requestUrl.
        this(Method.GET, requestUrl, "", listener, errorListener);
    }

    public CashierBeanRequest(String requestUrl, List<NameValuePair> sharedParams,
                              Response.Listener<SignedResponse> listener, Response.ErrorListener errorListener) {
        // For example, base "pay" with pairs a=1 and b=x y gives "pay?a=1&b=x+y", URL-encoded as
        // UTF-8.
        this(appendQuery(requestUrl, sharedParams), listener, errorListener);
    }

    public Response.Listener<SignedResponse> getListener() {
        return listener;
    }

    @Override
    protected Response<SignedResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser falls back to
            // ISO-8859-1 when the header gives none.
            String result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            EpaLog.debug("CashierBeanRequest", "network response result: " + result);

            // Only the header name is compared, exactly and case-sensitively; the header's value
            // plays no part in the match.
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                if (header.getKey().equals("passport.login.flag")
                        || header.getKey().equals("sdk.session.timeout")) {
                    // SessionTimeout
                    EpaLog.debug("CashierBeanRequest", getErrorMessage() + " passport need login");
                    // The reported detail is the HTTP status code.
                    AnalyticsHelper.reportErrorDetail(getErrorMessage(), header.getKey(), header.getValue() + "", response.statusCode + "");
                    // The hook runs before the error is returned, on the Volley thread that parses
                    // the response.
                    onSessionExpired();
                    return Response.error(new SessionTimeoutError());
                }
            }
            // A body that is not JSON throws JSONException, which becomes a ParseError.
            JSONObject jsonData = new JSONObject(result);
            // An explicit null responseData delivers a null result, so listeners must accept null.
            // A reply without the key still produces a SignedResponse.
            if (jsonData.has("responseData") && jsonData.isNull("responseData")) {
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            }
            // The cache entry is derived from the response headers.
            return Response.success(new SignedResponse(jsonData), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    private static String encodeParams(Map<String, String> params) {
        if (params == null || params.size() <= 0) {
            return null;
        }
        // Signed mode: FunctionUtils2 joins the encrypted params to form the body and joins the
        // decoded params as the input to the signature.
        if ("1".equals(PaySdkConfig.getEncryptConfig())) {
            StringBuilder encodeParams = new StringBuilder();
            FunctionUtils2 util = new FunctionUtils2();
            String sortedEncryptedParams = util.joinSortedParams(params);
            String sortedParams = util.joinSortedDecodedParams(params);
            // The body has the shape <joined params>&signature=<lowercased HMAC>.
            encodeParams.append(sortedEncryptedParams).append('&').append("signature").append('=');
            encodeParams.append(sign(sortedParams));
            EpaLog.debug("CashierBeanRequest", "network request data: " + encodeParams.toString());
            return encodeParams.toString();
        } else {
            // Plain mode: keys and values are joined as they are, in map iteration order and
            // without URL encoding, so {a=1} gives "a=1".
            StringBuilder encodedParams = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                encodedParams.append(entry.getValue());
                if (iterator.hasNext()) {
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString();
        }
    }

    /**
     * HMAC-SHA256 keyed with Environment_Config.mNetType.getText(); the result is lowercased.
     */
    private static String sign(String value) {
        return SignEncrypt.signWithHmac("HmacSHA256", value, Environment_Config.mNetType.getText()).toLowerCase();
    }

    private static String appendQuery(String url, List<NameValuePair> params) {
        return new StringBuilder(url).append("?").append(URLEncodedUtils.format(params, "UTF-8")).toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Only the epa host gets the two user-agent headers, both set to the same built value;
        // other hosts send no extra headers.
        if (PayKernelApplication.isEpaHost()) {
            headers.put("User-Agent", HttpUtil.buildUserAgent());
            headers.put("eppUserAgent", HttpUtil.buildUserAgent());
        }
        return headers;
    }
    /**
     * 会话失效时
     */
    protected void  onSessionExpired(){

    }
}
