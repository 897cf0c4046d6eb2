package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * A task whose answer is a JSON array. Like {@link SuningJsonTask}, the subclass gives method, URL and form body.
 */
public abstract class SuningJsonArrayTask extends SuningNetTask<JSONArray> {
    private static final String TAG = "SuningJsonArrayTask";

    public abstract int getMethod();

    public abstract String getUrl();

    public abstract List<NameValuePair> getRequestBody();

    @Override
    public Request<JSONArray> getRequest() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            SuningLog.e("getRequest", "url is empty.");
            return null;
        }
        final String body = SuningJsonTask.buildRequestBody(getRequestBody());
        final Map<String, String> headers = getHeaders();
        final String contentType = getBodyContentType();
        final Response.Listener<JSONArray> listener = getResponseListener();
        SuningLog.i(TAG, url + "\n" + "request body : " + body);
        return new Request<JSONArray>(getMethod(), url, getErrorListener()) {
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
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(new JSONArray(text), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException | JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONArray response) {
                listener.onResponse(response);
            }
        };
    }
}
