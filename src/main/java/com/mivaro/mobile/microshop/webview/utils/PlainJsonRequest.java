/*
 * Network request whose parsed response is the raw body string, with no JSON parsing.
 */
package com.mivaro.mobile.microshop.webview.utils;

import com.android.volley.Response;

import org.json.JSONException;

import com.mivaro.mobile.ebuy.snsdk.net.request.SuningNetRequest;

public class PlainJsonRequest extends SuningNetRequest {

    public PlainJsonRequest(int method, String url, String requestBody, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return passThrough(response);
    }

    /**
     * Returns the body unchanged; a subclass can override it to transform the body first.
     */
    protected String passThrough(String body) throws JSONException {
        return body;
    }
}
