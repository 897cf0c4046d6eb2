package com.mivaro.mobile.epa.facecheck.config;

import com.android.volley.Request;

import java.util.Map;

/**
 * Builds the face check's form requests.
 */
public class RequestBuilder2 {

    /** The params as a form body, "key=value" pairs joined with '&'; values go as given. */
    public static String build(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /** A face check answer is for this one submission: it is never served from the cache. */
    public static void prepare(Request<?> request) {
        request.setShouldCache(false);
    }
}
