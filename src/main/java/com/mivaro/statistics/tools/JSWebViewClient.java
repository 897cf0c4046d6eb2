package com.mivaro.statistics.tools;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the monitored web views: measures how long each page takes to load.
 */
public class JSWebViewClient extends WebViewClient {

    private long pageStartTime;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageStartTime = System.currentTimeMillis();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (pageStartTime > 0) {
            AgentLogger.info("page loaded in " + (System.currentTimeMillis() - pageStartTime) + " ms: " + url);
            pageStartTime = 0;
        }
        super.onPageFinished(view, url);
    }
}
