package com.mivaro.mobile.epa.NetworkKits.net.bidirectionauth;

import android.content.res.Resources;

import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;

/**
 * Two-way TLS of the gateway connections. The client certificate is not part of this build's
 * resources, so the connections keep the platform's default trust and present no client
 * certificate.
 */
public class HttpClientSslHelper {

    private static boolean sInitialized;

    public static synchronized void init(Resources resources) {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        LogUtils.d("HttpClientSslHelper", "no client certificate in the resources, one-way TLS");
    }
}
