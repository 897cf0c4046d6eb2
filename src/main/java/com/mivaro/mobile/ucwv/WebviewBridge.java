package com.mivaro.mobile.ucwv;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.ucwv.plugin.PluginManager;

/**
 * 网页与插件之间的桥：网页的调用在主线程交给PluginManager，结果经NativeToJsMessageQueue送回
 */
public class WebviewBridge {

    private final PluginManager pluginManager;
    private final NativeToJsMessageQueue messageQueue;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebviewBridge(PluginManager pluginManager, NativeToJsMessageQueue messageQueue) {
        this.pluginManager = pluginManager;
        this.messageQueue = messageQueue;
    }

    public NativeToJsMessageQueue getMessageQueue() {
        return messageQueue;
    }

    public void jsExec(final String service, final String action, final String callbackId, final String arguments) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pluginManager.exec(service, action, callbackId, arguments);
            }
        });
    }
}
