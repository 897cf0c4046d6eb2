/*
 * Keeps the process-wide cookie jar. A lazily created singleton wraps a java.net.CookieManager
 * that accepts cookies from any host and keeps them in its default in-memory store, and the class
 * implements CookieStore by delegating to that store. Callers bring cookies in as response
 * headers, HttpCookie objects or raw cookie strings, and read them back as a request header, a
 * joined string or HttpCookie lists. String URL overloads convert through toURI, and addList also
 * mirrors its cookies into EpaHttpUrlConnection's store as strings. Most instance methods are
 * synchronized on the singleton.
 */
package com.mivaro.mobile.epa.NetworkKits.net.util;

import android.text.TextUtils;

import com.mivaro.mobile.epa.NetworkKits.net.EpaHurlCookieStr;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * Cookie辅助类
 */
public class CookieUtil implements CookieStore {

    /**
     * Created on first use by getInstance under a lock on the class.
     */
    private static CookieUtil instance;
    private CookieManager mCookieManager;

    public static CookieUtil getInstance() {
        if (instance == null) {
            synchronized (CookieUtil.class) {
                if (instance == null) {
                    instance = new CookieUtil();
                }
            }
        }
        return instance;
    }

    private CookieUtil() {
        // Passing a null store makes CookieManager use its default in-memory store, and ACCEPT_ALL
        // keeps cookies from every domain.
        mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    }

    public synchronized Map<String, List<String>> get(String strURI,
                                                      Map<String, List<String>> requestHeaders) throws IOException {

        // Each method rebuilds the manager if it is null; a rebuilt manager starts with an empty
        // store.
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        if (TextUtils.isEmpty(strURI) || requestHeaders == null) {
            return null;
        }
        Map<String, List<String>> resultHeaders = new HashMap<>();
        // Only the "Cookie" entry of the manager's answer is copied into the result; any other
        // header keys are dropped.
        Map<String, List<String>> resulList = mCookieManager.get(URI.create(strURI), requestHeaders);
        if (resulList != null && !resulList.isEmpty()) {
            resultHeaders.put("Cookie", resulList.get("Cookie"));
        }
        return resultHeaders;
    }

    /**
     * Joins the cookies for strURI with ";" and no space, e.g. "a=1" and "b=2" give "a=1;b=2"; an
     * empty string means none matched.
     */
    public synchronized String getCookieList(String strURI) throws IOException {

        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        if (TextUtils.isEmpty(strURI)) {
            return null;
        }
        Map<String, List<String>> requestHeaders = new HashMap<>();
        Map<String, List<String>> resulList = mCookieManager.get(URI.create(strURI), requestHeaders);
        StringBuilder cookie = new StringBuilder();
        if (resulList != null && !resulList.isEmpty()) {
            for (String cookies : resulList.get("Cookie")) {
                if (cookie.length() != 0) {
                    cookie.append(";");
                }
                cookie.append(cookies);
            }
        }
        return cookie.toString();
    }

