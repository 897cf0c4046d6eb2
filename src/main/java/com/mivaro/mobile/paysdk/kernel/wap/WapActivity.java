/*
 * Shows a web page whose address comes from the "url" extra of the launching intent, after copying
 * the first cookie store into the WebView and configuring its settings. Page scripts reach native
 * code in two ways: through the object registered as "nativeProto", and through prompt() calls
 * whose message is JSON carrying a methodName and an optional jsonValue. handleJsPrompt runs two
 * method names locally through JsCallHandler, to toggle the back and close buttons or to finish,
 * and passes every other name to ScapJsBridge. alert() calls become a dialog that cannot be
 * dismissed without OK. The page title fills the title bar, and the back button walks WebView
 * history before closing the screen.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ScapJsBridge;
import com.mivaro.statistics.tools.SNInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class WapActivity extends BaseActivity {

    private WebView webView;
    /**
     * Set only when the intent has extras; it stays null when they are absent.
     */
    private String url;
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private RelativeLayout wapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initWebView, because that method looks up every view by
        // id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_kernel_certificate_webview);
        initWebView();
    }

    /**
     * Settings and both clients are installed before the page load, so callbacks for the first
     * page already reach WapWebViewClient and WapChromeClient. If the extras hold an empty url,
     * the method returns after the toast, before the back and close listeners are attached.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wapview);
        titleView = (TextView) findViewById(R.id.sheet_pay_wapview_title_tv);
        backButton = (ImageView) findViewById(R.id.imageView_back);
        closeButton = (ImageView) findViewById(R.id.imageView_close);
        wapLayout = (RelativeLayout) findViewById(R.id.pay_common_wap_layout);
        // Removes these three named script interfaces from the WebView; any exception is swallowed
        // so setup goes on.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                }
            } catch (Exception e) {
            }
        }

        // Copies cookies from the first cookie store into CookieManager before anything loads, so
        // the first request already carries them.
        WebViewUtils.syncCookies(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        EpaLog.debug("WapActivity", "addJavascriptInterface　==  getWebViewDeviceFpInter");
        // getDeviceFpInter returns a stub whose methods do nothing when the application holds no
        // fingerprint object, so "nativeProto" is always registered.
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // File URLs and cross-origin access from file URLs are off; the two finer switches only
        // exist from API 16.
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // Every load goes to the network; nothing is read from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        // Appends to the default agent, e.g. with version name 3.1.0 it ends in
        // ";ClientType/Android;SNYifubao/3.1.0;HwScap/1.0".
        webSettings.setUserAgentString(webSettings.getUserAgentString().concat(";" + "ClientType/Android" + ";" + "SNYifubao/" + DeviceInfo2.getAppVersionName(getApplicationContext()) + ";HwScap/1.0"));
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // never runs.
                return true;
            }
        });

        webView.setWebViewClient(new WapWebViewClient());
        webView.setWebChromeClient(new WapChromeClient());
        // 获取传递过来的参数
        Bundle b = getIntent().getExtras();
        // Without extras nothing is loaded, but the button listeners below are still attached.
        if (null != b) {
            url = b.getString("url");
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showMessage("网络地址为空");
                return;
            }
            SNInstrumentation.loadUrl(webView, url);
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back in history when possible, otherwise finishes. Both branches need the
                // WebView to be shown, so a tap while it is hidden does nothing.
                if (webView != null && webView.canGoBack() && webView.isShown()) {
                    webView.goBack();
                } else if (webView != null && !webView.canGoBack() && webView.isShown()) {
                    finish();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The page's alert() call does not return until result.confirm() runs. The dialog is not
     * cancelable, so the OK button is the only way to release it.
     */
    private void showJsAlert(String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Expects a message such as
     * {"methodName":"showBackAndClose","jsonValue":"{\"isBack\":\"true\",\"isClose\":\"false\"}"}.
     * Malformed JSON or a missing methodName raises JSONException, and the result is then
     * confirmed with no value so the page's prompt() still returns.
     */
    private void handleJsPrompt(String message, final JsPromptResult result) {
        try {
            JSONObject json = new JSONObject(message);
            String methodName = json.getString("methodName");
            String jsonValue = null;
            if (json.has("jsonValue")) {
                jsonValue = json.getString("jsonValue");
            }
            if (isLocalMethod(methodName)) {
                new JsCallHandler().dispatch(methodName, jsonValue, result);
            } else {
                // The result is passed along, so confirming it is left to the bridge call.
                ScapJsBridge.getInstance(this, webView).handlePrompt(methodName, jsonValue, result);
            }
        } catch (JSONException e) {
            EpaLog.error2(e);
            result.confirm();
        }
    }

    private boolean isLocalMethod(String methodName) {
        // Exactly these two names are handled in this class; the match is case-sensitive.
        return "showBackAndClose".equals(methodName) || "closeSCAP".equals(methodName);
    }

    private class WapWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {
            // Defers to the default, which lets this WebView load the address itself.
            return super.shouldOverrideUrlLoading(view, overrideUrl);
        }

        /**
         * 证书有误时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load, and the user is not asked whether to continue.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            EpaLog.debug("WapActivity", "errorCode: " + errorCode);
            try {
                // Stops whatever is still loading after the error, so the failed page gets no
                // further requests; a failure here is only logged.
                webView.stopLoading();
            } catch (Exception e) {
                EpaLog.error2(e);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EpaLog.info("WapActivity", "onPageStarted=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            EpaLog.info("WapActivity", "onPageFinished=" + url);
            super.onPageFinished(view, url);
        }
    }

    private class WapChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            EpaLog.debug("WapActivity", "onReceivedTitle");
            super.onReceivedTitle(view, title);
            // The title bar becomes visible on the first title. An empty title keeps the earlier
            // text.
            titleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            showJsAlert(message, result);
            // Returning true tells the WebView the dialog is handled here, so its default alert is
            // not shown.
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            handleJsPrompt(message, result);
            // Returning true keeps the default prompt dialog from showing; handleJsPrompt or the
            // bridge answers through result instead.
            return true;
        }
    }

    class JsCallHandler {
        /**
         * Runs on the two local method names and confirms the prompt result for both, so the
         * page's call returns.
         */
        void dispatch(String methodName, String jsonValue, JsPromptResult result) {
            if ("showBackAndClose".equals(methodName)) {
                try {
                    // A null jsonValue becomes "{}". The getString calls then throw, the error is
                    // logged, both buttons stay as they were, and the result is still confirmed.
                    JSONObject json = new JSONObject(jsonValue == null ? "{}" : jsonValue);
                    String isBack = json.getString("isBack");
                    String isClose = json.getString("isClose");
                    // Only the exact string "true" shows a button; any other value, such as "TRUE"
                    // or "1", hides it.
                    if (isBack.equals("true")) {
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        backButton.setVisibility(View.GONE);
                    }
                    if (isClose.equals("true")) {
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        closeButton.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    EpaLog.error2(e);
                }
                result.confirm();
            } else if ("closeSCAP".equals(methodName)) {
                // The activity finishes first; the prompt is confirmed after that so the page's
                // call still returns.
                finish();
                result.confirm();
            }
        }
    }

    @Override
    public void onDestroy() {
        // History and cache are cleared (true also removes disk files) before destroy, because the
        // WebView cannot be used after destroy.
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }

}
