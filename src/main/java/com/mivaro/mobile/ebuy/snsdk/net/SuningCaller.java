/*
 * A process-wide singleton that owns the Volley request queue, its HTTP stack and a list of
 * "public" cookies that are attached to outgoing requests. init must run first: it stores the
 * Context and sets the user-agent that is shared with file downloads. The queue and stack are
 * built lazily by getRequestQueue, and every accessor that touches the stack or its cookie manager
 * builds them if they do not exist yet. addToRequestQueue writes each public cookie into the
 * stack's cookie manager for the request URL, then tags the request and queues it. Cookie reads
 * and removals go through that same java.net cookie store, and removeAllCookies and removeCookie
 * also clear the WebView cookie manager.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.mivaro.mobile.ebuy.snsdk.net.config.UserAgentConfig;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.okhttp.SuningOkHttpStack;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.HostUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

public class SuningCaller {
    /**
     * Set only by init. While it is null, getRequestQueue throws with a hint to call init.
     */
    private Context mContext;
    private RequestQueue mRequestQueue;
    /**
     * The same object as the OkHttp stack built in getRequestQueue. It stays null until the queue
     * is first built, which is why the setters below call getRequestQueue before using it.
     */
    private SuningHurlStack mSuningHurlStack;
    private HttpUrlModifier mHttpUrlModifier;

    public interface HttpUrlModifier {
        /**
         * 对原始 Url 进行修改(增删改等)，满足业务需求。如添加域名、添加参数等
         * @param url
         * @return
         */
        String performModify(String url);
    }

    /**
     * Template cookies copied to every request as it is queued. HttpCookie equality is name,
     * domain and path, so each add replaces an older entry with the same identity.
     */
    private final List<HttpCookie> mPublicCookieList = new ArrayList<>();

    /**
     * Sentinel domain. It marks a public cookie whose real domain is taken from each request's URL
     * rather than being fixed.
     */
    private static final String AUTO_MATCH_DOMAIN = "auto.match.domain";

    private static SuningCaller sInstance;

    /**
     * Lazily creates the single instance. The method is synchronized, so concurrent first calls
     * still produce one object.
     */
    public static synchronized SuningCaller getInstance() {
        if (sInstance == null) {
            sInstance = new SuningCaller();
        }
        return sInstance;
    }

    /**
     * 初始化，在 {@link android.app.Application#onCreate()} 调用
     * @param context
     */
    public void init(Context context){
        mContext = context;
        // Creates the WebView cookie sync singleton for this context.
        CookieSyncManager.createInstance(context);

        int versionCode;
        String versionName;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo versionInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = versionInfo.versionCode;
            versionName = versionInfo.versionName;
            // For example, versionName "1.2" and versionCode 12 produce
            // "...SNEBUY-APP;1.2-12;SNCLIENT; Android ...". The OS release, language and model
            // come from the running device.
            UserAgentConfig.userAgent = "Mozilla/5.0" + "(" + "Linux; " + "U;" + "SNEBUY-APP;" + versionName + "-" + versionCode
                    + ";SNCLIENT" + "; Android " + Build.VERSION.RELEASE + "; " + Locale.getDefault().getLanguage() + "; "+ Build.MODEL + ") AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
            //针对文件下载的userAgent
            SuningFileTask.USER_AGENT = UserAgentConfig.userAgent;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, neither user-agent is changed and both keep their
            // previous values.
            SuningLog.e("SuningCaller.init", e);
        }
    }

    /**
     * 初始化，在 {@link android.app.Application#onCreate()} 调用
     * @param context
     * @param ua
     */
    public void init(Context context, String ua) {
        mContext = context;
        CookieSyncManager.createInstance(context);
        // The caller's string replaces the built user-agent as a whole. No format is imposed on
        // it.
        UserAgentConfig.userAgent = ua;
        //针对文件下载的userAgent
        SuningFileTask.USER_AGENT = UserAgentConfig.userAgent;
    }

    /**
     * 设置是否输出调试信息
     * @param isDebug true 输出
     */
    public void setDebug(boolean isDebug){
        VolleyLog.DEBUG = isDebug;
    }

    /**
     * 设置输入 {@link HttpUrlModifier}
     * @param modifier
     */
    public void setHttpUrlModifier(HttpUrlModifier modifier){
        mHttpUrlModifier = modifier;
    }

    public HttpUrlModifier getHttpUrlModifier(){
        return mHttpUrlModifier;
    }

    private RequestQueue getRequestQueue() {
        // Precondition: init has run. Without a context the queue cannot be created.
        Objects.requireNonNull(mContext, "do you forget to call init when your application create ?");
        // Built once. This also sets mSuningHurlStack, which the setters and cookie accessors
        // depend on.
        if (mRequestQueue == null) {
            SuningOkHttpStack okHttpStack = new SuningOkHttpStack();
            mSuningHurlStack = okHttpStack;
            mRequestQueue = RequestQueueFactory.newRequestQueue(mContext, okHttpStack);
        }
        return mRequestQueue;
    }

    /**
     * 发起指定的 {@link Request}
     * @param task
     * @param tag cancel | retry 的依据，如需要可为 activity/fragment 对象
     * @param shouldCache 是否缓存
     * @param <T>
     */
    public <T> void addToRequestQueue(Request<T> task, Object tag, boolean shouldCache) {
        // Public cookies are written into the cookie store before the request is queued. If the
        // public list is not empty, this step can build the queue through getCookieManager.
        addPublicCookie(task);
        task.setTag(tag);
        task.setShouldCache(shouldCache);
        getRequestQueue().add(task);
    }

    private <T> void addPublicCookie(Request<T> task) {
        if (mPublicCookieList.isEmpty()) {
            return;
        }
        String taskUrl = task.getUrl();
        URI uri;
        // A URL that does not parse still gets queued; it just receives no public cookies.
        try {
            uri = new URI(taskUrl);
        } catch (URISyntaxException e) {
            SuningLog.e("setLoginCookie", e);
            return;
        }
        // Iterates a snapshot rather than the shared list itself.
        List<HttpCookie> copy = new ArrayList<>(mPublicCookieList);
        for (HttpCookie cookie : copy) {
            if (cookie == null) {
                continue;
            }
            if (AUTO_MATCH_DOMAIN.equals(cookie.getDomain())) {
                // 域名跟随请求的 url
                HttpCookie cookie2  = new HttpCookie(cookie.getName(), cookie.getValue());
                cookie2.setVersion(0);
                cookie2.setDomain(getDomain(uri));
                cookie2.setPath("/");
                addCookie(uri, cookie2);
            } else {
                addCookie(uri, cookie);
            }
        }
    }

    /**
     * 取消所有指定的 tag 任务
     * @param tag
     */
    public void cancelPendingRequests(final Object tag) {
        // Nothing can be pending before the queue exists, so a null queue is simply skipped.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * 设置是否启用 Ok3 网络代理
     * @param isEnable 是否
     */
    public void setOk3Enabled(boolean isEnable) {
        // Forces the stack to exist. The cast holds because getRequestQueue always builds a
        // SuningOkHttpStack.
        if (mSuningHurlStack == null) {
            // 确保在调用此方法前初始化 mSuningHurlStack 对象
            getRequestQueue();
        }
        ((SuningOkHttpStack) mSuningHurlStack).setOk3Enabled(isEnable);
    }

    public void setHurlConnector(SuningHurlConnector hurlConnector){
        if (mSuningHurlStack == null) {
            getRequestQueue();
        }
        // Used in SuningHurlStack.createConnection to open each connection. If it returns null,
        // the stack falls back to URL.openConnection.
        mSuningHurlStack.setHurlConnector(hurlConnector);
    }

    public void setRequestListener(SuningRequestListener requestListener) {
        if (mSuningHurlStack == null) {
            getRequestQueue();
        }
        mSuningHurlStack.setRequestListener(requestListener);
    }
    /**
     * 设置 {@link SuningHurlStack.UrlFilter} 用以改变 {@link Request} 最终的 URL
     * @param urlFilter
     */
    public void setTaskUrlFilter(SuningHurlStack.UrlFilter urlFilter){
        if (mSuningHurlStack == null) {
            getRequestQueue();
        }
        // The filter runs in createConnection before every connection is opened, so it can send a
        // request to a different URL.
        mSuningHurlStack.setUrlFilter(urlFilter);
    }

    public final SuningHurlStack.UrlFilter getTaskUrlFilter() {
        if (mSuningHurlStack == null) {
            getRequestQueue();
        }
        return mSuningHurlStack.getUrlFilter();
    }

    public OkHttpClient getOKHttpClient() {
        if (mSuningHurlStack == null) {
            // 确保在调用此方法前初始化 mSuningHurlStack 对象
            getRequestQueue();
        }
        return ((SuningOkHttpStack) mSuningHurlStack).getOkHttpClient();
    }

    private CookieStore getCookieStore() {
        CookieManager cookieManager = getCookieManager();
        return cookieManager.getCookieStore();
    }

    private CookieManager getCookieManager() {
        if (mSuningHurlStack == null) {
            getRequestQueue();
        }
        return mSuningHurlStack.getCookieManager();
    }

    /**
     * 获取到指定的 cookie 值
     * @param name cookie 键
     * @return cookie 值，如没有则返回空字符串
     */
    public String getCookieValue(String name) {
        // A missing cookie yields an empty string, never null.
        HttpCookie httpCookie = getCookie(name);
        if (httpCookie == null) {
            return"";
        }
        return httpCookie.getValue();
    }

    /**
     * 获取到指定的 cookie 值
     * @param name cookie 键
     * @return cookie 对象
     */
    public HttpCookie getCookie(String name) {
        // Returns the first cookie in the store's order whose name matches exactly, across all
        // domains and paths.
        CookieStore cookieStore = getCookieStore();
        if (cookieStore == null) {
            return null;
        }
        List<HttpCookie> cookies = cookieStore.getCookies();
        for (HttpCookie cookie : cookies) {
            if (cookie.getName().equals(name)) {
                return cookie;
            }
        }
        return null;
    }

    /**
     * Collects every cookie whose domain, path and name all match exactly. The domain match is
     * case-sensitive, so it must be the same string getDomain produces. Returns an empty list when
     * nothing matches.
     */
    private List<HttpCookie> getCookie(String domain, String path, String name) {
        CookieStore cookieStore = getCookieStore();
        if (cookieStore == null) {
            return null;
        }
        List<HttpCookie> result = new ArrayList<>();
        List<HttpCookie> cookies = cookieStore.getCookies();
        for (HttpCookie cookie : cookies) {
            if (cookie.getDomain().equals(domain) &&  cookie.getPath().equals(path) && cookie.getName().equals(name)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * 获取到 HttpCookie 集合，名称为指定的 name
     * @param name
     * @return 如果不存在，则取到的集合为空；name 为空或没有任何 URI 时返回 null
     */
    public Map<URI, HttpCookie> getUriCookie(String name) {
        // Returns null for an empty name or an empty store. Returns an empty map when URIs exist
        // but none holds the name.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        CookieStore cookieStore = getCookieStore();
        if (cookieStore == null) {
            return null;
        }
        List<URI> uris = cookieStore.getURIs();
        if (uris == null || uris.isEmpty()) {
            return null;
        }
        Map<URI, HttpCookie> result = new HashMap<>();
        List<HttpCookie> cookies;
        // At most one cookie is kept per URI: the first one whose name matches.
        for (URI uri : uris) {
            cookies = cookieStore.get(uri);
            if (cookies == null || cookies.isEmpty()) {
                continue;
            }
            for (HttpCookie cookie : cookies) {
                if (cookie.getName().equals(name)) {
                    result.put(uri, cookie);
                    break;
                }
            }
        }
        return result;
    }

    public List<HttpCookie> getCookies(URI uri) {
        CookieStore cookieStore = getCookieStore();
        if (cookieStore == null || uri == null) {
            return new ArrayList<>();
        }
        // Returns whatever the store gives for this URI. Only a null store or null URI yields a
        // fresh empty list.
        return cookieStore.get(uri);
    }

    public List<HttpCookie> getCookies() {
        CookieStore cookieStore = getCookieStore();
        if (cookieStore == null) {
            return new ArrayList<>();
        }
        return cookieStore.getCookies();
    }

    public void destroy() {
        if (mRequestQueue != null) {
            // A filter that accepts every request cancels everything, whatever its tag. The queue
            // itself stays usable.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * 删除所有的 Cookie
     */
    public void removeAllCookies(){
        // Clears both stores: the stack's java.net store and the WebView cookie jar.
        CookieStore cookieStore = getCookieStore();
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 删除指定的 cookie
     * @param url
     * @param path
     * @param cookieName
     */
    public void removeCookie(String url, String path, String cookieName) {
        // All three arguments are required; if any is empty, nothing is removed.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || TextUtils.isEmpty(cookieName)) {
            return;
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            SuningLog.e("removeCookie", e);
            return;
        }
        String domain1 = getDomain(uri);
        // An expired Set-Cookie for the WebView. For example, name "a", path "/" and domain
        // "example.com" give "a=; path=/; domain=example.com; Max-Age=0; Expires=Thu, 01-Jan-1970
        // 00:00:00 GMT".
        String cookieValue = cookieName + "=" + "; path=" + path + "; domain=" + domain1 + "; Max-Age=0" + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT";
        android.webkit.CookieManager.getInstance().setCookie(url, cookieValue);
        // Then removes the matching entries from the java.net store under this URI.
        List<HttpCookie> cookie = getCookie(domain1, path, cookieName);
        if (cookie != null && !cookie.isEmpty()) {
            CookieStore cookieStore = getCookieStore();
            if (cookieStore != null) {
                for (HttpCookie httpCookie : cookie) {
                    cookieStore.remove(uri, httpCookie);
                }
            }
        }
    }

    /**
     * 添加 cookie 到指定的 url 对应 domain 和 "/" 路径下
     * @param url
     * @param cookieKey
     * @param cookieValue
     */
    public void addCookie(String url, String cookieKey, String cookieValue) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            SuningLog.e("setLoginCookie", e);
            return;
        }
        HttpCookie cookie = new HttpCookie(cookieKey, cookieValue);
        // Version 0 makes getCookieString append path and domain as plain attributes.
        cookie.setVersion(0);
        cookie.setDomain(getDomain(uri));
        cookie.setPath("/");
        addCookie(uri, cookie);
    }

    /**
     * IP hosts are used as they are; other hosts go through HostUtils.getCookieDomain. A null URI,
     * or one without a host, gives an empty domain.
     */
    private static String getDomain(URI uri) {
        if (uri == null) {
            return "";
        }
        String headerHost = uri.getHost();
        if (headerHost == null) {
            return "";
        }
        if (!HostUtils.isIpAddress(headerHost)) {
            headerHost = HostUtils.getCookieDomain(headerHost);
        }
        return headerHost;
    }

    public void addCookie(URI uri, HttpCookie cookie) {
        CookieManager cookieManager = getCookieManager();
        if (cookieManager == null) {
            return;
        }
        try {
            // Sends a single synthetic Set-Cookie header through CookieManager.put, so the
            // manager's own parsing and policy decide what gets stored.
            cookieManager.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList(getCookieString(cookie))));
        } catch (IOException e) {
            SuningLog.e(this, e);
        }
    }

    /**
     * Version 1 cookies use HttpCookie.toString, which already includes the attributes. For
     * version 0, toString gives only name=value, so attributes are appended; for example, a=1 with
     * domain example.com becomes "a=1; path=/; domain=example.com".
     */
    private static String getCookieString(HttpCookie cookie) {
        if (cookie == null) {
            return "";
        }
        if (cookie.getVersion() == 1) {
            return cookie.toString();
        }
        StringBuffer back = new StringBuffer(cookie.toString());
        if (TextUtils.isEmpty(cookie.getPath())) {
            // This sets the path on the caller's cookie object itself, not only in the returned
            // string.
            cookie.setPath("/");
        }
        back.append("; path=").append(cookie.getPath());
        if (!TextUtils.isEmpty(cookie.getDomain())) {
            back.append("; domain=").append(cookie.getDomain());
        }
        if (cookie.getSecure()) {
            back.append("; secure");
        }
        return back.toString();
    }

    /**
     * 添加公用的 cookie 到指定的域名下
     * @param name
     * @param value
     * @param domain "aaa.com" 之类
     */
    public void addPublicCookie(String name, String value, String domain){
        // Name and domain are required, and a null value is stored as an empty string.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(domain)) {
            return;
        }
        if(value == null){
            value = "";
        }
        // 设置域名
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setVersion(0);
        cookie.setDomain(domain);
        cookie.setPath("/");

        // Removing first replaces any cookie with the same name, domain and path, so the new value
        // wins and the entry moves to the end of the list.
        mPublicCookieList.remove(cookie);
        mPublicCookieList.add(cookie);
    }

    /**
     * 添加公用的 cookie 到目标域名下，目标域名会跟随 {@link Request#getUrl()} 的域名
     * @param name
     * @param value
     */
    public void addPublicCookie(String name, String value){
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if(value == null){
            value = "";
        }

        // 设置域名
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setVersion(0);
        // The sentinel is replaced by each request's own domain in addPublicCookie(Request).
        cookie.setDomain(AUTO_MATCH_DOMAIN);
        cookie.setPath("/");

        mPublicCookieList.remove(cookie);
        mPublicCookieList.add(cookie);
    }

    public interface OnTaskErrorListener {

        <T> void onError(SuningNetTask<T> task, SuningNetError error);
    }

    private OnTaskErrorListener mOnTaskErrorListener;

    /**
     * Does nothing when no listener has been set.
     */
    public final <T> void onTaskError(SuningNetTask<T> task, SuningNetError error) {
        if (mOnTaskErrorListener != null) {
            mOnTaskErrorListener.onError(task, error);
        }
    }

    public final void setOnTaskErrorListener(OnTaskErrorListener listener) {
        mOnTaskErrorListener = listener;
    }
}
