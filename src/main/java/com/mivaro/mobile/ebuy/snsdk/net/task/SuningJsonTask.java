/*
 * Builds Volley requests whose responses are JSON objects. getRequest asks the subclass for the
 * method, URL and name/value parameters, form-encodes the parameters into the body, and adds this
 * task's headers and content type. Responses enter through the Object overload of onNetResponse,
 * which casts to JSONObject and passes to the typed overload. Redirects are re-queued through
 * SuningCaller with the same listeners, and retries are logged after the base handling.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public abstract class SuningJsonTask extends SuningNetTask<JSONObject> {
    private final static String TAG = "SuningJsonTask";

    /**
     * These codes match Volley's Request.Method values, where GET is 0 and POST is 1.
     */
    protected final static int METHOD_GET = 0;
    protected final static int METHOD_POST = 1;

    @Override
    public Request<JSONObject> getRequest() {
        int method = getMethod();
        String url = getUrl();
        // A null or empty URL returns null instead of a request, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(url)) {
            SuningLog.e("getRequest", "url is empty.");
            return null;
        }
        String body = getPostBody();
        SuningNetRequest request = new SuningNetRequest(method, url, body,
                getResponseListener(), getErrorListener());
        request.setHeaders(getHeaders());
        request.setBodyContentType(getBodyContentType());
        // Any method other than METHOD_GET is logged as "post".
        SuningLog.i(TAG, (method == METHOD_GET ? "get" : "post") + " : " + url
                + "\n" + "request body : " + body);
        return request;
    }

    public abstract int getMethod();

    public abstract String getUrl();

    public abstract List<NameValuePair> getRequestBody();

    /**
     * The body arrives as a JSONObject; subclasses take it here or in {@link #onNetResponse(JSONObject)}.
     */
    @Override
    public SuningNetResult onNetResponse(Object response) {
        return onNetResponse((JSONObject) response);
    }

    public SuningNetResult onNetResponse(JSONObject response) {
        // Subclasses override this for a real result; the default wraps false in a BasicNetResult.
        return new BasicNetResult(false);
    }

    public String getPostBody() {
        return buildRequestBody(getRequestBody());
    }

    /**
     * Only values are URL-encoded, not names. For example, pairs (a, "x y") and (b, "") give
     * "a=x+y&b=". A null or empty list gives "".
     */
    static String buildRequestBody(List<NameValuePair> postBody) {
        String result = "";
        if (postBody != null && !postBody.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int size = postBody.size();
            for (int i = 0; i < size; i++) {
                NameValuePair nameValuePair = postBody.get(i);
                String value = nameValuePair.getValue();
                String encoder;
                if (TextUtils.isEmpty(value)) {
                    encoder = "";
                } else {
                    try {
                        encoder = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        SuningLog.w("buildRequestBody", e);
                        // If UTF-8 is unavailable, the raw value is sent unencoded.
                        encoder = nameValuePair.getValue();
                    }
                }
                builder.append(nameValuePair.getName()).append('=').append(encoder);
                // The '&' goes only between pairs, so the body never ends with one.
                if (i < size - 1) {
                    builder.append('&');
                }
            }
            result = builder.toString();
        }
        return result;
    }

    @Override
    protected boolean onRedirect(String url) {
        SuningLog.d(TAG, "Location: " + url);
        // redirects are always followed with a GET request
        SuningNetRequest request = new SuningNetRequest(METHOD_GET, url, "", getResponseListener(), getErrorListener());
        // The new request reuses this task's listeners, so the redirected response reaches the
        // same handlers.
        SuningCaller.getInstance().addToRequestQueue(request, this, false);
        return true;
    }

    @Override
    protected void onRetry(int curtime, Request<JSONObject> request) {
        super.onRetry(curtime, request);
        SuningLog.w(TAG, "Retry --- " + curtime + " , " + request.toString());
    }

}
