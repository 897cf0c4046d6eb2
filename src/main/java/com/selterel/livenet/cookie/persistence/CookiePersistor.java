/*
 * Contract for persistent cookie storage: saving, loading, removing by name or by cookie,
 * clearing, and exposing the stored entries as a map.
 */
package com.selterel.livenet.cookie.persistence;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 用于将cookie持久化的接口
 */
public interface CookiePersistor {

    Map<String, ?> getEntries();

    void removeByName(String name);

    void saveCookies(Collection<Cookie> cookies);

    List<Cookie> loadCookies();

    void removeCookies(Collection<Cookie> cookies);

    void clear();
}
