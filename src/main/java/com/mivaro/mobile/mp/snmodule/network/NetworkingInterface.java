package com.mivaro.mobile.mp.snmodule.network;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Host side of the mini program's network layer: the user agent and the OkHttp client, builder
 * and calls that the host wants the requests to go through.
 */
public interface NetworkingInterface {
    String userAgent();

    OkHttpClient.Builder createOk3Builder();

    Call createOkCall(OkHttpClient client, Request request);

    OkHttpClient createOkClient(OkHttpClient.Builder builder);

    ResponseListener getResponseListener();
}