    public synchronized void put(String strURI, Map<String, List<String>> responseHeaders) throws IOException {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        if (TextUtils.isEmpty(strURI)) {
            return;
        }
        // Malformed URIs and header parse errors are logged and swallowed, so callers never see
        // them.
        try {
            mCookieManager.put(URI.create(strURI), responseHeaders);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public CookieStore getCookieStore() {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        // Returns the manager's own store, so changes through it act on the same cookies this
        // object serves.
        return mCookieManager.getCookieStore();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        mCookieManager.getCookieStore().add(uri, cookie);
    }
    public synchronized void add(String url, HttpCookie cookie) {
        // An empty url becomes a null URI, which the CookieStore contract treats as a cookie not
        // tied to any URI.
        add( toURI(url), cookie);
    }

    public synchronized void add(URI uri, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        EpaHurlCookieStr eCookie = new EpaHurlCookieStr(cookie);
        HttpCookie httpCookie = eCookie.toHttpCookie();
        // Strings that EpaHurlCookieStr cannot turn into an HttpCookie are dropped without notice.
        if (httpCookie != null) {
            add(uri, httpCookie);
        }
    }
    public synchronized void add(String url, String cookie) {
        add( toURI(url), cookie);
    }


    /**
     * Null entries are skipped for the manager's store, and the same list is then mirrored into
     * EpaHttpUrlConnection.
     */
    public synchronized void addList(URI uri, List<HttpCookie> cookieList) {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        if (cookieList != null && !cookieList.isEmpty()) {
            for (HttpCookie cookie : cookieList) {
                if (cookie != null) {
                    mCookieManager.getCookieStore().add(uri, cookie);
                }
            }
        }
        createOrUpdateCookieStore(uri, cookieList);
    }

    public synchronized void addList(String url, List<HttpCookie> cookieList) {
        addList( toURI(url), cookieList);
    }

    /**
     * Converts the cookies to strings, drops repeats, and hands them with the URI text (null when
     * uri is null) to EpaHttpUrlConnection.
     */
    private static synchronized void createOrUpdateCookieStore(URI uri, List<HttpCookie> cookieList) {
        if (cookieList == null || cookieList.isEmpty()) {
            return;
        }

        String strUri = null;
        if (uri != null) {
            strUri = uri.toString();
        }

        List<String> cookieStoreList = new ArrayList<>();
        // Holds the list's own monitor while iterating, so other code locking on that list cannot
        // change it mid-loop.
        synchronized (cookieList) {
            for (HttpCookie cookie : cookieList) {
                EpaHurlCookieStr eCookie = new EpaHurlCookieStr(cookie);
                String cookieStr = eCookie.toCookieStr();
                if (!TextUtils.isEmpty(cookieStr) && !cookieStoreList.contains(cookieStr)) {
                    cookieStoreList.add(cookieStr);
                }
            }
        }

        EpaHttpUrlConnection.createOrUpdateCookieStore(cookieStoreList, strUri);
    }


    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        // A null URI returns an empty list instead of reaching the store, whose get rejects null.
        if(uri == null){
            return  new ArrayList<>();
        }
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            // A freshly built manager holds no cookies, so an empty list is returned without
            // asking it.
            return new ArrayList<>();
        }
        return mCookieManager.getCookieStore().get(uri);
    }
    public synchronized List<HttpCookie> get(String url) {
       return get(toURI(url));
    }

    @Override
    public List<HttpCookie> getCookies() {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }

        List<HttpCookie> cookieList = mCookieManager.getCookieStore().getCookies();
        // Never returns null; callers always get a list.
        if(cookieList == null){
            return new ArrayList<>();
        }
        return cookieList;
    }

    @Override
    public synchronized List<URI> getURIs() {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        return mCookieManager.getCookieStore().getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            // Reports true when the manager had to be rebuilt, since the new store holds nothing
            // to remove.
            return true;
        }
        return mCookieManager.getCookieStore().remove(uri, cookie);
    }

    public synchronized boolean remove(String url, HttpCookie cookie) {
        return remove(toURI(url), cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            return true;
        }
        return mCookieManager.getCookieStore().removeAll();
    }

    /**
     * Empty input gives null; malformed input makes URI.create throw IllegalArgumentException.
     */
    public  static URI toURI(String strUri){
        URI uri = null;
        if(TextUtils.isEmpty(strUri)){
            return  uri;
        } else {
            uri = URI.create(strUri);
        }
        return uri;
    }
    /**
     * Returns null for empty input or when EpaHurlCookieStr cannot build a cookie.
     */
    public static HttpCookie cookieStr2HttpCookie(String cookie){
        HttpCookie httpCookie = null;
        if (TextUtils.isEmpty(cookie)) {
         return httpCookie;
        }
        EpaHurlCookieStr eCookie = new EpaHurlCookieStr(cookie);
        httpCookie = eCookie.toHttpCookie();
        return httpCookie;
    }
    /**
     * Returns an empty string for a null cookie; otherwise EpaHurlCookieStr renders the cookie as
     * text.
     */
    public  static  String httpCookie2CookieStr(HttpCookie cookie){
        String cookieStr = "";
        if(cookie == null){
            return  cookieStr;
        }
        EpaHurlCookieStr eCookie = new EpaHurlCookieStr(cookie);
        cookieStr =  eCookie.toCookieStr();
        return  cookieStr;
    }
}
