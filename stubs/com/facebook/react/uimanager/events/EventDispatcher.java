/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;

/** Hands view events to the instance's RCTEventEmitter on the UI thread. */
public class EventDispatcher {
    private final ReactContext mReactContext;

    public EventDispatcher(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public void dispatchEvent(final Event event) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                event.dispatch(mReactContext.getJSModule(RCTEventEmitter.class));
                event.onDispose();
            }
        });
    }
}
