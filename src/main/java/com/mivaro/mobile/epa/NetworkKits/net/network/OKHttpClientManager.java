package com.mivaro.mobile.epa.NetworkKits.net.network;

import com.mivaro.mobile.epa.NetworkKits.net.other.NetkitConfig;
import com.mivaro.mobile.epa.NetworkKits.net.toolbox.CookieHandlerProxy;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the kit. Redirects are left to OKHttpNetworkRequest; cookies live in
 * CookieHandlerProxy's store, which the HttpURLConnection requests share.
 */
class OKHttpClientManager {

    private static OKHttpClientManager sInstance;

    private final OkHttpClient mClient;

    private OKHttpClientManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(NetkitConfig.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(NetkitConfig.SO_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(NetkitConfig.SO_TIME_OUT, TimeUnit.MILLISECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .cookieJar(new ProxyCookieJar())
                .build();
    }

    static synchronized OKHttpClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new OKHttpClientManager();
        }
        return sInstance;
    }

    okhttp3.Response excute(okhttp3.Request request) throws IOException {
        return mClient.newCall(request).execute();
    }

    private static class ProxyCookieJar implements CookieJar {

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            URI uri = url.uri();
            for (Cookie cookie : cookies) {
                HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
                httpCookie.setDomain(cookie.domain());
                httpCookie.setPath(cookie.path());
                httpCookie.setSecure(cookie.secure());
                httpCookie.setHttpOnly(cookie.httpOnly());
                httpCookie.setVersion(0);
                if (cookie.persistent()) {
                    httpCookie.setMaxAge(Math.max(0, (cookie.expiresAt() - System.currentTimeMillis()) / 1000));
                }
                CookieHandlerProxy.getInstance().getCookieStore().add(uri, httpCookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<Cookie>();
            for (HttpCookie httpCookie : CookieHandlerProxy.getInstance().getCookieStore().get(url.uri())) {
                Cookie.Builder builder = new Cookie.Builder()
                        .name(httpCookie.getName())
                        .value(httpCookie.getValue())
                        .hostOnlyDomain(url.host())
                        .path(httpCookie.getPath() == null ? "/" : httpCookie.getPath());
                if (httpCookie.getSecure()) {
                    builder.secure();
                }
                try {
                    cookies.add(builder.build());
                } catch (IllegalArgumentException e) {
                    // a cookie that OkHttp can't send is left out
                }
            }
            return cookies;
        }
    }
}
