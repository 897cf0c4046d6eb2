/*
 * Shows a web page in a WebView with JavaScript, DOM storage, databases and geolocation enabled,
 * and with a shortened title in the header. findViews wires up the WebView with its chrome and
 * view clients. onViewsReady then reads the url and title from the intent, syncs cookies and loads
 * the page.
 */
package com.mivaro.mobile.microshop.ui.mystore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

/**
 * 店铺web视图类
 */
public class StoreWebViewActivity extends BaseStoreActivity {
    private WebView webView;

    private StoreWebChromeClient chromeClient;

    private String url;

    private String title;

    private String cityId;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void findViews() {
        super.findViews();
        webView = (WebView) findViewById(R.id.activity_store_webview);
        chromeClient = new StoreWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        configWebSettings();
    }

    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);
        // Every load skips the cache and goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // Geolocation data is kept in the app-private "database" directory.
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new StoreWebViewClient(this));
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        if (getIntent().getBooleanExtra("fromIM", false)) {
            showMenu();
            setMenuIconResource(R.drawable.title_icon_send);
        }
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        cityId = getIntent().getStringExtra("cityId");
        // Expects a "title" extra. Titles longer than 12 characters keep their first 13 plus
        // "...": a 20-character title shows 13 characters and the ellipsis, and a 13-character
        // title shows in full followed by "...".
        boolean isShopTitle = title.equals("示例商城");
        if (isShopTitle) {
            setTitle2((CharSequence) title);
        } else if (title.length() > 12) {
            setTitle2((CharSequence) (title.substring(0, 13) + "..."));
        } else {
            setTitle2((CharSequence) title);
        }
        // Cookie sync for the url runs before loadUrl, ahead of the first request.
        UnifyWebViewActivity.syncCookies(url, this);
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews looks up the WebView by
        // R.id.activity_store_webview.
        setContentView(R.layout.activity_store_wb);

    }

    @Override
    protected void initImageLoader() {
        // This hook hands RESULT_OK with an empty Intent back to the caller and closes the screen.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

}
