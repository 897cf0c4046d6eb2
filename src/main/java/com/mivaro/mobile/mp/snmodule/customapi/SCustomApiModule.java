/*
 * Passes a JavaScript call on to a host-supplied SCustomApiInterface and turns its Bundle result
 * into a map for the JavaScript callback. customAPI returns without calling back when no interface
 * was given to the constructor or when the current activity is not a PreLoadReactActivity.
 * Otherwise it converts params to a HashMap and hands the activity, API name and params to the
 * interface, together with an SCustomApiCallback. That callback copies the Bundle into a
 * WritableMap, adds a "result" string chosen from the result code, and invokes the JavaScript
 * callback.
 */
package com.mivaro.mobile.mp.snmodule.customapi;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;

/**
 * desc:自定义方法
 */
public class SCustomApiModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;
    private SCustomApiInterface customApiInterface;

    public SCustomApiModule(ReactApplicationContext reactContext,SCustomApiInterface customApiInterface) {
        super(reactContext);
        mContext = reactContext;
        this.customApiInterface = customApiInterface;
    }

    @Override
    public String getName() {
        return "SCustomApiModule";
    }

    /**
     * 自定义方法
     *
     * @param API_NAME 要用到的自定义方法名
     * @param params   参数
     * @param callback 回调
     */
    @ReactMethod
    public void customAPI(String API_NAME, ReadableMap params, final Callback callback) {

        // With no interface registered the JavaScript callback is never invoked, so the caller
        // gets no answer at all.
        if (absenceInterface()) {
            return;
        }
        Activity ac = getCurrentActivity();
        // Any other activity type, and a null activity, is skipped just as silently.
        if (ac instanceof PreLoadReactActivity) {
            HashMap<String, Object> hashParams = params.toHashMap();
            customApiInterface.customApi(ac, API_NAME, hashParams, new SCustomApiCallback() {
                @Override
                public void invoke(int resultCode, Bundle bundle) {
                    /**
                     *  result
                     * 1  success (成功）
                     * 2  fail (失败)
                     * 3  cancel（取消）
                     */
                    WritableMap writableMap = Arguments.makeNativeMap(bundle);
                    // A code other than 1, 2 or 3 leaves "result" unset, so the map holds only the
                    // entries copied from the Bundle.
                    switch (resultCode){
                        case 1:
                            writableMap.putString("result","success");
                            // On success "switchValue" is written again, this time as the string
                            // read from the Bundle.
                            if (bundle!=null&&bundle.containsKey("switchValue")){
                                writableMap.putString("switchValue",bundle.getString("switchValue"));
                            }
                            break;
                        case 2:
                            writableMap.putString("result","fail");
                            break;
                        case 3:
                            writableMap.putString("result","cancel");
                            break;
                    }

                    // A React Native callback may be invoked only once. A failing call is logged,
                    // and it is rethrown as a RuntimeException only when logging is enabled.
                    try {
                        callback.invoke(writableMap);
                    } catch (Exception e) {
                        SMPLog.e("SCustomApiModule", e.getMessage());
                        if (SMPLog.logEnabled) {
                            throw new RuntimeException("Illegal callback invocation from native module. This callback type only permits a single invocation from native code.");
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns true and logs an error when no interface was passed at construction.
     */
    private boolean absenceInterface() {
        if (customApiInterface == null) {
            SMPLog.e(getName(), "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }
}
