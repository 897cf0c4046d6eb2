package com.mivaro.mobile.microshop.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog that shows one web page, such as the rules of an activity.
 */
public class WebDialog extends Dialog {

    private final WebView webView;

    public WebDialog(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the dialog, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
    }

    public void showUrl(String url) {
        webView.loadUrl(url);
        show();
    }

    @Override
    public void dismiss() {
        webView.stopLoading();
        super.dismiss();
    }
}
