/*
 * Lets JavaScript hide the soft keyboard of the current activity. hideKeyboard posts the work to
 * the UI thread, where startHideKeyborad checks the context, the activity, its window and its
 * decor view. It then asks InputMethodManager to hide input for the decor view's window token, and
 * any exception is only logged. The cb argument is never invoked.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 隐藏键盘的工具类
 */
public class KeyBoardModule extends SBaseModule {

    ReactApplicationContext reactContext;

    public KeyBoardModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "SKeyboardModule";
    }

    @ReactMethod
    public void hideKeyboard(Callback cb) {
        // Window and input-method calls are made on the UI thread, whereas React methods arrive on
        // the native-modules thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startHideKeyborad();
            }
        });
    }

    private void startHideKeyborad() {
        try {
            if (reactContext != null) {
                Activity activity = reactContext.getCurrentActivity();
                if (activity != null) {
                    // A finishing activity, or one without a window or decor view, is skipped
                    // silently.
                    if (!activity.isFinishing() && activity.getWindow() != null) {
                        if (activity.getWindow().getDecorView() != null) {
                            InputMethodManager mHideInputMethodManager = (InputMethodManager) activity.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // Hides only while the input method reports an active view. Flag 0
                            // requests no extra hide conditions.
                            if (mHideInputMethodManager.isActive()) {
                                mHideInputMethodManager.hideSoftInputFromWindow(
                                        activity.getWindow().getDecorView().getApplicationWindowToken(),
                                        0);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }
}
