package com.mivaro.mobile.microshop.webview.utils;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * A request whose answer is handed on as plain text, for pages that fetch any address through the
 * web bridge. The subclass gives method, URL and form body and reads the text.
 */
public abstract class BaseGetRequest extends SuningNetTask<String> {

    private static final String TAG = "BaseGetRequest";

    public abstract int getMethod();

    public abstract String getUrl();

    public abstract List<NameValuePair> getRequestBody();

    public abstract SuningNetResult onNetResponse(String response);

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return onNetResponse((String) response);
    }

    @Override
    public Request<String> getRequest() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            SuningLog.e("getRequest", "url is empty.");
            return null;
        }
        final String body = buildFormBody(getRequestBody());
        final Map<String, String> headers = getHeaders();
        final String contentType = getBodyContentType();
        final Response.Listener<String> listener = getResponseListener();
        SuningLog.i(TAG, url + "\n" + "request body : " + body);
        return new Request<String>(getMethod(), url, getErrorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return contentType;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return body.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return body.getBytes();
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String text;
                try {
                    text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    text = new String(response.data);
                }
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onResponse(response);
            }
        };
    }

    /**
     * name=value pairs joined by "&", values URL-encoded; no body gives "".
     */
    private static String buildFormBody(List<NameValuePair> pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = pair.getValue();
            try {
                value = TextUtils.isEmpty(value) ? "" : URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                SuningLog.w(TAG, e);
            }
            builder.append(pair.getName()).append('=').append(value);
        }
        return builder.toString();
    }
}
