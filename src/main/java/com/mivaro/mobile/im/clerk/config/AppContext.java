package com.mivaro.mobile.im.clerk.config;

import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * The clerk program's run-time state and the addresses of its web pages, taken from the
 * environment's url configuration.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    /** Base of the program's server pages (the portal of the configured environment). */
    public static String BASE_URL = UrlConfig.baseUrl;
    public static String webBaseUrl = BASE_URL;
    public static String shareBaseUrl = BASE_URL;
    public static String askedAndQuestionsUrl = webBaseUrl;
    /** The address whose cookies the web pages share with the login. */
    public static String cookieUrl = BASE_URL;

    /** True while a clerk is signed in (set by AccountManager). */
    public static boolean isLoggedIn;
    /** True once the store owner's main page has started. */
    public static boolean mainReady;

    private static final CookieStore cookieStore = new BasicCookieStore();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** The cookies of the signed-in session, handed to the web pages. */
    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static String getLoginUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    /** The picture check code; the caller appends uuid and a time stamp. */
    public static String getVerifyCodeUrl() {
        return SuningUrl.VCS_SUNING_COM + "vcs/imageCode.htm?";
    }
}
