/*
 * Sets up a SuningWebView once, before it loads content. It rewrites the user agent, turns on
 * scripts, zoom and storage, and picks the cache and image modes by device model and API level. It
 * also routes every download to an outside viewer. On the first load, images are not fetched: from
 * API 19 network images are blocked, and below that automatic image loading is off.
 * resetImageSetting turns images back on, so it must run after initWebViewSettings, for example
 * once a page has loaded.
 */
package com.mivaro.mobile.ucwv.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;

/**
 * 此类用于配置Webview
 */
public final class ConfigManager {
    public static final String TAG = "ConfigManager";

    /**
     * Each name goes to Context.getDir, which creates or opens a private app directory, one each
     * for database, geolocation and AppCache data.
     */
    private final static String DOM_CACHE_DIR_NAME = "webcache_dom";
    private final static String GEO_CACHE_DIR_NAME = "webcache_geo";
    private final static String APP_CACHE_DIR_NAME = "webcache_app";

    /**
     * 初始化SuningWebView
     *
     * @param webview
     * @param appVersion
     */
    public static void initWebViewSettings(final SuningWebView webview, int appVersion) {
        webview.setVerticalScrollBarEnabled(false);
        if (webview.shouldRequestFocusOnInit()) {
            webview.requestFocusFromTouch();
        }
        WebSettings settings = webview.getSettings();
        String userAgent = settings.getUserAgentString();
        // Whatever the source, the app tag is spliced in at the first ';' of the stock user agent;
        // if the agent has no ';', it stays unchanged.
        String selfishUA = PluginExposeManager.newInstance().getSelfishUA();
        // A custom value that is only whitespace counts as absent, so the default tags are used.
        if (selfishUA != null && !TextUtils.isEmpty(selfishUA.trim())) {
            userAgent = userAgent.replaceFirst(";", selfishUA);
        } else {
            // With appVersion 123, "Mozilla/5.0 (Linux; Android 10)" becomes "Mozilla/5.0
            // (Linux;SNEBUY-APP;SNEBUY-APP 123;SNCLIENT-WAP; Android 10)".
            String str = ";SNEBUY-APP;SNEBUY-APP " + appVersion + ";SNCLIENT-WAP;";
            userAgent = userAgent.replaceFirst(";", str);
        }
        SuningLog.e("UCWV " + TAG, "UserAgent = " + userAgent);
        settings.setUserAgentString(userAgent);

        //对于手机,应用WebView对手机屏幕进行自适应
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setJavaScriptEnabled(true);

        settings.setSavePassword(false);
        settings.setSaveFormData(true);

        // Enable zoom
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // Keep pages loaded from file URLs within their own origin
        if (Build.VERSION.SDK_INT > 15) {
            Level16Apis.restrictFileUrlAccess(settings);
        }

        // The "MI 4LTE" model never uses the cache
        if (Build.MODEL.equals("MI 4LTE")) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT); // normal default mode
        }


        // Enable database and DOM storage
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(webview.getContext().getDir(DOM_CACHE_DIR_NAME, Context.MODE_PRIVATE).getPath());

        // Enable AppCache
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(webview.getContext().getDir(APP_CACHE_DIR_NAME, Context.MODE_PRIVATE).getPath());
        // The cap is 5,242,880 bytes, which is 5 MB.
        settings.setAppCacheMaxSize(1024 * 1024 * 5);
        // Enable geolocation
        settings.setGeolocationEnabled(true);
        webview.getContext().getApplicationContext().getApplicationInfo();
        settings.setGeolocationDatabasePath(webview.getContext().getDir(GEO_CACHE_DIR_NAME, Context.MODE_PRIVATE).getPath());
        // Enable File access
        settings.setAllowFileAccess(true);

        // Set the priority to high
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Both branches hold images back on first load in different ways; resetImageSetting
        // reverses whichever flag was set.
        if (Build.VERSION.SDK_INT >= 19) {// android 4.4
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // 5.0以上以兼容模式加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webview.requestFocus(View.FOCUS_DOWN);
        webview.setScrollContainer(true);

        // Each download URL is handed to an ACTION_VIEW intent, not saved by the WebView. If no
        // app can handle it, the URL is only logged.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                SuningLog.d(this, "onDownloadStart url=" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    webview.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SuningLog.e(TAG, "no activity to view url=" + url);
                }
            }
        });
    }

    /**
     * 重新打开图片的自动加载和网络图片加载(例如在网页加载结束后调用)
     */
    public static void resetImageSetting(WebView webView) {
        // Any exception, such as from a WebView already destroyed, is logged and swallowed, so
        // callers get no error. Each flag is checked first and written only when it needs to
        // change.
        try {
            final WebSettings settings = webView.getSettings();
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }
            if (settings.getBlockNetworkImage()) {
                settings.setBlockNetworkImage(false);
            }
        } catch (Exception e) {
            SuningLog.e("ConfigManager", "WebView had destroyed,forbid it's interfaces to be called");
        }
    }

    /**
     * Both flags are set false, so a page opened from a file URL cannot read other file URLs or
     * reach any other origin.
     */
    private static class Level16Apis {
        static void restrictFileUrlAccess(WebSettings settings) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
    }
}
