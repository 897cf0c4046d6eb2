/*
 * Shows one message in detail. A request is sent when the screen is created, and its reply fills
 * in the title, the creation time and a body shown in a WebView that is built in code. A progress
 * bar follows the WebView's page loading. The back key steps through the WebView history before
 * leaving the screen, and the lifecycle methods pause, resume and finally detach and destroy the
 * WebView.
 */
package com.mivaro.mobile.microshop.message;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.message.bean.UnionMessageDetail;
import com.mivaro.mobile.microshop.message.request.MessageDetailRequest;

public class MessageDetailActivity extends SuningActivity {
    private LinearLayout detailContainer;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView timeView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail, true);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.act_message_title_detail);
        setSatelliteMenuVisible(false);

        setHeaderBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        detailContainer = (LinearLayout) findViewById(R.id.ll_activity_message_detail);
        progressBar = (ProgressBar) findViewById(R.id.pb_activity_message_detail);
        titleView = (TextView) findViewById(R.id.tv_activity_message_detail_title);
        timeView = (TextView) findViewById(R.id.tv_activity_message_detail_time);

        // The WebView is built on the SuningApplication instance rather than on this activity. It
        // is added to the container in code so that onDestroy can remove it again before
        // destroying it.
        webView = new WebView(SuningApplication.getInstance());
        detailContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Chrome client progress runs from 0 to 100, so a max of 100 lets each value go straight
        // to the bar.
        progressBar.setMax(100);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps followed links
                // inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown when each page starts and hidden when it finishes, so it is
                // visible only while a page loads.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        MessageDetailRequest request = new MessageDetailRequest();
        request.setId(0);
        request.setMessageId(getIntent().getStringExtra("CATEGORY_ID"));
        executeNetTask(request);

    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Only a successful result with data changes the screen; a failed reply leaves the title,
        // time and body empty.
        if (result.isSuccess() && result.getData() != null) {
            UnionMessageDetail UnionMessageDetail = (UnionMessageDetail) result.getData();
            // Any other type value loads no body, but the title and time below are still set. HTML
            // content is loaded as UTF-8 with a null base URL.
            if ("0".equals(UnionMessageDetail.getType())) { // 0为富文本、1为url
                webView.loadDataWithBaseURL(null, UnionMessageDetail.getContext(), "text/html", "utf-8", null);
            } else if ("1".equals(UnionMessageDetail.getType())) {
                webView.loadUrl(UnionMessageDetail.getContext());
            }
            titleView.setText(UnionMessageDetail.getTitle());
            timeView.setText(UnionMessageDetail.getCreateDate());
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The activity's pause and resume are passed on so the WebView suspends and restarts its
        // own work together with the screen.
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is taken out of the hierarchy first, then loading is stopped and the view
            // is destroyed, after which it must not be used again.
            detailContainer.removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened inside the WebView. Only when it has no history
        // does the key fall through to the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
