package com.selterel.livenet.cookie.persistence;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Receives the cookies a cookie jar saves, to keep another store (e.g. the host process) in step.
 */
public interface CookieSyncPersistor {

    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    /** Forgets the session cookies. */
    void clearSession();

    void clear();

    /** Forgets the cookies of one url. */
    void clear(String url);
}
