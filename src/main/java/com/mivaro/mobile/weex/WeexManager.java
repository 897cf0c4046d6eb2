/*
 * Sets up the Weex SDK for the application. It adds two custom options, initializes the engine
 * with WeexImageLoader as its image adapter, and then registers two custom components and two
 * modules under the tag and module names that Weex pages use. setDebugMode separately sets the
 * static log level and debug flags on WXEnvironment.
 */
package com.mivaro.mobile.weex;

import android.app.Application;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.weex.adapter.WeexImageLoader;
import com.mivaro.mobile.weex.extend.component.ActivityStateDiv;
import com.mivaro.mobile.weex.extend.component.CloseM3U8Task;
import com.mivaro.mobile.weex.extend.module.EventModule;
import com.mivaro.mobile.weex.extend.module.AppModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.utils.LogLevel;

/**
 * Description : weex初始化</br>
 */
public class WeexManager {

    public static void init(Application application) {
        WXSDKEngine.addCustomOptions("appName", "ebuy");
        WXSDKEngine.addCustomOptions("appGroup", "suning");
        WXSDKEngine.initialize(application,
                new InitConfig.Builder()
                        .setImgAdapter(new WeexImageLoader(application))
                        .build()
        );
        // Registration runs after initialize. A WXException from any register call is logged, and
        // the registrations after it in this block are skipped.
        try {
            // Pages reach CloseM3U8Task through the "richtext" tag and ActivityStateDiv through
            // "rdiv", while "event" and "snapp" are the module names that page script calls.
            WXSDKEngine.registerComponent("richtext", CloseM3U8Task.class);
            WXSDKEngine.registerModule("event", EventModule.class);
            WXSDKEngine.registerModule("snapp", AppModule.class);
            WXSDKEngine.registerComponent("rdiv", ActivityStateDiv.class);
        } catch (WXException e) {
            SuningLog.e("WXManager WXException", e);
        }
    }

    public static void setDebugMode(boolean development) {
        // The branches differ only in log level (true sets ERROR, false sets ALL); remote
        // debugging and debug mode are off in both.
        if (development) {
            WXEnvironment.sLogLevel = LogLevel.ERROR;
            WXEnvironment.sRemoteDebugMode = false;
            WXEnvironment.sDebugMode = false;
        } else {
            WXEnvironment.sLogLevel = LogLevel.ALL;
            WXEnvironment.sRemoteDebugMode = false;
            WXEnvironment.sDebugMode = false;
        }
    }
}
