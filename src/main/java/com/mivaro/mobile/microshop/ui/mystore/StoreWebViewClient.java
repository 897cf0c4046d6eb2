package com.mivaro.mobile.microshop.ui.mystore;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the store page's links in the page's own web view and shows the wait indicator while one loads.
 */
class StoreWebViewClient extends WebViewClient {

    private final StoreWebViewActivity activity;

    StoreWebViewClient(StoreWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showProgress("");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideProgress();
    }
}
