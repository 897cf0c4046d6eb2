/*
 * Shows the bank's signing page in a WebView built in code, loading the HTML from its arguments
 * with the signing URL as base. A device-fingerprint bridge named nativeProto is exposed to the
 * page, and on each navigation it is kept only while the target host matches the signing URL's
 * host. Navigation shows the shared loading dialog, which page finish or a load error hides, and
 * each step is reported to analytics. JavaScript alerts become native dialogs, and the WebView is
 * detached and destroyed with the fragment.
 */
package com.mivaro.mobile.paysdk.kernel.businessdelegate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.kernel.wap.WebViewUtils;

/**
 * 商业委托签约
 * 
 */
public class PayBankSigningFragment extends BaseFragment {


    
    /**
     * Created and configured in onCreateView; torn down in onDestroy.
     */
    private WebView webView;
    
    /**加载URL*/
    private String url;
    /** loadDataWithBaseURL方法加载的页面html数据 */
    private String htmlData;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments holding url and htmlData, as the activity supplies.
        Bundle bundle = getArguments();
        this.url = bundle.getString("url");
        this.htmlData = bundle.getString("htmlData");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        // Light grey background behind the WebView, given as an ARGB hex string.
        linearLayout.setBackgroundColor(Color.parseColor("#fff2f2f2"));
        webView = new WebView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(webView, params);
        // Must run after webView exists, since setupWebView configures and loads it.
        setupWebView();
        return linearLayout;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(){
        // Removes these three interface names before any page loads; a failure here is ignored and
        // setup continues.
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

        WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setJavaScriptEnabled(true);
        EpaLog.debug("PayBankSigningFragment","addJavascriptInterface\u3000==  getWebViewDeviceFpInter");
        // Registered before the first load so the page from htmlData can reach the bridge;
        // shouldOverrideUrlLoading adds or removes it on later navigations.
        webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure content instead of blocking
            // it all.
            webViewSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // File access stays off, and on API 16 and above file URLs also get no cross-file or
        // universal access.
        webViewSetting.setAllowFileAccess(false);
        webViewSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewSetting.setLoadWithOverviewMode(true);
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setBuiltInZoomControls(true);
        webViewSetting.setSupportZoom(true);
        if(Build.VERSION.SDK_INT >= 16) {
            webViewSetting.setAllowFileAccessFromFileURLs(false);
            webViewSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        webViewSetting.setSaveFormData(false);
        webViewSetting.setSavePassword(false);
        // Consuming the long click stops the WebView's default long-press handling, such as text
        // selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.requestFocus();
        SigningWebViewClient client = new SigningWebViewClient();
        webView.setWebViewClient(client);
        SigningChromeClient chromeClient = new SigningChromeClient();
        webView.setWebChromeClient(chromeClient);

        // htmlData is the content and url the base, so relative links and the later host check
        // resolve against the signing site.
        webView.loadDataWithBaseURL(url,htmlData, "text/html", "utf-8",null);
    }
    
    @Override
    public void onDestroy() {
        if (webView != null) {
                // Hidden and removed from its parent before destroy, so the view tree keeps no
                // destroyed WebView.
                webView.setVisibility(View.GONE);
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
        }

        try {
            // When the whole activity is finishing, every view in its window is cleared as well;
            // errors here are ignored.
            if (getActivity() != null && getActivity().isFinishing()) {
                ViewGroup root = (ViewGroup)getActivity().getWindow().getDecorView();
                root.removeAllViews();
            }
        } catch (Exception e){}

        super.onDestroy();
    }
    
    /**
     * Drives the loading dialog, analytics and the bridge around each navigation.
     */
    private class SigningWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Hides the loading dialog shown by shouldOverrideUrlLoading or by the activity.
            LoadingDialog2.getInstance().hide();
            AnalyticsHelper.reportErrorDetail("商业委托银行结束", ""
                    + url, "", "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LoadingDialog2.getInstance().showCompat(
                    getActivity(),
                    ResourceUtil
                            .getStringResource(R.string.paysdk_loading),
                    false);
            AnalyticsHelper.reportErrorDetail("商业委托银行启动", ""
                    + url, "", "");
            // 设备指纹接口只留给签约页所在的站点
            String signingHost = PayBankSigningFragment.this.url == null ? null
                    : Uri.parse(PayBankSigningFragment.this.url).getHost();
            // Example: a target on the signing host in different letter case keeps the bridge; any
            // other host, a target with no host, or a null signing url removes it.
            if (signingHost != null && signingHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                webView.addJavascriptInterface(WebViewUtils.getDeviceFpInter(), "nativeProto");
            } else {
                webView.removeJavascriptInterface("nativeProto");
            }
            // The default returns false, so the WebView still loads the URL itself.
            return super.shouldOverrideUrlLoading(webView, url);
        }
        
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            LoadingDialog2.getInstance().hide();
            // The error is reported only when the request is known; the dialog is hidden either
            // way.
            if(request!=null) {
            	 AnalyticsHelper.reportErrorDetail("商业委托银行出错", "" + request.getUrl().toString(), "",
                     "" + error.getDescription());
            }
        }
        
    }
    
    public class SigningChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            EpaLog.debug("onJsAlert: " + url);

            // Returning true tells the WebView the alert is handled here; the page's script waits
            // until jsResult is confirmed.
            showJsAlert(message, jsResult);
            return true;
        }
    }
    
    private void showJsAlert(String message, final JsResult jsResult) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");//设置对话框标题
		builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						jsResult.confirm();
					}
				});
		// Not cancelable, so OK is the only way to close it and confirm is always called.
		builder.setCancelable(false);

		builder.create();
		builder.show();
    }
}
