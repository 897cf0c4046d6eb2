package com.mivaro.mobile.mp.snmodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.filesystem.SMPPath;

import java.io.File;

/**
 * Base of the runtime's native modules: sends device events to JS and resolves the paths of the
 * current mini program's user files (files dir) and cache files (cache dir).
 */
public abstract class SBaseModule extends ReactContextBaseJavaModule {

    public SBaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /** Emits eventName with params (may be null) to the JS listeners of this module's events. */
    protected void sendEventToJs(String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /** A path of the mini program's user files: <files path><app id>/<path>. */
    protected File getUserAppFile(String path) {
        return new File(SMPPath.getSMPPath(getReactApplicationContext()), path);
    }

    /** A path of the mini program's cache files: <cache path><app id>/<path>. */
    protected File getUserAppCacheFile(String path) {
        return new File(SMPPath.getSMPCachePath(getReactApplicationContext())
                + SMPContext.getCurrentAppId(getReactApplicationContext()) + File.separator, path);
    }
}
