/*
 * Shows a bank's add-card web page in a WebView and, once the page navigates to backUrl, asks the
 * server for the bind result and ends the flow. onCreateView reads the arguments passed by the
 * hosting activity, then initWebView configures the WebView and loads the page, either as a GET or
 * as a POST with htmlData as the body. WebPageClient catches the navigation to backUrl and calls
 * submitAddCard, which waits delayQueryTime milliseconds before calling
 * NoCardPayManager.bindCardWithRcs. AddCardResponseListener then exits the SDK, calls
 * SDKUtils.reCommonPay, or finishes the activity with RESULT_CANCELED and an error message and
 * code. handleBackPressed lets the activity's back button step through the WebView history first.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.netsunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.wap.WebViewUtils;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardBankSuccessBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardRcsList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.NoCardPayManager;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

/**
 * 快捷支付添加新卡界面
 *
 */
public class QPayQuickAddCardWapFragment extends BaseFragment {

    private BaseActivity activity;
    private WebView webView;

    private String url;
    private String backUrl;
    private String htmlData;

    private OrderInfoBean payOrderInfo;
    private NoCardRcsList selectCardInfo;
    private String cardsignBankNameValue;
    private String userIdValue;
    private String delayQueryTime;

    //如果是false，代表是后台收银台界面etc
    boolean frontCashier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paysdk_fragment_qpayquick_web, container, false);
        interceptClicks(rootView);
        // Must run before initWebView, which reads url and htmlData to decide what to load.
        readArguments();
        initWebView(rootView);
        return rootView;
    }

    private void initWebView(View rootView) {
        activity = (BaseActivity) getActivity();
        webView = rootView.findViewById(R.id.quickadd_netsunion_webview);
        // Removing these named JavaScript interfaces is wrapped so that any exception it raises is
        // ignored and setup continues.
        if (Build.VERSION.SDK_INT >= 11) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                    webView.removeJavascriptInterface("accessibility");
                } catch (Exception e) {
                }
            }
        }
        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        EpaLog.debug("QPayQuickAddCardWapFragment", "addJavascriptInterface\u3000==  getWebViewDeviceFpInter");
        // Exposes the object returned by WebViewUtils.getDeviceFpInter to page scripts under the
        // name nativeProto; page scripts can only reach it because JavaScript is enabled just
        // above.
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //for proper resizing - screen adjusting
        webSettings.setLoadWithOverviewMode(true);
        //force a viewport
        webSettings.setUseWideViewPort(true);
        //touch zoom buttons
        webSettings.setBuiltInZoomControls(false);
        //zoom pinch
        webSettings.setSupportZoom(false);
        //providing default caching options
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        //no password forms saving

        webSettings.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebChromeHandler());

        // The clients are attached before this check, but with no url nothing is loaded: the toast
        // appears and the WebView stays blank.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMessage("网络地址为空");
            return;
        }

        // When htmlData is present it becomes the POST body through getBytes in the platform
        // default charset; otherwise the url is loaded as a plain GET.
        if (TextUtils.isEmpty(htmlData)) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, htmlData.getBytes());
        }
    }

    private class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            EpaLog.debug("QPayQuickAddCardWapFragment", "onPageFinished" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EpaLog.debug("QPayQuickAddCardWapFragment", "onPageStarted" + url);
            // Every page start is reported with its URL, not only failed ones.
            AnalyticsHelper.reportErrorDetail("QPayQuickAddCardWapFragment", "onPageStarted", "", "" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EpaLog.debug("QPayQuickAddCardWapFragment", "shouldOverrideUrlLoading:" + url);
            AnalyticsHelper.reportErrorDetail("QPayQuickAddCardWapFragment", "shouldOverrideUrlLoading", backUrl, "" + url);
            // This is a prefix match, so backUrl followed by any query string also counts.
            // Returning true keeps the WebView from loading the callback page; the result is
            // fetched by submitAddCard instead.
            if (url != null && backUrl != null && url.startsWith(backUrl)) {//跳转到回调地址backUrl
                submitAddCard();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (error != null) {
                AnalyticsHelper.reportErrorDetail("QPayQuickAddCardWapFragment", "onReceivedError", "", "" + error);
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AnalyticsHelper.reportErrorDetail("QPayQuickAddCardWapFragment", "onReceivedSslError", "", "" + error);
            // Cancelling makes the load fail on any SSL error instead of proceeding.
            handler.cancel();// Android默认的处理方式
        }
    }

    private class WebChromeHandler extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts become a native dialog that cannot be dismissed by back or an outside tap.
            // Returning true tells the WebView the alert is handled, and the page script waits
            // until OK calls result.confirm().
            showJsAlert(message, result);
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts are cancelled at once without any UI, so window.prompt in the page returns
            // null.
            result.cancel();
            return true;
        }
    }

    private void showJsAlert(String message, final JsResult result) {

        AlertDialog.Builder b2 = new AlertDialog.Builder(activity);

        b2.setTitle("提示")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setCancelable(false);
        b2.create();
        b2.show();
    }

    private void readArguments() {
        url = getArguments().getString("url");
        backUrl = getArguments().getString("backUrl");
        htmlData = getArguments().getString("htmlData");
        delayQueryTime = getArguments().getString("delayQueryTime");
        payOrderInfo = getArguments().getParcelable("payOrderInfo");
        selectCardInfo = getArguments().getParcelable("selectCardInfo");
        cardsignBankNameValue = getArguments().getString("cardsignBankNameValue");
        userIdValue = getArguments().getString("userIdValue");
        // These are the same keys the activity reads; a missing isFrontCashier defaults to false.
        frontCashier = getArguments().getBoolean("isFrontCashier", false);

        setTitleRes(R.string.paysdk_quickadd_netsunion_title);
    }

    private class AddCardResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse addCardResponse) {
            // If the activity or fragment is no longer valid, the response is ignored.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), QPayQuickAddCardWapFragment.this)) {
                return;
            }
            // The dialog is dismissed before any branch runs, so every outcome below starts with
            // the loading dialog closed.
            LoadingDialog2.getInstance().dismiss();
            // A null response and a transport error both finish with an empty error code.
            if (null == addCardResponse) {
                finishWithError(PayResourceUtils.getString3(R.string.paysdk2_server_wrong), "");
                return;
            }
            if (addCardResponse.getError() != null) {
                finishWithError(NetworkErrorMessage.getErrorMessage(addCardResponse.getError()), "");
                return;
            }

            // Only "0000" counts as success. "801" and "802" are passed through as errorCode so
            // that the receiver of the result can tell them apart, and every other code is sent as
            // an empty string. In each failure case the server's response message becomes
            // errorMsg.
            if ("0000".equals(addCardResponse.getResponseCode())) {
                NoCardBankSuccessBean cardBankData = (NoCardBankSuccessBean) (addCardResponse.getPayload());

                // The flag is set to "1" before either branch, so it holds in both front and back
                // cashier modes.
                PayKernelApplication.setOpenCashierFlag("1");
                // The front cashier closes the SDK with ADD_CARD_SUCCESS. Otherwise the activity
                // is passed on to reCommonPay.
                if (frontCashier) {
                    //前台收银台  添加成功直接返回结果
                    SDKUtils.exitSDK(SNPay.PayResultCode.ADD_CARD_SUCCESS);
                } else {
                    SDKUtils.reCommonPay(activity);
                }
            } else if ("801".equals(addCardResponse.getResponseCode())) {
                finishWithError(addCardResponse.getResponseMsg(), "801");
            } else if ("802".equals(addCardResponse.getResponseCode())) {
                finishWithError(addCardResponse.getResponseMsg(), "802");
            } else {
                finishWithError(addCardResponse.getResponseMsg(), "");
            }

        }
    }

    /**
     * Ends the hosting activity with RESULT_CANCELED, putting errorMsg and errorCode into the
     * result intent for whichever activity receives this activity's result.
     */
    private void finishWithError(String message, String errorCode) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("errorMsg", message);
        returnIntent.putExtra("errorCode", errorCode);

        activity.setResult(Activity.RESULT_CANCELED, returnIntent);
        activity.finish();
    }


    /**
     * 页面跳转到 backUrl 后，延迟查询添加银行卡结果
     */
    private void submitAddCard() {
        // The delay falls back to 1 ms whenever delayQueryTime is null or not an integer, because
        // parseInt throws and the exception is swallowed. For example, "3000" gives a 3000 ms
        // delay, while null or "abc" gives 1 ms.
        int delayTime = 1;
        try {
            delayTime = Integer.parseInt(delayQueryTime);
        } catch (Exception e) {
        }
        // The loading dialog is shown before the delay starts and is dismissed in
        // AddCardResponseListener.onResponse2 once a response arrives.
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        // A Handler created without a Looper binds to the current thread. That is the UI thread
        // here, since WebViewClient callbacks run there, so the request is started on the UI
        // thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NoCardPayManager noCardPayManager = new NoCardPayManager();
                // The request carries the order, selected card, bank name and user id read from
                // the arguments, plus frontCashier, so the request and the listener's exit branch
                // agree on the cashier mode.
                noCardPayManager.bindCardWithRcs(payOrderInfo, selectCardInfo, cardsignBankNameValue, userIdValue,
                        true, frontCashier, new AddCardResponseListener());

            }
        }, delayTime);
    }

    /**
     * 处理界面返回事件
     */
    public boolean handleBackPressed() {
        // isShown is checked alongside canGoBack so a hidden WebView never absorbs the back press.
        // Returning false after goBack keeps the activity open.
        if (webView != null && webView.canGoBack() && webView.isShown()) {
            webView.goBack();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are tracked under the same label string, so the two calls pair up for
        // this page.
        StatisticUtil.trackPause(this, PayResourceUtils.getString3(R.string.paysdk_static_quickadd_sign), QPayQuickAddCardWapFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.paysdk_static_quickadd_sign));
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is hidden and detached from its parent before destroy, so destroy runs
            // on a view that is no longer attached to the window.
            webView.setVisibility(View.GONE);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        try {
            // Any exception here, including a null activity, is swallowed so that super.onDestroy
            // still runs.
            ViewGroup vp = (ViewGroup) (getActivity().getWindow().getDecorView());
            vp.removeAllViews();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
