/*
 * React Native module that lets script code turn the swipe-back gesture of the current screen on
 * or off. enablePopGestureRecognizer reads an integer flag and applies it only when the current
 * activity is a SwipeBackActivity that is not finishing; in every other case the call does
 * nothing.
 */
package com.mivaro.mobile.mp.snmodule.gesture;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.swipeback.SwipeBackActivity;
import com.mivaro.mobile.mp.util.SMPLog;

public class SGestureModule extends SBaseModule {

    /**
     * Only this value enables the gesture; any other integer, such as 0 or 2, disables it.
     */
    private static final int ENABLE_GESTURE = 1;

    public SGestureModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void enablePopGestureRecognizer(ReadableMap param) {
        if (param == null) {
            return;
        }
        int enabled = param.getInt("enabled");
        if (SMPLog.logEnabled) {
            SMPLog.e(getName(), "enabled=" + enabled);
        }
        SwipeBackActivity swipeBackActivity = getSwipeActivity();
        if (swipeBackActivity != null) {
            swipeBackActivity.setSwipeBackEnable(enabled == ENABLE_GESTURE);
        }
    }

    /**
     * Returns null when there is no current activity, when it is finishing, or when it does not
     * support swipe-back, so callers must check for null.
     */
    private SwipeBackActivity getSwipeActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof SwipeBackActivity) {
            return (SwipeBackActivity) activity;
        } else {
            return null;
        }
    }

    @Override
    public String getName() {
        return "SGestureModule";
    }

}
