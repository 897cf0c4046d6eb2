package com.mivaro.mmds.callback;

import android.view.MotionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Proxies a Window.Callback and forwards every call to the wrapped target, then reports touch and
 * focus calls to the listener under this window's key.
 */
public class TouchCallbackHandler implements InvocationHandler {
    private Object target = null;
    private TouchEventListener callback = null;
    private String key = null;

    public TouchCallbackHandler(Object target, TouchEventListener callback, String key) {
        this.target = target;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (target != null) {
            // The target runs first, so the listener sees each event after the window has handled
            // it; a target exception skips the report.
            Object obj = method.invoke(target, args);
            String method_name = method.getName();
            if ("dispatchTouchEvent".equals(method_name)) {
                if (callback != null) {
                    MotionEvent event = (MotionEvent) args[0];
                    callback.onMotionEvent(key, event);
                }
            } else if ("onWindowFocusChanged".equals(method_name)) {
                if (callback != null) {
                    // Unboxes the Boolean argument, which onWindowFocusChanged always passes as
                    // its only parameter.
                    boolean hasFocus = (boolean) args[0];
                    callback.onFocusChanged(key, hasFocus);
                }
            }
            return obj;
        }
        // With no target, every call, whatever its return type, answers null.
        return null;
    }
}
