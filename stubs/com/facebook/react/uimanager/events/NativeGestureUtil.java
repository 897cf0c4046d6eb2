/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

/** Tells the root that a native view took over a gesture; there is no JS touch handler here. */
public class NativeGestureUtil {
    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
    }
}
