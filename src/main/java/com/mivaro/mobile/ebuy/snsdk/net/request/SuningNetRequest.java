package com.mivaro.mobile.ebuy.snsdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request with a form (or any text) body whose answer is parsed as a JSON object; a GET request carries its
 * body as the URL's query. A subclass may parse the text otherwise through {@link #parseResponse(String)}.
 */
public class SuningNetRequest extends Request<JSONObject> {
    private static final String DEFAULT_CHARSET = "UTF-8";

    private final Response.Listener<JSONObject> mListener;
    private final String mRequestBody;
    private Map<String, String> mHeaders;
    private String mBodyContentType;

    public SuningNetRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, withQuery(method, url, requestBody), errorListener);
        mRequestBody = method == Method.GET ? null : requestBody;
        mListener = listener;
    }

    private static String withQuery(int method, String url, String requestBody) {
        if (method != Method.GET || requestBody == null || requestBody.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + requestBody;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void setBodyContentType(String bodyContentType) {
        mBodyContentType = bodyContentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : new HashMap<String, String>();
    }

    @Override
    public String getBodyContentType() {
        return mBodyContentType != null ? mBodyContentType : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mRequestBody == null) {
            return null;
        }
        try {
            return mRequestBody.getBytes(DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return mRequestBody.getBytes();
        }
    }

    /** The text of the answer as the listener gets it: a JSONObject here. */
    protected Object parseResponse(String response) throws JSONException {
        return new JSONObject(response);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET));
            Object parsed = parseResponse(text);
            return (Response<JSONObject>) (Response<?>) Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
