package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * A task that hands the raw bytes of the answer to {@link #onNetResponse(Object)} (as a byte[]). Like
 * {@link SuningJsonTask}, the subclass gives method, URL and form body.
 */
public abstract class SuningByteArrayTask extends SuningNetTask<byte[]> {
    private static final String TAG = "SuningByteArrayTask";

    public abstract int getMethod();

    public abstract String getUrl();

    public abstract List<NameValuePair> getRequestBody();

    @Override
    public Request<byte[]> getRequest() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            SuningLog.e("getRequest", "url is empty.");
            return null;
        }
        final String body = SuningJsonTask.buildRequestBody(getRequestBody());
        if (getMethod() == Request.Method.GET && !TextUtils.isEmpty(body)) {
            url = url + (url.contains("?") ? "&" : "?") + body;
        }
        final Map<String, String> headers = getHeaders();
        final String contentType = getBodyContentType();
        final Response.Listener<byte[]> listener = getResponseListener();
        SuningLog.i(TAG, url + "\n" + "request body : " + body);
        return new Request<byte[]>(getMethod(), url, getErrorListener()) {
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
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                listener.onResponse(response);
            }
        };
    }
}
