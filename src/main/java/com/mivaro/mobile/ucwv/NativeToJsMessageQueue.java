package com.mivaro.mobile.ucwv;

import android.app.Activity;

import com.mivaro.mobile.ucwv.plugin.PluginResult;

import org.json.JSONObject;

/**
 * 把插件结果送回网页：在主线程执行网页的snapp.callbackFromNative(callbackId, 是否成功, 状态, [消息], 是否保留回调)
 */
public class NativeToJsMessageQueue {

    private final SuningWebView webView;
    private final WebviewInterface webviewInterface;

    public NativeToJsMessageQueue(SuningWebView webView, WebviewInterface webviewInterface) {
        this.webView = webView;
        this.webviewInterface = webviewInterface;
    }

    public void addPluginResult(PluginResult result, String callbackId) {
        if (callbackId == null || webView.hasDestroyed()) {
            return;
        }
        int status = result.getStatus();
        boolean success = status == PluginResult.Status.OK.ordinal() || status == PluginResult.Status.NO_RESULT.ordinal();
        final String js = "snapp.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + "," + status
                + ",[" + result.getEncodedMessage() + "]," + result.getKeepCallback() + ");";
        Runnable send = new Runnable() {
            @Override
            public void run() {
                if (!webView.hasDestroyed()) {
                    webView.evaluateJavascript(js, null);
                }
            }
        };
        Activity activity = webviewInterface.getActivity();
        if (activity != null) {
            activity.runOnUiThread(send);
        } else {
            webView.post(send);
        }
    }
}
