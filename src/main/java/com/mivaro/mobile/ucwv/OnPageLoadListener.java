package com.mivaro.mobile.ucwv;

import android.webkit.WebView;

/**
 * 页面加载的代理：返回true表示已自行处理，不再做默认处理
 */
public interface OnPageLoadListener {

    boolean onBeforePageLoad(WebView webView, String url);

    boolean onAfterPageLoad(WebView webView, String url);

    boolean handleRedirect(WebView webView, String url);
}
