/*
 * Hosts a real-name authentication web page in a WebView and reports the outcome to the calling
 * activity through result codes. onCreate inflates the layout, and initWebView configures the
 * view, attaches the page and chrome clients, and loads the "url" extra. From then on, WebView
 * callbacks drive the flow. If a page starts at exactly the configured status-success URL, the
 * activity ends with result 2. If a page finishes under the default real-auth URL, cookies are
 * restored and the activity ends with result 3. The back key walks the web history first and, once
 * it is empty, asks the user before leaving with result 2.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.statistics.tools.SNInstrumentation;

public class NewAuthWapActivity extends BaseActivity {
	private WebView webView;
    private String targetUrl;
    private TextView titleView;
	private RelativeLayout wapLayout;
	/**
	 * 实名认证完成
	 */
    private void finishAuth(String url) {
        WebViewUtils.restoreCookies(url, true);
        setResult(3);
        finish();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_kernel_comm_webview);
		initWebView();
	}
	/**
	 * Order matters here. The views are looked up, interfaces removed, cookies synced and settings
	 * applied, and both clients are attached before the URL is loaded, so the first page's
	 * callbacks already go through AuthWebViewClient and AuthChromeClient.
	 */
	private void initWebView() {

        webView = (WebView) findViewById(R.id.wapview);
        titleView = (TextView) findViewById(R.id.sheet_pay_wapview_title_tv);
        // wapLayout starts hidden here and is hidden again on every received title, so it is never
        // shown while this activity runs.
        wapLayout = (RelativeLayout) findViewById(R.id.pay_common_wap_layout);
        wapLayout.setVisibility(View.GONE);
        // Removal is attempted only on API 11 and up, and any exception is swallowed, so setup
        // always goes on to the settings below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception e) {
            }
        }
        // Runs before any URL is loaded, so whatever syncCookies prepares is in place for the
        // first request.
        WebViewUtils.syncCookies(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        EpaLog.debug("NewAuthWapActivity", "addJavascriptInterface　==  getWebViewDeviceFpInter");
        // Exposes the object from WebViewUtils.getDeviceFpInter to page scripts under the name
        // nativeProto. Scripts can only call it because JavaScript is enabled just above.
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(),
                "nativeProto");
        // The setter exists only from API 21. Compatibility mode lets the WebView decide which
        // mixed HTTP content an HTTPS page may load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // These two file-URL restrictions only exist from API 16, so older devices rely on
        // setAllowFileAccess(false) alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // With no cache, each load and each history step is fetched from the network again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSavePassword(false);

        // Appends a client-type marker and the app's version name from DeviceInfo2 to the
        // WebView's default user agent, so the server can recognise requests from this app.
        String userAgent = webSettings.getUserAgentString();
        userAgent += ";ClientType/Android;SNYifubao/" + DeviceInfo2.getAppVersionName(getApplicationContext());
        webSettings.setUserAgentString(userAgent);

        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.requestFocus();
        webView.setWebViewClient(new AuthWebViewClient());
        webView.setWebChromeClient(new AuthChromeClient());
        // Without extras nothing is loaded and the page stays blank. A null or empty "url" shows a
        // toast and also returns without loading.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            targetUrl = bundle.getString("url");
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showMessage("网络地址为空");
                return;
            }
            SNInstrumentation.loadUrl(webView, targetUrl);
        }

    }

    private class AuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // While a URL under the default real-auth URL is loading, the WebView is hidden with
            // INVISIBLE, which keeps its layout space. Any other URL makes it visible again.
            // Returning the super result leaves the WebView to load the URL itself.
            if (url != null && url.startsWith(EnvironmentUrls.getInstance().defaultRealAuthUrl)) {
                webView.setVisibility(View.INVISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Every SSL error cancels the load, so a page with a rejected certificate never
            // renders here.
            handler.cancel();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            EpaLog.debug("errorCode", "" + errorCode);

            // If stopLoading throws, the exception is logged rather than thrown, so the default
            // error handling below still runs.
            try {
                webView.stopLoading();
            } catch (Exception e) {
                EpaLog.error2(e);

            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EpaLog.debug("NewAuthWapActivity", "onPageStarted-url=" + url);

            // 拦截返回
            if (EnvironmentUrls.getInstance().authStatusSuccessUrl.equals(url)) {
                setResult(2);
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            EpaLog.info("onPageFinished", url);

            // This is a prefix match. The same prefix also hid the WebView in
            // shouldOverrideUrlLoading, so the user does not see this page before finishAuth
            // closes the activity.
            if (url != null && url.startsWith(EnvironmentUrls.getInstance().defaultRealAuthUrl)) {
                finishAuth(url);
            }

            super.onPageFinished(view, url);
        }
    }

    private class AuthChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            EpaLog.debug("ChromeClient", "onReceivedTitle");
            // Runs on every title the page reports and hides the native title text and the layout.
            titleView.setVisibility(View.GONE);
            wapLayout.setVisibility(View.GONE);
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // The alert is shown as a native dialog. Returning true tells the WebView the app
            // handles it, and the script's alert call stays pending until OK confirms the result.
            showJsAlert(message, result);
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Every prompt is cancelled at once without any UI, so window.prompt in the page gets
            // no user input back.
            result.cancel();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. When there is none, the exit dialog is
        // shown instead. In both cases the key is consumed, so back never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView != null && keyCode == KeyEvent.KEYCODE_BACK
                    && webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出dialog
     *
     * @param message
     * @param result
     */
    private void showJsAlert(String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        result.confirm();
                    }
                });
        // The dialog is non-cancelable, so OK is the only way out. OK confirms the JsResult and
        // releases the page's waiting alert call.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Builds a non-cancelable confirm dialog through CustomDialog2's static setters. The left
     * button only dismisses it and stays on the page. The right button dismisses it and finishes
     * with result 2, the same code used when the success URL is reached.
     */
    private void showExitDialog() {
        Bundle data = new Bundle();
        data.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(data, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(data, R.string.paysdk_confrim);
        CustomDialog2.setContent(data, "尚未完善信息，确定放弃当前操作？");
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                setResult(2);
                finish();
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), data);
    }
}
