/*
 * React Native bridge module, registered as "SIarModule", that shows a dialog through the
 * IarInterface held by the shared SMPManager config and returns the dialog's string result to
 * JavaScript. showIarDialog moves to the UI thread, looks up the interface, and passes it the
 * current activity and a listener. The listener wraps the returned data in a map and invokes the
 * success callback. When there is no config or no interface, nothing is shown and neither callback
 * runs.
 */
package com.mivaro.mobile.mp.iar;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

@ReactModule(name = "SIarModule")
public class IarModule extends SBaseModule {
    private ReactApplicationContext reactContext;

    public IarModule(ReactApplicationContext mReactContext) {
        super(mReactContext);
        reactContext = mReactContext;
    }

    @Override
    public String getName() {
        return "SIarModule";
    }

    @ReactMethod
    public void showIarDialog(ReadableMap mSmpRequest, final Callback successCallback, Callback errorCallback) {
        // React methods are not called on the main thread, and Android views and dialogs must be
        // created there, so the whole lookup and show step is posted to the UI thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IarInterface iarInterface = getIarInterface();
                if (iarInterface != null) {
                    iarInterface.showIarDialog(reactContext.getCurrentActivity(), new IarInterface.IarListener() {
                        @Override
                        public void onIarResult(String data) {
                            if (successCallback != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("iarData", data);
                                bundle.putString("result", "success");
                                // The Bundle becomes a flat map. For data "abc" the map is
                                // {iarData: "abc", result: "success"}, and "result" is always the
                                // literal "success".
                                WritableNativeMap result = Arguments.makeNativeMap(bundle);
                                successCallback.invoke(result);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Returns null when SMPManager has no config yet, so callers must null-check before use.
     */
    private IarInterface getIarInterface() {
        SMPConfig smpConfig = SMPManager.getInstance().getConfig();
        if (null != smpConfig) {
            return smpConfig.getIarInterface();
        }
        return null;
    }


}
