package com.mivaro.mobile.ucwv.plugin;

import org.json.JSONException;

/**
 * 网页容器自身的插件（服务名"App"）：返回上一页、清除浏览记录与缓存、关闭页面
 */
public class Snapp extends Plugin {

    @Override
    protected boolean execute(String action, Args args, CallbackContext callbackContext) throws JSONException {
        if ("backHistory".equals(action)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.backHistory();
                }
            });
        } else if ("clearHistory".equals(action)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });
        } else if ("clearCache".equals(action)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache(true);
                }
            });
        } else if ("exitApp".equals(action)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.postMessage("close", null);
                }
            });
        } else {
            return false;
        }
        callbackContext.success("");
        return true;
    }
}
