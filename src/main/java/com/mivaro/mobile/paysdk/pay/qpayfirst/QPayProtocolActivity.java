/*
 * Shows an agreement page in a WebView that is built in code and inserted into a nested container
 * of the base layout. The title comes from the "name" extra when present, otherwise from a default
 * string. The WebView is set up with zoom, JavaScript, DOM storage, a JavaScript bridge named
 * "nativeProto" and an extended user agent, then loads the "url" extra. Its client logs page start
 * and finish, stops loading on errors and cancels any SSL error.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.wap.WebViewUtils;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.statistics.tools.SNInstrumentation;

public class QPayProtocolActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras no title is set at all, yet the "url" extra is still read below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("name"))
            {
                String title = getIntent().getExtras().getString("name");
                setTitle(title);
            }else{
                setTitleRes(R.string.paysdk_qpay_protocol_title);
            }
        }
        FrameLayout base = (FrameLayout) getBaseLayout();
        // Depends on the base layout's structure: child 1 must be a RelativeLayout whose child 1
        // is a FrameLayout. Any other structure makes these casts throw ClassCastException.
        RelativeLayout contentContainer = (RelativeLayout) base.getChildAt(1);
        FrameLayout baseWebViewContainer = (FrameLayout) contentContainer.getChildAt(1);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        EpaLog.debug("QPayProtocolActivity", "addJavascriptInterface\u3000==  getWebViewDeviceFpInter");
        // Page scripts can call the device-fingerprint object under the name "nativeProto".
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");
        settings.setDomStorageEnabled(true);//开启localStorage(sessionStorage)
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version guard.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSavePassword(false);
        // Appends ";ClientType/Android;SNPaySdk/" plus the kernel platform id to the default user
        // agent.
        settings.setUserAgentString(settings.getUserAgentString().concat(";ClientType/Android;SNPaySdk/" + KernelConfig.platformId));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setWebViewClient(new ProtocolWebViewClient());
        // Loading goes through the statistics instrumentation wrapper, and the view is attached to
        // the container after the load has started.
        SNInstrumentation.loadUrl(webView, getIntent().getExtras().getString("url"));
        baseWebViewContainer.addView(webView);
    }

    private class ProtocolWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            EpaLog.info("QPayProtocolActivity", "onPageFinished=" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            EpaLog.info("QPayProtocolActivity", "onPageStarted=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            EpaLog.debug("QPayProtocolActivity","errorCode: "+errorCode);
            try {
                // Uses the activity's webView field; any exception from stopping is logged and not
                // rethrown.
                webView.stopLoading();
            } catch (Exception e) {
                EpaLog.error2(e);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the default result, so the WebView loads every link itself instead of
            // handing it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }
}
