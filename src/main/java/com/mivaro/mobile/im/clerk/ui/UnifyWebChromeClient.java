package com.mivaro.mobile.im.clerk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The clerk web page's chrome: a page's file input opens the device's file picker; the picked
 * file comes back to the page through the screen (request 17, UnifyWebViewActivity.onActivityResult).
 */
public class UnifyWebChromeClient extends WebChromeClient {

    private final UnifyWebViewActivity activity;

    public UnifyWebChromeClient(UnifyWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        activity.filePathCallback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
            }
        };
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), 17);
        } catch (ActivityNotFoundException e) {
            activity.filePathCallback = null;
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }
}
