package com.mivaro.mobile.mp.config;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco's image fetcher on the runtime's shared OkHttp client.
 */
public class ReactOkHttpNetworkFetcher extends OkHttpNetworkFetcher {
    public ReactOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
