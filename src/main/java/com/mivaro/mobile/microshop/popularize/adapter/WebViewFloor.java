/*
 * Builds a floor cell holding a WebView that loads the floor's URL and takes over every link the
 * page tries to open. All setup and the initial load happen once, when the holder is created;
 * binding does nothing. Links carrying an ad type code are routed to native pages or to login.
 * clearWebView empties the container and blanks the page.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UrlParamUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class WebViewFloor extends BaseFloorCell<BaseBean> {
    private WebBannerBean webData;
    private FloorViewHolder holder;
    private int floorIndex;
    private WebView webView;
    private LinearLayout container;

    public WebViewFloor(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, WebBannerBean data, int floorIndex) {
        super(data);
        this.adapter = adapter;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.webData = data;
    }

    @Override
    public int getViewType() {
        // Floor 2 gives view type 2000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Because the WebView is set up and loaded here, a later bind of a recycled holder does
        // not reload it.
        holder = new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_webview_item, parent, false));
        bindWebView(holder);
        return holder;
    }

    private void bindWebView(FloorViewHolder holder) {
        // Keeps the floor at least the screen height minus 99 dp tall.
        holder.itemView.setMinimumHeight(DensityUtils.getScreenSize(activity)[1] - DensityUtils.dip2px(activity, 99f));
        webView = (WebView) holder.getView(R.id.test_webview);
        container = (LinearLayout) holder.getView(R.id.webview_container);

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps the WebView from navigating on its own. Only
                // URLs that parse to a bundle and contain adTypeCode are acted on; the rest are
                // dropped.
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = UrlParamUtil.parseBundle(url);
                    if (bundle != null && url.contains("adTypeCode")) {
                        String adTypeCode = bundle.getString("adTypeCode");
                        // For code 3037, a user who is not logged in is sent to login and the URL
                        // is not forwarded; otherwise the full URL goes to homeBtnForward.
                        if (TextUtils.equals(adTypeCode, String.valueOf(3037))) {
                            if (activity instanceof SuningActivity && !((SuningActivity)activity).getUserService().isLogin()) {
                                new IntentNavigator(activity).goToLogin();
                                return true;
                            }
                            PageRouterUtils.homeBtnForward(url);
                        } else if (url.contains("adId")) {
                            String adIdValue = bundle.getString("adId");
                            PageRouterUtils.getInstance().route(0, adTypeCode, adIdValue);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webSettings.setUserAgentString(SuningApplication.userAgent);
        // A cached copy is used whenever one exists, even if stale, before going to the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if(!TextUtils.isEmpty(webData.url)) {
            webView.loadUrl(webData.url);
        }
    }

    /**
     * Each step is guarded by a null check, so once webView is null a repeated call only clears
     * the container again. The WebView is not rebuilt afterwards, because setup runs only from
     * createViewHolder.
     */
    public void clearWebView() {
        if (container != null) {
            container.removeAllViews();
        }

        if(webView != null){
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView = null;
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }
}
