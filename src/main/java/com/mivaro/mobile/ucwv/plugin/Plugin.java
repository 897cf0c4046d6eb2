package com.mivaro.mobile.ucwv.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.mivaro.mobile.ucwv.IClientCertRequest;
import com.mivaro.mobile.ucwv.IHttpAuthHandler;
import com.mivaro.mobile.ucwv.ResourceApi;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.WebviewInterface;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 插件基类
 */
public class Plugin {

    public SNPluginInterface mPluginInterface;

    /** 当前插件所在的webview */
    public SuningWebView webView;

    /** 当前webview对应的接口对象 */
    public WebviewInterface mWebviewInterface;

    /**
     * 一般情况下插件内部此方法不会被直接调用
     * @param webviewInterface
     * @param webView
     */
    public final void privateInitialize(WebviewInterface webviewInterface, SuningWebView webView) {
        this.mWebviewInterface = webviewInterface;
        this.webView = webView;
        initialize(webviewInterface, webView);
        pluginInitialize();
    }

    /**
     * @param pPlugin
     */
    public final void setPluginInterface(SNPluginInterface pPlugin){
    	mPluginInterface = pPlugin;
    }

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param rawArgs         The exec() arguments in JSON form.
     * @param callbackContext The callback context used when calling back into JavaScript.
     * @return                Whether the action was valid.
     */
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return execute(action, new JSONArray(rawArgs), callbackContext);
    }

    protected boolean execute(String action, JSONArray rawArgs, CallbackContext callbackContext) throws JSONException {
        return execute(action, new Args(rawArgs), callbackContext);
    }

    protected boolean execute(String action, Args args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /**
     * 在privateInitialize中, initialize之后调用
     */
    protected void pluginInitialize() {
    }

    /**
     * JS->Native的消息处理
     * @param id          The message id
     * @param data        The message data
     * @return            Object or null
     */
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * 当前Plugin所在的webview是否重载其他页面
     * @param url         The URL that is being loaded.
     * @return            Return false to allow the URL to load, return true to prevent the URL from loading.
     */
    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    /**
     * 判断是否拦截url
     * @param url
     * @return
     */
    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    /**
     * 此方法主要是供自定义插件使用(在插件初始化的时候做一些别的初始化工作)
     * @param webViewInterface webView的管理接口类
     * @param webView 具体webView子类
     */
    public void initialize(WebviewInterface webViewInterface, SuningWebView webView) {
    }

    /**
     * Always returns null.
     * @param uri
     * @return
     */
    public final Uri remapUri(Uri uri) {
        return null;
    }

    public Boolean shouldAllowRequest(String uri) {
        return null;
    }

    public final Boolean shouldAllowBridgeAccess(String uri) {
        return shouldAllowNavigation(uri);
    }

    public final Boolean shouldOpenExternalUrl(String url) {
        return null;
    }

    /**
     * Always returns false.
     */
    public final boolean onReceivedHttpAuthRequest(SuningWebView view, IHttpAuthHandler handler, String host, String realm) {
        return false;
    }

    /**
     * Always returns false.
     */
    public final boolean onReceivedClientCertRequest(SuningWebView view, IClientCertRequest request) {
        return false;
    }

    /**
     * @return Always true.
     */
    public final boolean hasPermisssion() {
        return true;
    }

    /**
     * @param requestCode
     */
    public void requestPermissions(int requestCode) {
    }

    public void onReset() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * @param multitasking   Flag indicating if multitasking is turned on for app
     */
    public void onPause(boolean multitasking) {
    }

    /**
     * @param multitasking    Flag indicating if multitasking is turned on for app.
     */
    public void onResume(boolean multitasking) {
    }

    /**
     * Allow plugins to save their state in the given Bundle.
     */
    public Bundle onSaveInstanceState() {
        return null;
    }

    /**
     * Called when the activity receives a new intent.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) { }

    public final ResourceApi.OpenForReadResult handleOpenForRead(Uri uri) throws IOException {
        throw new FileNotFoundException("Plugin can't handle uri: " + uri);
    }

    protected final Uri toPluginUri(Uri uri) {
        return (new Uri.Builder())
                .scheme("plugin")
                .appendQueryParameter("origUri", uri.toString()).build();
    }

    protected final Uri fromPluginUri(Uri uri) {
        return Uri.parse(uri.getQueryParameter("origUri"));
    }
}
