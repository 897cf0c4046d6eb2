package com.mivaro.mobile.ucwv;

import android.webkit.JavascriptInterface;

/**
 * 注入网页的原生接口（_snappNative）：网页以exec(服务, 动作, 回调ID, 参数JSON数组)调用插件
 */
public class ExposedJsApi {

    private final WebviewBridge bridge;

    public ExposedJsApi(WebviewBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public String exec(String service, String action, String callbackId, String arguments) {
        bridge.jsExec(service, action, callbackId, arguments == null ? "[]" : arguments);
        return "";
    }
}
