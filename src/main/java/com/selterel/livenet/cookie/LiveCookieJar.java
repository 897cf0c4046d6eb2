package com.selterel.livenet.cookie;

import com.selterel.livenet.cookie.cache.CookieCache;
import com.selterel.livenet.cookie.persistence.CookiePersistor;
import com.selterel.livenet.cookie.persistence.CookieSyncPersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The module's cookie jar: cookies live in a cache, the persistent ones are also kept by the
 * persistor (and loaded from it at start), and each saved cookie is handed to the sync persistor
 * when one is set.
 */
public class LiveCookieJar implements ClearableCookieJar {

    private final CookieCache cache;
    private final CookiePersistor persistor;
    private CookieSyncPersistor syncPersistor;

    public LiveCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadCookies());
    }

    public void setSyncPersistor(CookieSyncPersistor syncPersistor) {
        this.syncPersistor = syncPersistor;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveCookies(persistent);
        if (syncPersistor != null) {
            syncPersistor.saveFromResponse(url, cookies);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (isExpired(cookie)) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeCookies(expired);
        return valid;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
        if (syncPersistor != null) {
            syncPersistor.clear();
        }
    }

    @Override
    public synchronized void removeCookies(String name) {
        cache.remove(name);
        persistor.removeByName(name);
    }

    @Override
    public synchronized void clearExpired() {
        List<Cookie> expired = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (isExpired(cookie)) {
                expired.add(cookie);
                it.remove();
            }
        }
        persistor.removeCookies(expired);
    }

    @Override
    public CookieCache getCache() {
        return cache;
    }

    @Override
    public CookiePersistor getPersistor() {
        return persistor;
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
