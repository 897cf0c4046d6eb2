/*
 * Injects cookies saved in the disk cache into the next outgoing request, copies them into the
 * client's shared cookie jar, then deletes the cache entry so they are applied once. The entry is
 * read as a JSON array of cookie strings; with no entry the request passes through untouched.
 */
package com.mivaro.xiaopai.suningpush.init.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.selterel.livenet.client.NetClientManager;
import com.selterel.livenet.interceptor.BaseInterceptor;
import com.selterel.tga.data.DataCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 从磁盘缓存读取 cookie 添加到请求中，使用后清除缓存
 **/

public class CookieInterceptor extends BaseInterceptor {

    /**
     * Disk-cache key whose value must be a JSON array of strings, each one a full cookie header
     * value.
     */
    public final static String KEY_COOKIE = "cookie_cache";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 37563, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 37563, new Class[]{Interceptor.Chain.class}, Response.class);
        }
        Request request = chain.request();
        String cookie = DataCache.instance().getDiskCache().getAsString(KEY_COOKIE);
        if (TextUtils.isEmpty(cookie)) {
            return chain.proceed(request);
        }

        Log.e("test", "cookie loaded from cache");

        List<String> newCookie  = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(cookie);
            int len = jsonArray.length();
            // Elements are collected in order; a JSON error stops the loop but keeps the strings
            // already added.
            for (int i = 0; i < len; i++) {
                newCookie.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request.Builder requestBuilder = request.newBuilder();
        List<Cookie> lstCookie = null;
        for (String cook : newCookie) {
            // Each string becomes its own Cookie header, even when Cookie.parse rejects it below.
            requestBuilder.addHeader("Cookie", cook);
            Cookie parsed = Cookie.parse(request.url(), cook);
            if (parsed != null) {
                if (lstCookie == null) {
                    lstCookie = new ArrayList<>();
                }
                lstCookie.add(parsed);
            }
        }
        Request newRequest = requestBuilder.build();
        // lstCookie stays null when nothing parsed, so the jar is written only when at least one
        // cookie parsed.
        if (lstCookie != null) {
            CookieJar cookieJar = NetClientManager.instance().getCookieJar();
            if (cookieJar != null) {
                cookieJar.saveFromResponse(newRequest.url(), lstCookie);
            }
        }

        // Cleared on every path that found a non-empty entry, including malformed JSON, so a bad
        // entry is not retried.
        DataCache.instance().getDiskCache().clearData(KEY_COOKIE);

        return chain.proceed(newRequest);
    }
}
