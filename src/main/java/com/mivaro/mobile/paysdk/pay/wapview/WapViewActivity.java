/*
 * Hosts a WebView that loads a URL passed in the intent extras, with JavaScript on, file access
 * off and a bridge object exposed to page scripts as "nativeProto". The extras also carry the
 * flags auth, overseas, protocolTag and shift, which decide how the back key behaves and which
 * fallback header title is shown. WapWebViewClient checks every page start against addresses from
 * EnvironmentConfig, and on a match it either loads the identity verification page or finishes the
 * activity, sometimes with result code 1 or 2. WapChromeClient turns JavaScript alerts into native
 * dialogs, cancels prompts and passes page titles to updateTitle.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.statistics.tools.SNInstrumentation;

public class WapViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private ImageView backButton;
    /**
     * Address read from the "url" extra; when it is empty, setup stops before anything is loaded.
     */
    private String url;
    /**
     * auth, overseas, protocolTag and shift are copied from the intent extras and default to
     * false; onKeyDown uses them for the back key and updateTitle for the fallback title, while
     * protocolTag also enables the in-page back button.
     */
    private boolean auth;
    private boolean overseas;
    private boolean protocolTag = false;
    private boolean shift = false;

    /**
     * All settings and both clients are applied before the extras are read, so they are already in
     * place when the URL is loaded at the end of the extras block.
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.wapview);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.sheet_pay_wapview_title_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.pay_common_wap_layout);
        // The header stays hidden until updateTitle decides a page title or fallback title should
        // be shown.
        titleLayout.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // Removes these named JavaScript interfaces from the WebView; any exception
                    // thrown here is swallowed so that setup continues.
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                } catch (Exception e) {
                }
            }
        }

        // Copies the app's HTTP cookies into the WebView cookie manager before any page is
        // requested, so the first load already carries them.
        WebViewUtils.syncCookies(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 可用JS
        EpaLog.debug("WapViewActivity", "addJavascriptInterface　==  getWebViewDeviceFpInter");
        // The bridge object comes from the kernel package's WebViewUtils.getDeviceFpInter(), not
        // from the WebViewUtils in this package.
        webView.addJavascriptInterface(com.mivaro.mobile.paysdk.kernel.wap.WebViewUtils.getDeviceFpInter(), "nativeProto");
        if (Build.VERSION.SDK_INT >= 21)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccess(false); // 禁用文件访问
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setSavePassword(false);

        String userAgent = webSettings.getUserAgentString();
        // Appends the client type and the kernel platform id to the default user agent, giving the
        // original string followed by ";ClientType/Android;SNPaySdk/" and KernelConfig.platformId.
        webSettings.setUserAgentString(userAgent.concat(";ClientType/Android;SNPaySdk/" + KernelConfig.platformId));

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });
        webView.requestFocus();

        webView.setWebViewClient(new WapWebViewClient());
        webView.setWebChromeClient(new WapChromeClient());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            overseas = bundle.getBoolean("isOverseas");
            // With an empty or missing "url", a toast is shown and the method returns early:
            // overseas has already been read, but auth, protocolTag and shift keep false, nothing
            // is loaded and the back button is never wired.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showMessage("网络地址为空");
                return;
            }
            // Each optional flag is read only when its key is present, otherwise the field keeps
            // false; "protolTag" is the key exactly as the caller must send it.
            if (bundle.containsKey("isAuth")) {
                auth = bundle.getBoolean("isAuth");
            }
            if (bundle.containsKey("protolTag")) {
                protocolTag = bundle.getBoolean("protolTag");
            }
            if (bundle.containsKey("shift")) {
                shift = bundle.getBoolean("shift");
            }
            SNInstrumentation.loadUrl(webView, url);
        }

        // With protocolTag, the visible back button steps back through the WebView history and
        // does nothing when there is no earlier page.
        if (protocolTag) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }
    }

    private class WapWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            EpaLog.info("WebViewClient", "pageFinish");
            EpaLog.info("WebViewClient", s);
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EpaLog.info("WapViewActivity", "onPageStarted-url=" + url);

            // registSuccessUrl is matched as a prefix and the other configured addresses by exact
            // equality, so for example registSuccessUrl followed by a query string still redirects
            // to identityVerifyUrl.
            if (url.startsWith(EnvironmentConfig.getInstance2().registSuccessUrl)
                    || EnvironmentConfig.getInstance2().activateSuccessUrl.equals(url)) {
                SNInstrumentation.loadUrl(webView, EnvironmentConfig.getInstance2().identityVerifyUrl);
            } else if (EnvironmentConfig.getInstance2().authSuccessUrl.equals(url)) {
                // Result code 1 follows auth success and 2 follows debitCreditLayout;
                // shiftSuccessUrl finishes without setting a result, so the caller gets the
                // default result there.
                setResult(1);
                finish();
            } else if (EnvironmentConfig.getInstance2().debitCreditLayout.equals(url)) {
                setResult(2);
                finish();
            } else if (EnvironmentConfig.getInstance2().shiftSuccessUrl.equals(url)) {
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL certificate error, with no dialog, so that page never
            // proceeds.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            EpaLog.info("WapViewActivity", "shouldOverrideUrlLoading-url=" + s);
            // Only logs; the default return value lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            EpaLog.debug("errorCode", i + "");
            try {
                // Stops the activity's own WebView on a load error; a failure while stopping is
                // logged, and the default handler still runs afterwards.
                WapViewActivity.this.webView.stopLoading();
            } catch (Exception e) {
                EpaLog.error2(e);
            }

            super.onReceivedError(webView, i, s, s1);
        }

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 显示Js警告弹窗
     */
    private void showJsAlert(String message, final JsResult result) {
        // The dialog cannot be cancelled by back or outside touch, so OK is the only way out and
        // it always confirms the JsResult, releasing the page script that waits on alert().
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
     * 显示退出弹窗
     */
    private void showExitDialog(boolean abandonRealName) {
        // abandonRealName chooses between the two confirmation texts: true comes from the overseas
        // back path and false from the auth path. The left button only closes the dialog, while
        // the right one closes it, sets RESULT_CANCELED and finishes the activity.
        Bundle dialogBundle = new Bundle();
        dialogBundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(dialogBundle, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(dialogBundle, R.string.paysdk_confrim);
        if (abandonRealName) {
            CustomDialog2.setContent(dialogBundle, "是否放弃实名认证？");
        } else {
            CustomDialog2.setContent(dialogBundle, "尚未完成高级实名认证，确定放弃当前操作？");
        }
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
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // CustomDialog2 takes its texts and listeners through static setters, so all of them are
        // set before showDialog is called.
        CustomDialog2.showDialog(getSupportFragmentManager(), dialogBundle);
    }

    private class WapChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            showJsAlert(message, result);
            // Returning true tells the WebView the alert is handled here, so it does not show its
            // own dialog.
            return true;
        }

        @Override
        public boolean onJsPrompt(final WebView webView, String s, String s1,
                                  String s2, JsPromptResult jsPromptResult) {
            // Every prompt() is cancelled at once with no UI, so page scripts always receive the
            // cancel result.
            jsPromptResult.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            EpaLog.debug("ChromeClient", "onReceivedTitle");
            super.onReceivedTitle(view, title);
            // Both header views are hidden first, so a title that updateTitle rejects while
            // neither shift nor overseas is set leaves the header hidden.
            titleView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            updateTitle(title);
        }

    }

    /**
     * 更新标题
     */
    public void updateTitle(String title) {
        // A page title is shown only when it is non-empty and InputValidator.containsChinese
        // accepts it; otherwise shift and overseas each set a fixed title, and because overseas is
        // checked second, its title wins when both are true.
        if (!TextUtils.isEmpty(title) && InputValidator.containsChinese(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            if (shift) {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("账户类型");
            }
            if (overseas) {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("实名认证");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk_comm_webview);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, its history is cleared and it is detached from its parent before
        // destroy(), so it is already out of the layout when destroyed.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        // Clearing the decor view's children runs inside a try, so a failure is only logged and
        // super.onDestroy() still runs.
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception e1) {
            EpaLog.error(e1);
        }
        super.onDestroy();
    }

    /**
     * Both are assigned in initViews and later read by onReceivedTitle and updateTitle, so those
     * callbacks depend on initViews having run.
     */
    private RelativeLayout titleLayout;
    private TextView titleView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is checked against the flags in a fixed order: shift first uses default
        // handling, then overseas shows the exit dialog, then protocolTag passes to the default
        // handler, and then auth steps back or asks before leaving. For example, with shift and
        // overseas both true, back skips the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && shift) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && overseas) {
            showExitDialog(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && protocolTag) {
            if (webView != null) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    super.onKeyDown(keyCode, event);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && auth) {
            // With auth set, back walks the page history first, and only when there is no earlier
            // page does it ask before leaving.
            if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                showExitDialog(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
