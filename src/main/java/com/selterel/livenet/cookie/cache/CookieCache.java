/*
 * Iterable store of OkHttp cookies that supports clearing, removal by name and bulk adding.
 */
package com.selterel.livenet.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * 对cache中的cookie的删除相关接口
 */
public interface CookieCache extends Iterable<Cookie> {

    void clear();

    void remove(String name);

    void addAll(Collection<Cookie> cookies);
}
