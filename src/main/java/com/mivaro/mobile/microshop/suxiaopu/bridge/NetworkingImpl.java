/*
 * Supplies the hosted module's networking hooks: the app-wide user agent, a new OkHttp builder,
 * and calls created straight from the client it is given.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.mp.snmodule.network.NetworkingInterface;
import com.mivaro.mobile.mp.snmodule.network.ResponseListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetworkingImpl implements NetworkingInterface {

    @Override
    public String userAgent() {
        // Reads the static SuningApplication.userAgent on every call, so the value is whatever
        // that field holds at that moment.
        return SuningApplication.userAgent;
    }

    @Override
    public OkHttpClient.Builder createOk3Builder() {
        // Each call returns a new builder with OkHttp defaults; no interceptors or timeouts are
        // set here.
        return new OkHttpClient.Builder();
    }

    @Override
    public Call createOkCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }

    @Override
    public OkHttpClient createOkClient(OkHttpClient.Builder builder) {
        return null;
    }

    @Override
    public ResponseListener getResponseListener() {
        return null;
    }
}
