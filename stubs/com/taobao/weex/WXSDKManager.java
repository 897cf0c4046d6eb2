// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here, and
// WeexPageLauncher opens such pages in the WebView on x86. Posts work to the main thread and hands
// component events to the page instance that listens for them.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class WXSDKManager {

    private static final WXSDKManager instance = new WXSDKManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private InitConfig initConfig;

    public static WXSDKManager getInstance() {
        return instance;
    }

    void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Without a JS engine no page script receives the event; it is dropped.
     */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
    }
}
