package com.mivaro.mobile.ucwv;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 页面资源返回HTTP错误
 */
public interface OnReceivedHttpErrorListener {

    void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);
}
