/*
 * Hosts a transparent BusyWebView inside an inner FrameLayout and acts as the web view's plugin
 * interface. initView builds the view tree, and loadUrl forwards non-empty URLs to the web view.
 * destroyWebView tears the web view down, both when called directly and when the page calls
 * finishSelf. Most SNPluginInterface callbacks are no-ops or return false or null, so title,
 * share, menu, loading and back-key requests from the page have no effect here.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.statistics.tools.SNInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 透明背景的H5页面容器
 */
public class DMH5View extends FrameLayout implements View.OnClickListener, SNPluginInterface {
    private BusyWebView webView;
    private Context context;


    public DMH5View(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public DMH5View(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        this.context = context;
        initView();
    }


    private void initView() {
        // Clears any earlier children so the inner frame holding the web view is the only content.
        removeAllViews();
        FrameLayout myFrameLayout = new FrameLayout(context);
        myFrameLayout.setBackgroundColor(Color.TRANSPARENT);

        webView = new BusyWebView(context);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.setFadingEdgeLength(0);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Setting transparent colors and zeroing the background alpha means only the page content
        // is drawn over whatever lies behind this view.
        webView.getBackground().setAlpha(0);
        // Routes the page's plugin calls, such as finishSelf, to this view.
        webView.setPluginInterface(this);
        //设置是否支持 Zoom
        webView.getSettings().setSupportZoom(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        myFrameLayout.addView(webView,params);

        addView(myFrameLayout);


    }

    /**
     * Steps run in order: the instrumentation hook and handleDestroy run first, then the web view
     * is detached from the inner frame, its children are removed, and it is destroyed. Any
     * exception is logged instead of being thrown.
     */
    public void destroyWebView() {
        if (null != webView) {
            try {
                SNInstrumentation.quitWebView(webView);
                webView.handleDestroy();
                ((ViewGroup) webView.getParent()).removeAllViews();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                SuningLog.e("HomeH5AnimationView", e);
            }
        }
    }


    @Override
    public void onClick(View v) {

    }


    public void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrlIns(url);
        }
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showTitleFromJsonStr(JSONObject json) {

    }

    @Override
    public void setShareInfoStr(String json) {

    }

    @Override
    public void callCustomBlock(String json) {

    }

    @Override
    public void finishSelf() {
        destroyWebView();
    }

    @Override
    public boolean onWebviewBackKeyPressed() {
        return false;
    }

    @Override
    public boolean isNotClose() {
        return false;
    }

    @Override
    public boolean isShortCut() {
        return false;
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void setLoadingProgress(int progress) {
        // Progress is only logged.
        SuningLog.i("DMH5View", "---setLoadingProgress--"+progress);
    }

    @Override
    public void setIsShotCut(boolean isShort) {

    }

    @Override
    public void setSmarketFlag(boolean status) {

    }

    @Override
    public void enablePullRefresh(boolean enable) {

    }

    @Override
    public void enableTitleShow(boolean show) {

    }

    @Override
    public void setMenuButtonList(JSONArray jsonArray) {

    }

    @Override
    public void setSATitle(String title) {

    }
}
