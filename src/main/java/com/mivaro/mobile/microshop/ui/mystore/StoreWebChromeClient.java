package com.mivaro.mobile.microshop.ui.mystore;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Ends the store page's wait indicator once the page has loaded.
 */
class StoreWebChromeClient extends WebChromeClient {

    private final StoreWebViewActivity activity;

    StoreWebChromeClient(StoreWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            activity.hideProgress();
        }
    }
}
