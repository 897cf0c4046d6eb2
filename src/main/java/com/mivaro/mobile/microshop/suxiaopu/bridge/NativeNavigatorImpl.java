/*
 * Forwards navigation requests from the hosted module to AdRouter by URL, logging the URL first.
 * The success and fail callbacks are never invoked, so the caller receives no result either way.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.mp.snmodule.navigator.NativeNavigatorInterface;

public class NativeNavigatorImpl implements NativeNavigatorInterface {
    @Override
    public void navigateTo(Activity activity, String url, Callback success, Callback fail) {
        // 核心跳转由AdRouter组件负责
        Log.d("NativeNavigator", url);
        AdRouter.getInstance().route(url);
    }
}
