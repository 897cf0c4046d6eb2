package com.mivaro.mobile.epa.NetworkKits.net.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.mivaro.mobile.epa.NetworkKits.net.EpaHttpUrlConnectionStack;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Carries out one Volley request over a network client and answers in Apache response types.
 */
public interface NetworkRequest {

    /**
     * @param requestStartMs elapsedRealtime when the request started, for the redirect window
     * @param vtt            the request's unique flag, sent as the "uniqueFlag" header
     */
    HttpResponse request(Request<?> req, Map<String, String> additionalHeaders, long requestStartMs, String vtt,
                         EpaHttpUrlConnectionStack.UrlRewriter mUrlRewriter,
                         SSLSocketFactory mSSlSocketFactory) throws IOException, AuthFailureError;

    /** The client's name, sent as the "networkType" header. */
    String networkType();
}
