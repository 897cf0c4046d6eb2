package com.mivaro.mobile.ucwv;

import android.webkit.WebView;

/**
 * 页面加载出错
 */
public interface OnReceivedErrorListener {

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
