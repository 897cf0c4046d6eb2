/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

/** Runs the UI operations of one instance (not rebuilt here); made by a UIImplementationProvider. */
public class UIImplementation {
    public UIImplementation(ReactApplicationContext reactContext,
            UIManagerModule.ViewManagerResolver viewManagerResolver, EventDispatcher eventDispatcher,
            int minTimeLeftInFrameForNonBatchedOperationMs) {
    }

    public UIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers,
            EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
    }
}
