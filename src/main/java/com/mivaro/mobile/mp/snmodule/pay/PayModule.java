/*
 * Forwards three payment requests from JS to a PayInterface supplied at construction. Each
 * request's success, fail and cancel outcomes become one map, with result set to success, fail or
 * cancel, plus msg for failures, which is passed to the JS callback. Every method first checks
 * that an interface exists; if none does, it logs and returns without invoking the callback. With
 * no current activity, each method answers fail with an empty msg at once. snPay switches to the
 * UI thread before calling the interface, while wxPay and aliPay call it on the calling thread.
 */
package com.mivaro.mobile.mp.snmodule.pay;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 支付模块
 */
@ReactModule(name = PayModule.MODULE_NAME)
public class PayModule extends SBaseModule {

    public static final String MODULE_NAME = "PayModule";
    /**
     * May be null; absenceInterface guards every entry point against that.
     */
    private PayInterface payInterface;

    public PayModule(ReactApplicationContext context, PayInterface payInterface) {
        super(context);
        this.payInterface = payInterface;
    }

    @ReactMethod
    public void snPay(final ReadableMap parms, final Callback callback) {
        // Without an interface the JS callback is never invoked, so JS receives no answer at all.
        if (absenceInterface()) {
            return;
        }
        // A fresh map is made per call and filled by whichever outcome the interface reports.
        // React Native callbacks may be invoked only once, so the interface should report one
        // outcome per request.
        final WritableMap writableMap = Arguments.createMap();
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            writableMap.putString("result", "fail");
            writableMap.putString("msg", "");
            callback.invoke(writableMap);
        } else {
            // The interface is called on the UI thread only here, so its snPay implementation may
            // touch views or start activities directly.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // orderInfo is read inside the runnable and passed through unchanged.
                    payInterface.snPay(activity, parms.getString("orderInfo"), new PayCallback() {
                        @Override
                        public void success() {
                            writableMap.putString("result", "success");
                            callback.invoke(writableMap);
                        }

                        @Override
                        public void fail(String msg) {
                            writableMap.putString("result", "fail");
                            writableMap.putString("msg", msg);
                            callback.invoke(writableMap);
                        }

                        @Override
                        public void cancel() {
                            writableMap.putString("result", "cancel");
                            callback.invoke(writableMap);
                        }
                    });
                }
            });
        }
    }

    @ReactMethod
    public void wxPay(ReadableMap wxParam, final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        final WritableMap writableMap = Arguments.createMap();
        Activity activity = getCurrentActivity();
        if (activity == null) {
            writableMap.putString("result", "fail");
            writableMap.putString("msg", "");
            callback.invoke(writableMap);
        } else {
            // Arguments.toBundle turns the JS map into an Android Bundle, so the interface
            // receives plain platform types.
            payInterface.wxPay(activity, Arguments.toBundle(wxParam), new PayCallback() {
                @Override
                public void success() {
                    writableMap.putString("result", "success");
                    callback.invoke(writableMap);
                }

                @Override
                public void fail(String msg) {
                    writableMap.putString("result", "fail");
                    writableMap.putString("msg", msg);
                    callback.invoke(writableMap);
                }

                @Override
                public void cancel() {
                    writableMap.putString("result", "cancel");
                    callback.invoke(writableMap);
                }
            });
        }
    }

    @ReactMethod
    public void aliPay(String zfbParam, boolean sandbox, final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        final WritableMap writableMap = Arguments.createMap();
        Activity activity = getCurrentActivity();
        if (activity == null) {
            writableMap.putString("result", "fail");
            writableMap.putString("msg", "");
            callback.invoke(writableMap);
        } else {
            // zfbParam and the sandbox flag are passed through unchanged to the interface.
            payInterface.aliPay(activity, zfbParam, sandbox, new PayCallback() {
                @Override
                public void success() {
                    writableMap.putString("result", "success");
                    callback.invoke(writableMap);
                }

                @Override
                public void fail(String msg) {
                    writableMap.putString("result", "fail");
                    writableMap.putString("msg", msg);
                    callback.invoke(writableMap);
                }

                @Override
                public void cancel() {
                    writableMap.putString("result", "cancel");
                    callback.invoke(writableMap);
                }
            });
        }
    }

    /**
     * Returns true and logs when no interface was supplied, so each caller can return early.
     */
    private boolean absenceInterface() {
        if (payInterface == null) {
            SMPLog.e(MODULE_NAME, "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
