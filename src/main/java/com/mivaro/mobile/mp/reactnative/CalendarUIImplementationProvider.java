/*
 * Supplies React Native's UI manager with a CalendarUIImplementation in place of the default
 * implementation. Both overloads pass their arguments straight to the matching
 * CalendarUIImplementation constructor: one takes a resolver that looks up view managers, the
 * other takes a ready-made list of them. Each first asks PatchProxy whether a patch handles the
 * call and, if so, returns the patch's result instead.
 */
package com.mivaro.mobile.mp.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CalendarUIImplementationProvider extends UIImplementationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public UIImplementation createUIImplementation(ReactApplicationContext reactContext, UIManagerModule.ViewManagerResolver viewManagerResolver, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        // The int argument is boxed, and the class array describes the exact signature, so the
        // guard can match this overload apart from the list-based one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext, viewManagerResolver, eventDispatcher, new Integer(minTimeLeftInFrameForNonBatchedOperationMs)}, this,
                changeQuickRedirect, false, 17875,
                new Class[]{ReactApplicationContext.class, UIManagerModule.ViewManagerResolver.class,
                EventDispatcher.class, int.class}, UIImplementation.class);
        // When a patch handles the call, its result is cast and returned, and no
        // CalendarUIImplementation is created.
        if (result.isSupported) {
            return (UIImplementation) result.result;
        }
        return new CalendarUIImplementation(reactContext,
                viewManagerResolver,
                eventDispatcher,
                minTimeLeftInFrameForNonBatchedOperationMs);
    }

    @Override
    public UIImplementation createUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagerList, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        // Same guard as the resolver overload but under its own index, 17876, so each overload can
        // be patched on its own.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext, viewManagerList, eventDispatcher, new Integer(minTimeLeftInFrameForNonBatchedOperationMs)}, this,
                changeQuickRedirect, false, 17876,
                new Class[]{ReactApplicationContext.class, List.class, EventDispatcher.class, int.class},
                UIImplementation.class);
        if (result.isSupported) {
            return (UIImplementation) result.result;
        }
        return new CalendarUIImplementation(reactContext,
                viewManagerList,
                eventDispatcher,
                minTimeLeftInFrameForNonBatchedOperationMs);
    }

}
