/*
 * Forwards system memory-pressure notices to JavaScript as "memoryEvent" events that carry the
 * trim level. initialize adds the lifecycle listener, onMemoryWarning registers
 * componentCallbacks2 with the application context, and onHostDestroy unregisters it. Only the
 * three TRIM_MEMORY_RUNNING levels are forwarded. Other trim levels, onLowMemory and configuration
 * changes produce no event.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

public class MemoryModule extends SBaseModule implements LifecycleEventListener {


    public MemoryModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "SMemoryModule";
    }

    /**
     * cb is never invoked, and the same callbacks object is passed on every call.
     */
    @ReactMethod
    public void onMemoryWarning(Callback cb) {
        //注册内存的监听
        getReactApplicationContext().getApplicationContext().registerComponentCallbacks(componentCallbacks2);
    }

    private ComponentCallbacks2 componentCallbacks2 = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            // The three running levels fall through to one shared emit. The level is sent
            // unchanged as the int constant delivered by the system.
            switch (level) {
                //app正在运行，系统内存开始紧张
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                    //app正在运行，系统内存很低
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                    //app正在运行，系统内存极低
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                    WritableMap params = Arguments.createMap();
                    params.putInt("level", level);
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("memoryEvent", params);
                    break;
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    };

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Runs on host destroy even if onMemoryWarning was never called.
        getReactApplicationContext().unregisterComponentCallbacks(componentCallbacks2);

    }


}
