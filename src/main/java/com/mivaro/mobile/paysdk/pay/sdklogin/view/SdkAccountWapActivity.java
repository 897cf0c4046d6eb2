/*
 * Hosts a WebView for the SDK's account pages: registration when the isRegist intent extra is
 * true, and password recovery otherwise. initViews configures the WebView, takes the start URL and
 * success URL from EnvironmentConfig, and loads the start page. WapViewClient closes the screen
 * once navigation reaches a URL that starts with the success URL. JsPromptChromeClient lets the
 * recovery page close the screen through a JavaScript prompt. onDestroy tears the WebView down and
 * empties the window's decor view.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.wap.WebViewUtils;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.statistics.tools.SNInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkAccountWapActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout contentLayout;
    private TextView titleText;
    private ImageView backButton;
    /**
     * isRegist selects the mode, wapUrl is the start page and successUrl is the prefix that ends
     * the flow; initViews sets all three.
     */
    boolean isRegist;
    String wapUrl;
    String successUrl;

    private void initViews() {
        contentLayout = this.findViewById(R.id.pay_common_wap_layout);
        webView = (WebView) this.findViewById(R.id.wapview);
        titleText = (TextView) this.findViewById(R.id.sheet_pay_wapview_title_tv);
        titleText.setText("");
        backButton = (ImageView) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history first and closes the screen only when there
                // is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        int sysVersion = Build.VERSION.SDK_INT;
        if (sysVersion >= 11) {
            if (sysVersion >= 11) {
                try {
                    // Removes these named JavaScript interfaces from the WebView; any exception is
                    // swallowed so that view setup continues.
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                } catch (Exception e) {
                }
            }
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        EpaLog.debug("SdkAccountWapActivity", "addJavascriptInterface　== " + " getWebViewDeviceFpInter");
        // Exposes the object returned by WebViewUtils.getDeviceFpInter to page scripts under the
        // name nativeProto.
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, mixed HTTP and HTTPS content is allowed in compatibility mode instead
            // of being blocked by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String ua = webSettings.getUserAgentString();
        String versionName = "SNYifubao/6.4.0";
        // Appends a client-type marker and an app tag to the default user agent string, which is
        // sent with every page request.
        ua += ";ClientType/Android;" + versionName;
        webSettings.setUserAgentString(ua);
        // 设置是否允许HorizontalFading
        webView.setHorizontalFadingEdgeEnabled(true);
        // 设置是否允许HorizontalScrollBar
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        // 设置不允许预存密码
        webSettings.setSavePassword(false);
        // Consuming every long click stops the WebView's default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // 请求焦点
        webView.requestFocus();
        webView.setWebViewClient(new WapViewClient());
        webView.setWebChromeClient(new JsPromptChromeClient());
        isRegist = getIntent().getBooleanExtra("isRegist", false);
        if (isRegist) {// 注册
            // Registration keeps contentLayout visible, while recovery hides it and uses the
            // recovery start and success URLs.
            wapUrl = EnvironmentConfig.getInstance2().registStatusUrl;
            successUrl = EnvironmentConfig.getInstance2().authStatusSuccessUrl;
        } else {// 找回密码
            contentLayout.setVisibility(View.GONE);
            wapUrl = EnvironmentConfig.getInstance2().userAliasUrl;
            successUrl = EnvironmentConfig.getInstance2().modifyPwdSuccessUrl;
        }
        // The page is loaded through the SNInstrumentation wrapper instead of a direct call to
        // webView.loadUrl.
        SNInstrumentation.loadUrl(webView, wapUrl);
    }

    /**
     * message must be JSON with a methodName field. Only "closeWebView" does anything; it finishes
     * the screen and confirms the prompt. Any other prompt, or malformed JSON (logged), is
     * cancelled, so the page's script goes on.
     */
    private void handleJsPrompt(String message, JsPromptResult result) {
        try {
            JSONObject object = new JSONObject(message);
            String methodName = object.getString("methodName");
            if ("closeWebView".equals(methodName)) {
                finish();
                // finish only schedules the close, so the prompt is still confirmed on this path.
                result.confirm();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk_comm_webview);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the history and cache, detaches child views and destroys the WebView; nulling the
        // field afterwards stops this block from running twice on the same view.
        if (null != webView) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        try {
            // Removing every view from the decor view drops the window's view tree; any exception
            // is logged instead of being thrown from onDestroy.
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();
        } catch (Exception e) {
            EpaLog.error(e);
        }
    }

    private class WapViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The page start, finish and error callbacks only log the URL on top of the default
            // behaviour.
            super.onPageFinished(view, url);
            EpaLog.debug("SdkAccountWapActivity", "onPageFinished:" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            EpaLog.debug("SdkAccountWapActivity", "onPageStarted:" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            EpaLog.debug("SdkAccountWapActivity", "onReceivedError:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            EpaLog.debug("SdkAccountWapActivity", "onReceivedSslError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EpaLog.debug("SdkAccountWapActivity", "shouldOverrideUrlLoading:" + url);
            // An empty URL shows a toast and returns false, which leaves the WebView to handle the
            // URL itself.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showMessage("url不能为空，稍后重试！");
                return false;
            } else if (isSuccessUrl(url)) {
                if (isRegist)
                    ToastUtil.showMessage("注册成功，请登录！");
                else {
                    ToastUtil.showMessage("找回密码成功，请登录！");
                }
                // The screen finishes and the method returns true, so the success page itself is
                // never loaded.
                SdkAccountWapActivity.this.finish();
            } else {
                // All other URLs fall back to the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        private boolean isSuccessUrl(String url) {
            return url.startsWith(successUrl);
        }
    }

    private class JsPromptChromeClient extends WebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Always returning true means no native prompt dialog is shown. In registration mode
            // the message is ignored and the prompt cancelled.
            if (!isRegist)
                handleJsPrompt(message, result);
            else
                result.cancel();
            return true;
        }
    }
}
