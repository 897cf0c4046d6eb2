/*
 * Displays a web page in a WebView, with a title bar and a back button, for the URL passed in the
 * launching Intent under "url", with an optional fallback title under "defTitle". initViews
 * configures the WebView, installs the two client classes and loads the page. WapViewClient
 * watches navigation for the backUrl query parameter, and WapChromeClient routes page titles and
 * JavaScript alerts to the activity. Both clients go through setTitle, which uses a page title
 * containing Chinese if there is one and otherwise falls back to defaultTitle. The WebView is
 * cleared and destroyed in onDestroy.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 * 通用网页界面
 */

public class CommonWapActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Fallback title from the "defTitle" extra, shown when a page title is empty or has no
     * Chinese.
     */
    private String defaultTitle;
    /**
     * Value of the backUrl query parameter of the start URL, or null when it is absent; any later
     * navigation to a URL that starts with it closes the activity with result 1.
     */
    private String backUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_kernel_comm_webview);
        initViews();
    }

    private void initViews() {
        webView = findViewById(R.id.wapview);
        titleView = findViewById(R.id.sheet_pay_wapview_title_tv);
        titleView.setVisibility(View.VISIBLE);
        backButton = findViewById(R.id.imageView_back);
        backButton.setVisibility(View.VISIBLE);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            // Removes three named JavaScript interfaces from the WebView before any page loads;
            // any exception from this is ignored.
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception e) {
            }
        }

        WebViewUtils.syncCookies(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript is on, but file access and file-URL cross-origin access are turned off, here
        // and in the API-level check below.
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // LOAD_NO_CACHE makes every load go to the network instead of a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        EpaLog.debug("CommonWapActivity", "addJavascriptInterface　==  " + "getWebViewDeviceFpInter");
        // Page script reaches the object from WebViewUtils.getDeviceFpInter() under the global
        // name nativeProto.
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");
        String ua = webSettings.getUserAgentString();
        // The stock user agent gets ";ClientType/Android;SNPaySdk/" plus the app's version name
        // appended.
        ua = ua.concat(";ClientType/Android;SNPaySdk/" + DeviceInfo2.getAppVersionName(
                getApplicationContext()));
        webSettings.setUserAgentString(ua);
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WapViewClient());
        webView.setWebChromeClient(new WapChromeClient());
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        defaultTitle = intent.getStringExtra("defTitle");
        // With no URL, the activity only shows a toast: nothing loads and the back button gets no
        // listener, so only the system back key leaves.
        if (TextUtils.isEmpty(
                url)) {
            ToastUtil.showMessage("网络地址为空");
            return;
        } else {
            parseBackUrl(url);
        }

        SNInstrumentation.loadUrl(webView, url);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button steps back through the WebView history and finishes only when no
                // history is left; both branches require the WebView to be shown, otherwise the
                // tap does nothing.
                if (webView != null && webView.canGoBack() && webView.isShown()) {
                    webView.goBack();
                } else if (webView != null && !webView.canGoBack() && webView.isShown()) {
                    CommonWapActivity.this.finish();
                }
            }
        });
    }

    private void parseBackUrl(String url) {
        EpaLog.debug("CommonWapActivity", url);
        // If the text "backUrl" appears nowhere in the URL, backUrl stays null and the redirect
        // check in shouldOverrideUrlLoading never fires.
        if (null != url && url.contains("backUrl")) {
            backUrl = FunctionUtils2.getParamValue(url, "backUrl");
        }
        EpaLog.debug("CommonWapActivity", "backUrl:" + backUrl);
    }

    @Override
    public void onDestroy() {
        // History and cache are cleared before the WebView is destroyed, and super.onDestroy runs
        // last.
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }

    private class WapChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The received title goes through the activity's setTitle filter instead of being
            // shown as is.
            setTitle(title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            showJsAlert(message, result);
            // Returning true tells the WebView the alert is handled here; the page stays blocked
            // until result.confirm() is called from the dialog.
            return true;
        }
    }

    private void showJsAlert(String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        result.confirm();
                    }
                });
        // Because the dialog cannot be cancelled, OK is the only way to close it and so the
        // JsResult is always confirmed.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    private class WapViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EpaLog.debug("CommonWapActivity", "shouldOverrideUrlLoading:" + url);
            // Any navigation to a URL that begins with backUrl ends the flow: the activity sets
            // result code 1 and finishes, while the base method's return value still decides the
            // load.
            if (null != url && null != backUrl && url.startsWith(backUrl)) {
                setResult(1);
                CommonWapActivity.this.finish();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load that hits a certificate error.
            handler.cancel();// Android默认的处理方式
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            EpaLog.debug("errorCode", errorCode + "");
            try {
                // Loading is stopped on any reported error; a failure while stopping is only
                // logged.
                webView.stopLoading();
            } catch (Exception e) {
                EpaLog.error2(e);
            }
            super.onReceivedError(view, errorCode, description,
                    failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EpaLog.info("CommonWapActivity", "onPageStarted-url=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            EpaLog.info("CommonWapActivity", "pageFinish");
            EpaLog.info("CommonWapActivity", url);
            String title = "";
            try {
                // If getTitle() throws, the title stays empty and setTitle falls back to
                // defaultTitle.
                title = view.getTitle();
            } catch (Exception e) {
                // ignore
            }

            setTitle(title);
            super.onPageFinished(view, url);
        }

    }

    @Override
    public void setTitle(String title) {
        // A page title is used only if it contains Chinese characters; otherwise defaultTitle is
        // used when set, and if neither applies the current text stays. For example, the title
        // "Example Domain" with defTitle "支付" shows 支付.
        if (!TextUtils.isEmpty(title) && InputValidator.containsChinese(title)) {
            titleView.setText(title);
        } else if (!TextUtils.isEmpty(defaultTitle)) {
            titleView.setText(defaultTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same history rule as the back button, but without the
        // visibility check.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
