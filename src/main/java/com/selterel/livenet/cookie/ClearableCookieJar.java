/*
 * OkHttp CookieJar that can also clear all cookies, remove them by name, purge expired ones, and
 * expose its CookieCache and CookiePersistor.
 */
package com.selterel.livenet.cookie;

import com.selterel.livenet.cookie.cache.CookieCache;
import com.selterel.livenet.cookie.persistence.CookiePersistor;

import okhttp3.CookieJar;

/**
 * 可以删除cookie的CookieJar
 */
public interface ClearableCookieJar extends CookieJar {

    void clear();

    void removeCookies(String name);

    void clearExpired();

    CookieCache getCache();

    CookiePersistor getPersistor();
}
