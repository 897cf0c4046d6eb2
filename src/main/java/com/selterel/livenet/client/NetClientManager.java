package com.selterel.livenet.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.selterel.livenet.config.NetConfig;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The module's one HTTP client: its cookie jar and interceptors, set at start; the client is
 * built again after either changes.
 */
public class NetClientManager {

    private static final NetClientManager INSTANCE = new NetClientManager();

    private final List<Interceptor> interceptors = new ArrayList<>();
    private CookieJar cookieJar = CookieJar.NO_COOKIES;
    private OkHttpClient okHttpClient;

    public static NetClientManager instance() {
        return INSTANCE;
    }

    public synchronized CookieJar getCookieJar() {
        return cookieJar;
    }

    public synchronized void setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar != null ? cookieJar : CookieJar.NO_COOKIES;
        okHttpClient = null;
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        okHttpClient = null;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(cookieJar)
                    .connectTimeout(NetConfig.getTimeoutSeconds(), TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
