/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

/** Makes the UIImplementation of an instance; a host may hand in its own subclass. */
public class UIImplementationProvider {

    public UIImplementation createUIImplementation(ReactApplicationContext reactContext,
            UIManagerModule.ViewManagerResolver viewManagerResolver, EventDispatcher eventDispatcher,
            int minTimeLeftInFrameForNonBatchedOperationMs) {
        return new UIImplementation(reactContext, viewManagerResolver, eventDispatcher,
                minTimeLeftInFrameForNonBatchedOperationMs);
    }

    public UIImplementation createUIImplementation(ReactApplicationContext reactContext,
            List<ViewManager> viewManagerList, EventDispatcher eventDispatcher,
            int minTimeLeftInFrameForNonBatchedOperationMs) {
        return new UIImplementation(reactContext, viewManagerList, eventDispatcher,
                minTimeLeftInFrameForNonBatchedOperationMs);
    }
}
