/*
 * A web view subclass that sends title, loading-progress and close events to a plugin interface or
 * to its hosting Activity. Each constructor keeps the Context as the Activity when it is one, and
 * turns on JS alerts. onMessage dispatches page events by name. A pull-to-refresh started through
 * reload(true) is reported to the refresh listener when the next page finishes. Error details are
 * unpacked from JSON and passed to onReceivedError, and destroy drops the Activity reference after
 * the parent teardown.
 */
package com.mivaro.mobile.ucwv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SNWebChromeClient;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.view.ptr.PullToRefreshWebview;

import org.json.JSONException;
import org.json.JSONObject;

public class BusyWebView extends SuningWebView {
    /**
     * Gates displayLoadView; both setEnableLoadingProgressShow and enableLoading write this same
     * flag.
     */
    private boolean enableLoading = true;
    /**
     * Set by reload(boolean) and cleared on every onPageFinished, so only the load started by
     * reload(true) notifies the refresh listener.
     */
    private boolean isPullToRefresh = false;
    /**
     * Stays null when the view is built with a non-Activity Context, and displayLoadView then
     * shows nothing.
     */
    private Activity mActivity;

    private PullToRefreshWebview.OnRefreshCompleteListener mOnRefreshCompleteListener;

    public BusyWebView(Context context) {
        super(context);
        castAndJSAlert(context);
    }

    public BusyWebView(Context context,AttributeSet attrs){
        super(context, attrs);
        castAndJSAlert(context);
    }

    public BusyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        castAndJSAlert(context);
    }

    private void castAndJSAlert(Context context){
        if(context instanceof Activity){
            mActivity = (Activity)context;
        }
        setJSAlertEnable(true);
    }
    
    public void setOnRefreshCompleteListener(PullToRefreshWebview.OnRefreshCompleteListener listener){
        mOnRefreshCompleteListener =listener;
    }
    
    @Override
    public void handleTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            // Keeps the part before the first colon, so "Cart:Detail" becomes "Cart". ":Detail"
            // yields "", which makes the statistic title fall back to the current URL. "::" splits
            // to an empty array and stays unchanged.
            String[] strs = title.split(":");
            if(strs.length > 0){
                title = strs[0];
            }
            if(pluginInterface != null){
                pluginInterface.showTitle(title);
            }
            mPageTitle = title;
            if(TextUtils.isEmpty(mPageTitle)){
                mStatisticTitle = getCurLoadUrl();
            }else{
                mStatisticTitle = title;
            }
        }else{
            mStatisticTitle = getCurLoadUrl();
        }
    }

    public void setEnableLoadingProgressShow(boolean enable) {
        enableLoading = enable;
    }

    @Override
    public void displayLoadView() {
        if(mActivity == null){
            return;
        }
        if(enableLoading && pluginInterface != null){
            pluginInterface.showLoadingProgress();
        }
    }

    @Override
    public void hideLoadView() {
        if(pluginInterface != null){
            pluginInterface.hideLoadingProgress();
        }
    }

    public void reload(boolean clearTop) {
        isPullToRefresh = clearTop;
        reload();
    }

    public void enableLoading(boolean enable) {
        enableLoading = enable;
    }

    public String getFileName(){	
        return getWebChromeClient().getFileName();
    }

    @Override
    public SNWebChromeClient makeWebChromeClient(Context context) {
        return new SNWebChromeClient(context,this);
    }

    @Override
    public Object onMessage(String message, Object extra) {
        if ("onPageFinished".equals(message)) {
            if (mOnRefreshCompleteListener != null) {
                if (isPullToRefresh) {
                    mOnRefreshCompleteListener.onRefreshComplete();
                }
            }
            isPullToRefresh = false;
            return null;
        } else if ("onReceivedError".equals(message)) {
            // Expects a JSONObject with errorCode, description and url. If any of these is
            // missing, the JSONException is logged and onReceivedError is not called.
            JSONObject data = (JSONObject) extra;
            try {
                int erro = data.getInt("errorCode");
                String des = data.getString("description");
                String url = data.getString("url");
                onReceivedError(erro, des, url);
            } catch (JSONException e) {
                SuningLog.e(this, e);
            }

        }else if ("close".equals(message)){
            // Closing prefers the Activity when it implements SNPluginInterface, then the plugin
            // interface field, and otherwise finishes the Activity directly.
            if(mActivity instanceof SNPluginInterface){
                ((SNPluginInterface)mActivity).finishSelf();
            }else if(pluginInterface != null){
                pluginInterface.finishSelf();
            }else{
                mActivity.finish();
            }
            
        }
        return null;
    }
    
    private void destroyActivity(){
        if(mActivity != null){
            mActivity = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the Activity reference so the destroyed view no longer holds its host.
        destroyActivity();
    }

    @Override
    public boolean cacheUsable() {
        return false;
    }
    
    public void setClearTop(boolean clear){
        
    }
    
    public boolean getClearTop(){
        return false;
    }
    
    /**
     * Receives the error code, description and url unpacked from an onReceivedError message; the
     * body here takes no action.
     */
    public void onReceivedError(int erro, String discription, String url) {
        
    }

    /**
     * 网页处理完成后交回结果（type、id、value）给打开它的页面，如云信聊天中的网页
     */
    public interface YunXinCallBack {
        void invokeCallBack(Intent intent);
    }
}
